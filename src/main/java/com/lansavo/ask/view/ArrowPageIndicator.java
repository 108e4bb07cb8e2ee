/*
 * Slides an arrow, the first child, under the selected tab by animating the container's scroll
 * offset with a Scroller. computeScroll applies each step and requests another frame until the
 * animation ends. Callers pass the left and right edges of the tab button.
 */
package com.lansavo.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 一个简单的tabs下标容器，暂时只有下面的箭头
 */
public final class ArrowPageIndicator extends LinearLayout {
	
	private Scroller mScroller;

	public ArrowPageIndicator(Context context) {
        this(context, null);
    }

    public ArrowPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(context);
    }
    
    @Override
    public void computeScroll() {
    	if (mScroller.computeScrollOffset()) {
    		scrollTo(mScroller.getCurrX(), 0);
    		postInvalidate();
    	}
    }
    /*
     * 初始化箭头位置
     */
    public void init(int buttonLeft, int buttonRight) {
    	View arrowView = getChildAt(0);
    	int arrowWidth = arrowView.getWidth();
    	// Negative scroll moves the content right. For a tab from 0 to 200 and a 40-wide arrow,
    	// des is 80, and scrolling to -80 centres the arrow at 100.
    	int des = (buttonRight - buttonLeft) / 2 - arrowWidth / 2;
    	mScroller.startScroll(0, 0, -des, 0, 900);
    	invalidate();
    }
    /*
     * 设置箭头位置
     */
    public void scrollArrowTo(int buttonLeft, int buttonRight) {
    	//底部箭头的宽度
    	int arrowWidth = getChildAt(0).getWidth();
    	//前一个tab index的中心
    	int currentIndexCenter = -getScrollX() + (arrowWidth / 2);
    	//TAB宽度
    	int tabWidth = buttonRight - buttonLeft;
    	//目标index中心
    	int desIndexCenter = buttonRight - (tabWidth /2);
    	//箭头偏移量
    	int des = desIndexCenter - currentIndexCenter;
    	mScroller.startScroll(getScrollX(), 0, -des, 0, 600);
    	invalidate();
    }
}
