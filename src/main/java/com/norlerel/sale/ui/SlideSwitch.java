/*
 * Custom on/off switch drawn from bitmaps, whose knob can be tapped or dragged. Touch handling
 * updates dstX, the knob position clamped to 10..62 px, and state. Background SlideAnimator
 * threads step dstX, set state to STATE_SLIDING and request a redraw with postInvalidate. onDraw
 * paints the whole closed or open bitmap, or while sliding a split image: the open bitmap left of
 * dstX, the closed one right of it and the knob centred on dstX. runningAnimator holds the one tap
 * animation allowed to continue; starting another makes the older one stop.
 */
package com.norlerel.sale.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlerel.sale.R;
import com.norlerel.sale.util.LogUtil;

/**
 *  自定义滑动开关
 *
 */
public class SlideSwitch extends View {
    /**
     * 状态:
     * 1，关闭状态
     * 2，打开状态
     * 3，滑动中的状态
     */
    public static interface OnSwitchChangedListener{
        /**
         * status is one of the STATE_ constants; on release it is the resulting open or closed
         * state.
         */
        void onStateChanged(SlideSwitch switchView, int status);
    }

    public final static String TAG_KEY = "m_tag";
    private Bitmap closeBitmap, openBitmap, thumbBitmap, thumbPressedBitmap;		//背景图片,滑块图片
    private int state = STATE_CLOSED;												//当前状态
    public final static int STATE_CLOSED = 0, STATE_OPEN = 1, STATE_SLIDING = 2;	//当前状态枚举
    /**
     * downX is the last finger X seen; dstX is the knob centre used when drawing a slide.
     */
    private int downX = 0, dstX = 0; 												//按下坐标,目的坐标
    private int viewWidth = 0, thumbWidth = 0, viewHeight = 0;
    private boolean hasScrolled = false;
    int halfWidth = 0, thumbHalfWidth = 0;
    private OnSwitchChangedListener listener = null;
    /**
     * Volatile because animator threads read it to learn whether a newer animator has replaced
     * them.
     */
    private volatile SlideAnimator runningAnimator = null;

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public SlideSwitch(Context context) {
        super(context);
        init();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever size the layout requests, the view is forced to the open bitmap's width and
        // height.
        params.width = viewWidth;
        params.height = viewHeight;
        super.setLayoutParams(params);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setStatus(boolean status) {
        // Sets the state directly, with no redraw and no listener call.
        state = status ? STATE_OPEN : STATE_CLOSED;
    }

    //加载资源文件，初始化资源
    private void init() {
        Resources res = getResources();
        closeBitmap = BitmapFactory.decodeResource(res, R.drawable.msg_close_nomal);
        openBitmap = BitmapFactory.decodeResource(res, R.drawable.msg_open_selected);
        thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.mslib_on);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.mslib_on);
        //获取视图宽度，滑块宽度，视图高度
        viewWidth = openBitmap.getWidth();
        halfWidth = viewWidth / 2;
        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = thumbWidth / 2;
        viewHeight = openBitmap.getHeight();
        LogUtil.log("temp_bmpwidth:" + halfWidth + "temp_slidwidth:" + thumbHalfWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so move and up events follow.
                downX = (int) event.getX();
                LogUtil.log("Down:" + downX);
                return true;
            case MotionEvent.ACTION_UP:
                LogUtil.log("Up:" + event.getX() + "mHasScrolled:" + hasScrolled);
                if(!hasScrolled) {
                    //如果不是滑动事件
                    SlideAnimator running = runningAnimator;
                    // For a tap, the state being left is the target of any running animation, else
                    // the side of 35 that dstX is on while sliding, else the stored state;
                    // abs(current - 1) then flips 0 and 1. Example: closed (0) gives abs(-1) = 1,
                    // open, animating from 10 to 62.
                    int current = running != null ? (running.toX > 35 ? STATE_OPEN : STATE_CLOSED)
                            : (state == STATE_SLIDING ? (dstX > 35 ? STATE_OPEN : STATE_CLOSED) : state);
                    state = Math.abs(current - STATE_OPEN);
                    // A tap during an animation starts from the knob's present position dstX
                    // instead of from an end stop.
                    int start = running != null ? dstX : (state == STATE_OPEN ? 10 : 62);
                    int endX = state == STATE_OPEN ? 62 : 10;
                    // Assigning runningAnimator before the thread starts makes any older animator
                    // leave its loop at its next check.
                    runningAnimator = new SlideAnimator(start, endX, true);
                    new Thread(runningAnimator).start();
                } else {
                    // After a drag, the knob stays where it was released and the state is chosen
                    // by which side of 35 it lies on.
                    state = dstX > 35 ? STATE_OPEN : STATE_CLOSED;
                    invalidate();
                    hasScrolled = false;
                }
                // The listener gets the new target state at once, even while the tap animation is
                // still running.
                if(listener != null) {
                    listener.onStateChanged(SlideSwitch.this, state);
                }
                postInvalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                LogUtil.log("Move:" + event.getX());
                //这里是关键，目的是利用dstx不同的值，绘制不同的效果。
                dstX = Math.max((int) event.getX(), 10);
                dstX = Math.min(dstX, 62);
                LogUtil.log("Move:----------------mDstX:" + dstX);
                if(downX != dstX) {
                    hasScrolled = true;
                    // Non-animated: the thread only marks the switch as sliding and redraws at the
                    // new dstX.
                    new Thread(new SlideAnimator(downX, dstX, false)).start();
                    downX = dstX;
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.log("onDraw:" + state + "mDstx:" + dstX);
        //当前绘制开状态
        if(state == STATE_CLOSED) {
            drawPart(canvas, null, null, closeBitmap);
        } else if(state == STATE_OPEN) {
            drawPart(canvas, null, null, openBitmap);
        } else if(state == STATE_SLIDING) {
            // Bounds dstX to the view, then turns state back into open or closed, so another slide
            // frame is drawn only when STATE_SLIDING is set again.
            if (dstX >= viewWidth) {
                dstX = viewWidth - thumbHalfWidth / 2;
            }
            if (dstX < 0) {
                dstX = 0;
            }
            state = dstX <= 35 ? STATE_CLOSED: STATE_OPEN;
            // 步骤1:绘制已经拖过的开bitmap
            drawPart(canvas, new Rect(0, 0, dstX, viewHeight), new Rect(0, 0, dstX, viewHeight), openBitmap);

            // 步骤2:绘制未拖到的闭bitmap,并切换操作幕布
            // 把绘图的起点移动到dstx处，此时的绘图起点是(dstx,0)
            int count = canvas.save();
            canvas.translate(dstX, 0);

            // With the canvas moved to dstX, the closed bitmap's part from dstX to the right edge
            // lands at dstX on screen.
            drawPart(canvas, new Rect(dstX, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth - dstX, viewHeight), closeBitmap);
            canvas.restoreToCount(count);

            count = canvas.save();
            canvas.clipRect(dstX, 0, viewWidth, viewHeight);

            canvas.translate(thumbWidth, 0);
            canvas.restoreToCount(count);
            // 重新定位画布起点，绘制滑块
            count = canvas.save();
            // Shifting by half the thumb width centres the knob on dstX.
            canvas.translate(dstX - thumbWidth/2, 0);

            if (state == STATE_CLOSED) {
                drawPart(canvas, null, null, thumbBitmap);
            } else {
                drawPart(canvas, null, null, thumbPressedBitmap);
            }
            canvas.restoreToCount(count);
        }
    }

    //截取并绘制bitmap的一部分bitmap，dst为null时按bitmap原尺寸绘制
    public void drawPart(Canvas canvas, Rect src, Rect dst, Bitmap mapbit) {
        // A null src draws the whole bitmap; a null dst draws it at its own size from the canvas
        // origin.
        canvas.drawBitmap(mapbit, src, (dst == null) ?
                new Rect(0, 0, mapbit.getWidth(), mapbit.getHeight()) : dst,
                new Paint());
    }

    //内部类
    private class SlideAnimator implements Runnable {
        private int fromX, toX;//开始位置，结束位置
        private boolean animate;//是否有动画

        public SlideAnimator(float from, float to, boolean animated) {
            fromX = (int)from;
            toX = (int)to;
            animate = animated;
        }

        @Override
        public void run() {
            int delta = (toX > fromX) ? 5 : -5;//控制步长为5
            if (animate) {
                //动画结束条件：绝对值要到5之内
                for (int i = fromX+delta; Math.abs(i - toX) > 5 && runningAnimator == this; i += delta) {
                    dstX = i;
                    state = STATE_SLIDING;
                    postInvalidate();
                    try {
                        Thread.sleep(10);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // A replaced animator exits without touching dstX or state, so it cannot undo the
                // newer animation.
                if (runningAnimator != this) {
                    return;
                }
                // Only the animator that is still current settles the final position and the open
                // or closed state.
                runningAnimator = null;
                dstX = toX;
                state = dstX > 35 ? STATE_OPEN : STATE_CLOSED;
                postInvalidate();
            } else {
                state = STATE_SLIDING;
                postInvalidate();
            }
        }
    }
}
