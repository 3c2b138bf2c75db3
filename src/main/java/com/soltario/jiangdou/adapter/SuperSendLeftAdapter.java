/*
 * Drives a category menu: each row shows a SendTypeResultData name, and a tap marks that row as
 * chosen and reports its id through Callback. Each row's look lives in three maps keyed by
 * position, holding a background color resource id, the slider's visibility and a text color
 * resource id, and getView resolves them on each bind. Rows 0 and 1 carry fixed logos and keep
 * their own text colors, red_1 and green_1, even when chosen. A tap takes effect only when
 * HttpUtils_2.isConnect reports a connection; otherwise a toast is shown and the marked row stays
 * as it was.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.SendTypeResultData;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;

import java.util.HashMap;
import java.util.List;

public class SuperSendLeftAdapter extends BaseAdapter{

    private Context context;
    /**
     * Used only to build the toast shown without a connection; context serves inflation and
     * resources.
     */
    private Activity mActivity;
    //储存的数据
    private List<SendTypeResultData> lists;

    //背景颜色
    private HashMap<Integer,Integer>myColor;
    /**
     * Unlike the two color maps, which hold resource ids resolved in getView, this holds View
     * visibility constants that are applied as they are.
     */
    private HashMap<Integer,Integer>isVisible;
    private HashMap<Integer,Integer>isTextColor;
    //获取系统布局填充器
    private LayoutInflater layoutInflater;
    //回调接口
    private Callback mCallback;

    //实例化上下文和数据
    public SuperSendLeftAdapter(Context context, List<SendTypeResultData> lists,Callback callback,Activity activity){
        this.context = context;
        this.lists = lists;
        mCallback = callback;
        mActivity = activity;
        layoutInflater = LayoutInflater.from(this.context);
        myColor = new HashMap<>();
        isVisible = new HashMap<>();
        isTextColor = new HashMap<>();
        initDate();
    }

    /**
     * Row 0 starts chosen with a white background and a visible slider. Row 1 starts with green_1
     * text and every later row with gray_9.
     */
    private void initDate(){
        for (int i = 0; i < lists.size(); i++) {
            if (i == 0){
                getMyColor().put(i,R.color.white);
                getMyVisible().put(i, View.VISIBLE);
                getMyTextColor().put(i,R.color.red_1);
            }else if (i == 1){
                getMyColor().put(i,R.color.gray_3);
                getMyVisible().put(i, View.INVISIBLE);
                getMyTextColor().put(i,R.color.green_1);
            }else{
                getMyColor().put(i,R.color.gray_3);
                getMyVisible().put(i, View.INVISIBLE);
                getMyTextColor().put(i,R.color.gray_9);
            }
        }
    }

    private HashMap<Integer,Integer> getMyColor(){
        return myColor;
    }

    private HashMap<Integer,Integer> getMyVisible(){
        return isVisible;
    }

    private HashMap<Integer,Integer> getMyTextColor(){
        return isTextColor;
    }

    /**
     * Resets every row first, then marks the one at position. Tapping row 3 of 5 gives row 3 a
     * white background, a visible slider and yellow_1 text, while rows 0 and 1 go back to a gray_3
     * background with red_1 and green_1 text. Tapping row 1 leaves its text green_1.
     */
    private void setMyView(int position){
        //重置
        for (int i = 0; i < lists.size(); i++) {
            getMyColor().put(i,R.color.gray_3);
            getMyVisible().put(i,View.INVISIBLE);
            if (i == 0){
                getMyTextColor().put(i,R.color.red_1);
            }else if (i == 1){
                getMyTextColor().put(i,R.color.green_1);
            }else{
                getMyTextColor().put(i,R.color.gray_9);
            }
        }
        //选中状态
        getMyColor().put(position,R.color.white);
        getMyVisible().put(position,View.VISIBLE);
        // Rows 0 and 1 keep the text colors set in the reset loop above.
        if (position == 0 || position == 1){
            // do nothing
        }else{
            getMyTextColor().put(position,R.color.yellow_1);
        }
        // Changing the maps alone alters nothing on screen; this redraws the visible rows.
        notifyDataSetChanged();
    }

    //获取当前ListView有多少个项目
    @Override
    public int getCount() {
        return lists.size();
    }

    //获取指定位置的数据
    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    //获取指定位置的项目id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //绘制UI界面
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.activity_super_send_left_content,null);
            //左侧菜单名称
            vh.HotCommodityName = (TextView) convertView.findViewById(R.id.hot_commodity_name);
            //左侧logo
            vh.SuperLeftLogo = (ExImageView) convertView.findViewById(R.id.super_left_logo);
            //整体布局
            vh.RelHotCommodity = (RelativeLayout) convertView.findViewById(R.id.rel_hot_commodity);
            //左方滑块
            vh.ImgLeftLine = (ImageView) convertView.findViewById(R.id.img_left_line);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // Logos are set by position on every bind; later rows clear theirs because a recycled view
        // may still carry the logo of row 0 or 1.
        if (position == 0){
            vh.SuperLeftLogo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.super_logo1));
            vh.HotCommodityName.setTextColor(context.getResources().getColor(R.color.red_1));
        }else if (position == 1){
            vh.SuperLeftLogo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.super_logo2));
            vh.HotCommodityName.setTextColor(context.getResources().getColor(R.color.green_1));
        }else{
            vh.SuperLeftLogo.setBackgroundDrawable(null);
        }
        vh.HotCommodityName.setText(lists.get(position).name);
        // getColor turns the stored resource ids into color ints here. Entries exist only for
        // positions filled by initDate or setMyView, each covering the list size at the time it
        // ran.
        vh.RelHotCommodity.setBackgroundColor(context.getResources().getColor(getMyColor().get(position)));
        vh.HotCommodityName.setTextColor(context.getResources().getColor(getMyTextColor().get(position)));
        vh.ImgLeftLine.setVisibility(getMyVisible().get(position));
        // A new listener is set on every bind, so a recycled row reports its current position and
        // item and not the one it was first inflated for.
        vh.RelHotCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the mark and the callback wait on a live connection; the callback gets the
                // item id as a decimal string.
                if (HttpUtils_2.isConnect(context)) {
                    setMyView(position);
                    mCallback.click(String.valueOf(lists.get(position).id));
                }else{
                    new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
                }
            }
        });
        return convertView;
    }

    static class ViewHolder{
        //左侧菜单logo
        ExImageView SuperLeftLogo;
        //左侧菜单名称
        TextView HotCommodityName;
        //整体布局
        RelativeLayout RelHotCommodity;
        //左方滑块
        ImageView ImgLeftLine;
    }

    public interface Callback{
        void click(String sendTypeId);
    }

}
