/*
 * Describes OfficerActivity's header to the base activity: an empty title, a back drawable, the
 * listener given at construction, and the header_view id. It supplies no list object (null) and no
 * loading or reload view (0).
 */
package com.pellavia.officer;

import android.content.Context;
import android.view.View;

import com.example.qr_codescan.R;
import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class OfficerActivityFactory implements ActivityFactory {
    Context context;
    View.OnClickListener onClickListener;

    public OfficerActivityFactory(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public Header createHeader() {
        // The title is empty; header clicks go to the listener passed in, which OfficerActivity
        // sets to itself.
        Header header = new Header("", true, false, R.drawable.header_view_back, 0, onClickListener);
        return header;
    }

    @Override
    public ListObj createListObj() {
        return null;
    }

    @Override
    public int createLoadingView() {
        return 0;
    }

    @Override
    public int createHeaderView() {
        return com.jaltero.news.greatriver.R.id.header_view;
    }

    @Override
    public int createReloadView() {
        return 0;
    }
}
