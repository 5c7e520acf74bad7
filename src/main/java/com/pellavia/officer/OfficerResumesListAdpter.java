/*
 * Shows an officer's career records, one row per OfficerResumeBean, using a single layout whose
 * child views are cached in a holder stored as the view's tag. Each row splits the record's
 * formatted start date across two text views and shows the province name in brackets ahead of the
 * post.
 */
package com.pellavia.officer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;

import java.util.ArrayList;
import java.util.List;

public class OfficerResumesListAdpter extends BaseAdapter {

    /**
     * The constructor swaps this default for the caller's list, which is read directly by getCount
     * and getItem.
     */
    protected List<OfficerResumeBean> list = new ArrayList<OfficerResumeBean>();
    protected ImageLoader imageLoader = null;
    protected DisplayImageOptions options = null;
    private Context context;
    private int lineTitle;
    private boolean flag;

    public OfficerResumesListAdpter(Context context, List<OfficerResumeBean> list) {
        super();
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Every row shares one layout, so a single type 0 matches getViewTypeCount below.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public OfficerResumeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Despite its name, this holds the resume record at this position.
        final OfficerResumeBean officerNewsBean = getItem(position);
        final ListHolder holder_list;
        if (convertView == null) {
            holder_list = new ListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officer_go_records, null);
            holder_list.officer_go_records_year = (TextView) convertView.findViewById(R.id.officer_go_records_year);
            holder_list.officer_go_records_day = (TextView) convertView.findViewById(R.id.officer_go_records_day);
            holder_list.officer_go_records_summary = (TextView) convertView.findViewById(R.id.officer_go_records_summary);
            convertView.setTag(holder_list);
        } else {
            holder_list = (ListHolder) convertView.getTag();
        }
        // The first five characters of the formatted date go to the year view and the rest to the
        // day view; for a seven-character value, characters 0 to 4 fill the first view and 5 to 6
        // the second, while a value shorter than five characters makes substring throw.
        holder_list.officer_go_records_year.setText("" + officerNewsBean.getStart_at_formated().substring(0, 5));
        holder_list.officer_go_records_day.setText("" + officerNewsBean.getStart_at_formated().substring(5));
        // Builds text of the form 【province】post from the record's two fields.
        holder_list.officer_go_records_summary.setText("【" + officerNewsBean.getProvince_name() + "】" + officerNewsBean.getPost());


        return convertView;
    }


    /**
     * Holds the three text views of a record row so a recycled view skips findViewById.
     */
    private final class ListHolder {
        public TextView officer_go_records_year;
        public TextView officer_go_records_day;
        public TextView officer_go_records_summary;
    }


}
