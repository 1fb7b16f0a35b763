/*
 * Loads images into ImageViews with Picasso, either from server URLs through a session-aware
 * OkHttp client with a disk cache, or from local resources and files. Avatar, relative-path and UC
 * file helpers each build an absolute server URL and funnel into loadWithSession. Two static
 * Picasso instances are created lazily on first use: picasso for network loads and localPicasso
 * for local ones. Each keeps the context given on its first call.
 */
package com.rentedex.cmp.utiles.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.rentedex.cmp.R;
import com.ralvevik.cmp.entity.ServerInfo;
import com.ralvevik.cmp.entity.UserInfo;
import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.manager.user.CMPUserInfoManager;
import com.ralvevik.cmp.utiles.FilePathUtils;
import com.ralvevik.cmp.utiles.MyOkhttp3Downloader;
import com.ralvevik.cmp.utiles.picasso.CircleTransform;
import com.ralvevik.cmp.utiles.http.utile.OkHttpUtil;
import com.ralvevik.uc.utils.CMPLog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class PicassoUtils {

    /**
     * Instance of the session loads, with the session client and disk cache; created by the first
     * of them.
     */
    private static Picasso picasso;

    /**
     * Plain instance of loadFromRes and loadFromPath, which need no session.
     */
    private static Picasso localPicasso;

    /**
     * ServerInfoManager.getServerInfo must be non-null here. t is the current user's login URL
     * only when userId is the logged-in user, and empty otherwise. The avatar is always shown as a
     * circle.
     */
    public static void loadHandler(Context context, String userId, ImageView imageView, boolean loadCache) {
        String t = "";
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if(userInfo!=null && userInfo.getUserID().equals(userId)){
            t = userInfo.getLoginUrl();
        }
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String handlerUrl = serverInfo.getServerurl()+"/rentedex/rest/orgMember/avatar/"+userId+"?maxWidth=100&t="+t;
        loadWithSession(context,handlerUrl,imageView, true, loadCache);
    }

    public static void loadWithSession(final Context context, final String url, final ImageView imageView) {
        loadWithSession(context,url,imageView,true,true);
    }

    public static void loadWithSessionNoCache(final Context context, final String url, final ImageView imageView) {
        loadWithSession(context,url,imageView,true,false);
    }

    /**
     * The first call builds picasso from OkHttpUtil.getClient(context, true) with a 1024*1024*10 =
     * 10,485,760-byte HTTP cache in the external data cache directory. Later calls reuse that
     * instance, so their context and cache directory are not used for it.
     */
    public static void loadWithSession(final Context context, String url, final ImageView imageView, boolean isCircle, boolean loadCache) {
        File file = FilePathUtils.getExternalDataCache(context);
        if(picasso==null){
            OkHttpClient client_old = OkHttpUtil.getClient(context,true);
            OkHttpClient client = client_old.newBuilder()
                    .cache(new Cache(file,1024*1024*10))
                    .build();
            picasso = new Picasso.Builder(context).downloader(new MyOkhttp3Downloader(client)).build();
        }
        RequestCreator requestCreator = picasso.load(url);
        // A circle crop uses the default member drawable both while loading and on error.
        if(isCircle){
            requestCreator = requestCreator.transform(new CircleTransform())
                    .placeholder(R.drawable.ic_def_member)
                    .error(R.drawable.ic_def_member);
        }
        // With loadCache false, the image skips Picasso's memory cache and the HTTP disk cache.
        if(!loadCache){
            requestCreator = requestCreator
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE);
        }
        // fit() resizes to the ImageView's measured size and waits until the view is laid out.
        requestCreator
                .fit()
                .into(imageView);
    }


    /**
     * The server URL is prefixed only when server info exists; otherwise the url is loaded as
     * given.
     */
    public static void loadWithSession_Rel_path(final Context context, final String url, final ImageView imageView, boolean isCircle) {
        String temp_url = url;
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if(serverInfo!=null){
            String serverUrl = serverInfo.getServerurl();
            temp_url = serverUrl + url;
        }
        loadWithSession(context,temp_url,imageView,isCircle,true);
    }

    public static void loadWithSession_Rel_path(final Context context, final String url, final ImageView imageView) {
        loadWithSession_Rel_path(context,url,imageView,true);
    }

    /**
     * url must be non-null. Without both fileId= and createDate=, the default head image is set
     * and nothing is loaded.
     */
    public static void loadWithSession_Rel_path_UC(final Context context, final String url, final ImageView imageView) {
        if (!url.contains("fileId=") || !url.contains("createDate=")) {
            imageView.setImageResource(R.drawable.uc_ic_head_img);
            return;
        }
        // Parsing expects fileId before "&createDate" and "&type" after createDate in the url.
        String fileId = substringBetween(url, "fileId=", "&createDate");
        String createDate = substringBetween(url, "&createDate=", "&type");
        // createDate is padded to a full timestamp: a 16-character value with ':' (date plus
        // hh:mm) gains ":00", and a 10-character date with '-' gains " 00:00:00".
        if (createDate.contains(":") && createDate.length() == 16) {
            createDate += ":00";
        } else if (createDate.contains("-") && createDate.length() == 10) {
            createDate += " 00:00:00";
        }
        // Asks for a small 100-pixel thumbnail; the three-argument overload then shows it as a
        // cached circle.
        String fileUrl = "/rentedex/fileUpload.do?method=showRTE&fileId="+fileId+"&createDate="+createDate+"&type=image&showType=small&smallPX=100";
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if(serverInfo!=null){
            String serverUrl = serverInfo.getServerurl();
            fileUrl = serverUrl + fileUrl;
        }
        loadWithSession(context,fileUrl,imageView);
    }

    /**
     * Returns the text between the first open marker and the next close marker after it, or null
     * if any argument is null or a marker is missing. For example, "a=1&b=2" with "a=" and "&b"
     * gives "1".
     */
    private static String substringBetween(final String str, final String open, final String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        final int start = str.indexOf(open);
        if (start != -1) {
            final int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * The resource is loaded circle-cropped through the session-free instance, which the first
     * local load creates.
     */
    public static void loadFromRes(Context context, int resId, ImageView imageView) {
        if(localPicasso==null){
            localPicasso = new Picasso.Builder(context).build();
        }
        localPicasso.load(resId)
                .transform(new CircleTransform())
                .into(imageView);
    }

    public static void loadFromPath(Context context, String path, ImageView imageView) {
        if(path==null || "".equals(path)){
            CMPLog.e("加载图片不存在"+path);
            return;
        }
        // Non-files and missing files are logged and skipped before Picasso is touched.
        File f = new File(path);
        if(f==null || !f.isFile() || !f.exists()){
            CMPLog.e("加载图片不存在"+path);
            return;
        }
        if(localPicasso==null){
            localPicasso = new Picasso.Builder(context).build();
        }
        localPicasso.load(f)
                .transform(new CircleTransform())
                .into(imageView);
    }
}
