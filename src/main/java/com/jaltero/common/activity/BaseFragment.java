/*
 * Base for fragments that build their own layout, then attach a header, a loading indicator and a
 * retry view supplied by a FragmentFactory, and register with the shared theme controller.
 * onCreateView asks the subclass's init_init for the root ViewGroup. It then runs init, whose
 * lookups all search that root, and finally initViewUtil. Loaded data enters through handlerData
 * with a return code and is passed through a HandleRootFilter. From there it either reaches
 * fillView or switches the screen to the retry view, and a click on that view shows the loading
 * indicator again.
 */
package com.jaltero.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.R;
import com.jaltero.channel.Channel;
import com.jaltero.common.fragment.AtomFragment;
import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.user.HandleDataFilter;
import com.jaltero.user.HandleRootFilter;

import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends AtomFragment implements OnClickListener,ApplyTheme{
		
	/**加载内页View**/
	protected ViewGroup parent;
	
	/**重加载View**/
	protected View reloadView;
	
	/**加载等待内页View**/
	protected View loading;
	
	/**提示文字TextView**/
	protected TextView reloadView_tips;

	
	/**
	 * Passed unchanged to the HeaderView found in initTitle.
	 */
	protected Header header;
	
	protected FragmentFactory factory;
	
	/**
	 * Ids returned by the factory; 0 means the factory offers no such view, and the matching field
	 * stays null.
	 */
	protected int loading_view_id;
	
	protected int reload_view_id;
	
	protected int headerView_id;
	
	protected HeaderView headerView;
	
	public HandleDataFilter handleDataFilter;
	
	protected OnClickListener onClickListener;
	
	/**
	 * Last code returned by HandleRootFilter.handleData; 0 leads to fillView and 4 to the retry
	 * view.
	 */
	public int handlerDataFlag;
	
	protected ViewUtil viewUtil;
	
	/**
	 * Tracks whether the view hierarchy exists: true from onCreateView until onDestroyView.
	 */
	protected boolean isLive = true;
	
	/**
	 * Retry action: brings back the loading indicator and hides the retry view; each step is
	 * skipped if its view was never created.
	 */
	public void reLoadView(){
		showLoading();
		hideReLoading();
	}
	
	/**
	 * The fragment is the click listener bound to the retry view in initReloadView, so clicking
	 * any ReloadView starts reLoadView; other clicks are ignored here.
	 */
	public void onClick(View v){
		if(v instanceof ReloadView){
			reLoadView();
		}
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		isLive = false;
	}
	/**
	 * 初始化创建View并返回
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup cnotainer,Bundle savedInstanceState) {
		isLive = true;
		// The subclass must return the inflated root here, because initTitle and the other init
		// steps call findViewById on parent.
		parent = init_init(inflater, cnotainer, savedInstanceState);
		init();
		// Runs after init, so the immediate theme pass sees the views the init steps have already
		// found.
		initViewUtil();
		return parent;
	}
	
	public void initLoadView(){
		if(factory != null){
			//ProgressBar
			loading_view_id = factory.createLoadingView();
			if(loading_view_id != 0){
				loading = parent.findViewById(loading_view_id);
			}
		}
	}
	
	/**
	 * initView runs before the header, loading and retry lookups, and initOtherView runs last as
	 * an overridable hook.
	 */
	protected void init(){
		initView();
		initTitle();
		//是否添加加载进度跳
		initLoadView();
		initReloadView();
		initOtherView();
	}
	
	/**
	 * 初始化其他View
	 */
	public void initOtherView(){
	}
	
	abstract public void initView();
	
	abstract public ViewGroup init_init(LayoutInflater inflater, ViewGroup cnotainer,Bundle savedInstanceState);
	
	public void hideLoading(){
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
	}
	
	public void showLoading(){
		if(loading != null){
			loading.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideReLoading(){
		if(reloadView != null){
			reloadView.setVisibility(View.GONE);
		}
	}
	
	public void showReLoading(){
		if(reloadView != null){
			reloadView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 处理头部标题布局
	 */
	public void initTitle(){
		// The cast requires the view under headerView_id to be a HeaderView; if none is found, the
		// header is skipped.
		headerView = (HeaderView)parent.findViewById(headerView_id);
		if(headerView != null){
			headerView.setHeader(header);
		}
	}

	/**
	 * 处理重加载View
	 */
	public void initReloadView(){
		if(factory != null){
			reload_view_id = factory.createReloadView();
			if(reload_view_id != 0){
				// Starts hidden and is shown only through handlerError.
				reloadView = (ReloadView)parent.findViewById(reload_view_id);
				reloadView.setVisibility(View.GONE);
				// 绑定点击责任链
				reloadView.setOnClickListener(this);
				reloadView_tips = (TextView)reloadView.findViewById(R.id.click_text_tips);
			}
		}
	}
	
	/**
	 * 处理数据
	 * @param returnCode
	 * @param returnCodeStr
	 * @param dataList
	 */
	protected void handlerData(int returnCode,String returnCodeStr,List<List<Map<String,Object>>> dataList){
		// Return code 0 means success; any other code hides the loader and shows the retry view
		// without a toast.
		hideLoading();
		if(returnCode == 0){
			handlerData(dataList);
		}else{
			handlerError(false);
		}
	}
	
	/**
	 * 处理数据过滤器，得到数据
	 * @param dataList
	 */
	public void handlerData(List<List<Map<String,Object>>> dataList){
		// A new filter is built for every data set. Its code first goes to the subclass hook
		// handlerData(int); then 0 leads to fillView and 4 to the retry view, while any other code
		// reaches only the hook.
		handleDataFilter = new HandleRootFilter(context, dataList);
		this.handlerDataFlag = handleDataFilter.handleData();
		handlerData(handlerDataFlag);
		if(handlerDataFlag == 0){
			fillView(dataList);
		}else if(handlerDataFlag == 4){
			handlerError(false);
		}
	}

	/**
	 * @param fillViewDataList 需要确认一下，数据的组织方式。
	 * @return void
	 * 填充View
	 * */
	abstract public void fillView(List<List<Map<String,Object>>> fillViewDataList );
	
	abstract public void handlerData(int code);
	
	/**
	 * 处理错误重加载到View
	 */
	protected void handlerError(boolean showToast){
		// Swaps the loading indicator for the retry view; the toast is optional.
		hideLoading();
		showReLoading();
		if(showToast){
			Toast.makeText(context,R.string.error_load_failed_try_again, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void hideSofeKeyBroad(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view in the activity has focus, using that view's
		// window token.
		View view = activity.getCurrentFocus();
   		if (view != null) {
   			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
   		}
	}
	
	/**
	 * 初始化主题控制器
	 */
	protected void initViewUtil(){
		viewUtil = ViewUtil.getInstence(context);
		// Registering lets ViewUtil.changeMode reach this fragment, and applyTheme then runs once
		// for the current mode; onDestroy removes the registration.
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// viewUtil is still null if onCreateView never ran.
		if(viewUtil != null){
			viewUtil.removeApplyTheme(this);
		}
	}
	
	/**
	 * Empty default, called once from initViewUtil and again on each ViewUtil.changeMode while
	 * registered.
	 */
	public void applyTheme(){
	}
	
	public String getChannnels(List<Channel> channleArrayList){
		StringBuilder stringBuilder = new StringBuilder();
		for(Channel channle : channleArrayList){
			stringBuilder.append(channle.getId());
			stringBuilder.append(",");
		}
		// Drops the trailing comma: ids 3 and 7 build "3,7," and return "3,7", while an empty list
		// gives index 0 and an empty result.
		int index = stringBuilder.length() > 0 ? stringBuilder.length()-1 : 0;
		return stringBuilder.substring(0, index);
	}
}
