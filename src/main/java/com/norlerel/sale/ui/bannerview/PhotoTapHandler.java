package com.norlerel.sale.ui.bannerview;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.a.a.m;
import com.norlerel.sale.ui.photoview.PhotoView;
import com.norlerel.sale.ui.photoview.PhotoViewAttacher.PhotoViewTapListener;

/**
 * 点击大图时缩回到缩略图.
 */
class PhotoTapHandler implements PhotoViewTapListener
{
    private final PhotoView photoView;
    private final int position;
    final PhotoPagerAdapter owner;

    PhotoTapHandler(PhotoPagerAdapter owner, PhotoView photoView, int i) {
        this.owner = owner;
        this.photoView = photoView;
        this.position = i;
    }

    @Override
    public void onViewTap(View view, float x, float y) {

        if (owner.animator != null) {
            owner.animator.b();
        }

        // The photo's own zoom is reset so the shrink starts from the unzoomed image.
        photoView.resetZoom();

        // Must run before the animators below, which read thumbRect and targetScale.
        boolean zoomed = owner.prepareZoom(position);

        com.a.a.d set = new com.a.a.d();

        // The thumbnail fades back in on both paths.
        m alpha = m.a(owner.thumbView, "alpha", new float[]{0f, 1f});

        if (zoomed) {


            // Single-value targets start from the pager's current x, y and scale, which
            // showExpanded left at the container origin and scale 1.
            m xAnim = m.a(owner.pager, "x", new float[]{owner.thumbRect.left});
            m yAnim = m.a(owner.pager, "y", new float[]{owner.thumbRect.top});
            m scaleXAnim = m.a(owner.pager, "scaleX", new float[]{owner.targetScale});
            m scaleYAnim = m.a(owner.pager, "scaleY", new float[]{owner.targetScale});

            set.a(alpha).a(xAnim).a(yAnim).a(scaleXAnim).a(scaleYAnim);
        } else {
            // Without a measurable thumbnail, the pager only fades to 0.1 while the thumbnail
            // reappears.
            set.a(m.a(owner.pager, "alpha", new float[]{0.1f})).a(alpha);
        }
        set.c(3l);
        set.a(new DecelerateInterpolator());
        set.a(new ZoomOutListener(this));
        set.a();

        // Kept so a second tap handles this run before starting another.
        owner.animator = set;
    }
}
