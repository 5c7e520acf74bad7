/*
 * Validates the mail address given at construction as one link in a filter chain. On failure it
 * shows an error toast and returns true, which stops the chain. On success it defers to the next
 * filter, or returns false when it is last.
 */
package com.jaltero.user;

import android.content.Context;
import android.widget.Toast;

import com.jaltero.news.greatriver.R;

/**
 * 邮箱过滤
 * @see {@link Filter}
 * @see {@link Filter#isNext()}
 * @see {@link Filter#doFilter()}
 * @see {@link Filter#setNext(Filter)}
 *
 */
class MailFilter extends Filter
{
	Context context;
	
	public MailFilter(Context context,String mail_num)
	{
		this.context = context;
		this.mail_num = mail_num;
	}

	@Override
	public boolean doFilter() 
	{
		if(!isMailNumIegal(mail_num))
		{
			Toast.makeText(context, R.string.error_please_input_right_mail_format,3000).show();
			return true;
		}
		else  
		{
			// A false result at the end of the chain means every filter passed.
			return (getNext() != null ? next.doFilter() : false);
		}
	}
}
