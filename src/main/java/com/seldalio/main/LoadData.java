/*
 * Sends HTTP requests to the SDK's servers and returns each response body as a string, or null
 * when the request fails. The three POST helpers, and the fallback in post_usr, send one form
 * field named data that holds the URL-encoded payload. post_usr first tries a client built by
 * SSLSocketFactoryEx and falls back to a plain HTTPS connection only when that gives no result.
 * Each request method logs through Diary and turns any exception into a printed stack trace and a
 * null return. The HttpURLConnection paths use a 30 second connect timeout and a 50 second read
 * timeout.
 */
package com.seldalio.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoadData
{
  protected LoadData()
  {
  }
  
  public String getWebUrl()
  {
    // Base address of the pay endpoints, the same prefix post_pay puts before its path.
    return "https://pay.s.gameportal.example/indexv2/";
  }
  
  protected String httpGet(String httpUrl)
  {
    HttpURLConnection huc = null;
    String result = null;
    InputStream is = null;
    try
    {
      Diary.out("httpGet = " + httpUrl);
      URL url = new URL(httpUrl);
      huc = (HttpURLConnection)url.openConnection();
      huc.setDoInput(true);
      huc.setRequestProperty("accept", "*/*");
      huc.setReadTimeout(50000);
      huc.setConnectTimeout(30000);
      huc.connect();
      // A 302 redirect leaves result null; other error codes make getInputStream throw, which also
      // ends in a null return.
      if (huc.getResponseCode() != 302)
      {
        is = huc.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int read;
        // Copies the body one byte at a time. A read error goes to the catch below, so result
        // stays null.
        while ((read = is.read()) != -1) {
          bos.write(read);
        }
        byte[] b = bos.toByteArray();
        bos.close();
        // Bytes are decoded with the platform default charset.
        result = new String(b);
        is.close();
        Diary.out("result = " + result);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (huc != null) {
        huc.disconnect();
      }
    }
    return result;
  }
  
  protected String post_usr_bei(String httpUrl, String bizContent)
  {
    HttpURLConnection huc = null;
    String result = null;
    try
    {
      Diary.out("http = " + httpUrl + "data=" + bizContent);
      // Unlike post_pay, the path is appended to the bare host, with no version prefix.
      URL url = new URL("https://s.gameportal.example/" + httpUrl);
      huc = (HttpURLConnection)url.openConnection();
      huc.setRequestMethod("POST");
      huc.setDoOutput(true);
      huc.setDoInput(true);
      huc.setRequestProperty("accept", "*/*");
      huc.setReadTimeout(50000);
      huc.setConnectTimeout(30000);
      OutputStream os = huc.getOutputStream();
      // The body is data= plus the payload encoded with the platform default charset; for example,
      // a b&c is sent as data=a+b%26c.
      os.write(("data=" + URLEncoder.encode(bizContent)).getBytes());
      // getOutputStream has already opened the connection, and connect on a connected
      // HttpURLConnection is ignored.
      huc.connect();
      if (huc.getResponseCode() != 302)
      {
        InputStream is = huc.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int read;
        while ((read = is.read()) != -1) {
          bos.write(read);
        }
        byte[] b = bos.toByteArray();
        bos.close();
        result = new String(b);
        is.close();
        Diary.out("result = " + result);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (huc != null) {
        huc.disconnect();
      }
    }
    return result;
  }
  
  protected String post_pay(String httpUrl, String bizContent)
  {
    HttpURLConnection huc = null;
    String result = null;
    try
    {
      // The log shows the payload as a query string, but it is sent in the POST body below.
      Diary.out("http = https://pay.s.gameportal.example/indexv2/" + httpUrl + "?data=" + bizContent);
      URL url = new URL("https://pay.s.gameportal.example/indexv2/" + httpUrl);
      huc = (HttpURLConnection)url.openConnection();
      huc.setRequestMethod("POST");
      huc.setDoOutput(true);
      huc.setDoInput(true);
      huc.setRequestProperty("accept", "*/*");
      huc.setReadTimeout(50000);
      huc.setConnectTimeout(30000);
      OutputStream os = huc.getOutputStream();
      os.write(("data=" + URLEncoder.encode(bizContent)).getBytes());
      huc.connect();
      if (huc.getResponseCode() != 302)
      {
        InputStream is = huc.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int read;
        while ((read = is.read()) != -1) {
          bos.write(read);
        }
        byte[] b = bos.toByteArray();
        bos.close();
        result = new String(b);
        is.close();
        Diary.out("result = " + result);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (huc != null) {
        huc.disconnect();
      }
    }
    return result;
  }
  
  protected String post_collection(String httpUrl, String bizContent)
  {
    HttpURLConnection huc = null;
    String result = null;
    try
    {
      // Same flow as post_pay, but the path goes straight after the host, without the indexv2
      // prefix.
      Diary.out("http = https://pay.s.gameportal.example/" + httpUrl + "data=" + bizContent);
      URL url = new URL("https://pay.s.gameportal.example/" + httpUrl);
      huc = (HttpURLConnection)url.openConnection();
      huc.setRequestMethod("POST");
      huc.setDoOutput(true);
      huc.setDoInput(true);
      huc.setRequestProperty("accept", "*/*");
      huc.setReadTimeout(50000);
      huc.setConnectTimeout(30000);
      OutputStream os = huc.getOutputStream();
      os.write(("data=" + URLEncoder.encode(bizContent)).getBytes());
      huc.connect();
      if (huc.getResponseCode() != 302)
      {
        InputStream is = huc.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int read;
        while ((read = is.read()) != -1) {
          bos.write(read);
        }
        byte[] b = bos.toByteArray();
        bos.close();
        result = new String(b);
        is.close();
        Diary.out("result = " + result);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (huc != null) {
        huc.disconnect();
      }
    }
    return result;
  }
  
  public String post_usr(String httpUrl, String bizContent)
  {
    String result = null;
    HttpsURLConnection huc = null;
    try
    {
      try
      {
        // First attempt: a form POST under userv4, with data encoded as UTF-8.
        HttpPost httpRequest = new HttpPost("https://s.gameportal.example/userv4/" + httpUrl);
        
        Diary.out("HttpPost = https://s.gameportal.example/userv4/" + httpUrl + bizContent);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("data", bizContent));
        httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        // SSLSocketFactoryEx supplies the client; only status 200 produces a body, read as UTF-8,
        // and any other status leaves result null for the fallback.
        HttpResponse httpResponse = SSLSocketFactoryEx.getNewHttpClient().execute(httpRequest);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
          result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Fallback, reached when the first attempt threw or got a non-200 status: the same payload
      // is posted to the host without the userv4 prefix.
      if (result == null)
      {
        Diary.out("post_usr = 2");
        
        URL url = new URL("https://s.gameportal.example/" + httpUrl);
        // The cast holds because the address is https.
        huc = (HttpsURLConnection)url.openConnection();
        

        huc.setRequestMethod("POST");
        huc.setDoOutput(true);
        huc.setDoInput(true);
        huc.setRequestProperty("accept", "*/*");
        huc.setReadTimeout(50000);
        huc.setConnectTimeout(30000);
        OutputStream os = huc.getOutputStream();
        os.write(("data=" + URLEncoder.encode(bizContent)).getBytes());
        huc.connect();
        
        // No status check here: an error status makes getInputStream throw, and the outer catch
        // leaves result null.
        BufferedReader sin = new BufferedReader(new InputStreamReader(huc.getInputStream()));
        StringBuffer sb = new StringBuffer();
        String line;
        // readLine strips line breaks, so a multi-line body comes back joined into one line.
        while ((line = sin.readLine()) != null) {
          sb.append(line);
        }
        sin.close();
        result = sb.toString();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (huc != null) {
        huc.disconnect();
      }
    }
    // Logged once for both paths, including when result is still null.
    Diary.out("result = " + result);
    return result;
  }
}
