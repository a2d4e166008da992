/*
 * Sends form posts with Apache HttpClient and returns the response body as text. post encodes the
 * pairs as a UTF-8 url-encoded form. postWithFiles builds a multipart body with one file part per
 * map entry plus one text part per pair. Both read the body only for status 200.
 */
package com.alrinor.library.net;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    public static String post(String url, ArrayList params) throws IOException {
        String response = null;
        HttpParams httpParams = new BasicHttpParams();
        // 100000 ms is 100 seconds, both for connecting and for waiting for data. A timeout throws
        // to the caller as an IOException.
        HttpConnectionParams.setConnectionTimeout(httpParams, 100000); // 设置请求超时时间
        HttpConnectionParams.setSoTimeout(httpParams, 100000);     // 设置等待数据超时时间
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        HttpPost httpRequest = new HttpPost(url);
        httpRequest.setEntity(entity);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        response = readBody(httpResponse);
        return response;
    }

    public static String postWithFiles(String url, ArrayList params, HashMap files) throws IOException {
        String response = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 100000); // 设置请求超时时间
        HttpConnectionParams.setSoTimeout(httpParams, 100000);     // 设置等待数据超时时间
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpRequest = new HttpPost(url);
        // 融合表单参数和文件传输参数
        MultipartEntity reqEntity = new MultipartEntity();
        // files must be non-null, with non-null String paths as values. Each key becomes the part
        // name.
        Iterator<String> iterator = files.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String path = (String)files.get(key);
            // The extension test is case-sensitive: photo.jpg gets image/jpg, but photo.JPG falls
            // through to a part with the FileBody default type.
            if(path.endsWith(".jpg")) {
                reqEntity.addPart(key, new FileBody(new File(path), "image/jpg"));
            } else if(path.endsWith(".png")) {
                reqEntity.addPart(key, new FileBody(new File(path), "image/png"));
            } else {
                reqEntity.addPart(key, new FileBody(new File(path)));
            }
        }
        // params must hold only BasicNameValuePair items, as built by ApiParams; anything else
        // throws ClassCastException here.
        for(BasicNameValuePair param : (ArrayList<BasicNameValuePair>)params) {
            reqEntity.addPart(param.getName(), new StringBody(param.getValue()));
        }
        httpRequest.setEntity(reqEntity);
        HttpResponse httpResponse = httpClient.execute(httpRequest);
        response = readBody(httpResponse);
        return response;
    }

    private static String readBody(HttpResponse httpResponse) throws IOException {
        String response = null;
        // Any other status, such as 404 or 500, yields null, which RequestThread marks as
        // LOAD_FAIL.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        }
        return response;
    }
}
