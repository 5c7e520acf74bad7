/*
 * Sets up the e-mail login screen. It builds only a header, titled with the login string and
 * showing a back icon. The list, loading and reload hooks return nothing.
 */
package com.jaltero.user;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class LoginEmailActivityFactory implements ActivityFactory
{
	public LoginEmailActivityFactory(Context context,View.OnClickListener onClickListener)
	{
		this.context = context;
		this.onClickListener = onClickListener;
	}
	Context context;
	View.OnClickListener onClickListener;
	@Override
	public ListObj createListObj()
	{
		return null;
	}

	@Override
	public Header createHeader() 
	{
		// The back drawable and the listener from the constructor go into the header, so the party
		// that built this factory handles the back click.
		Header header = new Header(R.string.login_greatriver_news_paper,true,
				false,com.example.qr_codescan.R.drawable.header_view_back,0,onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() 
	{
		// Zero is never a valid Android resource id, so it marks that this screen has no loading
		// view; createReloadView does the same.
		return 0;
	}

	@Override
	public int createHeaderView() 
	{
		return R.id.header_view;
	}

	@Override
	public int createReloadView() 
	{
		return 0;
	}

}
