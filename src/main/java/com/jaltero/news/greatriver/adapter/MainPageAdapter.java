/*
 * Supplies one list fragment per channel to a ViewPager, with FragmentStatePagerAdapter saving and
 * dropping fragment state as pages move. getItem picks LocalNewsListFragment for district type 2
 * and NewsListFragment for every other type. A channel's type is read from its data, with a
 * default and two overrides.
 */
package com.jaltero.news.greatriver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jaltero.channel.Channel;
import com.jaltero.news.greatriver.fragment.LocalNewsListFragment;
import com.jaltero.news.greatriver.fragment.NewsListFragment;

import java.util.List;

public class MainPageAdapter extends FragmentStatePagerAdapter {
    NewsListFragment currentFragment;
    List<Channel>channels;
    private Context context;
    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }
    public MainPageAdapter(FragmentManager fm, List<Channel>channels) {
        super(fm);
        this.channels = channels;
    }
	public List<Channel> getChannels() {
		return channels;
	}
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
	@Override
	public int getCount() {
		// channels must be set, by the two-argument constructor or by setChannels, before the
		// pager asks for the count.
		return channels.size();
	}
	public Channel getItemData(int index){
		return channels.get(index);
	}
	@Override
    public Fragment getItem(int i) {
    	Channel channel = channels.get(i);
		Fragment fragment = null;
		String district_type = channel.getDistrict_type();
		String channelId = channel.getId();
		// An empty type counts as 3; channel 10001 or a pre-locate flag of "1" forces 2, so
		// channel 10001 with type 1 still gets the local list.
		district_type = TextUtils.isEmpty(district_type) ? "3" : district_type;
		if (channelId.equals("10001") || 
			channel.getPre_locate_channel_flag().equals("1")) {
			district_type = "2";
		}
		// A non-numeric type throws NumberFormatException; 1, 3 and any other number all give
		// NewsListFragment.
		switch (Integer.valueOf(district_type)) {
			case 1:
				fragment = NewsListFragment.newInstance(channel, i);
				break;
			case 2:
				fragment = LocalNewsListFragment.newInstance(channel, i);
				break;
			case 3:
				fragment = NewsListFragment.newInstance(channel, i);
				break;
			default:
				fragment = NewsListFragment.newInstance(channel, i);
				break;
		}
		return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        System.gc();
        System.gc();
    }

}
