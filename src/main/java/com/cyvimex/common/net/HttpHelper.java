/*
 * Wraps the Apache HttpClient for form POSTs and file downloads. Each call builds its own
 * DefaultHttpClient and shuts its connection manager down in finally, so no client or connection
 * is shared between calls. post and postAndSaveFile send the map as UTF-8 form fields and return
 * an HttpResponse2 whose result, code and message come from the body and the ck_code and ck_msg
 * headers; any exception becomes code "1000" with a fixed message instead of being thrown.
 * downloadFile does a plain GET, writes the body to a file and only prints errors.
 */
package com.cyvimex.common.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    public HttpHelper(){}

    /**
     * 发送post请求
     *
     * @param url        路径
     * @param formParams 参数列表
     * @return
     */
    public HttpResponse2 post(String url, Map formParams ) {
        // Starts empty; result is set only on status 200, and code and message only when their
        // headers are present, so callers see nulls otherwise.
        HttpResponse2 httpResponse2=new HttpResponse2();
        BasicHttpParams httpParams = new BasicHttpParams();
        // 设置请求的超时时间
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // 设置响应超时时间
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> values = new ArrayList<NameValuePair>();
            if(formParams!=null && formParams.keySet()!=null)
            {
                // Keys and values are cast to String; any other type throws ClassCastException,
                // which the catch below reports as code 1000.
                for(String key : (Set<String>)formParams.keySet())
                {
                    // Appending "" turns a null value into the text "null", so {id: null} is sent
                    // as id=null.
                    values.add(new BasicNameValuePair(key, (String)formParams.get(key)+""));
                }
            }
            httpPost.setEntity(new UrlEncodedFormEntity(values,"UTF-8"));
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
                httpResponse2.setResult(strResult);
            }
            // Headers are read whatever the status, and only the first header of each name counts.
            if(response.getHeaders("ck_code").length>0){
                httpResponse2.setCode(response.getHeaders("ck_code")[0].getValue());
            }
            if(response.getHeaders("ck_msg").length>0){
                httpResponse2.setMessage(response.getHeaders("ck_msg")[0].getValue());
            }
        } catch (Exception e) {
            // Network failures, timeouts and cast errors all end here and come back as a response,
            // not an exception.
            e.printStackTrace();
            httpResponse2.setCode("1000");
            httpResponse2.setMessage("连接网络异常，请检查网络!");
        } finally{
            // Runs on every path, releasing this call's connections.
            client.getConnectionManager().shutdown();
        }
        return httpResponse2;
    }
    
    public HttpResponse2 postAndSaveFile(String url, Map formParams,File file,String fileName) {
    	File file2 = new File(file, fileName);
    	HttpResponse2 httpResponse2=new HttpResponse2();
        BasicHttpParams httpParams = new BasicHttpParams();
        // 设置请求的超时时间
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // 设置响应超时时间
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> values = new ArrayList<NameValuePair>();
            if(formParams!=null && formParams.keySet()!=null)
            {
                for(String key : (Set<String>)formParams.keySet())
                {
                    // Unlike post, there is no +"" here, so a null value is passed on as null.
                    values.add(new BasicNameValuePair(key, (String)formParams.get(key)));
                }
            }
            httpPost.setEntity(new UrlEncodedFormEntity(values,"UTF-8"));
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	InputStream in = (InputStream) response.getEntity().getContent();
            	// Opened in append mode, so an existing file of that name is extended; calling
            	// deleteFile first gives a fresh copy.
            	FileOutputStream output = new FileOutputStream(file2,true);
                try {
                    byte[] B = new byte[1024];
                    int a;
                    // Writes only the a bytes read on each pass, since the last read usually fills
                    // less than the 1024-byte buffer.
                    while ((a = in.read(B)) != -1) {
                    	output.write(B, 0, a);
                    }
                    output.flush();
                } finally {
                	// Nested so the input stream is still closed when closing the output throws.
                	try {
                		output.close();
                	} finally {
                		in.close();
                	}
                }
            }
            if(response.getHeaders("ck_code").length>0){
                httpResponse2.setCode(response.getHeaders("ck_code")[0].getValue());
            }
            if(response.getHeaders("ck_msg").length>0){
                httpResponse2.setMessage(response.getHeaders("ck_msg")[0].getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse2.setCode("1000");
            httpResponse2.setMessage("连接网络异常，请检查网络!");
        } finally{
            client.getConnectionManager().shutdown();
        }
        return httpResponse2;
    }
    
    /**
     * Does nothing when the file is missing; the result of delete is not checked.
     */
    public void deleteFile(File file,String fileName){
    	File file2 = new File(file, fileName);
    	if (file2.exists()) {
			file2.delete();
		}
    }
    
    /**
     * Uses default client parameters, so no timeouts are set here; it overwrites rather than
     * appends and writes the body whatever the status code.
     */
    public void downloadFile(String url, File file,String fileName) {
    	int bytesum = 0; 
    	HttpClient client = new DefaultHttpClient();  
        HttpGet get = new HttpGet(url);  
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
			HttpResponse response = client.execute(get);  
			HttpEntity entity = response.getEntity();
			// Returning here skips file creation; the finally block still shuts the client down.
			if (entity == null) {
				return;
			}
			long length = entity.getContentLength();
			is = entity.getContent();
			if (is != null) {  
				File file2 = new File(file, fileName);
				fileOutputStream = new FileOutputStream(file2);
			    byte[] buf = new byte[1024];  
			    int ch = -1;  
			    while ((ch = is.read(buf)) != -1) {  
			        fileOutputStream.write(buf, 0, ch);  
			        bytesum += ch;
			    }
			    fileOutputStream.flush();  
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    // Each stream closes in its own try so a failure closing one does not skip the other.
		    if (fileOutputStream != null) {  
		        try {
		            fileOutputStream.close();  
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }  
		    if (is != null) {
		        try {
		            is.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		    client.getConnectionManager().shutdown();
		}  
    }
}
