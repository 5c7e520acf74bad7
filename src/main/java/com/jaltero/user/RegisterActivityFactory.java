/*
 * Supplies the registration screen's header to the base activity. The header uses the register
 * title, the back drawable and the click listener given at construction. No list is built (null),
 * and the loading and reload views are 0.
 */
package com.jaltero.user;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class RegisterActivityFactory implements ActivityFactory {
    View.OnClickListener onClickListener;
    Context context;
    public RegisterActivityFactory(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }
    @Override
    public ListObj createListObj() {
        return null;
    }
    @Override
    public Header createHeader() {
        // The listener passed in, which is RegisterActivity itself, receives the header's clicks.
        Header header = new Header(R.string.register_greatriver_news_paper, true, false, com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);
        return header;
    }
    @Override
    public int createLoadingView() {
        return 0;
    }
    @Override
    public int createHeaderView() {
        // The header is placed in the layout's header_view.
        return R.id.header_view;
    }
    @Override
    public int createReloadView() {
        return 0;
    }
}
