/*
 * Builds the volunteer home grid from two parallel arrays and routes each tap by position through
 * openItem. The punch tile depends on the stored punch flag. When the flag is off, the tile first
 * starts the scanner with SCAN_PUNCH, and onActivityResult passes the scanned pid to
 * PunchActivity. When the flag is on, the tile opens PunchActivity directly. The account shown in
 * the header comes from the launch intent, or from VolunteerUtil when the intent has none.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;
import com.zbar.scan.ScanCaptureAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 志愿者首页：四个图片格子，依次进入我的项目、优秀志愿者、我的资料、我要打卡。
 * 打卡时若还没上岗，先扫描项目二维码取得 pid 再进入打卡页（进入即上岗）；已上岗则直接进入打卡页。
 */
public class VolunteerActivity extends BaseActivity {

	/**
	 * Request code that lets onActivityResult recognise the scanner's result.
	 */
	final int SCAN_PUNCH = 2;
	GridView gridView;
	GridAdapter adapter;
	String account_num;

	@Override
	public void initView() {
		setContentView(R.layout.volunteer_activity);
		// 与志愿者登录页同样的题头：标题“志愿者”，左边返回
		factory = new LoginActivityFactory(context, this);
	}

	@Override
	public void initParam() {
		account_num = getIntent().getStringExtra("account_num");
		// TextUtils.isEmpty treats a missing extra and an empty string alike, so both fall back to
		// the saved account, which may itself be null.
		if (TextUtils.isEmpty(account_num)) {
			account_num = VolunteerUtil.getAccountNum(context);
		}
		setText(R.id.desc, "志愿者账号：" + account_num);

		// images and names are read by the same index, so they must keep the same length and
		// order; position 3 is the punch tile.
		int[] images = { R.drawable.volunteer_grid_program, R.drawable.volunteer_grid_eccelent,
				R.drawable.volunteer_grid_profile, R.drawable.volunteer_grid_punch };
		String[] names = { "我的项目", "优秀志愿者", "我的资料", "我要打卡" };
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", images[i]);
			map.put("name", names[i]);
			list.add(map);
		}
		adapter = new GridAdapter(context, list);
		adapter.setOnImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GridAdapter 给图片的 tag 是位置加10
				openItem((Integer) v.getTag() - 10);
			}
		});
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(adapter);
	}

	/**
	 * Positions 0 to 2 map to fixed screens; any other position, including 3, is treated as
	 * punching.
	 */
	public void openItem(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 0: // 我的项目
			intent.setClass(context, MyActivitiesListActivity.class);
			break;
		case 1: // 优秀志愿者：本单位的
			intent.setClass(context, EccelentListActivity.class);
			intent.putExtra("id", VolunteerUtil.getCID(context));
			break;
		case 2: // 我的资料
			intent.setClass(context, ProfileActivity.class);
			break;
		default: // 我要打卡
			if (!VolunteerUtil.getPunchFlag(context)) {
				intent.setClass(context, ScanCaptureAct.class);
				// Returns here because the scanner was already started for a result; the plain
				// startActivity and the transition below must not run for it.
				startActivityForResult(intent, SCAN_PUNCH);
				return;
			}
			intent.setClass(context, PunchActivity.class);
			break;
		}
		startActivity(intent);
		overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or another request code does nothing, so the user stays on this page.
		if (requestCode == SCAN_PUNCH && resultCode == RESULT_OK) {
			Intent intent = new Intent(context, PunchActivity.class);
			intent.putExtra("pid", data.getExtras().getString("pid"));
			startActivity(intent);
			overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
		}
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void makeBack() {
		// Reverses the opening transition, so this screen slides out to the right.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundDrawable(context, headerView.getLeftButton(), com.jaltero.ui.R.drawable.setting_back);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);
		viewUtil.setTextColor(context, R.id.desc, com.jaltero.ui.R.color.news_extra);
	}
}
