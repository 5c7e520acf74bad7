/*
 * A chooser screen that shows the shared ShareManager's platform list in a grid. Tapping an entry
 * reapplies the current content, runs init and posts to that entry's media, then closes the
 * screen. Tapping the background or pressing back also closes it, with a fade. A static handler
 * turns the background grey half a second after creation.
 */
package com.jaltero.social;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.R;
import com.jaltero.social.adapter.SocialLitemAdapter;

import java.util.List;
import java.util.Map;

public class SocialChooseActivity extends SocialActivity {

    private GridView gridView;
    /**
     * These static fields hold the latest instance's context and layout so the static Runnable can
     * reach them. Each onCreate overwrites them.
     */
    static Context context;
    private static RelativeLayout relativeLayout;
    private static Handler timeHandler = new Handler();

    /**
     * Runs once from the delayed post in onCreate and sets the grey background.
     */
    private static Runnable setColor = new Runnable() {
        public void run() {
            relativeLayout.setBackgroundColor(context.getResources()
                    .getColor(R.color.ts_gray));
            timeHandler.removeCallbacksAndMessages(setColor);
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.jaltero_social_choose);
        context = this;
        relativeLayout = (RelativeLayout) findViewById(R.id.jaltero_social_choose);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onback();
            }
        });
        gridView = (GridView) findViewById(R.id.jaltero_social_choose_list);

        // Returns the existing singleton if one exists, so this context is used only when none was
        // created yet.
        shareManager = ShareManager.getInstance(context);
        final List<Map<String, Object>> list = shareManager
                .getShareList();

        SocialLitemAdapter socialLitemAdapter = new SocialLitemAdapter(
                context, list);
        gridView.setAdapter(socialLitemAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The SMS row passes "" as picLink, which through the String overload sets picMode
                // 2 with an empty link. Other rows cast every null to String, because a bare null
                // would be ambiguous between the String and Bitmap overloads. With type 0 and
                // nulls, all earlier content is kept.
                if (list.get(position).get("name").equals("短信")) {
                    shareManager.initParameters(0, null, null, null, null, "");
                } else {
                    shareManager.initParameters(0, (String) null,
                            (String) null, (String) null, (String) null,
                            (String) null);
                }
                // init must come after initParameters so the setters see current fields, and
                // before choose so mController is set.
                shareManager.init();
                shareManager.choose((SHARE_MEDIA) list.get(position).get(
                        "media"));
                onback();
            }
        });

        // Delays the grey background by 500 ms after the layout is shown.
        timeHandler.postDelayed(setColor, 500);
    }

    @Override
    public void onBackPressed() {
        onback();
    }

    private void onback() {
        // Restores the background color before finishing, then applies the fade transition.
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.ts));
        finish();
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_out);// 进入动画，退出动画
    }
}
