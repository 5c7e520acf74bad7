/*
 * Single-method action interface; each Click*Command implements execute() to carry out its click.
 */
package com.jaltero.news.greatriver.fragment;

//使用command模式
public interface Command {
	public void execute();
}
