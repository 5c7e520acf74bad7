/*
 * Checks the password as one link in a filter chain. A rejected password empties the input field,
 * shows a toast asking for 6 to 16 characters and returns true to stop the chain. A valid one
 * passes control to the next filter, or returns false when no filter follows.
 */
package com.jaltero.user;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltero.news.greatriver.R;

/**
 * 密码过滤
 * @see {@link Filter}
 * @see {@link Filter#isNext()}
 * @see {@link Filter#doFilter()}
 * @see {@link Filter#setNext(Filter)}
 *
 */
public class PasswordFilter extends Filter
{
	Context context;
	EditText account_password_input;
	public PasswordFilter(Context context,
			EditText account_password_input,String password) 
	{
		this.context = context;
		this.account_password_input = account_password_input;
		this.password = password;
	}

	@Override
	public boolean doFilter() 
	{
		if(!isPasswordIegal(password))
		{
			// The field is emptied before the toast so the user must retype the whole password.
			account_password_input.setText("");
			Toast.makeText(context, R.string.error_please_input_6to16_char_password,3000).show();
			return true;
		}
		else  
		{
			return (getNext() != null ? next.doFilter() : false);
		}
	}
}
