/*
 * Performs blocking HTTP GET and multipart POST calls with Apache HttpClient, and binds each
 * request to the local address that DefaultHelper supplies. Each public call builds a fresh
 * default client, applies headers and hands both to execute. execute buffers the body, then closes
 * the client and the response before returning. The convenience methods read that buffered body as
 * bytes, as UTF-8 text, as a Gson map or as a typed object.
 */
package com.syvinia.iot.include.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

@Component
public class HttpHelper {
    @Requires
    private DefaultHelper defaultHelper;
    @Requires
    private Gson gson;

    /**
     * 设置请求使用的本地网卡地址
     *
     * @param request 请求
     */
    private void setInetAddress(HttpRequestBase request) {
        // This replaces any earlier config on the request. When the helper returns null, no local
        // address is fixed and the system chooses the source.
        request.setConfig(RequestConfig.custom().setLocalAddress(defaultHelper.getPublicInetAddress()).build());
    }

    /**
     * 读取响应内容后关闭连接，返回的响应内容可重复读取
     *
     * @param client  客户端
     * @param request 请求
     */
    private HttpResponse execute(CloseableHttpClient client, HttpRequestBase request) throws IOException {
        // The client passed in is closed here as well, so each client serves exactly one request.
        try (CloseableHttpClient closeable = client; CloseableHttpResponse response = closeable.execute(request)) {
            // Copying the entity into memory lets callers read the content after the connection is
            // closed; responses without a body are returned as they are.
            if (response.getEntity() != null)
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        }
    }

    public HttpResponse get(String url, Map<String, String> header) throws IOException {
        CloseableHttpClient client = HttpClients.createDefault();
        HttpGet get = new HttpGet(url);
        setInetAddress(get);
        // setHeader overwrites any header of the same name, and a null map adds nothing beyond the
        // client defaults.
        if (header != null)
            for (Map.Entry<String, String> entry : header.entrySet())
                get.setHeader(entry.getKey(), entry.getValue());
        return execute(client, get);
    }

    public HttpResponse get(String url) throws IOException {
        return get(url, null);
    }

    public byte[] getByte(String url) throws IOException {
        // The body was already buffered by execute, so reading it here needs no open connection.
        return IOUtils.toByteArray(get(url).getEntity().getContent());
    }

    public String getJson(String url) throws IOException {
        return IOUtils.toString(get(url).getEntity().getContent(), "UTF-8");
    }

    public Map<String, Object> getMap(String url) throws IOException {
        return gson.fromJson(getJson(url), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public <T> T getObject(Class<T> tClass, String url) throws IOException {
        return gson.fromJson(getJson(url), tClass);
    }

    public HttpResponse postFile(String name, File file, String url, Map<String, String> header) throws IOException {
        CloseableHttpClient client = HttpClients.createDefault();
        HttpPost post = new HttpPost(url);
        setInetAddress(post);
        if (header != null)
            for (Map.Entry<String, String> entry : header.entrySet())
                post.setHeader(entry.getKey(), entry.getValue());
        FileBody bin = new FileBody(file);
        // The file becomes a single multipart part under the given field name, with FileBody's
        // default content type.
        HttpEntity entity = MultipartEntityBuilder.create().addPart(name, bin).build();
        post.setEntity(entity);
        return execute(client, post);
    }

    public String postFileResponseString(String name, File file, String url, Map<String, String> header) throws IOException {
        // The POST response body is decoded as UTF-8 whatever charset the server declares.
        return IOUtils.toString(postFile(name, file, url, header).getEntity().getContent(), "UTF-8");
    }
}
