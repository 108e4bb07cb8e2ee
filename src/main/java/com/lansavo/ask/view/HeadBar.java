/*
 * Custom title bar that inflates head_view into itself and exposes a back button, a title and two
 * extra buttons. Every constructor runs the same setup, which gives the back button a default back
 * arrow that finishes the host Activity. Callers then override text, backgrounds and click actions
 * through the setters.
 */
package com.lansavo.ask.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.ask.R;

public class HeadBar extends RelativeLayout {
	/**
	 * Kept for the back handlers, which cast it to Activity to finish it, so the bar must live
	 * inside an Activity.
	 */
	private Context context;
	private Button btnBack;
	private Button btnOther;
	private Button btnOther2;
	private TextView tvTitle;

	public HeadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		intiSelf();
	}

	public HeadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		intiSelf();
	}
	public HeadBar(Context context ) {
		super(context);
		this.context=context;
		intiSelf();
	}
	
	private void intiSelf(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.head_view, this);
		btnBack = (Button) findViewById(R.id.tbBackBtn);
		tvTitle = (TextView) findViewById(R.id.tbTitleTv);
		btnOther = (Button) findViewById(R.id.tbOtherBtn);
		// The second extra button is looked up by the searchDividerLine id and must be a Button in
		// head_view.
		btnOther2 = (Button) findViewById(R.id.searchDividerLine);

		setBackgroundResource(R.color.actionbar_bg);
		setPadding(0,0,0,0);
		// Three int arguments pick the overload that adds the arrow drawable and a finish-on-click
		// handler.
		setBackBtnBg(R.drawable.headbar_item_bg,R.string.common_return, R.drawable.actionbar_back_indicator);
		btnOther2.setVisibility(View.VISIBLE);
		btnOther.setVisibility(View.VISIBLE);
		// The first extra button starts visible but with no background until setOtherBtnBg sets
		// one.
		btnOther.setBackgroundDrawable(null);
		
	}
	
	/*
	 * 设置Back键的背景、文字和点击事件
	 */
	public void setBackBtnBg(int resid,int text, View.OnClickListener listener) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(resid);
		btnBack.setPadding(0,0,0,0);
		btnBack.setText(text);
		btnBack.setOnClickListener(listener);
		// Removes any arrow set earlier, and the caller's listener replaces the default finish
		// action.
		btnBack.setCompoundDrawables(null, null, null, null);
	}
	
	/*
	 * 是否显示返回按钮
	 */
	public void setBackBtnBg(boolean show) {
		// Only hides the button; passing true does not show a previously hidden one.
		if(!show)
			btnBack.setVisibility(View.GONE);
			
		
	}
	
	/*
	 * 设置返回键，点击时关闭当前Activity
	 */
	public void setBackBtnBg(int resid,int text) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(resid);
		btnBack.setPadding(8,0,0,0);
		btnBack.setText(text);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setCompoundDrawables(null, null, null, null);
			
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity=(Activity) context;
		        activity.finish();			
			}
		});
	}
	
	public void setBackBtnBg(int resid,int text,int arrowId) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setBackgroundResource(resid);
		btnBack.setPadding(8,0,0,0);
		btnBack.setText(text);
		Drawable drawable=getResources().getDrawable(arrowId);
		// setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
		// width and height before use.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnBack.setCompoundDrawables(drawable, null, null, null);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity=(Activity) context;
		        activity.finish();			
			}
		});
	}
	
	public void setTitleTvBg(int resid){
		tvTitle.setBackgroundResource(resid);
	}

	public void setTitleTvString(String text){
		tvTitle.setText(text);		
	}
	
	public void setTitleTvString(int text){
		tvTitle.setText(text);		
	}
	
	public void setTitleTvString(String text, float size) {
		tvTitle.setText(text);
		tvTitle.setTextSize(size);
	}
	
	/**
	 * Hides the back button and the first extra button; the second extra button keeps its
	 * visibility.
	 */
	public void cleanBtn()
	{
		btnBack.setVisibility(View.GONE);
		btnOther.setVisibility(View.GONE);
	}
	
	/**
	 * 设置操作按钮区域
	 */
	public void setOtherBtnBg(int resid, String names) {
		// names must be non-null. An empty string keeps the existing text and padding and only
		// changes the background.
		if (!names.equals("")) {
			btnOther.setPadding(0, 0, 0, 0);
			btnOther.setText(names);
		}
		btnOther.setBackgroundResource(resid);
	}
	
	public void setOtherBtnBg2(int resid, String names) {
		if (!names.equals("")) {
			btnOther2.setText(names);
			btnOther2.setPadding(0, 0, 0, 0);
		}
		btnOther2.setBackgroundResource(resid);
	}
	public void setOtherBtnAction(OnClickListener listener) {
		btnOther.setOnClickListener(listener);
	}	
	
	public void setOther2BtnAction(OnClickListener listener) {
		btnOther2.setOnClickListener(listener);
	}	

	public Button getBtnBack() {
		return btnBack;
	}

	/**
	 * Only replaces the stored reference; the new button is not added to the layout, and the old
	 * one keeps its listener.
	 */
	public void setBtnBack(Button btnBack) {
		this.btnBack = btnBack;
	}

}
