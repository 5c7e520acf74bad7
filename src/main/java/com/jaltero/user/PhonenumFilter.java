/*
 * Checks the phone number given at construction as one link in a filter chain. A bad number shows
 * a format toast and returns true, which halts the chain. A valid number lets the next filter run,
 * or returns false if this filter is last.
 */
package com.jaltero.user;

import android.content.Context;
import android.widget.Toast;

import com.jaltero.news.greatriver.R;

/**
 * 手机号码过滤
 * @see {@link Filter}
 * @see {@link Filter#isNext()}
 * @see {@link Filter#doFilter()}
 * @see {@link Filter#setNext(Filter)}
 *
 */
public class PhonenumFilter extends Filter
{
	Context context;
	public PhonenumFilter(Context context,String num)
	{
		this.context = context;
		this.phone_num = num;
	}

	@Override
	public boolean doFilter() 
	{
		if(!isPhoneNumIegal(phone_num))
		{
			Toast.makeText(context, R.string.error_please_input_right_phone_format,3000).show();
			return true;
		}
		else  
		{
			return (getNext() != null ? next.doFilter() : false);
		}
	}
}
