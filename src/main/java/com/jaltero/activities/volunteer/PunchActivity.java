/*
 * Handles clocking a volunteer on and off duty. When the screen opens it clocks on with the
 * intent's pid unless VolunteerUtil already records an open shift, in which case it shows the
 * stored start time and project. Both buttons set flag_punch, open the scanner, and pass the
 * scanned pid to loadData. loadData sends a signed GET, parses the JSON reply into a DakaBean and
 * passes it to handlerJsonData, which updates the views and the stored punch flag, start time and
 * title. flag_punch is shared state: its value when the reply arrives decides whether the reply is
 * read as clocking on or clocking off.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.util.JsonUtil;
import com.pellavia.util.StringUtils;
import com.pellavia.volunteer.DakaBean;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.Util;
import com.jaltero.widget.PopupDialog;
import com.zbar.scan.ScanCaptureAct;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PunchActivity extends BaseActivity {

	Button re_punch_btn;
	Button end_punch_btn;
	
	TextView show_tv;
	TextView show_etras_tv;

	TextView start_service_time_tv;
	TextView end_service_time_tv;
	TextView program_name_tv;
	TextView the_service_time_tv;

	LinearLayout controler_lyt;

	final int TAKE_PICTURE = 0;
	final int SELECT_PICTURE = 1;
	/**
	 * Also sent as the bj parameter and mixed into the cm digest, so the server sees the same
	 * direction the reply will be read with.
	 */
	int flag_punch=1; //1是上岗，2是下岗

	Chronometer chronometer;
	ImageView head_iv;
	View message_input_lyt;
	PopupDialog dialog;
	String id;
	@Override
	public void initView() {
		setContentView(R.layout.volunteer_punch);
		factory = new PunchActivityFactory(context, this);
	}
	
	@Override
	public void initParam() {
		re_punch_btn = (Button) findViewById(R.id.re_punch);
		re_punch_btn.setOnClickListener(this);
		end_punch_btn = (Button) findViewById(R.id.end_punch);
		end_punch_btn.setOnClickListener(this);
		show_tv = (TextView) findViewById(R.id.show);
		show_etras_tv = (TextView) findViewById(R.id.show_etras);
		start_service_time_tv = (TextView) findViewById(R.id.start_service_time);
		the_service_time_tv = (TextView) findViewById(R.id.the_service_time);
		end_service_time_tv = (TextView) findViewById(R.id.end_service_time);
		program_name_tv = (TextView) findViewById(R.id.program_name);
		controler_lyt = (LinearLayout) findViewById(R.id.controler);
		//执行上勤,传递值表示是那个志愿者活动
		String pid=getIntent().getStringExtra("pid");
		// flag_punch still holds its default of 1 here, so this request is a clock-on. An empty
		// pid only shows the failure text.
		if(!VolunteerUtil.getPunchFlag(context))  // 没上过班
			loadData(pid);  //进行打卡
		else {
			show_tv.setText(R.string.punch_success);
			show_etras_tv.setText(R.string.punch_success_etras);
			//没有点击下班的时候就直接显示以前的信息
			setText(start_service_time_tv,getString(R.string.start_service_time) + VolunteerUtil.getPunchStartTime(context));
			setText(program_name_tv,getString(R.string.program_name) + VolunteerUtil.getPunchTitle(context));
		}
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal,
				com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		List<Map<String, Object>> list = handleDataFilter.getList();
		if(handlerDataFlag == 2){
			String error = (String) list.get(0).get("error");
			show_tv.setText(R.string.punch_failed);
			show_etras_tv.setText(error);
		}else if(handlerDataFlag== 0){
			Map<String, Object> map=list.get(0);
			//服务器返回的时间
			String start_time=(String) map.get("time_start");
			//服务器返回的活动名称
			String program_name=(String) map.get("project_name");
			if(flag_punch==1){  //上岗
				show_tv.setText(R.string.punch_success);
				show_etras_tv.setText(R.string.punch_success_etras);
				VolunteerUtil.setPunchFlag(context, true);
				VolunteerUtil.setPunchStartTime(context, start_time);
				VolunteerUtil.setPunchTitle(context, program_name);
			}else{  //下岗
				show_tv.setText(R.string.the_service_end);
				show_etras_tv.setText(R.string.the_service_end_etras);
				controler_lyt.setVisibility(View.INVISIBLE);
				end_service_time_tv.setVisibility(View.VISIBLE);
				the_service_time_tv.setVisibility(View.VISIBLE);
				VolunteerUtil.setPunchFlag(context, false);
				start_time = VolunteerUtil.getPunchStartTime(context);
			}
			setText(start_service_time_tv,getString(R.string.start_service_time) + start_time);
			setText(program_name_tv,getString(R.string.program_name) + (String) map.get("project_name"));
			setText(end_service_time_tv,getString(R.string.end_service_time) + (String) map.get("time_end"));
			setText(the_service_time_tv,getString(R.string.the_service_time) + (String) map.get("servicetime"));
		}
	}

	@Override
	protected void handlerError() {
		show_tv.setText(R.string.punch_failed);
		show_etras_tv.setText(R.string.punch_failed_etras);
	}

	public void textAppend(TextView textView, String content) {
		if (content != null)
			textView.append(content);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the two punch buttons are handled here; every other id, such as header views, goes
		// to the base class.
		switch (v.getId()) {
		case R.id.re_punch:
			rePunch();
			break;
		case R.id.end_punch:
			endPunch();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	public void rePunch() {
		flag_punch=1; //上岗
		doPunch();
	}
	public void endPunch() {
		flag_punch=2; //下岗
		doPunch();
	}

	/**
	 * Request code 2 is the one onActivityResult checks for.
	 */
	public void doPunch() {
		Intent intent=new Intent();
		intent.setClass(context, ScanCaptureAct.class);
		startActivityForResult(intent, 2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断结果码是否成功
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// 获取扫描到的内容
			String pid = data.getExtras().getString("pid");
			loadData(pid);
		}
	}
	public void loadData(String pid) {
		// No request is sent for a null or empty pid.
		if(TextUtils.isEmpty(pid)){
			show_tv.setText(R.string.punch_failed);
		}else{
			HashMap<String, Object> entity = new HashMap<String, Object>();
			HashMap<String, File> files = new HashMap<String, File>();
			//开始打卡
			show_tv.setText(R.string.punch_wait);
			show_etras_tv.setText(R.string.punch_wait_etras);
			String uid = VolunteerUtil.getUserId(context);
			String zid=VolunteerUtil.getZID(context);
			String cid=VolunteerUtil.getCID(context);
			String aid=VolunteerUtil.getAID(context);
			Interface itf = Interface.getInstance();
			// For example, pid "7", uid "u1", zid "z" and clock-on give "7+u1+z+1", which is
			// hashed twice with Util.getMessageDigest and sent as cm.
			String cmString=pid+"+"+uid+"+"+zid+"+"+flag_punch;
			String urlString=XMLClient._rootUrl_volunteer+ "daka_sj.php?pid=" + pid + "&uid=" + uid; 
			// The coordinates come from shared preferences and default to empty, so the parameters
			// may be sent blank.
			urlString+="&latitude="+Util.getSharePreParam(context,"latitude","");
			urlString+="&longitude="+Util.getSharePreParam(context,"longitude","");
			urlString+="&zid="+zid+"&cm="+Util.getMessageDigest(Util.getMessageDigest(cmString))+"&bj="+flag_punch;
			urlString+="&cid="+cid+"&aid="+aid;  //加上单位ID和工作人员ID
		
			// The pairs array repeats the query values, and the array resources are handed to
			// Interface along with the request.
			itf.doNewGetJson(context,
					urlString,
					new String[][] {
							{ "pid", pid },
							{ "uid", uid }, 
							{ "latitude", Util.getSharePreParam(context,"latitude","")},
							{ "longitude", Util.getSharePreParam(context,"longitude","")}, 
							{ "bj", "" + flag_punch} }, 
					entity, 
					files,
					R.array.volunteer_punch,
					R.array.volunteer_punch_root,
					R.array.volunteer_punch,
					new Interface.DataCallBack() {
						@Override
						public void data(int returnCode, String xml,
								List<List<Map<String, Object>>> lists) {
							// returnCode and lists are ignored and only the body text is parsed.
							// Any exception in parsing or in handlerJsonData, such as a missing
							// status, ends in handlerError.
							try{
							if(xml!=null&&!xml.equals("")){
								DakaBean dakaBean=JsonUtil.getObject(xml, DakaBean.class);
								handlerJsonData(dakaBean);
							}else
								handlerError();
							}catch (Exception e) {
								handlerError();
							}
						}
					});
		}
	}
	public void handlerJsonData(DakaBean dakaBean){
		// Status "0" is the only failure value; any other status counts as success.
		if(dakaBean.getStatus().equals("0")){  //错误信息
			show_tv.setText(R.string.punch_failed);
			show_etras_tv.setText(dakaBean.getError());
		}else{
			// String concatenation turns a missing field into the text "null" rather than null.
			String start_time=""+dakaBean.getTime_start();
			String program_name=""+dakaBean.getProject_name();
			String server_timeString="";
			String end_timeString="";
			// Clocking on stores the flag, start time and project, so reopening the screen skips
			// the request and shows them.
			if(flag_punch==1){  //上岗
				show_tv.setText(R.string.punch_success);
				show_etras_tv.setText(R.string.punch_success_etras);
				VolunteerUtil.setPunchFlag(context, true);
				VolunteerUtil.setPunchStartTime(context, start_time);
				VolunteerUtil.setPunchTitle(context, program_name);
			}else{  //下岗
				show_tv.setText(R.string.the_service_end);
				show_etras_tv.setText(R.string.the_service_end_etras);
				controler_lyt.setVisibility(View.INVISIBLE);
				end_service_time_tv.setVisibility(View.VISIBLE);
				the_service_time_tv.setVisibility(View.VISIBLE);
				VolunteerUtil.setPunchFlag(context, false);
				// Clocking off takes the start time and project from the stored clock-on, not from
				// the reply.
				start_time = VolunteerUtil.getPunchStartTime(context);
				program_name =VolunteerUtil.getPunchTitle(context);
				end_timeString=""+dakaBean.getTime_end();
				// The duration is computed only when both times are non-empty; otherwise its line
				// shows just the label.
				if(start_time!=null&&!start_time.equals("")&&end_timeString!=null&&!end_timeString.equals(""))
				server_timeString=StringUtils.getDistanceTime(start_time, end_timeString);
			}
			// All four lines are rewritten in both branches, but the end-time and duration lines
			// are only made visible on clock-off.
			setText(start_service_time_tv,getString(R.string.start_service_time) + start_time);
			setText(program_name_tv,getString(R.string.program_name) + program_name);
			setText(end_service_time_tv,getString(R.string.end_service_time) + end_timeString);
			setText(the_service_time_tv,getString(R.string.the_service_time) + server_timeString);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// Sets the header, background and divider colours, the two button backgrounds with white
		// text, and the status, detail and shift text colours; show_tv also gets the timer_punch
		// drawable.
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, R.id.line,
				R.color.line);
		viewUtil.setBackgroundDrawable(context, re_punch_btn,
				R.drawable.volunteer_repunch_btn);
		viewUtil.setBackgroundDrawable(context, end_punch_btn,
				R.drawable.user_login_btn);
		viewUtil.setTextColor(context, re_punch_btn,
				com.jaltero.db.R.color.white);
		viewUtil.setTextColor(context, end_punch_btn,
				com.jaltero.db.R.color.white);
		viewUtil.setTextColor(context, show_tv,
				R.color.text_tag_color_blue);
		viewUtil.setTextColor(context, show_etras_tv,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextCompoundDrawables(context, show_tv, R.drawable.timer_punch, 0);
		viewUtil.setTextColor(context, start_service_time_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, end_service_time_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, program_name_tv,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, the_service_time_tv,
				com.jaltero.ui.R.color.news_title);

	}

}
