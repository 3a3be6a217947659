/*
 * ScrollView that lets its first child be dragged past the top or bottom edge by half the finger
 * distance and animates it back on release. The child is captured after inflation and its laid-out
 * bounds are recorded on every layout pass. dispatchTouchEvent decides whether the drag has
 * reached an edge and offsets the child with layout(); resetPosition restores the recorded bounds.
 * The atTop, atBottom, moved and startY fields carry drag state from one touch event to the next.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 *  回弹的ScrollView
 *
 */
public class ReboundScrollView extends ScrollView {

    private static final String TAG = "ReboundScrollView";

    // 阻尼系数
    private static final float RESISTANCE = 0.5f;

    // 回弹动画时长
    private static final int DURATION = 300;

    // 滚动的View
    private View contentView;

    /**
     * Child bounds from the last layout pass; drag offsets are added to these, and resetPosition
     * returns to them.
     */
    private Rect originalRect = new Rect();

    /**
     * Edge flags sampled at touch down, or when a drag first reaches an edge; resetPosition clears
     * both.
     */
    private boolean atTop = false, atBottom = false;

    private boolean moved = false;

    private float startY;

    public ReboundScrollView(Context context) {
        super(context);
        invalidate();
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no child, every touch goes straight to the
        // ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView != null) {
            // 记录初始的位置
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean isDispath = true;

        if (contentView == null) {
            isDispath = super.dispatchTouchEvent(event);
            return isDispath;
        }

        // A touch at or beyond the view's top or bottom border counts as leaving the view: any
        // offset is undone and the event is not passed on to the ScrollView.
        boolean flag = event.getY() >= getHeight() || event.getY() <= 0;
        if (flag) {
            if (moved) {
                resetPosition();
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // Until the scroll reaches an edge, startY keeps following the finger, so the
                    // stretch is measured only from where the edge was reached.
                    if (!atTop && !atBottom) {
                        startY = event.getY();
                        atTop = isAtTop();
                        atBottom = isAtBottom();
                        break;
                    }
                    int nowY = (int) (event.getY() - startY);
                    // Pulling down at the top or up at the bottom stretches; when the child is
                    // shorter than the view both flags hold and either direction stretches.
                    // Example: an 80 px pull down at the top gives offset 40, so the child is laid
                    // out 40 px below its recorded top.
                    boolean condition1 = atTop && nowY > 0;
                    boolean condition2 = atBottom && nowY < 0;
                    boolean condition3 = atBottom && atTop;
                    if (condition1 || condition2 || condition3) {

                        // 计算偏移量
                        int offset = (int) (nowY * RESISTANCE);

                        // 随着手指的移动而移动布局
                        contentView.layout(originalRect.left, originalRect.top
                                        + offset, originalRect.right,
                                originalRect.bottom + offset);

                        moved = true;

                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                    // 手指放开时恢复正常
                    resetPosition();
                    break;

                default:
                    break;
            }

            // Every in-bounds event still reaches the ScrollView, so normal scrolling goes on
            // alongside the offset.
            isDispath = super.dispatchTouchEvent(event);
        }

        return isDispath;
    }

    /**
     * 回到正常的位置
     */
    private void resetPosition() {
        if (moved) {

            // The animation's Y deltas run from the current top to the recorded top, while
            // layout() snaps the child back at once underneath it.
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    contentView.getTop(), originalRect.top);

            animation.setDuration(DURATION);
            contentView.startAnimation(animation);
            contentView.layout(originalRect.left, originalRect.top,
                    originalRect.right, originalRect.bottom);

            atTop = false;
            atBottom = false;
            moved = false;
        }
    }

    /**
     * 判断ScrollView 是否滚动到顶部
     */
    private boolean isAtTop() {
        // Also true when the content bottom sits above the viewport bottom, for example when the
        // content is shorter than the view.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();

    }

    /**
     * 判断ScrollView 是否滚动到底部
     */
    private boolean isAtBottom() {

        // Example: with content 1000 px, view 400 px and scrollY 600, the test gives 1000 <= 1000,
        // so the view is at the bottom.
        return contentView.getHeight() <= getHeight() + getScrollY();

    }

}
