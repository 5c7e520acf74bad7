/*
 * Displays an activity description, passed as HTML in the launching intent, inside a NewsWebView
 * that a NewsDetailView hosts. A JavaScript object registered as "news" lets the page call native
 * code. Image requests from the page go to ImageFetcher.saveImage along with a MyHandler. When
 * that handler gets message 2, it looks up the saved file and calls replaceWebImage, which posts a
 * javascript:replaceImage call back to the page. The page can also open a picture gallery or start
 * a video player. initWebView must create webView before initParam loads content into it, and the
 * ImageFetcher is paused, resumed and closed with the activity lifecycle.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.news.greatriver.NewsWebViewClient;
import com.jaltero.news.greatriver.PicsDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Image;
import com.jaltero.ui.pojo.Video;
import com.jaltero.ui.view.NewsDetailView;
import com.jaltero.ui.view.NewsWebView;
import com.jaltero.util.AESUtils;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;
import com.jaltero.video.VitamioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivitiesDescActivity extends BaseActivity
{
    
    JavaScriptInterfaceNews javaScriptInterfaceNews;
    
    TextView detail_text;
    
    NewsWebView webView;
    
    List<Image> imgs;
    
    List<Image> adImgs;
    
    FrameLayout webView_containner;
    
    /**
     * playVideo reads this: when it equals "1", a non-m3u8 URL is also sent to VitamioActivity
     * instead of PlayMedia.
     */
    String live_flag;
    
    NewsDetailView newsDetailView;
    
    MyHandler handler;
    
    ImageFetcher imageFetcher;
    
    String title;
    
    /**
     * When non-empty, showVideoImage fetches this URL as the video poster instead of sending a
     * sized placeholder to the page.
     */
    private String videoImgeUrl;
    
    Handler javaScriptHandler = new Handler();
    
    @Override
    public void initView()
    {
        setContentView(R.layout.activities_desc);
        // The activity itself is the factory's click listener, so header clicks such as the back
        // button come back here.
        factory = new ActivitiesDescActivityFactory(context, this);
    }
    
    @Override
    public void makeBack()
    {
        doBack(com.jaltero.ui.R.anim.eternal,
            com.jaltero.db.R.anim.push_right_out);
    }
    
    @Override
    public void initParam()
    {
        String content = this.getIntent().getStringExtra("content");
        title = this.getIntent().getStringExtra("title");
        // The raw content extra is handed straight to NewsWebView.LoadData; title is kept only for
        // the gallery intent built in zoomImage.
        webView.LoadData(content);
    }
    
    @Override
    public void fillView(List<List<Map<String, Object>>> dataSets)
    {
        
    }
    
    @Override
    protected void initOtherView()
    {
        initWebView();
    }
    
    public void initWebView()
    {
        imgs = new ArrayList<Image>();
        webView_containner = (FrameLayout)findViewById(R.id.webview_containner);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);
        // The web view is not created here; it belongs to NewsDetailView, which is why onDestroy
        // detaches it through newsDetailView.getFrameLayout().
        newsDetailView = new NewsDetailView(getApplicationContext());
        // 并且在结构图中添加进去
        webView_containner.addView(newsDetailView, lParams);
        webView = newsDetailView.getNewsWebView();
        webView.setOnClickListener(this);
        webView.setVisibility(WebView.VISIBLE);
        javaScriptInterfaceNews = new JavaScriptInterfaceNews();
        webView.setWebViewClient(new NewsWebViewClient(context));
        // Page scripts reach JavaScriptInterfaceNews under the name "news", so renaming it breaks
        // every call from the HTML.
        webView.addJavascriptInterface(javaScriptInterfaceNews, "news");
        webView.clearCache(true);
        
        // 重绘图片构造函数
        imageFetcher = new ImageFetcher(context,
            DimentionUtil.getScreenWidthPx(context),
            DimentionUtil.getScreenHeightPx(context));
        // The fetcher is sized to the full screen in pixels and only becomes usable for saving
        // once initImageFetcher attaches its cache.
        initImageFetcher(imageFetcher);
    }
    
    @Override
    public void initImageFetcher(ImageFetcher mImageFetcher)
    {
        
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
        // The memory cache gets a quarter of app memory; the disk cache lives under the "images"
        // name.
        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
        // app memory
        mImageFetcher.setLoadingImage(R.drawable.small_pic_default);
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // While paused, pending fetch work is told to exit early and buffered cache entries are
        // flushed; onResume clears the flag again.
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        imageFetcher.closeCache();
        // Below API 19 the web view is also removed from its parent frame and stripped of child
        // views before destroy.
        if (android.os.Build.VERSION.SDK_INT < 19)
        {
            newsDetailView.getFrameLayout().removeView(webView);
            webView.removeAllViews();
        }
        webView.destroy();
        // Nulling webView makes the posted runnables and the interface methods, which all check
        // for null, skip their work after destruction.
        webView = null;
    }
    
    /**
     * 获取文章资源
     * 
     * @param url 图片的URL
     */
    private void getImageRequest(String url)
    {
        getImageRequest(url, 0, 0);
    }
    
    /**
     * 获取文章资源
     * 
     * @param url 图片的URL
     * @param width 图片的宽度
     * @param height 图片的高度
     */
    private void getImageRequest(String url, int width, int height)
    {
        // Each request gets its own MyHandler carrying the url and size, so the save callback
        // knows which image to replace.
        imageFetcher.saveImage(url, new MyHandler(url, width, height));
    }
    
    private void replaceWebImage(String imageKey, int imageWidth,
        int imageHeight, final String path)
    {
        
        try
        {
            // Returns quietly once the activity is destroyed or when no saved path was found.
            if (webView == null || imageKey == null || path == null)
            {
                return;
            }
            // The page receives the disk-cache hash of the URL as the image key, not the URL
            // itself.
            final String key = ImageCache.hashKeyForDisk(imageKey);
            if (imageWidth == 0 || imageHeight == 0)
            {
                // A zero width or height, as the video poster request sends, means the real size
                // is read from the decoded file. If decoding fails, decodeFile returns null and
                // the resulting NullPointerException is caught below, so nothing is replaced.
                Bitmap localBitmap = BitmapFactory.decodeFile(path);
                imageHeight = localBitmap.getHeight();
                imageWidth = localBitmap.getWidth();
            }
            else
            {
                imageHeight = 0;
                imageWidth = 0;
            }
            
            // 要替换
            final int finalHeight = imageHeight;
            final int finalWidth = imageWidth;
            // Runs later on the UI thread, so the web view is checked again inside the runnable.
            javaScriptHandler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    if (webView != null && webView.isLive())
                    {
                        // Arguments go to replaceImage in the order key, path, height, width, all
                        // as quoted strings.
                        webView.loadUrl("javascript:replaceImage('" + key
                            + "','" + path + "','"
                            + String.valueOf(finalHeight) + "','"
                            + String.valueOf(finalWidth) + "')");
                    }
                }
                
            });
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    
    public class JavaScriptInterfaceNews
    {
        
        /**
         * Filled by imageNeedsPrepare with isWebViewAd "0". zoomImage reads it, so it depends on
         * at least one earlier article-image request.
         */
        List<Image> imageList;
        
        List<Image> adImageList;
        
        Image videoImage;
        
        Video video;
        
        /**
         * 放大图片
         */
        @JavascriptInterface
        public void zoomImage(String url, String position)
        {
            // 如果图片的URL等是这个，那么不能查看
            if (url.equals("file:///android_asset/default_img.png"))
            {
                return;
            }
            // Builds parallel URL and caption arrays over the whole article image list, so the
            // gallery can page through every image starting at the tapped one.
            int size = imageList.size();
            String[] picUrls = new String[size];
            String[] picDesc = new String[size];
            for (int i = 0; i < size; i++)
            {
                picUrls[i] = imageList.get(i).getUrl();
                picDesc[i] = imageList.get(i).getDesc();
            }
            Intent intent = new Intent(
                ActivitiesDescActivity.this.getApplicationContext(),
                PicsDetailShowActivity.class);
            // position arrives from JavaScript as a string; a non-numeric value throws
            // NumberFormatException.
            int pos = Integer.parseInt(position);
            intent.putExtra("position", pos);
            intent.putExtra("url", picUrls);
            intent.putExtra("desc", picDesc);
            intent.putExtra("title", title);
            ActivitiesDescActivity.this.startActivity(intent);
        }
        
        /**
         * javascript中图片已准备好
         */
        @JavascriptInterface
        public void imageNeedsPrepare(String position, String isWebViewAd)
        {
            List<Image> imgs = null;
            // "0" selects article images; any other value selects ad images. The list is re-read
            // from the web view on each call and keeps its previous contents if the view is gone.
            if (isWebViewAd.equals("0"))
            {// 文章中的图片
                if (ActivitiesDescActivity.this.webView != null)
                    imageList = ActivitiesDescActivity.this.webView.getImageList();
                imgs = imageList;
            }
            else
            {// 新闻广告
                if (ActivitiesDescActivity.this.webView != null)
                    adImageList = ActivitiesDescActivity.this.webView.getAdImageList();
                imgs = adImageList;
            }
            int pos = Integer.parseInt(position);
            if (imgs != null && imgs.size() > 0)
            {
                // For example, position "2" with "0" fetches the third article image with its
                // declared width and height; a position past the end throws
                // IndexOutOfBoundsException.
                Image image = imgs.get(pos);
                String imgUrl = image.getUrl();
                int imgWidth = image.getWidth();
                int imgHigh = image.getHeight();
                getImageRequest(imgUrl, imgWidth, imgHigh);
            }
        }
        
        @JavascriptInterface
        public void toggleMenu()
        {
            // The adjustment is posted twice, so it runs one pass of the UI looper after whatever
            // was already queued when the outer runnable ran.
            javaScriptHandler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    javaScriptHandler.post(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            if (webView != null && webView.isLive())
                            {
                                webView.loadUrl("javascript:tna.adjustMarginBottom()");
                            }
                        }
                        
                    });
                }
            });
        }
        
        @JavascriptInterface
        public void imageNeedsPrepare()
        {
            // Fetches the poster with size 0 so replaceWebImage takes the size from the file;
            // videoImage must already be set by showVideoImage.
            getImageRequest(videoImage.getUrl(), 0, 0);
        }
        
        /**
         * 播放视频
         */
        
        @JavascriptInterface
        public void playVideo(String currid, String currType, String currUrl)
        {
            Intent intent = new Intent();
            // The URL arrives encrypted and is decrypted first. For example, a decrypted path
            // ending in ".m3u8" goes to VitamioActivity with TYPE 1 whatever live_flag is, and any
            // other path goes to PlayMedia under VIDEO_URL unless live_flag is "1".
            String path = AESUtils.decrypt("a",currUrl);
            if(path.endsWith(".m3u8")){
                intent.putExtra("TYPE", 1);
                intent.putExtra("URL", path);
                intent.setClass(ActivitiesDescActivity.this.context, VitamioActivity.class);
            }else if("1".equals(live_flag)){
                intent.putExtra("TYPE", 1);
                intent.putExtra("URL", path);
                intent.setClass(ActivitiesDescActivity.this.context, VitamioActivity.class);
            }else{
                intent.putExtra("VIDEO_URL", path);
                intent.setClass(ActivitiesDescActivity.this.context, PlayMedia.class);
            }
            startActivity(intent);
        }
        
        /**
         * Not annotated, so pages can't call it on API 17 and later.
         */
        public boolean hasHoneycomb()
        {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        }
        
        /**
         * 显示视频图片
         */
        @JavascriptInterface
        public void showVideoImage()
        {
            if (webView != null)
                video = ActivitiesDescActivity.this.webView.getVideo();
            // Without a poster URL, a placeholder keyed by the digest of the video URL is sent
            // with path '0'. For example, a web view width of 720 gives 720 * 3 / 4 = 540 for the
            // height.
            if (video != null)
            {
                if (!TextUtils.isEmpty(videoImgeUrl))
                {
                    videoImage = new Image(videoImgeUrl);
                    imageNeedsPrepare();
                }
                else
                {
                    final String imgId = Util.getMessageDigest(video.getVideoUrl());
                    final int imgWidth = DimentionUtil.getWebViewWidth(context);
                    final int imgHeight = imgWidth * 3 / 4;
                    // 要替换
                    javaScriptHandler.post(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            if (webView != null && webView.isLive())
                            {
                                webView.loadUrl("javascript:replaceImage('"
                                    + imgId + "','0','" + imgHeight + "','"
                                    + imgWidth + "')");
                            }
                        }
                        
                    });
                }
            }
        }
        
    }
    
    public void hideMenu()
    {
    }
    
    public void showMenu()
    {
    }
    
    @SuppressLint("ResourceAsColor")
    @Override
    public void applyTheme()
    {
        // Colours the header, the parent layout and the detail text from theme colour resources.
        viewUtil.setBackgroundColor(context, headerView,
            com.jaltero.ui.R.color.header_bg_color);
        viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
            R.color.background_color);
        viewUtil.setTextColor(context, detail_text,
            com.jaltero.ui.R.color.news_detail_content);
    }
    
    /**
     * 重绘图片回传的Handler
     */
    class MyHandler extends Handler
    {
        String url;
        
        int width;
        
        int height;
        
        /**
         * With this constructor url stays null, so a save callback ends early in replaceWebImage.
         */
        public MyHandler()
        {
            
        }
        
        public MyHandler(String url, int width, int height)
        {
            this.url = url;
            this.width = width;
            this.height = height;
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 2:
                    // 保存图片成功后的回调
                    // 使用当前的图片抽取器获取图片
                    String path = imageFetcher.getPath(context, url);
                    replaceWebImage(url, width, height, path);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void handlerData(int dataType)
    {
        
    }
    
}
