package com.rentedex.cmp.utiles.http.utile;

import android.text.TextUtils;

import com.ralvevik.cmp.utiles.FileUtils;
import com.ralvevik.cmp.utiles.http.utile.HeaderUtile;
import com.ralvevik.cmp.utiles.http.utile.OkHttpUtil;
import com.ralvevik.cmp.utiles.http.entity.CMPProgressListener;
import com.ralvevik.cmp.utiles.http.entity.CountingFileRequestBody;
import com.ralvevik.cmp.utiles.http.handler.CMPRongProgressStringHandler;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RongOkHttpUtile {
    /**
     * Blocks in call.execute; returns the executed Call on success, or null after
     * callback.onFailure has been invoked for any error.
     */
    public static Call uploadFile(String url, Message message, final CMPRongProgressStringHandler callback){
        Call call = null;
        try{

            if(message==null){
                throw new Exception("消息为空!!!!!");
            }

            String targetId = message.getTargetId();//这就是 targetId
            String attachmentType ;//附件来源（0代表文件，1代表图片)
            String localPath;
            File file = null;
            // ImageMessage reads getLocalUri and other MediaMessageContent reads getLocalPath; any
            // other content throws and reaches onFailure with a null call.
            if(message.getContent() instanceof ImageMessage){
                attachmentType = "1";
                localPath = ((ImageMessage)message.getContent()).getLocalUri().toString();
            }else if(message.getContent() instanceof MediaMessageContent){
                attachmentType = "0";
                localPath = ((MediaMessageContent)message.getContent()).getLocalPath().toString();
            }else{
                throw new Exception("消息格式不对!!!!!");
            }
            if(!TextUtils.isEmpty(localPath) && localPath.startsWith("file://")){
                localPath = localPath.substring("file://".length());
                file = new File(localPath);
            }

            if(file==null || !file.exists()){
                throw new Exception("文件不存在！！"+(file!=null?file.getAbsolutePath():""));
            }

            OkHttpClient client = OkHttpUtil.getClient(null);
            if(client==null){
                throw new Exception("OkHttpClient 为空");
            }

            CMPProgressListener upLoadListener = new CMPProgressListener() {
                @Override
                public boolean update(long bytesRead, long contentLength, boolean done) {
                    // When the content length is zero, the listener answers true itself and does
                    // not call the handler.
                    if(contentLength==0){
                        return true;
                    }
                    return  callback.update(bytesRead,contentLength,done);
                }
            };

            RequestBody fileBody = new CountingFileRequestBody(file,FileUtils.getMimeType(file.getAbsolutePath()),upLoadListener);
            // The query carries the message's targetId as reference, and type is "0" for a file or
            // "1" for an image.
            String par = "?applicationCategory=61&" +
                    "ucFlag=yes&firstSave=true&reference="+targetId+"&type="+attachmentType;
            String requestUrl = url+par;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM).
                    addFormDataPart("upload_file", file.getName(), fileBody);
            RequestBody requestBody = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            Map<String,String> headerMap = new HashMap<>();
            // The Content-Type entry is put in before the map goes through HeaderUtile.getHander,
            // whose result replaces the map. A null result means no headers are added.
            headerMap.put("Content-Type", "multipart/form-data");
            headerMap = HeaderUtile.getHander(headerMap);
            if(headerMap!=null){
                for(String key:headerMap.keySet()){
                    requestBuilder.addHeader(key, headerMap.get(key));
                }
            }
            try{
                // OkHttp's url() throws IllegalArgumentException for a malformed URL, and the
                // generic catch below reports it.
                requestBuilder = requestBuilder.url(requestUrl);
            }catch(Exception ex){
                throw ex;
            }
            Request request = requestBuilder.post(requestBody).build();


            call = client.newCall(request);
            Response response = call.execute();
            callback.onResponse(response);
        }catch(IOException ex){
            callback.onFailure(call,ex);
            call = null;
        }catch(Exception ex){
            callback.onFailure(null,ex);
            call = null;
        }
        return call;
    }
}
