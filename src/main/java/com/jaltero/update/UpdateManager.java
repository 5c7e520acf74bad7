/*
 * Checks the server for a newer app version and either shows a download dialog or reports a status
 * code to the registered OnUpdateListener. checkUpdateInfo sends request c=2001 and reads the
 * first row of the reply. It stores the push root URL and system id in XMLClient, then compares
 * the server's last_version with the installed version using compareVersion. Unless flag_in is
 * set, a per-version prompt count saved through UpdateUtil limits how often the dialog appears. In
 * showNoticeDialog, "下载" starts DownloadService with the APK URL and reports DOWN_START; "以后再说" or
 * the back key reports NOT_START_DOWN.
 */
package com.jaltero.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltero.common.ReleaseConfig;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.util.StringUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class UpdateManager {
	/**
	 * When true, the dialog is shown every time the server version is newer, and the saved prompt
	 * count is neither read nor changed.
	 */
	boolean flag_in;

	/**
	 * Status codes passed to OnUpdateListener.onUpdate; the listener may be null, so every call
	 * site checks it first.
	 */
	public static final int NOT_DOWN_NET_FALSE = 1;
	public static final int DOWN_START = 0;
	public static final int NOT_NEED_DOWN = 2;
	public static final int NOT_START_DOWN=3;
	private Context mContext;
	OnUpdateListener onUpdateListener;
	private App app;

	// 规则 一次版本，点击以后再说 最多再出现2次。连续出现3次，不再出现
	private int current_index = -1;

	private boolean interceptFlag = false;
	public static boolean downOverFlag = false;

	public UpdateManager(Context ctx, boolean flag_in) {
		mContext = ctx;
		this.flag_in = flag_in;
		// The context must be an Activity, or this cast throws ClassCastException.
		app = (App) ((Activity) mContext).getApplication();
	}

	public void checkUpdateInfo() {
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			Interface itf = Interface.getInstance();
			itf.doGet(
					mContext,
					new String[][] { { "c", "2001" },
							{ "pid", "4" } },
					R.array.check_update, R.array.check_update_root,
					R.array.check_update_map, new Interface.DataCallBack() {
						@Override
						public void data(int returnCode, String xml,
								List<List<Map<String, Object>>> lists) {
							// A non-zero returnCode, a blank first table, or a status other than
							// "1" all fall through to the NOT_DOWN_NET_FALSE report at the end.
							if (returnCode == 0) {
								List<Map<String, Object>> list = lists.get(0);
								if (!StringUtil.isBlank(list)) {
									Map<String, Object> map = list.get(0);
									String status = (String) map.get("status");
									if (status.equals("1")) {
										String flag = (String) map
												.get("upgrade_flag");
										String url = (String) map.get("url");
										String systemId = (String) map
												.get("system_id");
										// 推送消息的根地址和系统号随更新信息下发
										XMLClient.getInstance().set_rootUrl_push(url);
										XMLClient.getInstance().set_systemId(systemId);
										if (!TextUtils.isEmpty(flag)
												&& flag.equals("1")) {
											final String apkUrl = (String) map
													.get("upgrade_url");
											final String updateMsg = (String) map
													.get("upgrade_prompt");
											String version = (String) map
													.get("last_version");

											final String old_version = app
													.getCurrentVersionName();
											// Versions are compared part by part, numerically where
											// both parts are digits, so "1.10" sorts above "1.9".
											if (compareVersion(version,
													old_version) > 0) {
												if (flag_in) {
													showNoticeDialog(apkUrl,
															updateMsg);
												} else {

													// Installed versions 1.2.1 and 1.2.0 skip the count
													// and go straight to the dialog in the else branch.
													if (!old_version
															.equals("1.2.1")
															&& !old_version
																	.equals("1.2.0")) {
														String current_version = ReleaseConfig
																.getVersion(mContext);
														// The version saved in ReleaseConfig is compared
														// with plain string compareTo. A server version
														// greater than it resets the count to 0 and saves
														// the new version; otherwise the stored count is
														// read back.
														if (version
																.compareTo(current_version) > 0) {
															current_index = 0;
															ReleaseConfig
																	.putVersion(
																			mContext,
																			version);
														} else {
															current_index = UpdateUtil
																	.getIndex(mContext);
														}
														// Worked example: for a new version the count starts
														// at 0 and is saved as 1, then 2, then 3 on the next
														// checks, with a dialog each time. At 3 the test 3 <
														// MAX_COUNT fails, so NOT_NEED_DOWN is reported
														// instead.
														if (current_index != -1
																&& current_index < UpdateUtil.MAX_COUNT) {
															UpdateUtil
																	.putIndex(
																			mContext,
																			++current_index);
															showNoticeDialog(
																	apkUrl,
																	updateMsg);
															return;
														}
														if (onUpdateListener != null) {
															onUpdateListener
																	.onUpdate(NOT_NEED_DOWN);
														}
														return;

													} else {

														showNoticeDialog(
																apkUrl,
																updateMsg);
														return;
													}
												}
											} else {
												if (onUpdateListener != null) {
													onUpdateListener
															.onUpdate(NOT_NEED_DOWN);
												}
												return;
											}
										} else {
											if (onUpdateListener != null) {
												onUpdateListener
														.onUpdate(NOT_NEED_DOWN);
											}
											return;
										}
									}
								}
							}
							if (onUpdateListener != null) {
								onUpdateListener.onUpdate(NOT_DOWN_NET_FALSE);
							}
						}
					});
		} else {
			if (onUpdateListener != null) {
				onUpdateListener.onUpdate(NOT_DOWN_NET_FALSE);
			}
		}
	}

	/* 是否有更新 */
	public static interface OnUpdateListener {
		void onUpdate(int status);
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	/**
	 * A missing part counts as "0", so "1.2" and "1.2.0" compare equal. A part that is not all
	 * digits is compared as text, so "2a" against "2b" is negative. BigInteger keeps very long
	 * digit runs from overflowing.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(final String apkUrl, final String updateMsg) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		// 更新
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 启动下载服务
				Intent intent = new Intent(mContext, DownloadService.class);
				intent.putExtra("apkUrl", apkUrl);
				mContext.startService(intent);
				app.setDownload(true);
				if (onUpdateListener != null) {
					onUpdateListener.onUpdate(DOWN_START);
				}
			}
		});
		// One listener is shared by the negative button and the cancel handler, so both paths
		// report the same NOT_START_DOWN code.
		final DialogInterface.OnClickListener later = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onUpdateListener != null) {
					onUpdateListener.onUpdate(NOT_START_DOWN);
				}
			}
		};
		builder.setNegativeButton("以后再说", later);
		// 按返回键取消对话框，与“以后再说”相同
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				later.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		builder.show();
	}
}
