/*
 * Hosts the channel grid screen. initView installs a GridActivityFactory for the header and places
 * a GridNewFragment in content_frame; the activity then forwards user actions to that fragment.
 * Going back leaves edit mode, saves the fragment's changes and returns RESULT_OK. The header's
 * right button opens SubscriptionSubActivity for a result, after which the fragment reloads.
 */
package com.jaltero.channel;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.cache.subscription.ui.SubscriptionSubActivity;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

public class GridActivity extends BaseActivity {
    /**
     * Request code that ties the subscription screen's result back to onActivityResult.
     */
    private final int MORE_SUB = 1000;

    GridNewFragment fragment;


    @Override
    public void initView() {
        setContentView(R.layout.grid_main);
        factory = new GridActivityFactory(context, this);

        fragment = new GridNewFragment();
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.replace(R.id.content_frame, fragment);
        fTransaction.commit();
    }

    /**
     * Edit mode is stopped first, then saveChange runs. RESULT_OK is set on every back, whether or
     * not anything changed.
     */
    @Override
    public void makeBack() {
        if (fragment.getUserGridView().ismIsEditMode()) {
            fragment.getUserGridView().stopEditMode();
        }
        setResult(RESULT_OK);
        fragment.saveChange();
        doBack(R.anim.eternal, R.anim.push_right_out);
    }

    @Override
    public void initParam() {
    }

    @Override
    public void fillView(List<List<Map<String, Object>>> data) {
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    public void handlerData(int handlerDataFlag) {
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.header_right_btn) {
            Intent intent = new Intent(context, SubscriptionSubActivity.class);
            startActivityForResult(intent, MORE_SUB);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on any result code for this request, a cancel included, and skips the reload
        // while the fragment is still null.
        if (requestCode == MORE_SUB) {
            if (fragment != null) {
                fragment.reloadData();
            }
        }
    }

    /**
     * Forwards to the fragment, which is null until initView has run.
     */
    public void onSubBtnClick(SubSubBean.Data data) {
        fragment.onSubBtnClick(data);
    }
}
