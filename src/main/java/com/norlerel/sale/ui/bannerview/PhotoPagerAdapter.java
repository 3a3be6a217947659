/*
 * Pages through the photo URLs in the expanded viewer, one PhotoView per page with an "n/total"
 * count label. Each page gets a PhotoTapHandler, which calls prepareZoom to work out where the
 * viewer should shrink back to. prepareZoom stores the tapped thumbnail's bounds and scale in
 * thumbRect and targetScale. PhotoTapHandler animates pager toward them and keeps the set in
 * animator until ZoomOutListener clears it.
 */
package com.norlerel.sale.ui.bannerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.ui.HackyViewPager;
import com.norlerel.sale.ui.photoview.PhotoView;

import java.util.List;

/**
 * 图片浏览.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;
    /**
     * Scale from container size down to the thumbnail, set by prepareZoom.
     */
    float scale;
    /**
     * Banner view the viewer was opened from; the zoom-out returns to it and fades it back in.
     */
    View thumbView;
    HackyViewPager pager;
    /**
     * Thumbnail bounds in container coordinates, widened to the container's aspect ratio; the
     * zoom-out end point.
     */
    Rect thumbRect;
    float targetScale;
    /**
     * Running zoom-out set, cancelled by the next tap and cleared by ZoomOutListener.
     */
    com.nineoldandroids.animation.Animator animator;
    @SuppressWarnings("unused")
    private int animDuration = 300;

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return createPageView(viewGroup, i);
    }

    public PhotoPagerAdapter(List<String> urls, Context context, View thumbView, HackyViewPager pager) {
        this.urls = urls;
        this.context = context;
        this.thumbView = thumbView;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object view) {
        // Removes the view that instantiateItem added for this page.
        viewGroup.removeView((View) view);
    }

    public View createPageView(ViewGroup viewGroup, final int i) {
        // Inflated without a parent; it is attached below with match-parent params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_photoviewcount, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview_img);
        ((TextView) view.findViewById(R.id.tv_count)).setText((i + 1) + "/" + urls.size());
        // Half the screen width, e.g. 1080 px gives 540, matching the banner's image height.
        int imageHeight = BaseApplication.screenWidth / 2;
        Picasso.with(context).load(urls.get(i))
                .placeholder(R.drawable.viewpage_car_iv).resize(BaseApplication.screenWidth, imageHeight)
                .error(R.drawable.viewpage_car_iv).centerInside()
                .into(photoView);
        viewGroup.setBackgroundColor(Color.parseColor("#000000"));
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The page index goes into the tap handler, which passes it to prepareZoom.
        photoView.setOnPhotoTapListener(new PhotoTapHandler(this, photoView, i));


        return view;
    }

    public boolean prepareZoom(int i) {
        View thumbView = this.thumbView;
        thumbRect = new Rect();
        Rect containerRect = new Rect();
        Point containerOffset = new Point();

        // If the thumbnail cannot report its bounds the method returns false, and PhotoTapHandler
        // fades the pager out instead of zooming.
        try {
            thumbView.getGlobalVisibleRect(thumbRect);
        } catch (Exception ex) {
            return false;
        }

        ((Activity) context).findViewById(R.id.container).getGlobalVisibleRect(containerRect, containerOffset);
        // 转换为以容器为原点的区域
        thumbRect.offset(-containerOffset.x, -containerOffset.y);
        // Same origin shift as showExpanded, so x/y values match the pager's frame.
        containerRect.offset(-containerOffset.x, -containerOffset.y);

        // 计算最小缩放点.scale transation,按宽度或者高度缩放,总有一个会填充在区域内
        // start scale = targetBound/originalBound;
        if ((float) containerRect.width() / containerRect.height()
                > (float) thumbRect.width() / thumbRect.height()) {
            // Extend start bounds horizontally
            scale = (float) thumbRect.height() / containerRect
                    .height();
            // E.g. container 1000x500 and thumb 100x100 give scale 0.2, a 200 wide start box and
            // 50 added to each side.
            float startScaledWidth = scale * containerRect.width();
            float deltaWidth = (startScaledWidth - thumbRect.width()) / 2;
            thumbRect.left -= deltaWidth;
            thumbRect.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            scale = (float) thumbRect.width() / containerRect.width();
            // E.g. container 1000x2000 and thumb 500x250 give scale 0.5, height 1000 and 375 added
            // to top and bottom.
            float startScaledHeight = scale * containerRect.height();
            float deltaHeight = (startScaledHeight - thumbRect.height()) / 2;
            thumbRect.top -= deltaHeight;
            thumbRect.bottom += deltaHeight;
        }

        // Read by PhotoTapHandler as the final scaleX and scaleY.
        targetScale = scale;
        return true;
    }
}
