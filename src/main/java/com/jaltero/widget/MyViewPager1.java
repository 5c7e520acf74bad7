/*
 * Extends ViewPager in two ways. On construction it uses reflection to install a MyScroller, built
 * with ViewPager's own interpolator, in place of the pager's private scroller. It also changes how
 * a ViewPager nested inside it is asked whether it can scroll. The nested pager keeps horizontal
 * drags unless it is at an end and the drag points past that end.
 */
package com.jaltero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class MyViewPager1 extends ViewPager{
    String tag = "MyViewPager1";
    /**
     * Stays null if the reflection in init fails, so code that reads it must handle null.
     */
    protected MyScroller scroller = null;


    private int mPrevMoveX;


    public MyViewPager1(Context context) {
        super(context);
        init(context);
    }

    public MyViewPager1(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    // Swaps ViewPager's private scroller for a MyScroller using the same interpolator
    private void init(Context context) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            Field f2 = ViewPager.class.getDeclaredField("sInterpolator");
            f2.setAccessible(true);

            // The interpolator field is static, so get(null) reads it without an instance; storing
            // the new scroller in mScroller makes the pager's own smooth scrolls run through it.
            scroller = new MyScroller(context,(Interpolator)f2.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            // On failure the stock scroller stays in place and the pager still works.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    // A nested ViewPager keeps the gesture unless it is already at its first or last page
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        boolean result = false;
        // Non-pager children, and this pager itself, use ViewPager's default check.
        if (v == this || !(v instanceof ViewPager)) {
            result = super.canScroll(v, checkV, dx, x, y);
        } else {
            int currentItem = ((ViewPager) v).getCurrentItem();
            if (((ViewPager) v).getAdapter() == null) {
                result = false;
            } else {
                int countItem = ((ViewPager) v).getAdapter().getCount();
                // dx is the horizontal drag, negative when the finger moves left toward the next
                // page; with 5 items on item 4 and dx = -10 the child cannot advance, so false
                // lets this pager take the swipe.
                boolean stopInterceptPager = ( currentItem == (countItem - 1) && (dx < 0) ) || ((currentItem == 0) && (dx > 0));
                if (stopInterceptPager) {
                    result = false;
                } else {
                    // Any other drag direction or page is claimed by the nested pager.
                    result = true;
                }
            }
        }
        return result;
    }
}
