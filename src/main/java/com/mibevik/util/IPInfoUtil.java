/*
 * Finds the device's public IPv4 address by scraping plain-HTTP lookup services, checks the format
 * with a regex, and asks a geolocation service whether an address is in China. getNetIp tries up
 * to three sources in turn through requestUrl and stops at the first result that passes
 * checkIpSuccess. Every method catches its exceptions and reports failure through its return value
 * rather than throwing.
 */
package com.mibevik.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class IPInfoUtil {
    /**   
     *    
     * @return  ip
     */
    public String getOldNetIp() {

        URL infoUrl = null;
        InputStream inStream = null;
        String ipLine = "";
        HttpURLConnection httpConnection = null;
        try {
            infoUrl = new URL("http://20140507.ip138.com/ic.asp");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "gb2312"));
                StringBuilder strber = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");

                inStream.close();
                // 从反馈的结果中提取出IP地址
                int start = strber.indexOf("[");
                // With no ']' after it, end is -1 and substring throws, so the method returns
                // null. Null is also returned for any non-200 response.
                int end = strber.indexOf("]", start + 1);
                line = strber.substring(start + 1, end);
                ipLine = line;

                return ipLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * VERIFY IP
     *
     * @return true if the string is a valid IPv4 address
     */
    public boolean checkIpSuccess(String string) {
        boolean result = false ;
        String regx = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}" ;
        if(!TextUtils.isEmpty(string)){
            result = string.matches(regx);
        }
        return result ;
    }



    /**
     * Returns the whole body as UTF-8, with a newline after each line. The result is "" for a
     * non-200 response or any exception, because ipLine is only set once the read has finished.
     */
    private String requestUrl(String url){
        URL infoUrl = null;
        InputStream inStream = null;
        String ipLine = "";
        HttpURLConnection httpConnection = null;
        try{
            infoUrl = new URL(url);
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection)connection;
            int responseCode = httpConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                StringBuilder strber = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");

                inStream.close();
                ipLine = strber.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ipLine ;
    }
    /**
     *
     * @return ip
     */
    public String getNetIp() {

        String ip = "";
        JSONObject object = null ;
        String jsonStr = "" ;
        try{
            ip = "" ;
            String url = "http://pv.sohu.com/cityjson?ie=utf-8" ;
            String returnSN = requestUrl(url);
            if(!TextUtils.isEmpty(returnSN)) {
                // Takes the text from the first '{' to the first '}' and reads its "cip" field.
                // Parse errors are swallowed, and the later format check decides whether to fall
                // back.
                int start = returnSN.indexOf("{");
                int end = returnSN.indexOf("}");
                if (start != -1 && end != -1) {
                    jsonStr = returnSN.substring(start, end + 1);
                    Log.e("Sanda", "sohujsonStr=" + jsonStr);
                    object = new JSONObject(jsonStr);
                    ip = object.getString("cip");
                }else{
                    ip = "" ;
                }
            }

        }catch (Exception e){
        }

        // Second source, tried only when the first gave nothing in a valid format.
        if(!checkIpSuccess(ip)) {

            try {
                String url = "http://city.ip138.com/ip2city.asp";
                String json = requestUrl(url);
                if (!TextUtils.isEmpty(json)) {
                    int start = json.indexOf("[");
                    int end = json.indexOf("]");
                    // Both indices come from the original text, but the slice is cut from the text
                    // with the brackets removed and then trimmed. The value is only accepted if it
                    // passes checkIpSuccess below.
                    ip = json.replace("[", "").replace("]", "").substring(start, end).trim();
                    Log.e("Sanda", "city.ip138 ip=" + ip);
                }
            } catch (Exception e) {
                ip = "" ;
            }
            if(!checkIpSuccess(ip)) {

                try {
                    String url = "http://20140507.ip138.com/ic.asp";
                    String json = requestUrl(url);
                    if (!TextUtils.isEmpty(json)) {
                        int start = json.indexOf("[");
                        int end = json.indexOf("]");
                        // Unlike the second source, this one checks both brackets before slicing.
                        // It returns "" straight away on an exception.
                        if (start != -1 && end != -1) {
                            ip = json.replace("[", "").replace("]", "").substring(start, end).trim();
                            Log.e("Sanda", "20140507.ip138 ip : " + ip);
                        } else {
                            ip = "";
                        }
                    }
                } catch (Exception e) {
                    ip = "";
                    return ip;
                }
            }
        }
        // Whatever the last source produced is returned, even if it did not pass checkIpSuccess.
        return ip;
    }

    public String ipToArea(String ip) {
    	InputStream is = null;
    	StringBuffer sb = new StringBuffer();
    	BufferedReader br = null;
    	// a failed lookup counts as "1"
    	boolean result = true;
    	try{
    		URL url = new URL("http://ip.taobao.com/service/getIpInfo.php");
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    		conn.setDoOutput(true);
    		conn.setRequestMethod("GET");
    		conn.setConnectTimeout(10000);
    		// The ip is sent as the request body, so this call writes output even though the
    		// method is set to GET.
    		String param = "ip=" + ip;
    		conn.getOutputStream().write(param.getBytes());
    		conn.getOutputStream().flush();
    		conn.getOutputStream().close();
    		is = conn.getInputStream();
    		br = new BufferedReader(new InputStreamReader(is));
    		String tmp = "";
    		while((tmp=br.readLine()) != null){
    			sb.append(tmp);
    		}
    		JSONObject json = new JSONObject(sb.toString());
    		JSONObject data = json.getJSONObject("data");
    		// Only a country_id of exactly "CN" keeps result true. Any other id gives "2", while
    		// any exception leaves result at its initial value.
    		result = data.getString("country_id").equals("CN");
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		try{
    			br.close();
    			is.close();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	if(result){
    		return "1";
    	}else {
    		return "2";
    	}
    	
    }

}
