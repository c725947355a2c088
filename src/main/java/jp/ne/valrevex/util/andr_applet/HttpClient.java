/*
 * Sends a request body to an HTTP or HTTPS endpoint and returns the last line of the response, and
 * maps numeric result codes to strings from the primary config. setUrl splits a URL into host,
 * protocol, port and path fields, which get and post reuse, so it must run before them. sendText
 * and postForm can also take those parts directly. Each request passes its result to the stored
 * listener as well as returning it, and a failure before reading gives null. executeAsync stores
 * the listener, and it stays set for later synchronous calls too.
 */
package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;
import app.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/** To access simple HTTP server */
public class HttpClient {
    /**
     * Target parts set by setUrl. A port of -1 makes the URL constructor use the protocol's
     * default port.
     */
    private String host, protocol, path;
    private int port;
    /**
     * readCharset decodes responses and has no setter, so responses are always read as UTF-8.
     * writeCharset encodes sendText bodies and is changed by setCharset; null means the platform
     * default.
     */
    private String readCharset = "UTF-8";
    private String writeCharset = "UTF-8";
    /**
     * Receives each request's result, or null on failure. It is set only by executeAsync and is
     * kept afterwards, so later get or post calls also notify it.
     */
    private StringCallback listener;

    /**
     * Returns the config string for one of a fixed set of result codes, or an empty string for any
     * code not listed. getLabelById below covers the same codes with label ids.
     */
    public static String getTextById(int code) {
    	ResourceTable config = AppServices.getPrimaryConfig();
    	switch(code) {
		case -4:
    		return config.getStringById(ResourceIdTable.textForCodeNeg4);
		case -3:
    		return config.getStringById(ResourceIdTable.textForCodeNeg3);
		case -2:
    		return config.getStringById(ResourceIdTable.textForCodeNeg2);
	    case -7:
    		return config.getStringById(ResourceIdTable.textForCodeNeg7);
	    case -6:
    		return config.getStringById(ResourceIdTable.textForCodeNeg6);
	    case -5:
    		return config.getStringById(ResourceIdTable.textForCodeNeg5);
	    case -10:
    		return config.getStringById(ResourceIdTable.textForCodeNeg10);
	    case -9:
    		return config.getStringById(ResourceIdTable.textForCodeNeg9);
	    case -8:
    		return config.getStringById(ResourceIdTable.textForCodeNeg8);
		case -1:
    		return config.getStringById(ResourceIdTable.textForCodeNeg1);
		case 0:
    		return config.getStringById(ResourceIdTable.textForCode0);

		case -99:
    		return config.getStringById(ResourceIdTable.textForCodeNeg99);
		case -98:
    		return config.getStringById(ResourceIdTable.textForCodeNeg98);
		case -55:
    		return config.getStringById(ResourceIdTable.textForCodeNeg55);
		case -54:
    		return config.getStringById(ResourceIdTable.textForCodeNeg54);
		case -53:
    		return config.getStringById(ResourceIdTable.textForCodeNeg53);
		case -52:
    		return config.getStringById(ResourceIdTable.textForCodeNeg52);
		case -51:
    		return config.getStringById(ResourceIdTable.textForCodeNeg51);
		case -50:
    		return config.getStringById(ResourceIdTable.textForCodeNeg50);
		case -83:
    		return config.getStringById(ResourceIdTable.textForCodeNeg83);
		case -82:
    		return config.getStringById(ResourceIdTable.textForCodeNeg82);
		case -81:
    		return config.getStringById(ResourceIdTable.textForCodeNeg81);
		case -80:
    		return config.getStringById(ResourceIdTable.textForCodeNeg80);
    	}
    	return "";
    }

    
    public static String getLabelById(int code) {
    	ResourceTable config = AppServices.getPrimaryConfig();
    	switch(code) {
		case -4:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg4);
		case -3:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg3);
		case -2:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg2);
	    case -7:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg7);
	    case -6:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg6);
	    case -5:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg5);
	    case -10:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg10);
	    case -9:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg9);
	    case -8:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg8);
		case -1:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg1);
		case 0:
    		return config.getStringById(ResourceIdTable.labelForCode0);
		case -99:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg99);
		case -98:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg98);
		case -55:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg55);
		case -54:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg54);
		case -53:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg53);
		case -52:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg52);
		case -51:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg51);
		case -50:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg50);
		case -83:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg83);
		case -82:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg82);
		case -81:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg81);
		case -80:
    		return config.getStringById(ResourceIdTable.labelForCodeNeg80);
    	}
    	return "";
    }

    
    /**
     * Sends data to the target stored by setUrl. Without a prior setUrl the protocol is null, the
     * URL constructor fails inside sendText's try block, and the result is null.
     */
    public String get(String data) {
        return sendText(host, protocol, port, path, data);
    }

    /**
     * Writes data as the request body, then reads the whole response and returns its last line, or
     * null for an empty body. Example: a response with lines OK and 42 returns 42.
     */
    public String sendText(String host, String protocol, int port, String path, String data) {
        String charset = this.readCharset;
        String charset2 = this.writeCharset;
        PrintWriter  out = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(protocol, host, port, path);
            url.openConnection();
            URLConnection conn;
            // The cast is checked at run time: https URLs yield an HttpsURLConnection and others
            // an HttpURLConnection. A protocol handled by neither throws ClassCastException into
            // the outer catch.
            if(protocol.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            }
            else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // With output enabled the connection sends a body, which for HttpURLConnection means a
            // POST. Turning caches off keeps a cached reply from being reused.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "text/plain");
            // A null writeCharset encodes with the platform default charset.
            if ( charset2 == null) {
            	out = new PrintWriter(conn.getOutputStream());
            }
            else {
            	out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), charset2));
            }
            out.print(data);
            out.flush();
            // The body is closed before getInputStream so the whole request is sent first. out is
            // set to null so finally does not close it again.
            out.close();
            out = null;
            if (charset == null) {
            	reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            }
            else {
            	reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            }    
            // Only the last line is kept, so earlier lines of a multi-line response are dropped.
            String lastLine = null;
            // a failure while reading keeps the last line read so far
            try {
                String line = null;
                while((line = reader.readLine()) != null) {
                    lastLine = line;
                }
                reader.close();
                reader = null;
            }
            catch(Exception e) {
                DebugLog.error("Error occurred while connecting URL and read lines.");
            }
            // Copying the field to a local gives one value for both the null check and the call.
            StringCallback listener = this.listener;
            if(listener!=null) {
                listener.accept(lastLine);
            }
            return lastLine;
        }
        catch(Exception e) {
            // Setup, connect and write failures land here: the listener gets null and the method
            // falls through to return null.
            DebugLog.error("Error occurred while connecting URL.");
            StringCallback listener = this.listener;
            if(listener!=null) {
                listener.accept(null);
            }
        }
        finally {
        	// Cleanup runs on every path. reader or out is still non-null here only when the
        	// normal path did not reach its own close, and close errors are ignored.
        	try {
        		if(reader!=null) {
        			reader.close();
        		}
    		} catch (IOException e) {
    		}
    		if(out!=null) {
    			out.close();
    		}
        }
        return null;
    }

    /**
     * Encodes data as key=value pairs, POSTs them to the given target, and returns the last
     * response line, like sendText.
     */
    public String postForm(String host, String protocol, int port, String path, FormData data) {
         BufferedReader reader = null;
         OutputStream out = null;
        try {
        	StringBuffer dataStr = new StringBuffer();
        	Object[] keys = data.keys();
        	for(int i=0; i<keys.length; i++) {
        		// Pairs are joined with &, and values are URL-encoded as UTF-8 while keys are
        		// appended as they are. Example: keys a and b with values x y and z give
        		// a=x+y&b=z.
        		if(i != 0) {
        			dataStr.append("&");
        		}
        		dataStr.append(keys[i]);
        		dataStr.append("=");
        		dataStr.append(URLEncoder.encode((String)data.get(keys[i].toString()), "UTF-8"));
        	}
            URL url = new URL(protocol, host, port, path);
            URLConnection conn;
            if(protocol.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            }
            else {
                conn = (HttpURLConnection) url.openConnection();
            }
            ((HttpURLConnection)conn).setRequestMethod("POST");
            // setRequestMethod above makes this an explicit POST. Unlike sendText, no Content-type
            // header is set, and the output stream stays open until finally.
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            // getBytes uses the platform default charset. Values are already ASCII after URL
            // encoding, but keys pass through that charset as written.
            out.write(dataStr.toString().getBytes());
            // Responses are decoded with readCharset, the same as in sendText.
            if (readCharset == null) {
            	reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            }
            else {
            	reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), readCharset));
            }    
            String lastLine = null;
            // a failure while reading keeps the last line read so far
            try {
                String line = null;
                while((line = reader.readLine()) != null) {
                    lastLine = line;
                }
                reader.close();
                reader = null;
            }
            catch(Exception e) {
                DebugLog.error("Error occurred while connecting URL (post) and read lines.");
            }
            StringCallback listener = this.listener;
            if(listener!=null) {
                listener.accept(lastLine);
            }
            return lastLine;
        }
        catch(Exception e) {
            // As in sendText, the listener gets null and the method returns null.
            DebugLog.error("Error occurred while connecting URL (post).");
            StringCallback listener = this.listener;
            if(listener!=null) {
                listener.accept(null);
            }
        }
        finally {
        	try {
        		if(reader!=null) {
        			reader.close();
        		}
    		} catch (IOException e) {
    		}
    		 // Each stream is closed in its own try block, so a failure closing the reader still
    		 // lets out be closed.
    		 try {
    			 if(out!=null) {
    				 out.close();
    			 }
         	}
         	catch (IOException e) {
     		}
        }
        return null;
    }

    /**
     * Posts to the target stored by setUrl.
     */
    public String post(FormData data) {
        return postForm(this.host, this.protocol, this.port, this.path, data);
    }

    /**
     * Stores the listener on this client, where every later request also reports to it, then
     * starts an AsyncLoadTask with this client and data.
     */
    public void executeAsync(String host, String protocol, int port, String path, FormData data, StringCallback listener) {
        this.listener = listener;
        new AsyncLoadTask(this, data).execute(new Uri.Builder[0]);
    }

    public void postAsync(FormData data, StringCallback listener) {
        executeAsync(this.host, this.protocol, this.port, this.path, data, listener);
    }

    /**
     * Sets only the body encoding that sendText uses; postForm and response decoding are
     * unaffected.
     */
    public void setCharset(String charset) {
        this.writeCharset = charset;
    }

    /**
     * Splits url into the stored target parts. Example: an http URL with explicit port 8080 and
     * path /api gives port 8080 and path /api. With no port in the URL, getPort returns -1.
     */
    public void setUrl(String url) {
        URL parsed = null;
        try {
            parsed = new URL(url);
            host = parsed.getHost();
            protocol = parsed.getProtocol();
            port = parsed.getPort();
            path = parsed.getPath();
            // An empty path becomes /, so the path stored here always starts with a slash.
            if (!path.startsWith("/")) {
            	path = "/" + path;
            }
        }
        catch(Exception e) {
            // A malformed url throws before any field is assigned, so the previous target stays in
            // place.
            e.printStackTrace();
        }
    }

}
