/*
 * A bottom bar for the news detail, video comment and comment screens: a comment field with a send
 * button, plus share, font-size and favorite buttons. init inflates the layout, tags each control
 * 1 to 5 and sends every click through onClick to the matching handler. Tapping the field hides
 * the button row (before_show_lyt), shows send and opens the keyboard, and
 * hideCursorAndShowBeforeShow undoes that. Sending reads the news id and channel type from the
 * host activity, posts to the server when logged in and online, then submits the comment through
 * the Cyan SDK and notifies an optional SendCommentCallback. Favorite state lives in a local
 * DbFavorite table, which is mirrored to UserCollect.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.cache.collect.UserCollect;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.jaltero.common.InputSoft;
import com.jaltero.common.activity.Config;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.Favorite;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.CommentActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.VideoCommentActivity;
import com.jaltero.social.ShareManager;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.PopupDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class BottomMenu extends FrameLayout implements View.OnClickListener  {
	/**
	 * Context from the constructor, used for inflation, toasts and preferences. Many handlers
	 * type-check it against the host activity classes, and those branches only run when it is one
	 * of them.
	 */
	protected Context context;
	EditText one;

	Button send,two, three, four;
	ImageView image,line;
	TextView text;
	InputSoft inputSoft;
	
	CyanSdk cyanSdk;
	
	/**
	 * one_hint overlays the idle field and is hidden while typing. before_show_lyt holds the
	 * share, font and favorite row, which is hidden while a comment is being written.
	 */
	View one_hint,before_show_lyt;
	ShareManager shareManager;
	/**
	 * Optional host. When set, on_send_click reads newsID and channel_type from it instead of from
	 * context, and switchToActivity uses it when context cannot be cast to Activity.
	 */
	Activity activity;
	DbFavorite dbFavorite;
	/**
	 * The news item whose favorite state the fourth button shows. While it is null,
	 * setFavoriteImage and changeFavorite do nothing.
	 */
	Favorite favorite;
	ViewUtil viewUtil;
	
	private String tag="BottomMenu1";
	
	public BottomMenu(Context context) {
		super(context);
		init(context);
	}



	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public EditText getOne() {
		return one;
	}

	public View getOneHint() {
		return one_hint;
	}
	public Button getTwo() {
		return two;
	}



	public Button getThree() {
		return three;
	}



	public Button getFour() {
		return four;
	}
	SendCommentCallback sendCommentCallback;
	public SendCommentCallback getSendCommentCallback() {
		return sendCommentCallback;
	}
	public void setSendCommentCallback(SendCommentCallback sendCommentCallback) {
		this.sendCommentCallback = sendCommentCallback;
	}
	public Activity getActivity() {
		return activity;
	}



	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Supplies the SDK used by sendCommentToCY. Without it, that second submission is skipped.
	 */
	public void setSYLELIX(CyanSdk cyanSdk) {
		this.cyanSdk=cyanSdk;
	}


	public Button getSend() {
		return send;
	}



	public ImageView getImage() {
		return image;
	}



	public TextView getText() {
		return text;
	}



	private void init(Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.bottom_menu1_layout, this,true);

		one=(EditText)findViewById(R.id.one);
		// With focus off, the first tap on the field arrives as a click handled by on_one_click.
		// changeFocus(one) then makes the field focusable on demand.
		one.setFocusable(false);
		inputSoft=new InputSoft(context,one);
		two=(Button)findViewById(R.id.two);
		three=(Button)findViewById(R.id.three);
		four=(Button)findViewById(R.id.four);
		// onClick switches on these Integer tags. Any new control registered with this listener
		// needs an Integer tag, because unboxing a missing tag throws.
		one.setTag(1);
		two.setTag(2);
		three.setTag(3);
		four.setTag(4);
		one_hint=findViewById(R.id.one_hint);
		line = (ImageView)findViewById(R.id.line);
		send=(Button)findViewById(R.id.send);
		send.setTag(5);
		before_show_lyt=findViewById(R.id.before_show_lyt);
		
		// Listeners are attached before initView styles the views, and initFavorite creates the
		// dbFavorite that isFavorite and changeFavorite depend on.
		setListenner();
		initView();
		initFavorite();
		initShare();
	}
	private void initView() {
		// image and text are found with ids from a different package's R class than the rest of
		// the layout.
		image=(ImageView) findViewById(com.example.qr_codescan.R.id.image);
		text=(TextView) findViewById(com.example.qr_codescan.R.id.text);
		viewUtil=ViewUtil.getInstence(context);
		viewUtil.setBackgroundDrawable(context,image, R.drawable.bottom_menu_comment);
		viewUtil.setTextColor(context,text,com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setBackgroundDrawable(context,two, R.drawable.bottom_menu_share);
		viewUtil.setBackgroundDrawable(context,three, R.drawable.bottom_menu_font);
		viewUtil.setImageDrawable(context, line, R.drawable.news_detail_line);
	}
	public View getBefore_show_lyt() {
		return before_show_lyt;
	}
	public ImageView getLine() {
		return line;
	}
	public void initFavorite() {
		dbFavorite=new DbFavorite(context);
	}
	private void initShare() {
		shareManager=ShareManager.getInstance(context);
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	private void setListenner() {
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Only BACK is handled. Nothing happens on ACTION_DOWN; on an un-canceled ACTION_UP, if
		// inputSoft reports the keyboard as shown, the video resumes and the flag is cleared. The
		// event always goes on to super, so the keyboard still closes normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			
			KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    if (inputSoft.isShow()) {
                    	resumeVideo();
                    	inputSoft.setShow(false);
                	
                }
            }
		}
        }
		return super.dispatchKeyEventPreIme(event);
	}



	public void hideInputSoft() {
		inputSoft.hide();
	}



	public void showInputSoft() {
		inputSoft.show();
	}


	/**
	 * With null, the BottomMenu takes focus itself, pulling it away from the comment field.
	 */
	private void changeFocus(View view) {
		if (view != null) {
			view.setFocusable(true);
			view.requestFocus();
			view.requestFocusFromTouch();
		} else {
			requestFocus(); 
			requestFocusFromTouch();
		}
	}
	/**
	 * The empty hint keeps the field's own hint from showing under the one_hint overlay.
	 */
	private void showOneHint() {
		one.setHint("");
		one_hint.setVisibility(View.VISIBLE);
	}

	private void hideOneHint() {
		one.setHint(R.string.please_rational_comments_civilization_to_speak);
		one_hint.setVisibility(View.INVISIBLE);
	}
	public void hideCursorAndShowBeforeShow() {
		hideCursor();
		showBefore_show_lyt();
	}
	/**
	 * Resets composing state: clears the typed text, restores the idle overlay and moves focus off
	 * the field.
	 */
	public void hideCursor() {
		one.setText("");
		showOneHint();
		changeFocus(null);
	}



	public void setFavorite(Favorite favorite) {
		this.favorite = favorite;
	}


	/**
	 * Entry point for hosts: stores the item and immediately refreshes the favorite icon from the
	 * database.
	 */
	public void makeFavorite(Favorite favorite) {
		setFavorite(favorite);
		setFavoriteImage();
	}



	@Override
	public void onClick(View v) {
		// Views whose tag has no case here are ignored.
		switch ((Integer)v.getTag()) {
		case 1:
			on_one_click(v);
			break;
		case 2:
			on_two_click(v);
			break;
		case 3:
			on_three_click(v);
			break;
		case 4:
			on_four_click(v);
			break;
		case 5:
			on_send_click(v);
			break;
		}
	}



	/**
	 * On video screens the small player is paused while typing, and resumeVideo restarts it on
	 * BACK or on send.
	 */
	public void on_one_click(View v) {
		if(context instanceof VideoCommentActivity){
			((VideoCommentActivity)context).getVideoSmallFragment().pause();
		}
		changeFocus(one);
		hideOneHint();
		showInputSoft();
		hideBefore_show_lyt();	
	}



	/**
	 * This and showBefore_show_lyt keep the button row and the send button mutually exclusive: one
	 * is visible while the other is gone.
	 */
	private void hideBefore_show_lyt() {
		before_show_lyt.setVisibility(View.GONE);
		send.setVisibility(View.VISIBLE);
	}
	private void showBefore_show_lyt() {
		before_show_lyt.setVisibility(View.VISIBLE);
		send.setVisibility(View.GONE);
	}
	private void on_two_click(View v) {
		makeShare();
	}
	private void makeFavorite(View v) {
		changeFavorite();
		setFavoriteImage();
	}
	/**
	 * Starts the target with a slide-in animation. If context is not an Activity, the cast throws,
	 * the exception is caught, and the animation is applied through activity when one was set.
	 */
	public void  switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		context.startActivity(intent);
		try {
			((Activity) context).overridePendingTransition(
					com.jaltero.ui.R.anim.push_left_in,
					com.jaltero.ui.R.anim.eternal);
		} catch (Exception e) {
			if (activity != null) {
				activity.overridePendingTransition(
						com.jaltero.ui.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
			}
		}
	}
	
	private void resumeVideo(){
		if(context instanceof VideoCommentActivity){
			((VideoCommentActivity)context).getVideoSmallFragment().resumeVideoView1();
		}
	}
	boolean flag=false;
	//发送评论按钮
	private void on_send_click(View v) {
		flag=true;
	  	String content;
	  	String newsID="";
	  	int channel_type = 1;
	  	boolean isLogin;
	  	// Logged in means the stored account number is non-null, non-empty and not the literal
	  	// text "null".
	  	String account_num=UserUtil.getAccountNum(context);
	  	if(account_num!=null && !account_num.equals("") && !account_num.equals("null")){
	  		isLogin = true;
	  	}
	  	else{
	  		isLogin = false;
	  	}
	  		
	  		if (!isLogin) {
	  			// When logged out, the tap only opens the login screen; nothing is sent and the
	  			// callback is not notified.
	  			switchToActivity(LoginActivity.class);
	  		} else {	
	  		// Trimming means whitespace-only input counts as empty and gets the empty-input toast.
	  		content = one.getText().toString().trim();
	  		resumeVideo();
	  		Log.d(tag, "content"+content);
			if (!TextUtils.isEmpty(content)) {
				one.setText("");
				// Host resolution: the type check uses context, but values come from activity when
				// it is set. Any host that is neither NewsDetailActivity nor VideoCommentActivity
				// is cast to CommentActivity.
				if(context instanceof NewsDetailActivity){
					if(activity!=null){
						newsID=((NewsDetailActivity)activity).newsID;
						channel_type=((NewsDetailActivity)activity).channel_type;
					}
					else{
						newsID=((NewsDetailActivity)context).newsID;
						channel_type=((NewsDetailActivity)context).channel_type;
					}
				}
				else if(context instanceof VideoCommentActivity){
					if(activity!=null){
						newsID=((VideoCommentActivity)activity).newsID;
						channel_type=((VideoCommentActivity)activity).channel_type;
					}
					else{
						newsID=((VideoCommentActivity)context).newsID;
						channel_type=((VideoCommentActivity)context).channel_type;
					}
				}
				else{
					if(activity!=null){
						newsID=((CommentActivity)activity).newsID;
						channel_type=((CommentActivity)activity).channel_type;
					}
					else{
						newsID=((CommentActivity)context).newsID;
						channel_type=((CommentActivity)context).channel_type;
					}
				}
				if (NetworkUtils.isNetworkAvailable(context)) {
					Interface itf = Interface.getInstance();
					HashMap<String, Object> params = new HashMap<String, Object>();
					HashMap<String, File> files = new HashMap<String, File>();
					// The host's channel type is what goes out as the "tag" parameter.
					try {
						// The request asks for an XML reply, which doNewPost parses using the
						// R.array descriptors passed below.
						String curl = CommonInterface.getCommentUrl()+ "&type=xml";

						params.put("userId", UserUtil.getUserId(context));
						params.put("newsId", "" + newsID);
						// Location and coordinates come from shared preferences, with a fixed
						// default city and empty coordinates when nothing is stored.
						params.put("location", Util.getSharePreParam(context, "city", "南昌市"));
						params.put("username", "" + account_num);
						params.put("longitude",Util.getSharePreParam(context, "longitude", ""));
						params.put("latitude", "" + Util.getSharePreParam(context, "latitude", ""));
						params.put("content", "" + content);
						params.put("tag", ""+channel_type);
						// Besides the form params, query pairs c and newsId are passed. The
						// callback receives a return code and the parsed rows as nested lists.
						itf.doNewPost(context, curl, new String[][] {{ "c", "2011" },{ "newsId", newsID }}, params, files,R.array.post_comment, R.array.post_comment_root,R.array.post_comment_map, new Interface.DataCallBack() {
							@Override
							public void data(int returnCode, String xml,List<List<Map<String, Object>>> lists) {
								//刷新评论列表/评论成功提示
								if (returnCode == 0) {
									// Only the first row of the first list is read. A status of
									// "1" means success; anything else shows the server's error
									// text.
									List<Map<String, Object>> list = lists.get(0);
									Map<String, Object> map = list.get(0);//获取第二层的第一条元素
									if (map.get("status").equals("1")) {
										Toast.makeText(context,R.string.publish_comment_sucess, 3000).show();
										if(context instanceof CommentActivity){
											((CommentActivity)context).listViewFresh();
					 						((CommentActivity)context).getListView().setSelection(0);
										}
										if(context instanceof VideoCommentActivity){
											((VideoCommentActivity)context).listViewFresh();
											((VideoCommentActivity)context).getListView().setSelection(0);
										}
										// On the detail screen the header counter is incremented
										// locally and redrawn, so no reload is needed.
										if(context instanceof NewsDetailActivity){
											((NewsDetailActivity) context).comment_num++;
											((NewsDetailActivity) context).setText(com.example.qr_codescan.R.id.header_right2_btn, ""+((NewsDetailActivity) context).comment_num+"跟贴");
										}
					 				
				 					}else{
				 						String error = (String) map.get("error");
				 						Toast.makeText(context, error, 3000).show();
				 					}
								}
								// The keyboard is hidden once any reply arrives, successful or
								// not.
								hideInputSoft();
							}
						});
					} catch (Exception e) {
						// Any exception while building or posting the request is reported as a
						// network error.
						Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
					}
				} else {
					Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
				}
			} else {
				Toast.makeText(context, R.string.input_key_cannot_empty, 3000).show();
			}			
			// This runs for every logged-in send tap after the server branch, whatever that branch
			// did, and the callback is notified after it.
			sendCommentToCY(""+newsID, ""+content,0,"",10.0f);	
			if(sendCommentCallback!=null)
				sendCommentCallback.sendComment();
	  		}
		  
	}
	/**
	 * Submits the same comment to the Cyan service. Nothing happens when no CyanSdk was set
	 * through setSYLELIX, and every failure, including a non-numeric newsID, is ignored.
	 */
	public void sendCommentToCY(String newsID,String content,long replyId,String attachUrl,float score){
		   try
	        {
	         if (cyanSdk != null)
	         {
	          cyanSdk.submitComment(Long.valueOf(""+newsID), content, replyId, attachUrl, 42, score, "metadata", new CyanRequestListener<SubmitResp>()
	          {
	           @Override
	           public void onRequestSucceeded(SubmitResp data)
	           {
	           }
	           @Override
	           public void onRequestFailed(CyanException e)
	           {
	           }
	          });
	         }
	        }
	        catch (Exception e)
	        {
	        }
	}
	public void initFavoriteImage() {
		setFavoriteImage();
	}
	/**
	 * The icon is chosen by a fresh database lookup each time, not by a cached flag.
	 */
	public void setFavoriteImage() {
		//改变收藏按钮状态。
		//需要判断新闻是否被收藏
		if(favorite!=null){
			int res_id;
			if(this.isFavorite() ){
				res_id = R.drawable.bottom_menu_favorite_f;
			}else{
				res_id = R.drawable.bottom_menu_favorite_;
			}
			viewUtil.setBackgroundDrawable(context, four, res_id);
		}
	}
	/**
	 * Toggles membership. If the item is in the database, it is removed remotely and locally;
	 * otherwise it is added to both. The remote handlers are empty, so the local table and toast
	 * change immediately, whatever the remote result.
	 */
	private void changeFavorite() {
		if(favorite!=null){
			UserCollect usercollect = UserCollect.getInstace(context);
			if(isFavorite() == true){
				usercollect.delCollect("", favorite.getNewsID(), new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
					}
				});
				dbFavorite.delete("id=?", new String[]{favorite.getNewsID()});
				Toast.makeText(context,R.string.delete_favorite_successed, 0).show();
			}else{
				usercollect.addCollect(favorite.getNewsID(),""+favorite.get_type(),new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
						
					}
				} );
				dbFavorite.insert(favorite);
				Toast.makeText(context,R.string.add_favorite_successed, 0).show();
			}

		}		
	}
	
	/*
	 * 是否收藏此新闻
	 */
	private boolean isFavorite(){
		boolean favoriteFlag = false;
				
		if(favorite!=null){
			// Favorited means a row exists whose id column equals the item's news id.
			favoriteFlag=dbFavorite.contain("id",favorite.getNewsID());
		}
		return favoriteFlag;
	}
	private void on_three_click(View v) {
		makeFont();
		
	}
	/**
	 * Title, url and image come from the host activity, and stay null for any other host. An empty
	 * image url falls back to the logo drawable. The manager is then given the context,
	 * initialised and opened, in that order.
	 */
	public void makeShare() {
		String title = null;
		String url = null;
		String image_url = null;
		if(context instanceof NewsDetailActivity){
			title=((NewsDetailActivity)context).title;
			url=((NewsDetailActivity)context).url;
			image_url=((NewsDetailActivity)context).image_url;
		}
		else if(context instanceof VideoCommentActivity){
			title=((VideoCommentActivity)context).title;
			url=((VideoCommentActivity)context).url;
			image_url=((VideoCommentActivity)context).image_url;
		}
		if(TextUtils.isEmpty(image_url)){
			shareManager.initParameters(3,context.getString(com.jaltero.ui.R.string.app_name), title,null,url,R.drawable.logo);
			}else{
				shareManager.initParameters(3,context.getString(com.jaltero.ui.R.string.app_name), title,null,url,image_url);	
			}
		shareManager.setContext(context);
		shareManager.init();
		shareManager.open();
	}
	private void on_four_click(View v) {
		makeFavorite(v);
	}
	
	/**
	 * The dialog is already shown by createDialog before the radios are set up. Stored sizes 1, 2
	 * and 3 preselect small, middle and big; any other value leaves none checked.
	 */
	public void makeFont() {
		Log.d(tag,"makeFont:");
		final PopupDialog font= createDialog();
		View view = font.getCustomView();
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.popup_font_group);
		
		final RadioButton small = (RadioButton) view.findViewById(R.id.popup_font_small);
		final RadioButton middle = (RadioButton) view.findViewById(R.id.popup_font_middle);
		final RadioButton big = (RadioButton) view.findViewById(R.id.popup_font_big);
		// The preselection is made before the listener is attached, so opening the dialog does not
		// save or broadcast anything.
		int size = Config.getTextSize(context);
		switch (size) {
		case 1:
			small.setChecked(true);
			break;
		case 2:
			middle.setChecked(true);
			break;
		case 3:
			big.setChecked(true);
			break;
		default:
			break;
		}
		// Any checked id other than small or middle maps to 3. The size is saved and broadcast as
		// "action_change_font", and a NewsDetailActivity host is also told directly.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			int size;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (small.getId() == checkedId) {
					size = 1;
				} else if (middle.getId() == checkedId) {
					size = 2;
				} else {
					size = 3;
				}
				Config.setTextSize(context, size);
				Intent intent = new Intent();
				intent.setAction("action_change_font");
				context.sendBroadcast(intent);
				if(context instanceof NewsDetailActivity){
					((NewsDetailActivity)context).changeFont();
				}
			}
		});
	}
	/**
	 * Builds the font popup with its style, layout, offsets and bottom-left gravity. It can be
	 * dismissed by an outside tap and is shown before it is returned.
	 */
	public PopupDialog createDialog() {
		PopupDialog popup = new DialogMaker(context).create(
				com.jaltero.ui.R.style.popup_font, R.layout.popup_font, 20, 100, Gravity.BOTTOM | Gravity.LEFT);
		popup.setCanceledOnTouchOutside(true);
		popup.show();
		return popup;
	}
	/**
	 * Hosts implement this to react after each logged-in send tap, including taps with empty
	 * content.
	 */
	public interface SendCommentCallback {
		abstract public void sendComment();
	}
	
}
