/*
 * Renders logistics tracking steps as rows whose icon, text colors and connector line depend on
 * each step's title code. On first inflation a row's original background, text colors and
 * connector visibility are captured in its holder, and every bind restores them before applying
 * the code-specific look, so a recycled row never keeps the styling of the step it showed before.
 * Title "1" gets the first icon and yellow text, "2" the second icon, "3" the third icon with the
 * connector hidden, and any other title keeps the layout defaults.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.thing;

import java.util.List;

/**
 * 物流详情信息适配器
 */

public class LogisticsDetailAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<thing> lists;
    /**
     * Overwritten on every getView call, so it only ever refers to the holder of the most recently
     * bound row.
     */
    private ViewHolder vh = new ViewHolder();
    private Context context;

    public LogisticsDetailAdapter(Context context, List<thing> lists) {
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return lists.size();
    }

    @Override
    public Object getItem(int position) {

        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_logistics_detail_content, null);
            vh = new ViewHolder();
            vh.image_logistics = (ImageView) convertView.findViewById(R.id.image_logistics);
            vh.dingdan_single = (TextView) convertView.findViewById(R.id.dingdan_single);
            vh.dingdan_time = (TextView) convertView.findViewById(R.id.dingdan_time);
            vh.dingdan_view = convertView.findViewById(R.id.dingdan_view);
            // Captured only at inflation, while the views still hold their layout values, so they
            // can serve as the reset state for every later bind.
            vh.defaultIcon = vh.image_logistics.getBackground();
            vh.defaultSingleColors = vh.dingdan_single.getTextColors();
            vh.defaultTimeColors = vh.dingdan_time.getTextColors();
            vh.defaultViewVisibility = vh.dingdan_view.getVisibility();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Resetting first is what undoes a previous step's code-specific styling on a recycled
        // row.
        vh.image_logistics.setBackgroundDrawable(vh.defaultIcon);
        vh.dingdan_single.setTextColor(vh.defaultSingleColors);
        vh.dingdan_time.setTextColor(vh.defaultTimeColors);
        vh.dingdan_view.setVisibility(vh.defaultViewVisibility);
        Log.e("lists.get(position).getTitle()", "lists.get(position).getTitle():" + lists.get(position).getTitle());
        // getTitle must not return null here, because equals is called on it.
        if (lists.get(position).getTitle().equals("1")) {
            vh.image_logistics.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_logistics_left_1));
            vh.dingdan_single.setTextColor(context.getResources().getColor(R.color.yellow_1));
            vh.dingdan_time.setTextColor(context.getResources().getColor(R.color.yellow_1));
        } else if (lists.get(position).getTitle().equals("2")) {
            vh.image_logistics.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_logistics_left_2));
        } else if (lists.get(position).getTitle().equals("3")) {

            vh.image_logistics.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_logistics_left_3));
            vh.dingdan_view.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Besides the child views, keeps their original icon, colors and connector visibility for the
     * reset done on each bind.
     */
    class ViewHolder {
        ImageView image_logistics;
        TextView dingdan_single;
        TextView dingdan_time;
        View dingdan_view;
        Drawable defaultIcon;
        ColorStateList defaultSingleColors;
        ColorStateList defaultTimeColors;
        int defaultViewVisibility;
    }
}
