/*
 * Binds a list of News objects to rows of setting_publish_news_list_item, showing each item's
 * title and add time. A row is inflated only when no view is offered for reuse; its title and time
 * TextViews go into a Holder kept as the view tag, so later binds skip findViewById.
 */
package com.pellavia.util.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavia.request.result.json.publish.News;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishNewsListAdpter extends ListBaseAdapter {
    int lineTitle;
    private boolean flag;
    protected List<News>  list = new ArrayList<News>();

    /**
     * The list reference is stored here too, and getItem reads from this field by position.
     */
    public PublishNewsListAdpter(Context context, List<News> list) {
        super(context, list);
        this.list=list;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return list.get(position);
    }

    @SuppressLint("ResourceAsColor") public View getView(int position, View contertView, ViewGroup parent) {
        Holder h = null;
        if (contertView == null) {
            h = new Holder();
            contertView = LayoutInflater.from(this.context).inflate(R.layout.setting_publish_news_list_item, null);
            h.time = (TextView) contertView.findViewById(R.id.pubdate);
            h.title = (TextView) contertView.findViewById(com.jaltero.ui.R.id.title);
            contertView.setTag(h);
        } else {
            h = (Holder) contertView.getTag();
        }
        News obj = (News) getItem(position);
        String title = obj.getTitle();
        if (!TextUtils.isEmpty(title)) {
            h.title.setText(title);
        }
        viewUtil.setTextColor(context, h.title, R.color.list_title_color);
        String time = obj.getAddTime();
        // The time string goes through TimeUtil.noStandardTime2StandardTime for display; a null or
        // empty time hides the view with GONE, which also frees its space in the row.
        if(!TextUtils.isEmpty(time)) {
        	h.time.setVisibility(View.VISIBLE);
        	h.time.setText(TimeUtil.noStandardTime2StandardTime(time));
        } else {
        	h.time.setVisibility(View.GONE);
        }
        
        return contertView;
    }

    private final class Holder {
        public TextView title;
        public TextView time;
        public TextView content;

    }
    
    
}
