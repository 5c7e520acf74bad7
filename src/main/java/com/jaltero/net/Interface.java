/*
 * Sends the app's network requests and delivers each result to a DataCallBack on the thread that
 * started the request. doGet, doPost, the three doNewGet overloads that take a plain URL, and the
 * push, serial-id and vote methods pass a URL and parse ids to doTask, which queues a Task on
 * ThreadPoolManager. The doNew* methods that take maps send the request through OkHttpUtil
 * instead. In both cases a Message reaches a Handler made on the calling thread. handleMsg and
 * handlerLists then turn parsed lists into code 0 for data or 2 for none, while the Json variants
 * pass the raw body text.
 */
package com.jaltero.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellavia.http.utils.OkHttpUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.jaltero.bean.Task;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.threadPool.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 
 * 程序的主要功能：需要连网的接口<br>
 */
public class Interface
{

    /**
     * Single instance handed out by getInstance; returnCode below lives on it, so results from
     * every caller pass through the same field.
     */
    private static Interface mInterface;

    public static String PAGE = "page";

    public static String MAXPAGE = "maxpage";

    private Interface(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Interface getInstance()
    {
        if (mInterface == null)
        {
            mInterface = new Interface();
        }

        return mInterface;
    }

    /**
     * Code from the most recent handlerLists call: 2 when the list was null or empty, 0 otherwise.
     * It is overwritten just before each callback and read right after.
     */
    int returnCode = 0;

    /**
     * Uses the task type "xml_t", the type the XML-parsing requests in this class pass to doTask.
     */
    public void doNewGet(final Context context, final String url, String[][] keyValuePairs, int nodesId, int parentNodesId, int mapNodeId, final DataCallBack dataCallBack)
    {
        doNewGet(context, url, keyValuePairs, nodesId, parentNodesId, mapNodeId, "xml_t", dataCallBack);
    }

    /**
     * Passes a null newsId, so the queued Task carries none and LoadState skips its news-detail
     * cache step.
     */
    public void doNewGet(final Context context, final String url, String[][] keyValuePairs, int nodesId, int parentNodesId, int mapNodeId, String workThreadType, final DataCallBack dataCallBack)
    {

        doNewGet(context, url, keyValuePairs, null, nodesId, parentNodesId, mapNodeId, workThreadType, dataCallBack);
    }

    /**
     * <br>
     * Function: 把传递过来的url加上日志参数后交给线程池去联网取数据<br>
     * Description:<br>
     */
    public void doNewGet(final Context context, final String url, String[][] keyValuePairs, String newsId, int nodesId, int parentNodesId, int mapNodeId, String workThreadType, final DataCallBack dataCallBack)
    {
        // keyValuePairs must be non-null and every pair needs at least two entries, because the
        // loop below reads [0] and [1] of each; a shorter pair throws
        // ArrayIndexOutOfBoundsException and a null key throws NullPointerException.
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);

        String cmd = "0";
        String news_id = "";
        // Picks out the values of the "c" and "newsId" keys; when a key repeats the last pair
        // wins, and an absent key leaves "0" or the empty string.
        for (int i = 0; i < keyValuePairs.length; i++)
        {
            String[] keyValuePair = keyValuePairs[i];
            Log.v("keyValuePair", "" + keyValuePair[0] + "---" + keyValuePair[1]);
            if (keyValuePair[0].equals("c"))
            {

                cmd = keyValuePair[1];
            }
            if (keyValuePair[0].equals("newsId"))
            {
                news_id = keyValuePair[1];
            }

        }

        if (cmd.equals("2007"))
        {

            if (!news_id.equals(""))
            {

            }
        }
        // putLog returns the URL actually requested; that string, not the url parameter, is what
        // both the XMLClient and the Task receive.
        String cacheKey = CommonInterface.putLog(context, url);
        xmlClient.set_url(cacheKey);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; otherwise the constructor throws. The callback
        // later runs on that same thread.
        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        // newsId may be null here; a non-null id makes LoadState send the raw reply to the
        // news-detail cache state before parsing.
        doTask(context, cacheKey, newsId, workThreadType, nodesId, parentNodesId, mapNodeId, lHandler);
    }

    /**
     * Defaults the task type to "xml_t" and, through the next overload, the newsId to null.
     */
    public void doGet(Context context, String[][] keyValuePairs, int nodesId, int parentNodesId, int mapNodeId, DataCallBack dataCallBack)
    {
        doGet(context, keyValuePairs, nodesId, parentNodesId, mapNodeId, "xml_t", dataCallBack);
    }

    public void doGet(Context context, String[][] keyValuePairs, int nodesId, int parentNodesId, int mapNodeId, String workThreadType, DataCallBack dataCallBack)
    {
        doGet(context, keyValuePairs, null, nodesId, parentNodesId, mapNodeId, workThreadType, dataCallBack);
    }

    public void doGet(final Context context, String[][] keyValuePairs, String newsId, int nodesId, int parentNodesId, int mapNodeId, String workThreadType, final DataCallBack dataCallBack)
    {
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);

        // Unlike doNewGet, the URL is built from the pairs with createGetURL and does not pass
        // through putLog.
        String url = xmlClient.createGetURL(keyValuePairs);

        String cmd = "0";
        String news_id = "";
        for (int i = 0; i < keyValuePairs.length; i++)
        {
            String[] keyValuePair = keyValuePairs[i];
            Log.v("keyValuePair", "" + keyValuePair[0] + "---" + keyValuePair[1]);
            if (keyValuePair[0].equals("c"))
            {

                cmd = keyValuePair[1];
            }
            if (keyValuePair[0].equals("newsId"))
            {
                news_id = keyValuePair[1];
            }

        }

        xmlClient.set_url(url);

        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        // LoadState calls set_url with the Task's URL again, inside a lock on the client, right
        // before requestHttpRpc.
        doTask(context, url, newsId, workThreadType, nodesId, parentNodesId, mapNodeId, lHandler);

    }

    /**
     * Variant for a caller-supplied base URL: the encoding is switched to "gb2312" before
     * createURL joins root_url and the pairs, and the task is queued with no newsId.
     */
    public void doGet(final Context context, String root_url, String[][] keyValuePairs, int nodesId, int parentNodesId, int mapNodeId, String workThreadType, final DataCallBack dataCallBack)
    {
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);
        xmlClient.setEncode("gb2312");

        String url = xmlClient.createURL(root_url, keyValuePairs);
        Log.d("url", url);
        xmlClient.set_url(url);
        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        doTask(context, url, workThreadType, nodesId, parentNodesId, mapNodeId, lHandler);

    }

    /**
     * Sets the client encoding to "utf-8" and hands both the pairs and the HttpEntity to
     * createPostURL; the task type is fixed at "xml_t".
     */
    public void doPost(final Context context, String[][] keyValuePairs, HttpEntity entity, int nodesId, int parentNodesId, int mapNodeId, final DataCallBack dataCallBack)
    {
        XMLClient lXMLClient = XMLClient.getInstance();
        lXMLClient.init(context);
        lXMLClient.setEncode("utf-8");
        String url = lXMLClient.createPostURL(keyValuePairs, entity);

        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };

        doTask(context, url, "xml_t", nodesId, parentNodesId, mapNodeId, lHandler);
    }

    /**
     * Like the previous doPost but with a caller-supplied base URL: the entity is stored on the
     * client through set_entity, and the encoding is "gb2312" rather than "utf-8".
     */
    public void doPost(final Context context, String root_url, String[][] keyValuePairs, HttpEntity entity, int nodesId, int parentNodesId, int mapNodeId, final DataCallBack dataCallBack)
    {
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);
        xmlClient.set_entity(entity);
        xmlClient.setEncode("gb2312");

        String url = xmlClient.createURL(root_url, keyValuePairs);

        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        doTask(context, url, "xml_t", nodesId, parentNodesId, mapNodeId, lHandler);
    }

    /**
     * <br>
     * Function: OkHttp 新接口<br>
     * Description:<br>
     */
    public void doNewGet(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId, int mapNodeId,
        final DataCallBack dataCallBack)
    {
        // The callbacks below post to this Handler, so dataCallBack runs through handleMsg on the
        // thread that called this method, with the same Looper requirement as the other methods.
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        String url = CommonInterface.putLog(context, root_url);
        // The request is built from the putLog form of root_url alone; since no method is set,
        // OkHttp sends it as a GET.
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                // A network failure posts an empty list, which handlerLists turns into return code
                // 2.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new ArrayList<List<Map<String, Object>>>();
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                // On a non-2xx response an empty list is posted before the throw, so dataCallBack
                // gets return code 2 for it.
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new ArrayList<List<Map<String, Object>>>();
                    lHandler.sendMessage(msg);
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                // body().string() reads the whole reply into memory. It is parsed here in the
                // callback, before the Message is sent, so the Handler only receives the finished
                // lists.
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = getListFromXml(context, responseStr, nodesId, parentNodesId, mapNodeId);
                lHandler.sendMessage(msg);
            }
        });
    }

    public void doNewGetJson(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId, int mapNodeId,
        final DataCallBack dataCallBack)
    {
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Bypasses handleMsg: the body text travels in the dataType argument, the list is
                // always empty and the result is always 0. A failed request therefore arrives as
                // data(0, "", empty list), and only the empty string tells it apart.
                String responseStr = (String) msg.obj;
                dataCallBack.data(0, responseStr, new ArrayList<List<Map<String, Object>>>());
            }
        };
        // A GET to the putLog form of root_url, as in doNewGet.
        String url = CommonInterface.putLog(context, root_url);
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "";
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "";
                    lHandler.sendMessage(msg);
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = responseStr;
                lHandler.sendMessage(msg);
            }
        });
    }

    public void doNewPost(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId, int mapNodeId,
        final DataCallBack dataCallBack)
    {
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        // Form-encodes every entry of entity as key=value, using toString on both key and value,
        // so entity must be non-null and hold no null values. The HashMap's iteration order
        // decides the field order.
        FormEncodingBuilder feb = new FormEncodingBuilder();
        Iterator<Map.Entry<String, Object>> iter = entity.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            feb.add(key, val);
        }
        RequestBody formBody = feb.build();
        String url = CommonInterface.putLog(context, root_url);
        // post(formBody) makes this a form POST to the putLog form of root_url.
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new ArrayList<List<Map<String, Object>>>();
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new ArrayList<List<Map<String, Object>>>();
                    lHandler.sendMessage(msg);
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                // The reply is parsed as XML with the three node ids, as in doNewGet.
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = getListFromXml(context, responseStr, nodesId, parentNodesId, mapNodeId);
                lHandler.sendMessage(msg);
            }
        });
    }

    public void doNewPostJson(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId, int mapNodeId,
        final DataCallBack dataCallBack)
    {
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // As in doNewGetJson, the raw body goes to dataCallBack as dataType, with result 0
                // whatever the outcome.
                String responseStr = (String) msg.obj;
                dataCallBack.data(0, responseStr, new ArrayList<List<Map<String, Object>>>());
            }
        };
        // Builds the same form body as doNewPost.
        FormEncodingBuilder feb = new FormEncodingBuilder();
        Iterator<Map.Entry<String, Object>> iter = entity.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            feb.add(key, val);
        }
        RequestBody formBody = feb.build();
        String url = CommonInterface.putLog(context, root_url);
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "";
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "";
                    lHandler.sendMessage(msg);

                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = responseStr;
                lHandler.sendMessage(msg);
            }
        });
    }

    public void doNewMultipartPostJson(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId,
        int mapNodeId, final DataCallBack dataCallBack)
    {
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                String responseStr = (String) msg.obj;
                dataCallBack.data(0, responseStr, new ArrayList<List<Map<String, Object>>>());
            }
        };
        // Multipart form: each entity entry becomes a text part through toString, so entity must
        // be non-null and free of null values.
        MultipartBuilder mulb = new MultipartBuilder().type(MultipartBuilder.FORM);
        Iterator<Map.Entry<String, Object>> iter = entity.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            mulb.addFormDataPart(key, val);
        }
        // files may be null. Only the map's values, the File objects, are read: each is sent under
        // the field name "imgFile[]" with its own file name.
        if (files != null)
        {
            for (String file : files.keySet())
            {
                File f = files.get(file);
                mulb.addFormDataPart("imgFile[]", f.getName(), RequestBody.create(MediaType.parse(f.getName()), f));
            }
        }
        RequestBody formBody = mulb.build();
        String url = CommonInterface.putLog(context, root_url);
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "";
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "";
                    lHandler.sendMessage(msg);

                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = responseStr;
                lHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 文件MultipartBuilder
     * 
     * @param context
     * @param root_url
     * @param keyValuePairs
     * @param entity
     * @param files
     * @param nodesId
     * @param parentNodesId
     * @param mapNodeId
     * @param dataCallBack
     */
    public void doNewMultipartPost(final Context context, String root_url, String[][] keyValuePairs, HashMap<String, Object> entity, HashMap<String, File> files, int nodesId, int parentNodesId,
        int mapNodeId, final DataCallBack dataCallBack)
    {
        // Unlike doNewMultipartPostJson, replies are parsed as XML and reported through handleMsg
        // with code 0 or 2.
        final Handler lHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        MultipartBuilder mulb = new MultipartBuilder().type(MultipartBuilder.FORM);
        Iterator<Map.Entry<String, Object>> iter = entity.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            mulb.addFormDataPart(key, val);
        }
        if (files != null)
        {
            // Each key of files serves as the part's field name, its file name and the string
            // given to MediaType.parse, with the mapped File as the body; a key "photo" yields
            // field "photo" and filename "photo".
            for (String file : files.keySet())
            {

                mulb.addFormDataPart(file, file, RequestBody.create(MediaType.parse(file), files.get(file)));
            }
        }
        RequestBody formBody = mulb.build();
        String url = CommonInterface.putLog(context, root_url);
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpUtil.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new ArrayList<List<Map<String, Object>>>();
                lHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                if (!response.isSuccessful())
                {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new ArrayList<List<Map<String, Object>>>();
                    lHandler.sendMessage(msg);
                    throw new IOException("Unexpected code " + response);
                }
                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++)
                {
                    Log.i("Headers ", responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                String responseStr = response.body().string();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = getListFromXml(context, responseStr, nodesId, parentNodesId, mapNodeId);
                lHandler.sendMessage(msg);
            }
        });
    }

    public List<List<Map<String, Object>>> getListFromXml(Context context, Object result, int nodesId, int parentNodesId, int mapNodeId)
    {
        // A new helper and service are made for each call. setNode receives the ids in the order
        // parent, map, nodes, not in this method's parameter order. result must be a String, since
        // it is cast before execute.
        SAXPraserHelper saxPraserHelper = new SAXPraserHelper(context);
        SAXPraserService saxPraserService = new SAXPraserService();
        saxPraserHelper.setNode(parentNodesId, mapNodeId, nodesId);
        saxPraserService.setContentHandler(saxPraserHelper);
        List<List<Map<String, Object>>> mList = saxPraserService.execute((String) result, true);
        return mList;
    }

    /**
     * <br>
     * Function: 把消息中的对象转换成列表<br>
     * Description:<br>
     */
    private List<List<Map<String, Object>>> objectToLists(Object object)
    {
        // null stays null, which handlerLists reports as code 2; any other object is cast
        // unchecked, so it must be the nested list structure that getListFromXml returns.
        List<List<Map<String, Object>>> lists = null;
        if (object != null)
        {
            lists = (List<List<Map<String, Object>>>) object;
        }

        return lists;
    }

    /**
     * 根据结果设置返回码并回调给前台，结果为空时返回码为2。
     */
    public void handlerLists(Context pContext, List<List<Map<String, Object>>> pLists, String pTaskType, DataCallBack dataCallBack)
    {
        // Example: a null list or one of size 0 gives returnCode 2, and a list holding one inner
        // list gives 0. An inner list that is itself empty still counts, so [[]] yields 0.
        if (pLists == null || pLists.size() <= 0)
        {
            returnCode = 2;
        }
        else
        {
            returnCode = 0;
        }

        // With a null context no callback is made at all, though returnCode is still updated.
        if (pContext != null)
        {
            dataCallBack.data(returnCode, pTaskType, pLists);
        }
    }

    /**
     * synchronized on this instance, so for every Handler that comes through here the returnCode
     * write in handlerLists and its read for the callback happen under one lock.
     */
    public synchronized void handleMsg(Context context, Message msg, DataCallBack dataCallBack)
    {
        if (msg != null)
        {

            Object object = msg.obj;

            List<List<Map<String, Object>>> lists = null;
            // what == 1 is treated as no result: obj is ignored and a null list goes on, giving
            // code 2. Any other what, including the 0 the OkHttp callbacks send, is read as lists.
            if (1 != msg.what)
            {
                lists = objectToLists(object);
            }
            // The dataType argument is always null on this path.
            handlerLists(context, lists, null, dataCallBack);
        }
    }

    /**
     * 得到推送的消息
     * 
     * @param dataCallBack
     */
    public void doGetPushMessage(final Context context, final DataCallBack dataCallBack)
    {
        // 判断网络是否可用，不可用就直接返回
        if (NetworkUtils.isNetworkAvailable(context) == false)
        {
            // Returning here means dataCallBack is never called, so the caller gets no callback at
            // all while offline.
            return;
        }
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);

        String url = xmlClient.createPushMessgeURL();
        Log.d("url", "push url =" + url);
        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        // The push_message resource arrays supply the node, root and map ids that steer parsing of
        // the reply.
        doTask(context, url, "xml_t", R.array.push_message, R.array.push_message_root, R.array.push_message_map, lHandler);
    }

    /**
     * 取推送的serialId
     * 
     * @param dataCallBack
     */
    public void doGetSerialId(final Context context, final DataCallBack dataCallBack)
    {
        // Unlike doGetPushMessage, there is no network check before the task is queued.
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);

        String url = xmlClient.createGetSerialIdURL();
        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        // Queued with task type "func" rather than "xml_t", with the serialid resource arrays as
        // parse ids.
        doTask(context, url, "func", R.array.serialid, R.array.serialid_root, R.array.serialid_map, lHandler);
    }

    public void doTempVote(final Context context, final String vote_url, final DataCallBack dataCallBack)
    {
        XMLClient xmlClient = XMLClient.getInstance();
        xmlClient.init(context);
        // createTempVoteURL derives the request URL from vote_url; the reply is parsed with the
        // news_detail resource arrays.
        String url = xmlClient.createTempVoteURL(vote_url);
        Handler lHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                handleMsg(context, msg, dataCallBack);
            }
        };
        doTask(context, url, "xml_t", R.array.news_detail, R.array.news_detail_root, R.array.news_detail_map, lHandler);
    }

    /**
     * Shorthand that queues the task with a null newsId.
     */
    private void doTask(Context context, String url, String pTaskType, int nodesId, int parentNodesId, int mapNodeId, Handler pHandler)
    {
        doTask(context, url, null, pTaskType, nodesId, parentNodesId, mapNodeId, pHandler);
    }

    /**
     * Packs the URL, context, newsId, task type and the three parse ids into a Task(1) and queues
     * it with the Handler. LoadState later reads the URL and newsId back from this Task and passes
     * it on to the parser.
     */
    private void doTask(Context context, String url, String newsId, String pTaskType, int nodesId, int parentNodesId, int mapNodeId, Handler pHandler)
    {
        ThreadPoolManager lThreadPoolManager = ThreadPoolManager.getInstance();
        Task lTask = new Task(1);
        lTask.setNodesId(nodesId);
        lTask.setParentNodesId(parentNodesId);
        lTask.setMapNodeId(mapNodeId);
        lTask.setTaskType(pTaskType);
        lTask.setContext(context);
        lTask.setNewsId(newsId);
        lTask.setUrl(url);
        lThreadPoolManager.addTask(lTask, pHandler);
    }

    /**
     * Queues a Task with only its type set, with no URL, context or parse ids.
     */
    private void doTask(String pTaskType, Handler pHandler)
    {
        ThreadPoolManager lThreadPoolManager = ThreadPoolManager.getInstance();
        Task lTask = new Task(1);
        lTask.setTaskType(pTaskType);
        lThreadPoolManager.addTask(lTask, pHandler);
    }

    /**
     * On the handleMsg path, result is 0 or 2, dataType is null and mList holds the parsed lists.
     * The Json methods instead always send 0, put the raw body in dataType and pass an empty list.
     */
    public interface DataCallBack
    {
        public void data(int result, String dataType, List<List<Map<String, Object>>> mList);
    }

    public interface DataCallBackPic
    {
        public void data(int result, List<Map<String, Object>> pDataList, List<Map<String, Object>> pPicDataList);
    }
}
