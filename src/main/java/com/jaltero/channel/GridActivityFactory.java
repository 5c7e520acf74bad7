/*
 * Describes the channel grid screen's header: a title, a back drawable and a right-side text
 * button. Clicks go to the listener passed in, and GridActivity passes itself. No list object,
 * loading view or reload view is supplied.
 */
package com.jaltero.channel;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class GridActivityFactory implements ActivityFactory {
    android.content.Context context;
    View.OnClickListener onClickListener;


    public GridActivityFactory(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * Returns null here, and the two view methods below return 0, in place of an object or
     * resource id.
     */
    @Override
    public ListObj createListObj() {
        return null;
    }

    /**
     * The listener given to the constructor receives the header's clicks, including the right
     * button that GridActivity matches by header_right_btn.
     */
    @Override
    public Header createHeader() {
        Header header = new Header(R.string.header_name,
                true, true, R.drawable.setting_back,
                R.string.send_subscription_more, onClickListener);
        return header;
    }

    @Override
    public int createLoadingView() {
        return 0;
    }

    @Override
    public int createReloadView() {
        return 0;
    }

    @Override
    public int createHeaderView() {
        return R.id.header_view;
    }

}
