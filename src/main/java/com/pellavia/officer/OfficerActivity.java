/*
 * Shows one officer's profile page: the photo, name, sex and description come from the launching
 * Intent, and below them a two-page ViewPager holds a news list and a resume list, both built for
 * the officer id. The two tab buttons and the pager keep each other in step. A button click moves
 * the pager, and a page change reselects the matching button. The arrow image opens
 * OfficerGoActivity and forwards the whole serialized officer bean unchanged.
 */
package com.pellavia.officer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.request.result.json.publish.News;
import com.pellavia.util.MFCoreHelper;
import com.pellavia.util.UIHelper;
import com.pellavia.util.adpter.PublishNewsListAdpter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;
import com.jaltero.ui.view.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfficerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    boolean isLastPage = false;
    private String id;
    private String name;
    private String sex;
    private String logo;
    private String description;
    /**
     * The serialized officer received under "bean"; the arrow click forwards it to
     * OfficerGoActivity and nothing here reads its fields.
     */
    private OfficerInfoBean officerInfoBean;
    private ArrayList<News> newsList = new ArrayList<News>();
    private Button leftBtn;
    private ImageView officer_go_image;
    private ImageView officer_go_arrow;
    /**
     * ViewPager中的页面
     */
    private ArrayList<Fragment> fragmentsList;
    private TextView officer_go_name;
    private TextView officer_go_sex;
    private TextView officer_go_summary;
    private Fragment newsListFragment;
    private Fragment resumeFragment;
    private Button officer_go_btn_news;
    private Button officer_go_btn_records;
    public int timerNum;
    private int currIndex = 0;
    private ViewPager officer_go_view_pager;
    private int curPage = 1;
    protected PublishNewsListAdpter adpter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options = Options.getListOptions();
    public MFCoreHelper mfch;
    Handler mfchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null for an absent key, but OfficerFragment builds every string
        // extra with ""+, so a missing field arrives as the text "null" rather than null.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        sex= getIntent().getStringExtra("sex");
        logo= getIntent().getStringExtra("logo");
        description= getIntent().getStringExtra("description");
        officerInfoBean = (OfficerInfoBean) getIntent().getSerializableExtra("bean");
        // The fields are filled before super.onCreate, so they are already set for any view setup
        // the base class runs from it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_officer_go);
        // The factory describes the header to the base class, with this activity as the header's
        // click listener.
        factory = new OfficerActivityFactory(context, this);
        officer_go_image = (ImageView) findViewById(R.id.officer_go_image);
        officer_go_arrow = (ImageView) findViewById(R.id.officer_go_arrow);
        officer_go_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OfficerActivity.this,OfficerGoActivity.class);
                intent.putExtra("bean",officerInfoBean);
                startActivity(intent);
            }
        });
        officer_go_name = (TextView) findViewById(R.id.officer_go_name);
        officer_go_sex = (TextView) findViewById(R.id.officer_go_sex);
        officer_go_summary = (TextView) findViewById(R.id.officer_go_summary);
        officer_go_btn_news = (Button) findViewById(R.id.officer_go_btn_news);
        officer_go_btn_records = (Button) findViewById(R.id.officer_go_btn_records);
        // Selection is set by hand here, and again in onPageSelected after setCurrentItem changes
        // the page, so either path leaves exactly one tab button selected.
        officer_go_btn_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                officer_go_btn_news.setSelected(true);
                officer_go_btn_records.setSelected(false);
                officer_go_view_pager.setCurrentItem(0);
            }
        });
        officer_go_btn_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                officer_go_btn_records.setSelected(true);
                officer_go_btn_news.setSelected(false);
                officer_go_view_pager.setCurrentItem(1);
            }
        });
        // The news tab starts selected to match page 0, which initViewPager selects.
        officer_go_btn_news.setSelected(true);

        // Both fragments must exist before initViewPager, which puts these two references into the
        // pager's list; created later, the list would hold nulls.
        newsListFragment = OfficerGoNewsListFragment.newInstance(this,id);
        resumeFragment = OfficerGoResumeListFragment.newInstance(this,id);

        officer_go_view_pager = (ViewPager) findViewById(R.id.officer_go_view_pager);
        initViewPager(null);
        headerView = (HeaderView) findViewById(R.id.header_view);
        // The left button's id comes from the qr_codescan R class; applyTheme sets this button's
        // background, so it has to be found here first.
        leftBtn = (Button) headerView.findViewById(com.example.qr_codescan.R.id.header_left_btn);
        // Concatenating with "" turns a null logo or name into the text "null" instead of passing
        // null on.
        imageLoader.displayImage(""+logo,officer_go_image, options);
        officer_go_name.setText(""+name);
        // Only the exact string "1" shows "男"; any other value, including "0" or "null", shows
        // "女".
        if (sex.equals("1")) {
            officer_go_sex.setText("男");
        } else {
            officer_go_sex.setText("女");
        }
        officer_go_summary.setText(description);
    }

    public void resetAuthCodeBtn() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void handlerData(int handlerDataFlag) {
    }

    public void handerJsonData() {
    }

    @Override
    public void fillView(List<List<Map<String, Object>>> datas) {

    }

    @Override
    protected void initOtherView() {

    }

    /**
     * Closes the screen through doBack with an enter and an exit animation taken from two other R
     * classes.
     */
    public void makeBack() {
        doBack(com.jaltero.ui.R.anim.eternal,
                com.jaltero.db.R.anim.push_right_out);

    }

    public void initParam() {

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void applyTheme() {
        viewUtil.setBackgroundDrawable(context, leftBtn,
                com.jaltero.ui.R.drawable.setting_back_);
    }

    public void handlerData(List<List<Map<String, Object>>> ships) {
    }

    public void handlerNetWorkError() {
        // Shows the toast "数据加载失败" when loading fails.
        UIHelper.ToastMessage(this, "数据加载失败");
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager(View view) {
        // The order of this list fixes the page indices used everywhere: 0 is news and 1 is
        // resume, matching the setCurrentItem calls in the button handlers and the cases in
        // onPageSelected.
        fragmentsList = new ArrayList<>();
        fragmentsList.add(newsListFragment);
        fragmentsList.add(resumeFragment);
        // 绑定Adapter
        officer_go_view_pager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(),
                fragmentsList));
        officer_go_view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
        officer_go_view_pager.setCurrentItem(0);
    }

    /**
     * Only onPageSelected does any work; scrolling and scroll-state events are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only indices 0 and 1 change the selection, which covers both pages the adapter
            // holds.
            switch (arg0) {
                case 0:
                    officer_go_btn_news.setSelected(true);
                    officer_go_btn_records.setSelected(false);
                    break;
                case 1:
                    officer_go_btn_records.setSelected(true);
                    officer_go_btn_news.setSelected(false);
                    break;
            }

            // Records the index of the page selected most recently, whether the page came from a
            // swipe or a button click.
            currIndex = arg0;
        }

    }

}
