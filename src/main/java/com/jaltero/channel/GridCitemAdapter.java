/*
 * Renders each cell of a dynamic grid of titles, styling a cell by whether its position lies at or
 * before enableIndex. Views are recycled through a ViewHolder kept as the view's tag, so getView
 * sets text colour and backgrounds on every call rather than only when a view is inflated.
 */
package com.jaltero.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.R;

import java.util.List;

import org.askerov.dynamicgid.BaseDynamicGridAdapter;

public class GridCitemAdapter extends BaseDynamicGridAdapter {
    /**
     * Last position drawn in the news_extra style; positions after it, up to getCount() - 1, use
     * news_title.
     */
    private int enableIndex;
    Context context;
    ViewUtil viewUtil;

    public GridCitemAdapter(Context context, List<?> items, int columnCount, int index) {
        super(context, items, columnCount);
        enableIndex = index;
        this.context = context;
        viewUtil = ViewUtil.getInstence(context);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a view and attaches a holder only when none is given; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_grid_citem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With enableIndex 3 and eight items, positions 4 to 7 take this branch and get the
        // news_title colour, while 0 to 3 fall through and get news_extra.
        if (position > enableIndex && position < getCount()) {//不可用栏目
            holder.title.setTextColor(context.getResources().getColor(R.color.news_title));
            viewUtil.setBackgroundDrawable(context, holder.title, com.jaltero.news.greatriver.R.drawable.grid_rect_);
            holder.build(getItem(position).toString());
        } else {
            if (position <= enableIndex) {//可用栏目
                holder.title.setTextColor(context.getResources().getColor(R.color.news_extra));
                viewUtil.setBackgroundDrawable(context, holder.title, com.jaltero.news.greatriver.R.drawable.grid_rect_);
                holder.build(getItem(position).toString());
            } else {
                // Reached only for a position at or past getCount(); it draws a dashed background
                // and sets no text.
                viewUtil.setBackgroundDrawable(context, holder.title, com.jaltero.news.greatriver.R.drawable.grid_rect_dash_);
            }
        }
        // The outer layout gets the dashed background in every case, after the title styling
        // above.
        viewUtil.setBackgroundDrawable(context, holder.relativelayout, com.jaltero.news.greatriver.R.drawable.grid_rect_dash_);

        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }


    private class ViewHolder {

        private TextView title;
        private RelativeLayout relativelayout;

        private ViewHolder(View view) {
            relativelayout = (RelativeLayout) view.findViewById(R.id.dynamic_grid_citem_relativelayout);
            title = (TextView) view.findViewById(R.id.dynamic_grid_citem_title);
        }

        void build(String title) {
            // Titles longer than five characters, such as a six-character name, drop to text size
            // 11 before the text is set.
            if (title.length() > 5) {
                this.title.setTextSize(11);
            }
            this.title.setText(title);
        }
    }


}
