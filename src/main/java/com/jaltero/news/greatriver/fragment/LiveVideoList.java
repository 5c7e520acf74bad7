/*
 * Keeps one process-wide list of LiveVideo entries, each a name, URL and icon. getInstance creates
 * the object on its first call, which fills the list from the cached file lives_json.json parsed
 * by Gson into LiveListBean. If that file is missing or empty, the list starts empty. update
 * rebuilds the list from maps and stores each URL in shared preferences under its channel name.
 */
package com.jaltero.news.greatriver.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellavia.cache.FileCache;
import com.jaltero.bean.LiveBean;
import com.jaltero.bean.LiveListBean;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.view.LiveVideo;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveVideoList {
    public static final String ntv1 = "南昌1套";
    public static final String ntv2 = "南昌2套";
    public static final String ntv3 = "南昌3套";
    public static final String jx1 = "江西卫视";
    public static final String cctv1 = "中央1套";
    public static final String cctv5 = "中央5套";
    public static final String cctv13 = "中央13套";
    public static final String ifeng1 = "凤凰资讯";
    public static final String ifeng = "凤凰中文";
    public static final String sjb = "江西手机报";
    public static final String cctv4 = "中央4套";
    public static final String cctv9 = "中央9套";
    /**
     * Only the context from the first getInstance call is used; later calls return the same object
     * and ignore their context.
     */
    static LiveVideoList liveVideoList;
    /**
     * getList returns this list itself, so callers see later changes made by update or init.
     */
    List<LiveVideo> list = new ArrayList<>();
    String[] names = {jx1, cctv1, cctv13, cctv5, ntv1, cctv4, cctv9,
            ifeng,ifeng1};
    int[] icons = {R.drawable.jx1, R.drawable.cctv1, R.drawable.cctv13,
            R.drawable.cctv5, R.drawable.ntv1, R.drawable.ifeng,
            R.drawable.ifeng1, R.drawable.jx1,
            R.drawable.cctv4, R.drawable.cctv9, R.drawable.ifeng, R.drawable.ifeng1};

    String[] urls = {"http://203.0.113.10:5011/vod/hls/pd11/11.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd15/15.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd12/12.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd14/14.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd07/7.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd05/5.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd13/13.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd08/8.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd09/9.m3u8",

            "http://203.0.113.10:5011/vod/hls/pd15/15.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd10/10.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd12/12.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd14/14.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd09/9.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd06/6.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd07/7.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd05/5.m3u8",
            "http://203.0.113.10:5011/vod/hls/pd13/13.m3u8"};

    private LiveVideoList(Context context) {
        init(context);
    }

    public List<LiveVideo> getList() {
        return list;
    }

    public void setList(List<LiveVideo> list) {
        this.list = list;
    }

    public static LiveVideoList getInstance(Context context) {
        if (liveVideoList == null) {
            liveVideoList = new LiveVideoList(context);
        }
        return liveVideoList;
    }

    private void init(Context context) {
        String liveJson = new FileCache().get(context, "lives_json.json");
        // With no cached JSON, init returns before clearing, leaving the list empty.
        if (null == liveJson || liveJson.equals(""))
            return;
        Gson gson = new Gson();
        LiveListBean bean = gson.fromJson(liveJson, LiveListBean.class);
        // The list is cleared before each LiveBean from bean.data is turned into a LiveVideo.
        list.clear();
        for (LiveBean liveBean : bean.data) {
            LiveVideo liveVideo = new LiveVideo(liveBean.getName(),
                    liveBean.getUrl(), liveBean.getLogo());
            list.add(liveVideo);
        }

    }

    public void update(List<Map<String, Object>> lives, Context context) {
        // The previous entries are discarded; maps with an empty live_url are skipped and not
        // stored.
        list.clear();
        for (Map<String, Object> map : lives) {
            String name = (String) map
                    .get("live_name");
            String url = (String) map.get("live_url");
            if (!TextUtils.isEmpty(url)) {
                // The URL is written and then read back with itself as the default. The icon comes
                // from the key name + "_icon", falling back to R.drawable.sjb.
                Util.setSharePreParam(context, name, url);
                list.add(new LiveVideo(name, Util.getSharePreParam(context,
                        name, url), Util.getSharePreParam(context, name
                        + "_icon", R.drawable.sjb)));

            }

        }
    }
}
