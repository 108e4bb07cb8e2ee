/*
 * Draws a row of dot indicators for a paged image scroller and, when a title list is supplied,
 * shows the current page's title. The scroller calls callback with the new page index, which
 * rebuilds every dot from scratch; setCount and setPicTitle must be called beforehand so the count
 * and the title view are in place.
 */
package com.lansavo.ask.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.vo.FocusImgItem;

import java.util.List;

/**
 *  实现ScrollToScreenCallback接口的callback方法，根据当前页生成圆点指示器
 */
public class PageControlView extends LinearLayout implements ImageScrollView.ScrollToScreenCallback  {


	private int count;
    private List<FocusImgItem> listTitle = null;
	private TextView txtTitleTextView;
	private Context context;

	public PageControlView(Context context, AttributeSet atr) {
		super(context, atr);
		this.context = context;
	}

	public void callback(int currentPage) {

		generatePageControl(currentPage);

	}

	/**
	 * Clears and re-adds count dots on each call, so a count of 0 leaves the view empty.
	 * currentPage must be a valid index into the title list whenever that list is non-empty.
	 */
	public void generatePageControl(int currentPage) {

		this.removeAllViews();
		
		if(listTitle != null && listTitle.size() != 0){
			txtTitleTextView.setText(listTitle.get(currentPage).getTitle());
		}

		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			if (currentPage == i) {
				imageView.setImageResource(R.drawable.dot_bg);
			} else
			{
				imageView.setImageResource(R.drawable.circle_bg);
			}
			imageView.setLayoutParams(new LayoutParams(1, 0));

			LayoutParams params1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, giving 16 px between neighbouring dots.
			params1.leftMargin = 8;
			params1.rightMargin = 8;
			imageView.setLayoutParams(params1);
			this.addView(imageView);
		}

	}
	//圆点的总数
	public void setCount(int count) {
		this.count = count;
	}

	//设置图片简介
	public void setPicTitle(TextView txttitle,List<FocusImgItem> list){
		this.txtTitleTextView=txttitle;
		this.listTitle=list;
	}
	
}
