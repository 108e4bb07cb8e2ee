/*
 * Bottom-anchored popup that hosts one of several pickers: a camera-or-gallery chooser, a single
 * string wheel, a year-month wheel pair and a province-city wheel pair. The constructor inflates
 * the given layout and wires the cancel button and outside-tap dismissal. Each show method then
 * looks up its own widgets in that layout, wires the confirm action and shows the popup over the
 * Activity view with the given id. Results go back by writing into the caller's TextView or by
 * starting an Activity for result, and flags in Constant are shared with the rest of the app.
 */
package com.lansavo.ask.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.DiskLruCache;
import com.lansavo.ask.util.FileUtil;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.view.wheel.NumericWheelAdapter;
import com.lansavo.ask.view.wheel.OnWheelScrollListener;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.view.wheel.StringWheelAdapter;
import com.lansavo.ask.view.wheel.WheelView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**  
 * @ClassName: DialogPopupWindow.java
 * @Description: Dialog弹出框
 */
public class DialogPopupWindow extends PopupWindow {
	
	private static final String TAG = "DialogPopupWindow";
	/**
	 * Root of the inflated layout; each show method expects the ids it looks up to exist in it.
	 */
	private View mMenuView;

	public DialogPopupWindow(Context context, int resourceId) {
		super(context);
		//提供LayoutInflater对象的实例
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//MenuView对应的xml布局 MenuView是即将弹出的菜单布局
		mMenuView = inflater.inflate(resourceId, null);
		
		// Every layout passed in must contain cancelBtn and pop_layout, which the constructor
		// looks up.
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Cancelling clears the shared camera flag that the pick and capture buttons set.
				Constant.IS_CAMERA_PIC = false;
			}
		});
		//设置弹出窗体的View
		setContentView(mMenuView);
		//设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//按钮可获得焦点
		setFocusable(true);
		//设置弹出窗体动画效果
		setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面，就销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Touch y is in mMenuView coordinates, so a release above the top of pop_layout,
				// on the dimmed area, closes the popup.
				int height= mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view.
				return true;
			}
		});
		// The first showWheelOne overload replaces this listener.
		setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
			}
		});
	}
	
	/*
	 * 显示拍照选择框
	 */
	public void showCameraOrPhoto(final Context context,int isActivityId){
		
		// The context must be an Activity, since results are requested from it with
		// startActivityForResult. Request code 1 is the gallery pick and 2 the camera capture.
		Button btn_take_photo = (Button) mMenuView
				.findViewById(R.id.btn_take_photo);
		Button btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Constant.IS_CAMERA_PIC = true;
				Intent getImage = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) context).startActivityForResult(getImage,
						1);
						
				dismiss();
			}
		});

		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Constant.IS_CAMERA_PIC = true;
				
				// The capture goes to a new jpg named from FileUtil.getTimeMillis in the external
				// cache directory. Its path is passed to the camera as EXTRA_OUTPUT and also kept
				// in Constant.CAMERA_PATH, so the result handler can find the file.
				String fileName = FileUtil.getTimeMillis();

				File savedir = DiskLruCache.getExternalCacheDir(context);
				// mkdirs creates any missing parent directories before the file path is built.
				if (!savedir.exists()) {
					savedir.mkdirs();
				}	
				File file = new File(savedir.getAbsolutePath() + "/" + fileName + ".jpg");
				Constant.CAMERA_PATH = file.getAbsolutePath().toString();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				((Activity) context).startActivityForResult(intent,
						2);
				dismiss();
			}
		});
		// The anchor view only supplies the window token; the popup is placed at the bottom centre
		// of the screen.
		showAtLocation((View)((Activity) context).findViewById(isActivityId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/*
	 * 单项式滚动选择框
	 */
	public void showWheelOne(final Context context,int isActivityId,final TextView tv,List<String> list){
		
		Button okBtn = (Button) mMenuView
				.findViewById(R.id.okBtn);
		final WheelView mWheelView1 = (WheelView) mMenuView
				.findViewById(R.id.wheelView1);
		mWheelView1.setAdapter(new StringWheelAdapter(list));
		//不循环滚动
		mWheelView1.setCyclic(false);
		// Preselects the entry equal to the TextView's current text, or else the middle one, for
		// example index 2 of 5 entries.
		String s=tv.getText().toString();
		if(-1!=list.indexOf(s)){
			mWheelView1.setCurrentItem(list.indexOf(s));
		}else{
			mWheelView1.setCurrentItem(list.size()/2);
		}
		
		mWheelView1.setValueTextSize(20);
		mWheelView1.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The popup is dismissed first; the wheel keeps its position, so the chosen entry
				// is still read after dismissal.
				dismiss();
				int index1 = mWheelView1.getCurrentItem();
				String val = mWheelView1.getAdapter().getItem(index1);
				tv.setText(val);
			}
		});
		
		// Runs on every dismissal, including cancel and outside taps. When
		// Constant.IS_CHENK_NICKNAME is set, the wheel position is saved to
		// Constant.INDEX_NICKNAME, and the flag is cleared in every case.
		setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				if(Constant.IS_CHENK_NICKNAME){
					Constant.INDEX_NICKNAME=mWheelView1.getCurrentItem();
				}
				Constant.IS_CHENK_NICKNAME=false;
			}
		});
		showAtLocation((View)((Activity) context).findViewById(isActivityId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/*
	 * 单项式滚动选择框，选中最后一项时显示view
	 */
	public void showWheelOne(final Context context,int isActivityId,final TextView tv,final View view,List<String> list){
		
		Button okBtn = (Button) mMenuView
				.findViewById(R.id.okBtn);
		final WheelView mWheelView1 = (WheelView) mMenuView
				.findViewById(R.id.wheelView1);
		mWheelView1.setAdapter(new StringWheelAdapter(list));
		//不循环滚动
		mWheelView1.setCyclic(false);
		// Always starts at the first entry, regardless of the TextView's current text.
		mWheelView1.setCurrentItem(0);
		mWheelView1.setValueTextSize(20);
		mWheelView1.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dismiss();
				int index1 = mWheelView1.getCurrentItem();
				String val = mWheelView1.getAdapter().getItem(index1);
				tv.setText(val);
				// Picking the last entry makes the extra view visible; choosing another entry
				// later does not hide it again.
				if(index1==mWheelView1.getAdapter().getItemsCount()-1){
					view.setVisibility(View.VISIBLE);
				}
			}
		});
		
		showAtLocation((View)((Activity) context).findViewById(isActivityId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/*
	 * 日历滚动选择框
	 */
	public void showWheelTwo(final Context context,int isActivityId,final TextView tv){
		
		Button okBtn = (Button) mMenuView
				.findViewById(R.id.okBtn);
		// Month is converted from Calendar's zero-based value to 1 to 12.
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = (calendar.get(Calendar.MONTH) + 1);
		LogUtil.d(TAG, "year=="+year+";month=="+month);
		final WheelView mWheelView1 = (WheelView) mMenuView
				.findViewById(R.id.wheelView1);
		final WheelView mWheelView2 = (WheelView) mMenuView
				.findViewById(R.id.wheelView2);
		// The year wheel holds 101 entries, with index 0 being 100 years ago and index 100 the
		// current year. The short month adapter stops at the current month, so future months
		// cannot be picked.
		final NumericWheelAdapter yearWheelAdapter=new NumericWheelAdapter(year-100, year);
		final NumericWheelAdapter monthWheelAdapter=new NumericWheelAdapter(1, 12);
		final NumericWheelAdapter monthWheelAdapter1=new NumericWheelAdapter(1, month);
		mWheelView1.setAdapter(yearWheelAdapter);
		mWheelView2.setAdapter(monthWheelAdapter);
		//循环滚动
		mWheelView1.setCyclic(true);
		mWheelView2.setCyclic(true);
		
		// Existing text is parsed as year-month. A year 30 before the current one maps to index
		// 70, the current year maps to index 100 with the shortened month list, and month m maps
		// to index m-1.
		String s=tv.getText().toString();
		if(!StrUtil.isEmpty(s)){
			String[] ss=s.split("-");
			mWheelView1.setCurrentItem(Integer.valueOf(ss[0])+100-year);
			if(Integer.valueOf(ss[0])==year){
				mWheelView2.setAdapter(monthWheelAdapter1);
			}
			mWheelView2.setCurrentItem(Integer.valueOf(ss[1])-1);
		}else{
			mWheelView1.setCurrentItem(2087-year);
			mWheelView2.setCurrentItem(2);
		}
		
		mWheelView1.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				
				// Index 100 is the current year, so the month wheel is limited to the months so
				// far and reset to January; other years get all twelve months.
				if(wheel.getCurrentItem()==100){
					mWheelView2.setAdapter(monthWheelAdapter1);
					mWheelView2.setCurrentItem(0);
				}else{
					mWheelView2.setAdapter(monthWheelAdapter);
				}
			}
		});
		
		mWheelView1.setValueTextSize(20);
		mWheelView2.setValueTextSize(20);
		mWheelView1.setLabelTextSize(20);
		mWheelView1.setLabelTextColor(Color.argb(128, 0, 0, 0));
		mWheelView1.setLabel("年");
		mWheelView2.setLabelTextSize(20);
		mWheelView2.setLabelTextColor(Color.argb(128, 0, 0, 0));
		mWheelView2.setLabel("月");
		mWheelView1.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		mWheelView2.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
				int index1 = mWheelView1.getCurrentItem();
				int index2 = mWheelView2.getCurrentItem();
				String val1 = mWheelView1.getAdapter().getItem(index1)+"";
				String val2 = mWheelView2.getAdapter().getItem(index2)+"";
				
				// Writes the same year-month form that the parser above reads back.
				tv.setText(val1+"-"+val2);
			}
		});
		
		showAtLocation((View)((Activity) context).findViewById(isActivityId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/*
	 * 二级省市区域选择框
	 */
	public void showWheelCity(final Context context,int isActivityId,final TextView tv,
			final List<String> provices,final DBHelper mDBhelper){

		Button okBtn = (Button) mMenuView
				.findViewById(R.id.okBtn);
		final WheelView mWheelView1 = (WheelView) mMenuView
				.findViewById(R.id.wheelView1);
		final WheelView mWheelView2 = (WheelView) mMenuView
				.findViewById(R.id.wheelView2);
		mWheelView1.setCyclic(true);
		String s=tv.getText().toString();
		StringWheelAdapter provicesWheelAdapter=new StringWheelAdapter(provices);
		mWheelView1.setAdapter(provicesWheelAdapter);
		//选中默认城市
		if(!StrUtil.isEmpty(s)&&!"--请选择--".equals(s)){
			String[] parts=s.split("-");
			String currentProvice=parts[0];
			String currentCity=parts[1];
			int provincePosition=provices.indexOf(currentProvice);
			// Cities come from the database for the province. An entry equal to the province name
			// itself is removed, so it does not appear as a city.
			List<String> cityList=mDBhelper.getCitysByProvice(currentProvice);
			cityList.remove(currentProvice);
			StringWheelAdapter cityWheelAdapter=new StringWheelAdapter(cityList);
			mWheelView2.setAdapter(cityWheelAdapter);
			int cyPosition=cityList.indexOf(currentCity);
			mWheelView2.setCurrentItem(cyPosition);
			mWheelView1.setCurrentItem(provincePosition);
		}else{
			// With no prior choice, the first province and its first city are selected.
			List<String> cityList=mDBhelper.getCitysByProvice(provices.get(0));
			cityList.remove(provices.get(0));
			StringWheelAdapter cityWheelAdapter=new StringWheelAdapter(cityList);
			mWheelView2.setAdapter(cityWheelAdapter);
			mWheelView1.setCurrentItem(0);
			mWheelView2.setCurrentItem(0);
		}
		
		mWheelView1.addScrollingListener(new OnWheelScrollListener() {
				
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
					
				// After each province scroll, the city list is rebuilt from the database and reset
				// to its first entry.
				String proviceName=provices.get(wheel.getCurrentItem());
				List<String> cityList=mDBhelper.getCitysByProvice(proviceName);
				cityList.remove(proviceName);
				StringWheelAdapter cityWheelAdapter=new StringWheelAdapter(cityList);
				mWheelView2.setAdapter(cityWheelAdapter);
				mWheelView2.setCurrentItem(0);
			}
		});
		
		mWheelView1.setValueTextSize(16);
		mWheelView1.setLabelTextSize(16);
		mWheelView1.setLabelTextColor(Color.argb(128, 0, 0, 0));
		mWheelView1.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		mWheelView2.setValueTextSize(16);
		mWheelView2.setLabelTextSize(16);
		mWheelView2.setLabelTextColor(Color.argb(128, 0, 0, 0));
		mWheelView2.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
				int index1 = mWheelView1.getCurrentItem();
				int index2 = mWheelView2.getCurrentItem();
				String val1 = mWheelView1.getAdapter().getItem(index1)+"";
				String val2 = mWheelView2.getAdapter().getItem(index2)+"";
				// The result is written as province-city, the same form that is read when the
				// picker opens.
				tv.setText(val1+"-"+val2);
			}
		});

		showAtLocation((View)((Activity) context).findViewById(isActivityId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
}
