/*
 * Base of a validation chain: subclasses fill the protected inputs, check their own field in
 * doFilter and hand on to next, using the shared checks below.
 */
package com.jaltero.user;

import com.jaltero.util.StringUtil;

/**
 * 注册输入的过滤器，按责任链串起来：doFilter 返回 true 表示本项不合法（已提示），
 * 返回 false 表示本项及其后的各项都合法。
 */
public abstract class Filter
{
	protected String phone_num;
	protected String mail_num;
	protected String password;
	/** 下一个过滤器 */
	protected Filter next;

	public abstract boolean doFilter();

	public void setNext(Filter next)
	{
		this.next = next;
	}

	public Filter getNext()
	{
		return next;
	}

	/** 是否还有下一个过滤器 */
	public boolean isNext()
	{
		return next != null;
	}

	/** 手机号码：13x、15x（除154）、17x、18x 开头的11位数字 */
	public boolean isPhoneNumIegal(String phone_num)
	{
		// Null is rejected before the pattern runs; 15 followed by 4 is excluded, so 15412345678
		// fails.
		return phone_num != null
				&& StringUtil.isStringIegal("^((13[0-9])|(15[^4,\\D])|(1[78][0-9]))\\d{8}$", phone_num);
	}

	public boolean isMailNumIegal(String mail_num)
	{
		return mail_num != null && StringUtil.isMailNumIegal(mail_num);
	}

	/** 密码：6到16个字符 */
	public boolean isPasswordIegal(String password)
	{
		// Counts Java chars, so 'abc12' (5) fails while a 16-character password passes.
		return password != null && password.length() >= 6 && password.length() <= 16;
	}
}
