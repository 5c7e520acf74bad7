/*
 * Shows one officer's profile. onCreate copies the intent extras, and initView inflates the detail
 * layout, binds the header and profile text views, and fills them from the OfficerInfoBean passed
 * as the "bean" extra. The name, sex, logo, description and id extras are stored, but the views
 * take their values only from the bean. The base-class hooks for data handling, list filling and
 * item clicks are left empty, and back navigation goes through makeBack with a push_right_out exit
 * animation.
 */
package com.pellavia.officer;

import android.annotation.SuppressLint;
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

public class OfficerGoActivity  extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{
	protected PublishNewsListAdpter adpter;
	private Button leftBtn; // 标题栏左标签
	boolean isLastPage = false;
	private Fragment newsListFragment;
	private Fragment resumeFragment;
	private ArrayList<Fragment> fragmentsList;
	private ArrayList<News> newsList = new ArrayList<News>();
	private Button officer_go_btn_news;
	private Button officer_go_btn_records;
	private ImageView officer_go_arrow;
	private int currIndex = 0;
	private int curPage = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options = Options.getListOptions();
	
	private ImageView officer_go_image;
	private TextView officer_go_name;
	private TextView officer_go_sex;
	private TextView officer_go_summary;
	
	private TextView officer_origin;
	private TextView officer_nation;
	private TextView officer_birthday;
	private TextView officer_party_time;
	private TextView officer_college;
	private TextView officer_degree;
	private TextView officer_work_time;
	
	private String name;
	private String sex;
	private String logo;
	private String description;
	private String id;
	private OfficerInfoBean officerInfoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so officerInfoBean is already set if the base
		// class's creation path calls initView.
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		logo = getIntent().getStringExtra("logo");
		description = getIntent().getStringExtra("description");
		// initView uses this bean without a null check, so the starting intent must carry a
		// serializable OfficerInfoBean under "bean".
		officerInfoBean = (OfficerInfoBean) getIntent().getSerializableExtra("bean");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_officer_go_more_detail);
		// factory, context, headerView and viewUtil are inherited from BaseActivity; the factory
		// is built with the context and this activity.
		factory = new OfficerActivityFactory(context, this);
		officer_go_image = (ImageView) findViewById(R.id.officer_go_image);
		officer_go_name = (TextView) findViewById(R.id.officer_go_name);
		officer_go_summary = (TextView) findViewById(R.id.officer_go_summary);
		
		officer_origin = (TextView) findViewById(R.id.officer_origin);
		officer_nation = (TextView) findViewById(R.id.officer_nation);
		officer_birthday = (TextView) findViewById(R.id.officer_birthday);
		officer_party_time = (TextView) findViewById(R.id.officer_party_time);
		officer_college = (TextView) findViewById(R.id.officer_college);
		officer_degree = (TextView) findViewById(R.id.officer_degree);
		officer_work_time = (TextView) findViewById(R.id.officer_work_time);
		
		// 获取标题
		headerView = (HeaderView) findViewById(R.id.header_view);
		// leftBtn is looked up inside the header view, not the activity layout. applyTheme later
		// styles it, so this lookup has to run before applyTheme.
		leftBtn = (Button) headerView.findViewById(com.example.qr_codescan.R.id.header_left_btn);
		
		// Appending "" turns each value into a String, and a null field becomes the literal text
		// "null". For example, a bean with no hometown shows "null" in officer_origin.
		imageLoader.displayImage(officerInfoBean.getLogo() + ""	, officer_go_image, options);
		officer_go_name.setText(officerInfoBean.getName() + "");
		// The summary line reads the bean's current_job field directly, not through a getter.
		officer_go_summary.setText(officerInfoBean.current_job + "");
		
		officer_origin.setText(officerInfoBean.getHometown() + "");
		officer_nation.setText(officerInfoBean.getNation() + "");
		officer_birthday.setText(officerInfoBean.getBirth() + "");
		officer_party_time.setText(officerInfoBean.getJoin_c_c_p_date() + "");
		officer_college.setText(officerInfoBean.getUniversity() + "");
		officer_degree.setText(officerInfoBean.getEdu_degree() + "");
		officer_work_time.setText(officerInfoBean.getStart_work_date() + "");

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		// Depends on leftBtn having been found in initView, and gives the back button the
		// setting_back_ drawable from the UI module.
		viewUtil.setBackgroundDrawable(context, leftBtn,com.jaltero.ui.R.drawable.setting_back_);
	}

	@Override
	public void initParam() {

	}

	@Override
	public void makeBack() {
		// Hands doBack an enter animation and the push_right_out exit animation, both taken from
		// library modules' resources.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		v.getId();
		super.onClick(v);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public MFCoreHelper mfch;

	public void resetAuthCodeBtn() {
		}

	/**
	 * Keeps the two tab buttons in step with the pager: page 0 selects the news button and page 1
	 * selects the records button.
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
			// Only pages 0 and 1 change button state. Any other index leaves both buttons as they
			// were but is still saved to currIndex.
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
			currIndex = arg0;
			}
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		
	}

	@Override
	public void handlerData(List<List<Map<String, Object>>> lists) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	public void handerJsonData() {

	}

	/**
	 * 网络错误提示
	 */
	public void handlerNetWorkError() {
		// Shows a toast saying data loading failed and does not retry.
		UIHelper.ToastMessage(OfficerGoActivity.this, "数据加载失败");
	}
	public int timerNum;
	/**
	 * Messages sent to mfchHandler get only the default Handler processing.
	 */
	Handler mfchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
