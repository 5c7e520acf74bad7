/*
 * A settings screen for the signed-in user, with rows that open the password, nickname, SBM and
 * about screens, bind a social platform, toggle push and log out. initView sets the layout and
 * header factory, and shows the logout row only when an account number is stored. initParam wires
 * the other rows and the push switch, whose checked state mirrors the "pushState" preference. All
 * row taps arrive in onClick, which either starts another screen with a slide-in animation or, for
 * logout, asks for confirmation. Logout then clears the stored identity, broadcasts the change and
 * closes the screen.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.pellavia.cache.FileUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.jaltero.activities.volunteer.VolunteerUtil;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.push.PushState;
import com.jaltero.social.ShareManager;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

import me.imid.view.SwitchButton;

public class PersonSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	View change_password_view;
	View bind_platform_view;
	View change_nick_view;
	View aboat_app_view;
	View push_control_btn ;
	private RelativeLayout exit_app;
    private RelativeLayout change_sbm;
    PushState pushState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 控件初始化
	@Override
	public void initView() {
		setContentView(R.layout.setting_person_setting);
		// The factory gets this activity as the header's click listener, so header taps also
		// arrive in onClick, where ids not matched there fall through to super.onClick.
		factory = new PersonSettingActivityFactory(context, this);
		exit_app=(RelativeLayout)findViewById(R.id.exit_app);
		exit_app.setOnClickListener(this);
        change_sbm=(RelativeLayout)findViewById(R.id.change_sbm);
        change_sbm.setOnClickListener(this);
        // An empty or missing account number hides the logout row. Logout writes "" here, so the
        // row stays hidden the next time this screen is built.
        String account_num = UserUtil.getAccountNum(context);
        if(!TextUtils.isEmpty(account_num)){
        	exit_app.setVisibility(View.VISIBLE);
        }else{
        	exit_app.setVisibility(View.GONE);
        }
		
	}
	
	@Override
	public void makeBack() {
		// The exit animation mirrors switchToActivity, which slides new screens in from the left
		// over a static one.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) { 
	}

	@Override
	protected void initOtherView() {
		
	}

	// 应用主题样式
	@Override
	protected void initViewUtil() {
		// Registers this activity with the shared ViewUtil and applies the current theme at once.
		// applyTheme below holds the per-view colours and drawables.
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}

	@SuppressLint("ResourceAsColor") 
	public void applyTheme() {
		// Every row gets the same list-item drawable. The push row has no field, so it is
		// addressed by its id.
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);// 最外层背景
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundDrawable(context, bind_platform_view,
				R.drawable.setting_list);
		viewUtil.setBackgroundDrawable(context, change_password_view,
				R.drawable.setting_list);
		viewUtil.setBackgroundDrawable(context, change_nick_view,
				R.drawable.setting_list);
		viewUtil.setBackgroundDrawable(context, aboat_app_view,
				R.drawable.setting_list);
		viewUtil.setBackgroundDrawable(context, R.id.push_control,
				R.drawable.setting_list);
	}

	@Override
	public void initParam() {
		change_password_view = findViewById(R.id.change_password);
		change_nick_view = findViewById(R.id.change_nick);
		bind_platform_view = findViewById(R.id.bind_platform);
		aboat_app_view = findViewById(R.id.aboat_app);
		change_password_view.setOnClickListener(this);
		bind_platform_view.setOnClickListener(this);
		change_nick_view.setOnClickListener(this);
		aboat_app_view.setOnClickListener(this);
		// The switch is cast to Checkable to restore its state and to SwitchButton to attach the
		// listener, so this view must be both.
		push_control_btn = findViewById(R.id.push_control_btn);
		if(push_control_btn!=null){
			boolean b = push_control_btn instanceof Checkable;
		}
		// A stored "1" (push on, the default) checks the switch, as onCheckedChanged writes it.
		if(Util.getSharePreParam(this, "pushState", "1").equals("1")){
			((Checkable)push_control_btn).setChecked(true);
		}else{
			((Checkable)push_control_btn).setChecked(false);
		}
		// The listener is attached only after setChecked above, so restoring the saved state fires
		// no onCheckedChanged and does not rewrite the preference.
		SwitchButton switchButton = (SwitchButton) push_control_btn ;
		// pushState must exist before the listener is attached, because onCheckedChanged calls it
		// on every toggle.
		pushState = new PushState(context);
		switchButton.setOnCheckedChangeListener(this);
	}

	/**
	 * Each tap builds a fresh ShareManager, and init runs before login.
	 */
	private void bindPlatform() {
		ShareManager manager = new ShareManager(context);
		manager.init();
		manager.login();
	}

	// 点击事件响应
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_password:
				switchToActivity(ChangePasswordActivity.class);
				break;
			case R.id.change_nick:
				// A non-empty nickname is taken as signed in. Otherwise the login screen opens
				// instead of the edit screen.
				if (!(TextUtils.isEmpty(UserUtil.getNickName(context)))) {
					switchToActivity(ChangeNickActivity.class);
				} else {
					switchToActivity(LoginActivity.class);
			}
				break;
			// This row was wired in initView rather than initParam, but it is handled in the same
			// switch.
			case R.id.change_sbm:
				if (!(TextUtils.isEmpty(UserUtil.getNickName(context)))) {
					switchToActivity(ChangeSBMActivity.class);
				} else {
					switchToActivity(LoginActivity.class);
			}
				break;
			case R.id.bind_platform:
				bindPlatform();
				break;
			case R.id.aboat_app:
				switchToActivity(AboatActivity.class);
				break;
			case R.id.exit_app:
				// Nothing is cleared here. Logout runs only from the dialog's positive button.
				showDialog(this);
				break;
			default:
				super.onClick(v);
				break;
			}

	}
	private void showDialog(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确认");
		builder.setMessage("您是否要退出登录?");
		builder.setPositiveButton("是",new DialogInterface.OnClickListener()
		{	
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	Logout();  
		    }
		});
		// The negative button does nothing beyond the dialog's own dismissal, so the user stays
		// signed in.
		builder.setNegativeButton("否",new DialogInterface.OnClickListener()
		{   
		    public void onClick(DialogInterface dialog, int whichButton){}
		});
		builder.show();
	}

	/**
	 * Clears every stored identity field, user (preferences and the file copies UserUtil falls back
	 * to) and volunteer, then broadcasts "action_Logout"
	 * so other screens can react before this one closes.
	 */
	public void Logout() {
		// Each field is overwritten with an empty string rather than removed. initView and onClick
		// test these values with TextUtils.isEmpty, so "" reads as signed out.
		UserUtil.setAccountNum(context, "");
		UserUtil.setNickName(context, ""); 
		UserUtil.setUserId(context, "");
		Util.setSharePreParam(context, "role_id", "");
		UserUtil.setPhone(context, "");
		// The file copies are written through the application context.
		FileUtils.write(context.getApplicationContext(), "account_num", "");
		FileUtils.write(context.getApplicationContext(), "nick_name", "");
		FileUtils.write(context.getApplicationContext(), "user_id", "");
		VolunteerUtil.setAccountNum(context, "");
		VolunteerUtil.setUserId(context, "");
		VolunteerUtil.setPunchFlag(context, false);
		// The broadcast goes out before finish, while this activity is still alive.
		Intent intent = new Intent("action_Logout");
		context.sendBroadcast(intent);
		//畅言记得logout
		try { 
			// Any exception from the comment SDK's logout is swallowed, so the local logout and
			// finish still happen.
			CyanSdk.getInstance(context).logOut();
		} catch (Exception e) {
		}
		
		finish();

	}
	
	
	@Override
	public void switchToActivity(Class<?> cls) {
		// Uses an explicit intent for the given class. The enter animation pairs with the one in
		// makeBack.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
		overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
	}

	@Override
	public void handlerData(int flag) {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The preference stores "1" for on and "0" for off, the same values initParam reads back.
		// PushState is then given the switch view and the new state.
		if(isChecked){
			Util.setSharePreParam(this, "pushState", "1");
		}else{
			Util.setSharePreParam(this, "pushState", "0");
		}
		pushState.setPushState(buttonView, isChecked);
		
	}
}
