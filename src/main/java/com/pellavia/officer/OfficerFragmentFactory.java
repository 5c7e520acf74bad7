/*
 * Describes OfficerFragment's list to the base fragment: the officer_go_list id, the
 * viewpager_as_header layout and the item listener given at construction. It supplies no header
 * (null) and no loading, header or reload view (0). OfficerFragment passes itself as both the
 * click listener and the item listener.
 */
package com.pellavia.officer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class OfficerFragmentFactory implements FragmentFactory {

    Context context;
    AdapterView.OnItemClickListener onItemClickListener;
    View.OnClickListener onClickListener;

    public OfficerFragmentFactory(Context context, View.OnClickListener onClickListener, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onClickListener = onClickListener;
    }

    @Override
    public Header createHeader() {

        return null;
    }

    @Override
    public ListObj createListObj() {
        // The list description uses 0 for its second argument and sends item taps to the stored
        // listener, which is the OfficerFragment itself.
        ListObj listObj = new ListObj(R.id.officer_go_list, 0, R.layout.viewpager_as_header, onItemClickListener);
        return listObj;
    }

    @Override
    public int createLoadingView() {
        return 0;
    }

    @Override
    public int createHeaderView() {
        return 0;
    }

    @Override
    public int createReloadView() {
        return 0;
    }

}
