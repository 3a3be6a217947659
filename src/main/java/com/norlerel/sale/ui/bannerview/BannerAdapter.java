/*
 * Supplies banner image views from either an advert list or a plain URL list, chosen by isAdvert,
 * and loads each image with Picasso at screen width by half that height. When loop is on, getCount
 * reports Integer.MAX_VALUE and toRealPosition folds every position back onto the real item count.
 * Advert images get AdvertClickListener. URL images get ImageLoadCallback for one retry and
 * ImageClickListener, which calls showExpanded. showExpanded fills the activity's expanded pager
 * with a PhotoPagerAdapter and animates it from the tapped thumbnail's bounds to the container.
 * The running animation is kept in animator, which ZoomInListener clears.
 */
package com.norlerel.sale.ui.bannerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;
import com.norlerel.sale.R;
import com.norlerel.sale.base.BaseApplication;
import com.norlerel.sale.config.ApiUrls;
import com.norlerel.sale.module.data.AdaviceData;
import com.norlerel.sale.ui.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Must be an Activity for showExpanded, which casts it to look up views.
	 */
	Context context;
	int screenWidth;
	/**
	 * Half the screen width, e.g. 1080 px wide gives 1080 * 8 / 16 = 540.
	 */
	int imageHeight;
	/**
	 * Start scale of the expanded pager relative to the container, recomputed by each showExpanded
	 * call.
	 */
	float scaleRatio;
  /**
   * Thumbnail bounds in container coordinates, widened to the container's aspect ratio; it is the
   * zoom-in start point.
   */
  Rect thumbRect;
  HackyViewPager expandedPager;
  float lastScale;
  /**
   * True makes getView read adverts; false makes it read imageUrls.
   */
  private boolean isAdvert = false;
  @SuppressWarnings("unused")
  private int animDuration = 100;
  
	private static class ViewHolder {
		ImageView imageView;
	}

	List<String> imageUrls;
	/**
	 * Read by AdvertClickListener through the package-visible field.
	 */
	ArrayList<AdaviceData.AdaviceInfo> adverts;
	/** 真实的图片个数 **/
	private int count;
	@SuppressWarnings("unused")
	private List<String> titles;
	@SuppressWarnings("unused")
	private List<String> links;

	public BannerAdapter(Context context, List<String> imageUrls,
			List<String> titles, List<String> links,
			ArrayList<AdaviceData.AdaviceInfo> adverts,boolean isAdvert) {
		this.context = context;
		this.imageUrls = imageUrls;
		// count comes from imageUrls first and is replaced by the adverts size whenever adverts is
		// non-null, so the advert list wins if both are given.
		if (imageUrls != null) {
			count = imageUrls.size();
		}
		this.titles = titles;
		this.links = links;
		// Looping starts off; setLoop turns it on and returns this for chaining.
		loop = false;
		screenWidth = BaseApplication.screenWidth;
		imageHeight = (int) (BaseApplication.screenWidth * 8.0f / 16.0f);
		this.adverts = adverts;
		if (adverts != null) {
			count = adverts.size();
		}
		this.isAdvert = isAdvert;
	}

	/** 是否循环滚动 **/
	private boolean loop;

	@Override
	public int getCount() {
		// With looping on the pager can keep paging in one direction; toRealPosition turns each
		// huge position back into a list index.
		if (loop)
			return Integer.MAX_VALUE;
		else
			return count;
	}

	/**
	 * 若定义了loop,真实的图片位置应该是 position%count.
	 * 
	 * @param position
	 * @return
	 */
	int toRealPosition(int position) {
		// E.g. count 3 and position 7 give 7 % 3 = 1.
		if (loop) {
			return position % count;
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh ImageView is created only when there is no recycled view; otherwise its holder
		// is read back from the view tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = viewHolder.imageView = new ImageView(context);
			viewHolder.imageView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((ViewHolder) convertView.getTag());
		}
		final ImageView imageView = viewHolder.imageView;
		// The retry callback is only passed to Picasso on the URL branch; advert images load
		// without it.
		ImageLoadCallback callback = new ImageLoadCallback(this, position, imageView);
		if (isAdvert) {
			// The advert photo name is appended to the server's upload folder to build the image
			// URL.
			String url = ApiUrls.BASE_URL + "/upload/advert/"
					+ adverts.get(toRealPosition(position)).advert_photo;
			Picasso.with(context).load(url)
					.placeholder(R.drawable.viewpage_car_iv).resize(screenWidth, imageHeight)
					.error(R.drawable.viewpage_car_iv).centerInside()
					.into(imageView);
			// Listeners are set on every bind so a recycled view always refers to its current
			// position.
			imageView.setOnClickListener(new AdvertClickListener(this, position));
		} else {
			Picasso.with(context).load(imageUrls.get(toRealPosition(position)))
					.placeholder(R.drawable.viewpage_car_iv).config(Bitmap.Config.RGB_565)
					.resize(screenWidth, imageHeight).error(R.drawable.viewpage_car_iv).centerInside()
					.into(imageView, callback);
			imageView.setOnClickListener(new ImageClickListener(this, position));
		}
		
		return convertView;
	}

	/**
	 * 图片浏览.
	 * 
	 * @param photoView
	 * @param position
	 */
  protected void showExpanded(View photoView, int position) {

      // Cancelling a running zoom-in stops two sets from driving the pager at once; ZoomInListener
      // then clears animator.
      if (animator != null) {
          animator.cancel();
      }

      expandedPager = (HackyViewPager) ((Activity) context).findViewById(R.id.expanded_image);
      // A new pager adapter is built on every call, with photoView kept as the thumbnail the
      // zoom-out returns to.
      expandedPager.setAdapter(new PhotoPagerAdapter(imageUrls, context, photoView, expandedPager));
      expandedPager.setCurrentItem(position);

      // 计算photoview 在窗体中的区域
      thumbRect = new Rect();
      Rect containerRect = new Rect();
      Point containerOffset = new Point();
      photoView.getGlobalVisibleRect(thumbRect);
      ((Activity) context).findViewById(R.id.container).getGlobalVisibleRect(containerRect, containerOffset);

      // 转换为以容器为原点的区域
      thumbRect.offset(-containerOffset.x, -containerOffset.y);
      // Both rectangles are shifted so the container's top-left is the origin, putting x/y
      // animation values in the container's frame.
      containerRect.offset(-containerOffset.x, -containerOffset.y);

      // 计算最小缩放点.scale transation,按宽度或者高度缩放,总有一个会填充在区域内
      // start scale = targetBound/originalBound;
      if ((float) containerRect.width() / containerRect.height()
              > (float) thumbRect.width() / thumbRect.height()) {
          // Extend start bounds horizontally
          scaleRatio = (float) thumbRect.height() / containerRect
                  .height();
          // Container wider than the thumbnail: e.g. container 1000x500 and thumb 100x100 give
          // scaleRatio 100/500 = 0.2, scaled width 200, and each side grows by 50, so the start
          // box is 200x100.
          float startScaledWidth = scaleRatio * containerRect.width();
          float deltaWidth = (startScaledWidth - thumbRect.width()) / 2;
          // Rect fields are ints, so these float adjustments are truncated when stored.
          thumbRect.left -= deltaWidth;
          thumbRect.right += deltaWidth;

      } else {
          // Extend start bounds vertically
          scaleRatio = (float) thumbRect.width() / containerRect.width();
          // Container taller than the thumbnail: e.g. container 1000x2000 and thumb 500x250 give
          // scaleRatio 0.5, scaled height 1000, and top and bottom each move by 375.
          float startScaledHeight = scaleRatio * containerRect.height();
          float deltaHeight = (startScaledHeight - thumbRect.height()) / 2;
          thumbRect.top -= deltaHeight;
          thumbRect.bottom += deltaHeight;

      }

      expandedPager.setVisibility(View.VISIBLE);

      // Pivot is moved to the top-left corner so scaling grows from the point x/y animate, and the
      // pager is made fully opaque.
      com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
      // Both sets last 3 ms, so the zoom is close to instant.
      set.setDuration(3l);
      // 重设缩放点
      set.play(ObjectAnimator.ofFloat(expandedPager, "pivotX", new float[]{0f}))
          .with(ObjectAnimator.ofFloat(expandedPager, "pivotY", new float[]{0f}))
          .with(ObjectAnimator.ofFloat(expandedPager, "alpha", new float[]{1f}))
      ;
      set.start();

      com.nineoldandroids.animation.AnimatorSet set2 = new com.nineoldandroids.animation.AnimatorSet();

      // 计算缩放路径: 从缩略图的区域放大到容器的区域
      ObjectAnimator alpha = ObjectAnimator.ofFloat(photoView, "alpha", new float[]{1f, 0f});
      // The pager moves from the thumbnail's top-left to the container's while scaling from
      // scaleRatio to 1 and the thumbnail fades out.
      ObjectAnimator xAnim = ObjectAnimator.ofFloat(expandedPager, "x", new float[]{thumbRect.left, containerRect.left});
      ObjectAnimator yAnim = ObjectAnimator.ofFloat(expandedPager, "y", new float[]{thumbRect.top, containerRect.top});
      ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(expandedPager, "scaleX", new float[]{scaleRatio, 1f});
      ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(expandedPager, "scaleY", new float[]{scaleRatio, 1f});

      set2.play(alpha).with(xAnim).with(yAnim).with(scaleXAnim).with(scaleYAnim);
      set2.setDuration(3l);


      set2.setInterpolator(new DecelerateInterpolator());
      set2.addListener(new ZoomInListener(this));
      set2.start();
      // Kept so the next showExpanded call can cancel it while it runs.
      animator = set2;

      lastScale = scaleRatio;

  }

  /**
   * Current zoom-in set, or null once ZoomInListener has seen it end or be cancelled.
   */
  com.nineoldandroids.animation.Animator animator;

	public boolean isLoop() {
		return loop;
	}

	public BannerAdapter setLoop(boolean loop) {
		this.loop = loop;
		return this;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
