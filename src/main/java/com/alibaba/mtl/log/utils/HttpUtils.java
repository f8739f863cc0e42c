/*
 * Sends one GET or POST request over HttpURLConnection and gathers the status code and body into
 * an HttpResponse. sendRequest opens the connection, sets method, timeouts and headers, builds any
 * POST body fully in memory from the parameter map in sorted key order, writes it, then reads the
 * whole response, through gzip when asked and the server replies with gzip. Failures are printed
 * and end the call with the response as filled so far, so callers must check httpResponseCode (-1
 * when no status was read) and data (null when no body was read). The nested trust manager passes
 * each certificate check to the platform default one.
 */
package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 发送http 请求
 * 
 */
public final class HttpUtils {
    /**
     * 超时
     */
    private static final int MAX_CONNECTION_TIME_OUT  = 10 * 1000;
    /**
     * Read timeout in milliseconds (60 000), against the 10 000 ms connect timeout above; it
     * limits each blocking read, not the whole download.
     */
    public static final int MAX_READ_CONNECTION_STREAM_TIME_OUT = 60 * 1000;

    // http 请求类型
    /**
     * get
     */
    public final static int HTTP_REQ_TYPE_GET = 1;
    /**
     * post form-data
     */
    public final static int HTTP_REQ_TYPE_POST_FORM_DATA = 2;
    /**
     * POST with an application/x-www-form-urlencoded body; map values for this type must be
     * Strings, while form-data needs byte[] values.
     */
    public final static int HTTP_REQ_TYPE_POST_URL_ENCODED = 3;

    /**
     * Closing boundary; its token must match the boundary named in the multipart Content-Type
     * header set in sendRequest.
     */
    private static final String POST_Field_BOTTOM = "--GJircTeP--\r\n";
    /**
     * Header of one multipart part; both placeholders take the map key, so a key "log" gives
     * name="log" and filename="log".
     */
    private static final String POST_Field_TOP = "--GJircTeP\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\nContent-Type: application/octet-stream \r\n\r\n";
    
    static {
        // Process-wide setting, applied once when the class loads; each request below still sends
        // Connection: close.
        System.setProperty("http.keepAlive", "true");
    }

    /**
     * 客户端向服务器端发送请求
     * 
     * @param reqType
     * @param aUrl
     * @param pMap
     * @param openGzip
     * @return
     */
    public static HttpResponse sendRequest(int reqType, String aUrl, Map<String, Object> pMap, boolean openGzip) {
        // Starts as code -1 and null data; every early return hands this object back unchanged or
        // partly filled.
        HttpResponse repsonse = new HttpResponse();
        // A null or empty URL returns at once, before any network I/O.
        if (TextUtils.isEmpty(aUrl)) {
            return repsonse;
        }
        URL url = null;
        try {
            url = new URL(aUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return repsonse;
        }
        //建立连接
        HttpURLConnection conn = null;
        try {
            // Opening the connection object does not contact the server; that happens at
            // connect().
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return repsonse;
        }
        if (conn != null) {
            // Only the two POST types enable output; any other reqType value, known or not, falls
            // through to GET below.
            if ((reqType == HTTP_REQ_TYPE_POST_FORM_DATA)|| (reqType == HTTP_REQ_TYPE_POST_URL_ENCODED)) {
                conn.setDoOutput(true);
            }
            conn.setDoInput(true);
            try {
                if ((reqType == HTTP_REQ_TYPE_POST_FORM_DATA)|| (reqType == HTTP_REQ_TYPE_POST_URL_ENCODED)) {
                    conn.setRequestMethod("POST");
                } else {
                    conn.setRequestMethod("GET");
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
                return repsonse;
            }
            conn.setUseCaches(false);
            conn.setConnectTimeout(MAX_CONNECTION_TIME_OUT);
            conn.setReadTimeout(MAX_READ_CONNECTION_STREAM_TIME_OUT);
            conn.setRequestProperty("Connection", "close");
            if (openGzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            }
            
            //这里开启支持重定向
            conn.setInstanceFollowRedirects(true);
            
            byte[] data = null;
            if ((reqType == HTTP_REQ_TYPE_POST_FORM_DATA)|| (reqType == HTTP_REQ_TYPE_POST_URL_ENCODED)) {
                
                if (reqType == HTTP_REQ_TYPE_POST_FORM_DATA) {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=GJircTeP");
                } else if (reqType == HTTP_REQ_TYPE_POST_URL_ENCODED) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            
            // Stays 0 when the map is null or empty, and then no body is written.
            int contentLen = 0;
                if ((pMap != null) && (pMap.size() > 0)) {
                    ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
                    Set<String> lKeysSet = pMap.keySet();
                    String lKeysArr[] = new String[lKeysSet.size()];
                    lKeysSet.toArray(lKeysArr);
                    // 将字符按字母排序
                    lKeysArr = KeyArraySorter.getInstance().sortResourcesList(lKeysArr, true);
                    Object lValue;
                    for (String lKey : lKeysArr) {
                    	
                    	  if (reqType == HTTP_REQ_TYPE_POST_FORM_DATA) {
                              // Values must be byte[] for form-data; another type throws
                              // ClassCastException out of sendRequest, and null values are
                              // skipped.
                              lValue = (byte[])pMap.get(lKey);
                              if (lValue != null) {
                                      try {
                                          // Each part is its header, the raw bytes, then CRLF,
                                          // before the next part or the closing boundary.
                                          lBaos.write(String.format(POST_Field_TOP, lKey,lKey).getBytes());
                                          lBaos.write((byte[]) lValue);
                                          lBaos.write("\r\n".getBytes());
                                      } catch (IOException e) {
                                          e.printStackTrace();
                                      }
                              }
                            } else if(reqType == HTTP_REQ_TYPE_POST_URL_ENCODED){
                            	 // Keys and values are written as-is, so callers pass them already
                            	 // encoded; a null value becomes the text null.
                            	 lValue = (String) pMap.get(lKey);
                                // The & goes only before the second and later pairs: keys a then b
                                // with values 1 and 2 give a=1&b=2.
                                if (lBaos.size() > 0) {
                                    try {
                                        lBaos.write(("&" + lKey + "=" + (String)lValue).getBytes());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        lBaos.write((lKey + "=" + (String)lValue).getBytes());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    }
                    // The closing boundary is written whenever the map was non-empty, even if
                    // every value was null.
                    if (reqType == HTTP_REQ_TYPE_POST_FORM_DATA) {
                        try {
                            lBaos.write(POST_Field_BOTTOM.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    data = lBaos.toByteArray();
                }

                if (data != null)
                    contentLen = data.length;
                // Length of the encoded bytes, which come from getBytes with the platform default
                // charset.
                conn.setRequestProperty("Content-Length", String.valueOf(contentLen));
            }

            DataOutputStream out = null;
            try {
                conn.connect();
                // The body is written only for POST types with non-empty data; a GET just
                // connects.
                if( ((reqType == HTTP_REQ_TYPE_POST_FORM_DATA) || (reqType == HTTP_REQ_TYPE_POST_URL_ENCODED))&& ((data != null) && (data.length > 0)) ){
                    out = new DataOutputStream(conn.getOutputStream());
                    out.write(data);
                    out.flush();
                }

            } catch (Exception e) {
                // Any failure while connecting or writing returns with httpResponseCode still -1.
                e.printStackTrace();
                Logger.w("UtAnalytics", "http", e);
                return repsonse;
                
            }finally{
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            

            try {
                // A failure here is only printed; the code stays -1 and the body read below still
                // runs.
                repsonse.httpResponseCode = conn.getResponseCode();
                Logger.d("UtAnalytics", "responseCode:", repsonse.httpResponseCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            InputStream dis = null;
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            try {
            
                // HttpURLConnection throws from getInputStream on error statuses such as 404, so
                // those calls return with the code set and data null.
                if (openGzip && "gzip".equals(conn.getContentEncoding())) {
                    dis = new GZIPInputStream(conn.getInputStream());
                }else{
                    dis = new DataInputStream(conn.getInputStream());
                }
                        
                int ch = 0;
                // The body is read in 2048-byte chunks and held entirely in memory.
                final int totalLen = 2048;
                byte[] b = new byte[totalLen];
                long beg = System.currentTimeMillis();
                
                while ((ch = dis.read(b, 0, totalLen)) != -1) {
                    bs.write(b, 0, ch);

                }
            } catch (IOException e) {
                e.printStackTrace();
                return repsonse;
            }finally{
                try {
                    if (dis != null) {
                        dis.close();
                        dis = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }                   
            // An empty body leaves data null rather than an empty array.
            if (bs.size() > 0) {
                repsonse.data = bs.toByteArray();
            }
        } else {
            Logger.d("UtAnalytics", "conn", conn);
        }
        return repsonse;
    }
    
    /**
     * Each check is passed to the platform's default X509 trust manager, looked up again on every
     * call.
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // When no default manager can be obtained, an empty issuer list is returned instead of
            // an exception.
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

        /**
         * Initializing the factory with a null KeyStore selects the system default trust store;
         * the first X509TrustManager found is used, and lookup errors become CertificateException
         * so the calling check rejects the chain.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager available");
        }
    }

    /**
     * Result of sendRequest: code -1 means no status was read, and data null means no body bytes
     * were read.
     */
    public static class HttpResponse {
        /**
         * 服务器返回http 的code标识
         */
        public int httpResponseCode        = -1;
        
        public byte[] data = null;
    }

}
