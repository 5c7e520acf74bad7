/*
 * Holds one set of share content and turns it into Umeng share media for each platform, then posts
 * it to the platform the user picks. The content is a type, title, text, target URL and one of
 * three image sources. Callers first set content through one of the initParameters overloads, then
 * call init. init rebuilds the chooser list, fetches the controller and applies WeiXin, QQ and
 * generic content before choose posts. The picMode field records which image source was set last,
 * and getUMImage reads it whenever a branch needs a picture. open starts SocialChooseActivity,
 * which calls back into initParameters, init and choose on the single shared instance.
 */
package com.jaltero.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng_social_sdk_res_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager {
    /**
     * Stays null until init, login or open assigns it, and every setter below calls through it, so
     * those setters only work after one of these three has run.
     */
    private UMSocialService mController;
    private Context context;
    private static ShareManager shareManager;
    /**
     * Chooses the branch in the three content setters: 1 text, 2 image, 3 text plus image, 4
     * music, 5 video. Any other value falls to their default text plus image case.
     */
    private int type = 0;
    private String source;
    private String title;
    private String content;
    private String url;
    private String picLink;
    private int picPath;
    /**
     * Image source used by getUMImage: 0 means picPath, 1 means picBitmap, 2 means picLink. Each
     * initParameters overload sets it only when its own image argument is given.
     */
    private int picMode;
    private Bitmap picBitmap;
    /**
     * Descriptor passed to UMServiceFactory in init. initController sets it.
     */
    private String des;
    /**
     * Rows for the chooser grid, built by initShareList. Each row is a map with keys "name", "pic"
     * and "media", and the value is null until initShareList first runs.
     */
    private List<Map<String, Object>> list;

    /**
     * Default content uses a link image, so a fresh instance starts with type 3 and picMode 2.
     */
    public ShareManager(Context context) {
        this.context = context;
        initController("com.umeng.share");
        initParameters(3, "友盟分享组件", "来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能",
                "来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能", "http://www.umeng.com/social",
                "http://www.umeng.com/images/pic/banner_module_social.png");
    }

    /**
     * Lazy singleton without synchronization. Only the first caller's context is stored, and later
     * calls return that instance unchanged unless setContext replaces it. Several methods cast
     * this context to Activity.
     */
    public static ShareManager getInstance(Context context) {
        if (shareManager == null) {
            shareManager = new ShareManager(context);
        }
        return shareManager;
    }

    /**
     * 初始化控制器
     * 
     * @param des
     *            ：自定义控制器ID
     */
    public void initController(String des) {
        this.des = des;
    }

    /**
     * 获取主界面上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 添加主界面上下文
     * 
     * @param context
     *            ：主界面上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化参数
     * 
     * @param type
     *            ：1、type=1：仅纯文字； type=2：仅纯图片； type=3：文字+图片； type=4：音乐； type=5：视频，
     * @param source
     *            ：文案来源
     * @param title
     *            ：标题
     * @param content
     *            ：文字内容
     * @param url
     *            ：跳转地址
     * @param picLink
     *            ：图片链接
     */
    public void initParameters(
            int type, String source, String title, String content, String url, String picLink) {
        // Zero or null arguments keep the earlier value, so a call with type 0 and all nulls
        // changes nothing and re-applies the last content.
        if (type != 0) {
            this.type = type;
        }
        if (source != null) {
            this.source = source;
        }
        if (title != null) {
            this.title = title;
        }
        // Content falls back to the title when content is null or empty. For example, title "T"
        // with content "" sets both to "T". With an empty content and a null title, the old
        // content stays.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        } else if (title != null) {
            this.content = title;
        }
        if (url != null) {
            this.url = url;
        }
        // Any non-null link, even "", switches picMode to 2. SocialChooseActivity passes "" for
        // the SMS entry.
        if (picLink != null) {
            this.picLink = picLink;
            this.picMode = 2;
        }
    }

    /**
     * 初始化参数
     * 
     * @param type
     *            ：1、type=1：仅纯文字； type=2：仅纯图片； type=3：文字+图片； type=4：音乐； type=5：视频，
     * @param source
     *            ：文案来源
     * @param title
     *            ：标题
     * @param content
     *            ：文字内容
     * @param url
     *            ：跳转地址
     * @param picPath
     *            ：本地图片资源ID
     */
    public void initParameters(
            int type, String source, String title, String content, String url, int picPath) {
        if (type != 0) {
            this.type = type;
        }
        if (source != null) {
            this.source = source;
        }
        if (title != null) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        } else if (title != null) {
            this.content = title;
        }
        if (url != null) {
            this.url = url;
        }
        // A resource ID of 0 counts as not given. Any other ID switches to mode 0.
        if (picPath != 0) {
            this.picPath = picPath;
            this.picMode = 0;
        }
    }

    /**
     * 初始化参数
     * 
     * @param type
     *            ：1、type=1：仅纯文字； type=2：仅纯图片； type=3：文字+图片； type=4：音乐； type=5：视频，
     * @param source
     *            ：文案来源
     * @param title
     *            ：标题
     * @param content
     *            ：文字内容
     * @param url
     *            ：跳转地址
     * @param picBitmap
     *            ：分享图片
     */
    public void initParameters(
            int type, String source, String title, String content, String url, Bitmap picBitmap) {
        if (type != 0) {
            this.type = type;
        }
        if (source != null) {
            this.source = source;
        }
        if (title != null) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        } else if (title != null) {
            this.content = title;
        }
        if (url != null) {
            this.url = url;
        }
        // A null bitmap leaves picMode and the old bitmap as they were.
        if (picBitmap != null) {
            this.picBitmap = picBitmap;
            this.picMode = 1;
        }
    }

    /**
     * 初始化分享配置
     */
    public void init() {
        // The list is built anew on every init, which drops earlier removals or reordering done by
        // name.
        initShareList();
        // The controller is fetched before the setters because each of them dereferences
        // mController.
        mController = UMServiceFactory.getUMSocialService(des,
                RequestType.SOCIAL);
        setWeiXinShare("YOUR_WEIXIN_APP_ID");
        setTencentShare("YOUR_QQ_APP_ID");
        setRenRenShare();
        setInstagramShare();
        // Registers SSO handlers. Its helpers cast context to Activity, so init needs an Activity
        // context.
        setSSO("YOUR_QQ_APP_ID");
        // Generic content for platforms that have no platform-specific media set above.
        setShare();
        // Same platform order as the arrays in initShareList.
        sortPlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL,
                SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);
    }

    /**
     * 微信及微信朋友圈分享内容
     * 
     * type=1：仅纯文字；type=2：仅纯图片；type=3：文字+图片；type=4：音乐；type=5：视频；其他：文字+图片
     */
    public void setWeiXinShare(String appIdWeiXin) {
        // Builds one content object for WeiXin and one for the circle and sets both on the
        // controller. The fields are read now, so initParameters must come first.
        switch (this.type) {
        // 文字
        case 1:
            WeiXinShareContent weixinContent = new WeiXinShareContent(
                    this.content + this.url);
            weixinContent.setTargetUrl(url);
            weixinContent.setShareContent(content);
            weixinContent.setTitle(title);
            mController.setShareMedia(weixinContent);
            // The circle reverses the WeiXin pairing: the constructor gets content alone, and
            // setShareContent gets content plus url.
            CircleShareContent circleMedia = new CircleShareContent(this.content);
            circleMedia.setTargetUrl(this.url);
            circleMedia.setShareContent(this.content
                    + this.url);
            circleMedia.setTitle(this.title);
            mController.setShareMedia(circleMedia);
            break;
        // 图片
        case 2:
            // getUMImage is called once per object, so each content gets its own UMImage. It
            // returns null if picMode has no matching case.
            weixinContent = new WeiXinShareContent(getUMImage());
            weixinContent.setTargetUrl(this.url);
            weixinContent.setTitle(this.title);
            mController.setShareMedia(weixinContent);
            circleMedia = new CircleShareContent(getUMImage());
            circleMedia.setTargetUrl(this.url);
            circleMedia.setTitle(this.title);
            mController.setShareMedia(circleMedia);
            break;
        // 文字+图片
        case 3:
            weixinContent = new WeiXinShareContent(getUMImage());
            weixinContent.setTargetUrl(this.url);
            weixinContent.setTitle(title);
            weixinContent.setShareContent(this.content);
            mController.setShareMedia(weixinContent);
            circleMedia = new CircleShareContent(getUMImage());
            circleMedia.setTargetUrl(this.url);
            circleMedia.setTitle(title);
            circleMedia.setShareContent(this.content);
            mController.setShareMedia(circleMedia);
            break;
        // 音乐
        case 4:
            // The same url is both the music address and the target URL. The thumbnail comes from
            // the current image source.
            UMusic uMusic = new UMusic(this.url);
            uMusic.setThumb(getUMImage());
            weixinContent = new WeiXinShareContent(uMusic);
            weixinContent.setTargetUrl(this.url);
            weixinContent.setTitle(this.title);
            weixinContent.setShareContent(this.content
                    + this.url);
            mController.setShareMedia(weixinContent);
            circleMedia = new CircleShareContent(uMusic);
            circleMedia.setTargetUrl(this.url);
            circleMedia.setTitle(this.title);
            circleMedia.setShareContent(this.content
                    + this.url);
            mController.setShareMedia(circleMedia);
            break;
        // 视频
        case 5:
            UMVideo umVideo = new UMVideo(url);
            umVideo.setThumb(getUMImage());
            weixinContent = new WeiXinShareContent(umVideo);
            weixinContent.setShareContent(this.content
                    + this.url);
            weixinContent.setTargetUrl(this.url);
            weixinContent.setTitle(this.title);
            mController.setShareMedia(weixinContent);
            circleMedia = new CircleShareContent(umVideo);
            circleMedia.setTargetUrl(this.url);
            circleMedia.setTitle(this.title);
            circleMedia.setShareContent(this.content
                    + this.url);
            mController.setShareMedia(circleMedia);
            break;

        // 默认文字+图片
        default:
            weixinContent = new WeiXinShareContent(getUMImage());
            weixinContent.setTargetUrl(this.url);
            weixinContent.setTitle(this.title);
            weixinContent.setShareContent(this.content
                    + this.url);
            mController.setShareMedia(weixinContent);
            circleMedia = new CircleShareContent(getUMImage());
            circleMedia.setTargetUrl(this.url);
            circleMedia.setTitle(this.title);
            circleMedia.setShareContent(this.content
                    + this.url);
            mController.setShareMedia(circleMedia);
            break;
        }
    }

    /**
     * qq分享内容
     * 
     * type=1：仅纯文字；type=2：仅纯图片；type=3：文字+图片；type=4：音乐；type=5：视频；其他：文字+图片
     */
    public void setTencentShare(String appIdTencent) {
        // QQ gets a single QQShareContent, built by the same type switch as the WeiXin content.
        switch (type) {
        // 文字
        case 1:
            // Content plus url goes to both the constructor and setShareContent.
            QQShareContent qqShareContent = new QQShareContent(this.content
                    + this.url);
            qqShareContent.setTargetUrl(this.url);
            qqShareContent.setShareContent(this.content + this.url);
            mController.setShareMedia(qqShareContent);
            break;
        // 图片
        case 2:
            qqShareContent = new QQShareContent(getUMImage());
            qqShareContent.setTargetUrl(this.url);
            mController.setShareMedia(qqShareContent);
            break;
        // 文字+图片
        case 3:
            qqShareContent = new QQShareContent(getUMImage());
            qqShareContent.setTargetUrl(this.url);
            qqShareContent.setShareContent(content);
            mController.setShareMedia(qqShareContent);
            break;
        // 音乐
        case 4:
            UMusic uMusic = new UMusic(this.url);
            uMusic.setThumb(getUMImage());
            qqShareContent = new QQShareContent(uMusic);
            qqShareContent.setTargetUrl(this.url);
            qqShareContent.setShareContent(this.content + this.url);
            mController.setShareMedia(qqShareContent);
            break;
        // 视频
        case 5:
            UMVideo umVideo = new UMVideo(this.url);
            umVideo.setThumb(getUMImage());
            qqShareContent = new QQShareContent(umVideo);
            qqShareContent.setShareContent(this.content + this.url);
            qqShareContent.setTargetUrl(this.url);
            mController.setShareMedia(qqShareContent);
            break;

        // 默认分享：文字+图片
        default:
            qqShareContent = new QQShareContent(getUMImage());
            qqShareContent.setTargetUrl(this.url);
            qqShareContent.setShareContent(this.content + this.url);
            mController.setShareMedia(qqShareContent);
            break;
        }
    }

    /**
     * 人人网
     */
    public void setRenRenShare() {
        // Reads url at init time, so a later url change needs another init.
        mController.setAppWebSite(SHARE_MEDIA.RENREN, this.url);
    }

    /**
     * Instagram
     */
    public void setInstagramShare() {
    }

    /**
     * 带图片、视频、音乐的信息
     */
    public void setShare() {
        switch (type) {
        case 1:// 文字
            // 分享内容
            mController.setShareContent(title + this.url);
            break;
        case 2:// 仅纯图片
            mController.setShareMedia(getUMImage());
            break;
        case 3:// 文字+图片
            mController.setShareContent(title + this.url);
            mController.setShareMedia(getUMImage());
            break;
        // Title and thumbnail are set on the media object itself here, not on a content wrapper.
        case 4:// 音乐
            UMusic uMusic = new UMusic(this.url);
            uMusic.setTitle(title);
            uMusic.setThumb(getUMImage());
            mController.setShareMedia(uMusic);
            break;
        case 5:// 视频
            UMVideo umVideo = new UMVideo(this.url);
            umVideo.setTitle(title);
            umVideo.setThumb(getUMImage());
            mController.setShareMedia(umVideo);
            break;

        // 默认文字+图片分享
        default:
            mController.setShareContent(title + this.url);
            mController.setShareMedia(getUMImage());
            break;
        }
    }

    /**
     * 添加SSO授权平台
     */
    public void setSSO(String appIdTencent) {
        // 添加新浪sso平台
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加腾讯微博sso平台
        mController.getConfig().setSsoHandler(
                new TencentWBSsoHandler());

        // 添加qq和qzone
        addQQQZonePlatform();

        // 添加微信，微信朋友圈
        addWXPlatform();
    }

    /**
     * 添加QQ和QQ空间的分享配置
     */
    private void addQQQZonePlatform() {
        // QQ and QZone handlers share one ID and key pair. The Activity cast throws
        // ClassCastException if context is not an Activity.
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持，并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, appId,
                appKey);
        // Fixed target URL, independent of the url field.
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context,
                appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {
        // Two handlers share the same credentials. The second one sets setToCircle(true) for the
        // circle.
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler((Activity) context, appId,
                appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler((Activity) context, appId,
                appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * 打开SSO授权（当前为空实现）
     */
    public void openSSO() {
    }

    /**
     * 取消SSO授权（当前为空实现）
     */
    public void closeSSO() {
    }

    /**
     * 删除分享选项
     */
    public void removePlatform(SHARE_MEDIA... shareMedia) {
        // Changes the SDK panel configuration only. The by-name overload below edits list instead.
        mController.getConfig().removePlatform(shareMedia);
    }

    /**
     * 排序分享选项
     */
    public void sortPlatform(SHARE_MEDIA... shareMedia) {
        // Sets order in the SDK configuration, not in list.
        mController.getConfig().setPlatformOrder(shareMedia);
    }

    /**
     * 登陆
     */
    public void login() {
        // Replaces mController with the service under the "com.umeng.login" descriptor. A later
        // init fetches it again by des.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login",
                RequestType.SOCIAL);
        mController.openUserCenter(context, 16);
    }

    /**
     * 打开分享页面
     */
    public void open() {
        // Fetches the "com.umeng.share" service, the same descriptor the constructor stores in
        // des. The chooser activity then runs init before posting.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);
        // context must be able to start an activity. The cast below also requires an Activity.
        Intent intent = new Intent(context, SocialChooseActivity.class);
        context.startActivity(intent);

        // 帧动画(从下到上)
        ((Activity) context).overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_bottom_out);// 进入动画，退出动画
    }

    /**
     * 分享到平台
     */
    public void choose(SHARE_MEDIA shareMedia) {
        // Posts whatever content init last applied to mController. Both listener callbacks are
        // empty, so nothing reacts to the result here.
        mController.postShare(context, shareMedia,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform,
                            int eCode, SocializeEntity entity) {
                    }
                });
    }

    public void initShareList() {
        // The three arrays are matched index by index, so one entry pairs a display name, an icon
        // and a media. The loop is bounded by name.length, so a shorter pic or media array throws
        // ArrayIndexOutOfBoundsException.
        String[] name = {
                "微信", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "短信", "豆瓣", "人人网"
        };
        int[] pic = {
                R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_sina_on,
                R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_tx_on,
                R.drawable.umeng_socialize_qzone_on, R.drawable.umeng_socialize_qq_on,
                R.drawable.umeng_socialize_gmail, R.drawable.umeng_socialize_sms,
                R.drawable.umeng_socialize_douban_on, R.drawable.umeng_socialize_renren_on
        };
        SHARE_MEDIA[] media = {
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.RENREN
        };
        // Each call replaces the whole list.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name[i]);
            map.put("pic", pic[i]);
            map.put("media", media[i]);
            list.add(map);
        }
    }

    /**
     * Returns the live list, so callers' changes show up here.
     */
    public List<Map<String, Object>> getShareList() {
        return this.list;
    }

    /**
     * For each name, removes the first row whose "name" matches and then stops searching for that
     * name. Names not found are ignored. A row's name must not be null, since equals is called on
     * it.
     */
    public void removePlatform(String[] name) {
        for (int i = 0; i < name.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                String temp = (String) list.get(j).get("name");
                if (temp.equals(name[i])) {
                    list.remove(j);
                    j--;
                    break;
                }
            }
        }
    }

    /**
     * Moves each named row to position i in the order given. For example, [A,B,C] with {C,A}: C
     * moves to 0 giving [C,A,B], then A is already at 1. If a name is not found, tempIndex stays 0
     * and the current first row moves to i. Passing more names than rows makes add(i) throw
     * IndexOutOfBoundsException.
     */
    public void sortPlatform(String[] name) {
        for (int i = 0; i < name.length; i++) {
            int tempIndex = 0;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).get("name").equals(name[i])) {
                    tempIndex = j;
                    break;
                }
            }
            Map<String, Object> temp = list.get(tempIndex);
            list.remove(tempIndex);
            list.add(i, temp);
        }
    }

    /**
     * Builds the image from the source picMode selects. For any other mode it shows a toast and
     * returns null, which callers pass straight into content constructors.
     */
    public UMImage getUMImage() {
        UMImage umImage = null;
        switch (this.picMode) {
        // 本地图片
        case 0:
            umImage = new UMImage(context, this.picPath);
            break;
        // 分享图片
        case 1:
            umImage = new UMImage(context, this.picBitmap);
            break;
        // 网络图片链接
        case 2:
            umImage = new UMImage(context, this.picLink);
            break;

        default:
            Toast.makeText(context, "分享图片格式不匹配", Toast.LENGTH_LONG).show();
            break;
        }
        return umImage;
    }

}
