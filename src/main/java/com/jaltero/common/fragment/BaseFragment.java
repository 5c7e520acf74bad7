/*
 * Abstract fragment that builds its screen and routes loaded data into subclass hooks.
 * onCreateView stores the layout from init_init in parent, then runs initView, initTitle and
 * initLoadView, then registers with ViewUtil for theming; onDestroy removes that registration.
 * Subclasses must set headerView_id, header and loading_view_id before initTitle and initLoadView
 * read them, that is, in init_init or initView. Loaded data enters through handlerData(code, xml,
 * result): the loading view is hidden, and then either fillView gets the data lists or the reload
 * view is shown, with a toast on a failed load.
 */
package com.jaltero.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends AtomFragment   implements View.OnClickListener,ApplyTheme{
		
		private static final String TAG_FRAGMENT="BaseFragment";
		




		public BaseFragment() {
				super();
		}
		
	      

		// 初始化界面
		public abstract ViewGroup init_init(LayoutInflater inflater,ViewGroup container,
				Bundle savedInstanceState);

		public abstract void initView();

		public abstract boolean isFillView(List<Map<String, Object>> result);

		public abstract void fillView(List<List<Map<String, Object>>> viewList);

		protected ViewGroup parent;

	

		protected HeaderView headerView;
		protected int headerView_id;
		protected Header header;

		public void onDestroy() {
				super.onDestroy();
				if (viewUtil != null)
						viewUtil.removeApplyTheme(this);

		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				parent = init_init(inflater, container, savedInstanceState);
				init();
				initViewUtil();

				return parent;
		}

		protected void init() {
				initView();
				initTitle();
				
				initLoadView();

		}

		public void hideLoading() {
				if (loading != null)
						loading.setVisibility(View.GONE);
		}

		public void showLoading() {
				if (loading != null)
						loading.setVisibility(View.VISIBLE);
		}
		
		public void hideReLoading() {
			if (reloadView != null)
				reloadView.setVisibility(View.GONE);
		}

		public void showReLoading() {
			if (reloadView != null)
				reloadView.setVisibility(View.VISIBLE);
		}

		 /**
		  * Empty default for the ApplyTheme interface; subclasses override it to restyle their
		  * views.
		  */
		 @Override
			public void applyTheme() {
			}
		
		 public void initTitle() {
			 headerView = (HeaderView) parent.findViewById(headerView_id);
			 if (headerView != null && header != null){
					headerView.setHeader(header);
			 }
		 
			}
		 
		 /**
		  * Unlike initTitle, this fills fixed header ids looked up through the activity rather
		  * than parent, so the layout must contain setting_header_center_title and both header
		  * buttons. init does not call it.
		  */
		 public void initHeader() {
				Log.d(TAG_FRAGMENT, "initHeader ="+header);
				if (header != null) {
					setText(R.id.setting_header_center_title,
							header.getHeader_title());

					// --------left
					setBtnVisbleAndText(header.isIs_header_left_visible(),
							R.id.setting_header_left_btn,
							header.getHeader_left_id(), header.getOnClickListener());

					// --------right
					setBtnVisbleAndText(header.isIs_header_right_visible(),
							R.id.setting_header_right_btn,
							header.getHeader_right_id(), header.getOnClickListener());
				}

			}
		 
		 protected View loading;
		 protected int loading_view_id;
		 protected void initLoadView() {
				if (loading_view_id != 0)
						loading = parent.findViewById(loading_view_id);
		}
		protected View  reloadView;
		protected int reload_view_id;
		/**
		 * init does not call this, so reloadView stays null and the reload show and hide calls do
		 * nothing unless a subclass calls it after parent is set. The view starts hidden.
		 */
		protected void initReloadView() {
		     if(reload_view_id != 0){
		    	 reloadView = parent.findViewById(reload_view_id);
		    	 reloadView.setVisibility(View.GONE);
		     }
				
		}
		protected FragmentFactory factory;
		
		/**
		 * 处理获得的数据：隐藏加载视图，返回码为 0 时处理数据，否则显示错误
		 * @param code  返回码，0 表示成功
		 * @param xml
		 * @param result
		 */
		protected void handlerData(int code , String xml,  List<List<Map<String, Object>>> result) {
		    if(loading != null)
		    	loading.setVisibility(View.GONE);
		
			if (code==0) {
				handlerData(result);	
			} else {
				handlerError();
			}
		}
		
		
		/**
		 * Removes the first inner list from result as the status items and passes the rest to
		 * fillView: [[status], [a], [b]] leads to fillView([[a], [b]]), and result itself is
		 * shortened. An empty outer list makes remove(0) throw IndexOutOfBoundsException. Blank
		 * status items take the toast path; a rejection by isFillView only shows the reload view.
		 */
		protected void handlerData(List<List<Map<String, Object>>> result) {
		    //返回数据，判断具体数据是否正确
			List<Map<String, Object>> items = result.remove(0);
			if (!StringUtil.isBlank(items)) {
				//填充数据
				if(isFillView(items)){
					fillView(result);						
				}else{
				     handlerErrorNoToast();
				}
			} else {
				handlerError();
			}
		}
		
		protected void handlerError() {
			if(reloadView != null)
			    reloadView.setVisibility(View.VISIBLE);
			
			Toast.makeText(context, R.string.error_load_failed_try_again, 3000).show();	
		}
		
		protected void handlerErrorNoToast() {
			if(reloadView != null)
			    reloadView.setVisibility(View.VISIBLE);
			
		}
		
		public void hideSofeKeyBroad() {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the window token of the focused view; with nothing focused the keyboard is left
			// as it is.
			View view = activity.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		protected View.OnClickListener onClickListener;
		protected ViewUtil viewUtil;
		
		
		protected void initViewUtil() {
			viewUtil = ViewUtil.getInstence(context);

			// Applies the theme once right after registering, so the current theme is set when the
			// view is created; onDestroy calls removeApplyTheme for this same instance.
			viewUtil.addApplyTheme(this);
			viewUtil.applyTheme(this);

		}
}
