// Stand-in for the Sohu Changyan (Cyan) SDK's account entity.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
	public String isv_refer_id;
	public String nickname;
	public String img_url;
}
