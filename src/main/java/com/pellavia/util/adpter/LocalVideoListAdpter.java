/*
 * Binds a list of Video objects to rows of local_video_list_item, showing each video's title and a
 * formatted time. Rows follow the holder pattern: a new row is inflated once, its image, title and
 * time views are found and cached in a Holder set as the view's tag, and reused rows fetch that
 * Holder back. addPhoto collects LoadedImage objects into a separate list held by the adapter.
 */
package com.pellavia.util.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.blpt.local.video.LoadedImage;
import com.jaltero.blpt.local.video.Video;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoListAdpter extends ListBaseAdapter {
    int lineTitle;
    private boolean flag;
    protected List<Video> list = new ArrayList<Video>();
    boolean imageChage = false;
    private ArrayList<LoadedImage> photos=new ArrayList<LoadedImage>();

    /**
     * Keeps the caller's list in its own field as well as handing it to the superclass.
     */
    public LocalVideoListAdpter(Context context, List<Video> list) {
        super(context, list);
        this.list=list;
    }

    public void addPhoto(LoadedImage loadimage) {
    	// Appends in arrival order, with no check for duplicates.
    	photos.add(loadimage);
		
	}

	@SuppressLint("ResourceAsColor") public View getView(int position, View contertView, ViewGroup parent) {
        Holder h = null;
        if (contertView == null) {
            h = new Holder();
            contertView = LayoutInflater.from(this.context).inflate(R.layout.local_video_list_item, null);
            h.image=(ImageView)contertView.findViewById(com.example.qr_codescan.R.id.image);
            h.time = (TextView) contertView.findViewById(R.id.pubdate);
            h.title = (TextView) contertView.findViewById(com.jaltero.ui.R.id.title);
            contertView.setTag(h);
        } else {
            h = (Holder) contertView.getTag();
        }
        // The item comes from the inherited getItem, which this class does not override, and is
        // cast to Video.
        Video obj = (Video) getItem(position);
        String title = obj.getTitle();
        if (!TextUtils.isEmpty(title)) {
            h.title.setText(title);
        }
        viewUtil.setTextColor(context, h.title, R.color.list_title_color);
        // The time view shows when the video was taken.
        String time = obj.getTime();
        // Both branches set visibility so a recycled row never keeps the hidden or shown state of
        // the item it displayed before; null and empty times hide the view.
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
        public ImageView image;

    }
    
    
}
