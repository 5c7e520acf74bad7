/*
 * Shows a web page in a WebView for a News item, a ConveClassify entry or a bare "adUrl" string
 * passed in the launching intent. initView reads those extras into url and the title, and
 * initWebView then loads url, so url must be set before initWebView runs. Link clicks go either to
 * VitamioActivity for video files or back into the same WebView. When a page on url's host
 * finishes loading, the page's initWebView script is called with the encrypted user id and UUID. A
 * script bridge lets the page open apps, browsers, video, sharing and new copies of this activity,
 * and a bottom popup menu offers back, refresh, open in browser and share through onClick.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltero.bean.ShareBean;
import com.jaltero.common.AESCrypt;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.fragment.ConveClassify;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.user.UserUtil;
import com.jaltero.video.VitamioActivity;
import com.jaltero.widget.PopupDialog;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class HtmlActivity extends BaseActivity {
    int newsType;
    ConveClassify conveClassify;
    News news;
    WebView webView;
    View loading;
    /**
     * Address this activity opened with; link clicks and WebView back navigation never change it,
     * so the host check, refresh, share and open-in-browser all use the first page, not the
     * current one.
     */
    String url;
    /** 弹出对话框 */
    PopupDialog dialog;
    public boolean isLoad;
    /**
     * Built on the thread that creates the activity, so the bridge methods, which WebView calls
     * off the main thread, post their UI work through it.
     */
    public Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // Wide viewport plus overview mode lays the page out at its declared viewport width and
        // then zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 点击链接的时候重写这个方法，(Android默认会调用系统的浏览器打开网页，点击这个链接重写这个方法，作用:在当前的WebView控件中打开此链接)
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断url，视频地址，调用VitamioActivity
                if (url.contains(".mp4") || url.contains(".3gp")
                        | url.contains(".m4v") | url.contains(".flv")) {
                    Intent intent = new Intent(context,
                            VitamioActivity.class);
                    intent.putExtra("TYPE", 0);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Script values are injected only when the finished page's host equals url's host;
                // after a redirect to another host nothing is sent.
                if (!isTrustedUrl(url)) {
                    return;
                }
                // Plain values are the fallback: if the second encrypt throws, path is already
                // encrypted while uuid stays plain.
                String path = UserUtil.getUserId(context);
                String uuid = getMyUUID();
                //加密处理
                try {
                    AESCrypt aescript = new AESCrypt();
                    path = aescript.encrypt(UserUtil.getUserId(context));
                    uuid = aescript.encrypt(getMyUUID());

                    aescript.decrypt(path);
                    aescript.decrypt(uuid);
                } catch (Exception e) {
                }

                // With no user id, the script gets the number 0 instead of a quoted string as its
                // first argument.
                if (path != null && !path.equals("")) {
                    view.loadUrl("javascript:initWebView('" + path + "', '"
                            + uuid + "');");
                    Log.e("load", "" + path);
                } else {
                    view.loadUrl("javascript:initWebView(0, " + "'" + uuid
                            + "');");
                }

            }
        });
        // Page scripts reach these methods through the name "pellavia"; goback, showHtml,
        // playVideo and downloadFile hop to the main thread through mHandler, while the others
        // start activities directly.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openApp(String content_url) {
                if (content_url != null) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    Uri u = Uri.parse(content_url);
                    i.setData(u);
                    startActivity(i);
                }

            }

            @JavascriptInterface
            public void openUrl(String url, String title) {
                // A fresh News carrying only URL and title makes the new instance take the News
                // branch of initView.
                News news = new News();
                news.setWeb_url(url);
                news.setTitle(title);
                Context con = HtmlActivity.this;
                Intent intent = new Intent(HtmlActivity.this, HtmlActivity.class);
                intent.putExtra("NEWS", news);
                con.startActivity(intent);
                ((Activity) con).overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
            }

            @JavascriptInterface
            public void openBrowser(String content_url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri u = Uri.parse(content_url);
                i.setData(u);
                startActivity(i);
            }

            @JavascriptInterface
            public void goback() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            /**
             * 查看响应的网页
             */
            @JavascriptInterface
            public void showHtml(String url, String tburl) {
                // The second argument is handed on as the title of the new page.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        goShowHtml(url, tburl);
                    }
                });

            }

            @JavascriptInterface
            public void playVideo(String url) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(context, VitamioActivity.class);
                        intent.putExtra("TYPE", 0);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                    }
                });

            }

            @JavascriptInterface
            public void openShare(String title, String share_url,
                                  String image_url) {
                ShareBean shareaBean = new ShareBean();
                shareaBean.setTitle(title);
                shareaBean.setImage_url(image_url);
                shareaBean.setUrl(share_url);
                showShareView(shareaBean);
            }

            @JavascriptInterface
            public void downloadFile(String url) {
                // Hands the address to openBrowser on the main thread, leaving the system to
                // choose an app that can view it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openBrowser(url);
                    }
                });
            }

        }, "pellavia");
    }

    /**
     * Opens another HtmlActivity with a News built from the given address and title, sliding it in
     * from the left.
     */
    public void goShowHtml(String url, String title) {
        Intent intent = new Intent(this, HtmlActivity.class);
        News tnews = new News();
        tnews.setTitle(title);
        tnews.setWeb_url(url);
        intent.putExtra("NEWS", tnews);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
    }

    /**
     * False when either address is null or has no host; hosts differing only in letter case match,
     * but a subdomain of url's host does not.
     */
    private boolean isTrustedUrl(String target) {
        if (target == null || url == null) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void initView() {
        // The adUrl extra is used only when the intent holds neither a News nor a ConveClassify;
        // in that case the title stays null.
        setContentView(R.layout.ad);
        extras = getIntent().getExtras();
        // News wins over ConveClassify, and an empty title from either becomes "".
        news = (News) extras.getParcelable("NEWS");
        conveClassify = (ConveClassify) extras.getParcelable("ConveClassify");
        url = extras.getString("adUrl");
        String title = null;
        if (news != null) {
            title = news.getTitle();
            url = news.getWeb_url();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
        } else if (conveClassify != null) {
            title = conveClassify.getName();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            url = conveClassify.getUrl();
        }

        // The header is built from the title worked out above.
        factory = new AdActivityFactory(context, this,
                title);

    }

    @Override
    public void makeBack() {
        doBack(R.anim.eternal, R.anim.push_right_out);
    }

    @Override
    public void initParam() {

    }

    @Override
    public void fillView(List<List<Map<String, Object>>> result) {

    }

    @Override
    protected void initOtherView() {
        // Sets up the WebView, which loads url.
        initWebView();

    }

    @Override
    public void applyTheme() {
        // Colours come from the theme resources, so the page and header follow the current day or
        // night theme.
        viewUtil.setBackgroundColor(context, webView,
                R.color.background_color);
        viewUtil.setBackgroundColor(context, headerView,
                R.color.header_bg_color);

    }

    /**
     * 创建对话框
     *
     * @return 创建并显示的对话框
     */
    public PopupDialog createDialog(int layout, boolean otherTouch) {
        int theme;
        // Day mode picks the plain popup style, otherwise the night style; the slide animation is
        // the same for both.
        if (ViewUtil.getInstence(context).is_day_mode()) {
            theme = R.style.ad_popup;
        } else {
            theme = R.style.night_ad_popup;
        }

        dialog = new PopupDialog(context, theme, layout);
        dialog.getWindow().setWindowAnimations(R.style.ad_popup_anim);
        if (otherTouch) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        // show throws BadTokenException if the activity's window is gone; it is swallowed,
        // setPropty is skipped, and the unshown dialog is still returned.
        try {
            dialog.show();
            // Positions the popup full width at the bottom of the screen, as tall as its content.
            dialog.setPropty(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } catch (WindowManager.BadTokenException e) {
        }

        return dialog;
    }

    /**
     * 窗口消失
     */
    public void dismiss() {
        // Safe to call before any menu was opened, since dialog starts out null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void openWithBrower() {
        if (url != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Uri u = Uri.parse(url);
            i.setData(u);
            startActivity(i);
        }
    }

    public void webViewBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void openDialog() {
        // Each call builds a new popup that can be closed by touching outside it, replacing the
        // previous dialog reference.
        dialog = createDialog(R.layout.popup_ad_vote, true);
        initDialogView();
    }

    @Override
    public void handlerData(int type) {

    }

    public void initDialogView() {
        // Must follow createDialog, since it reads the popup's view; every menu button routes to
        // onClick here.
        View v_templete = dialog.getCustomView();
        v_templete.findViewById(R.id.back).setOnClickListener(this);
        v_templete.findViewById(R.id.cancel).setOnClickListener(this);
        v_templete.findViewById(R.id.open_in_browser).setOnClickListener(this);
        v_templete.findViewById(R.id.fresh).setOnClickListener(this);
        v_templete.findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and only leaves the activity when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every menu action closes the popup after acting, and any clicked view not listed falls
        // to the default branch and opens the menu.
        switch (v.getId()) {
            case R.id.header_left_btn:
                makeBack();
                dismiss();
                break;
            case R.id.back:// 使用WebView自带的后退
                webViewBack();
                dismiss();
                break;
            case R.id.fresh:
                // Refresh reloads the first address, not the page currently shown.
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                }
                dismiss();
                break;
            case R.id.open_in_browser:// 使用，用外部的浏览器打开
                openWithBrower();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.share:
                ShareBean shareBean = new ShareBean();
                // Shares the header's title text with the first address.
                shareBean.setTitle(headerView.getTitle().getText().toString());
                shareBean.setUrl(url);
                showShareView(shareBean);
                dismiss();
                break;
            default:
                // 弹出菜单
                openDialog();
                break;
        }
    }

}
