/*
 * Binds each MineQuestion in a caller-owned list to a recycled mine_question_item row of a list
 * view. getView inflates a row once and caches its child views in a Holder stored as the view tag,
 * together with the status text's original colors. On every call it then rewrites each field, so
 * nothing from a previously shown question survives recycling. The unread marker, title prefix,
 * status color, pay banner and time are each chosen from the question's flags and strings.
 */
package com.lansavo.ask.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.MineQuestion;

import java.util.ArrayList;

public class MineQusetionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MineQuestion> list;
    private LayoutInflater inflater;
    private float x,ux;
    private PrefrencesDataUtil appDataSP;
     /**
      * Keeps the given list by reference rather than copying it, so getCount and getView read
      * whatever the list holds at call time.
      */
     public MineQusetionAdapter(ArrayList<MineQuestion> list,
             Context context) {
         this.list = list;
         this.context = context;
         inflater = LayoutInflater.from(context);
         appDataSP = new PrefrencesDataUtil(context);
     }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when earlier items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.mine_question_item, null);
            holder.isReadIv = (ImageView) convertView
                    .findViewById(R.id.isReadIv);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.contentTv);
            holder.bannerTv = (TextView) convertView
                    .findViewById(R.id.bannerTv);
            holder.readStateTv = (TextView) convertView
                    .findViewById(R.id.readStateTv);
            // Captured once, before any color is set, so the fallback branch below can restore the
            // layout's default status colors on a recycled row.
            holder.stateColors = holder.readStateTv.getTextColors();
            holder.replyTv = (TextView) convertView.findViewById(R.id.replyTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.delteBtn = (Button) convertView.findViewById(R.id.delteBtn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MineQuestion mineQuestion = list.get(position);
		// 如果已读隐藏已读标记
		if (1 == mineQuestion.getIsRead()) {
			// INVISIBLE rather than GONE keeps the marker's space so the rows stay aligned.
			holder.isReadIv.setVisibility(View.INVISIBLE);
		} else {
			holder.isReadIv.setVisibility(View.VISIBLE);
		}
	        // Answer type 2 gets a tag prefix and a hidden status text, and every other type shows
	        // the plain title. Both branches set visibility because the row may be recycled from
	        // the other case.
	        if(2==mineQuestion.getAnswerType()){
			 SpannableStringBuilder style=new SpannableStringBuilder(" 同问  "+mineQuestion.getTitle());   
	         // Indices 0 to 4 cover the leading space, the two tag characters and one following
	         // space, so only the tag is drawn as white text on a blue block while the title keeps
	         // its normal style.
	         style.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.color_blue)),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
	         style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_white)),0,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
	         holder.contentTv.setText(style);
	         holder.readStateTv.setVisibility(View.INVISIBLE);
	         }
	        else{
	        holder.contentTv.setText(mineQuestion.getTitle());
	        holder.readStateTv.setVisibility(View.VISIBLE);
	       }
       // The color is picked by matching the status text against localized strings, so it only
       // applies when the text equals one of those resources exactly. For example, a solve_ok text
       // turns hgrey, and any unmatched text falls back to the saved default colors.
       if(context.getString(R.string.solve_ok).equals(mineQuestion.getStatedeTail())){
             holder.readStateTv.setTextColor(context.getResources().getColor(R.color.color_hgrey));
        }
        else if(context.getString(R.string.solve_not).equals(mineQuestion.getStatedeTail())){
   	         holder.readStateTv.setTextColor(context.getResources().getColor(R.color.color_gold));
        }
        else if(context.getString(R.string.appraise_not).equals(mineQuestion.getStatedeTail())){
		     holder.readStateTv.setTextColor(context.getResources().getColor(R.color.color_blue));
		}
        else if(context.getString(R.string.overdue_ok).equals(mineQuestion.getStatedeTail())){
		     holder.readStateTv.setTextColor(context.getResources().getColor(R.color.color_grey));
		}
        else{
		     holder.readStateTv.setTextColor(holder.stateColors);
		}
        
       

		// The status text is set even when the view was hidden for answer type 2.
		holder.readStateTv.setText(mineQuestion.getStatedeTail());
		if (1 == mineQuestion.getIsPay()) {
			holder.bannerTv.setVisibility(View.VISIBLE);
			// Appending an empty string turns the count into a string, so the CharSequence form of
			// setText is used.
			holder.bannerTv.setText(mineQuestion.getBannerCount()+"");
		} else {
			holder.bannerTv.setVisibility(View.INVISIBLE);
		}
		// For three replies this shows 回复(3).
		holder.replyTv.setText("回复" + "(" + mineQuestion.getReplyCount() + ")");
		// An empty creation time hides the time view instead of leaving blank text.
		if (StrUtil.isEmpty(mineQuestion.getCreateOn())) {
			holder.timeTv.setVisibility(View.INVISIBLE);
		} else {
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(mineQuestion.getCreateOn());
		}

            return convertView;
    }
 
    /**
     * Cached child views of one row, stored as its tag so findViewById runs only when a row is
     * first inflated.
     */
    static class Holder {
        private ImageView isReadIv;
        private TextView contentTv;
        private TextView bannerTv;
        private TextView replyTv;
        private TextView readStateTv;
        private ColorStateList stateColors;
        private TextView timeTv;
        private Button delteBtn;
    }
}
