/*
 * Builds a multipart/form-data body in memory for a Volley request and hands the unparsed
 * NetworkResponse to its listener. Subclasses supply text fields by overriding getParams and files
 * by overriding getByteData. getBody writes all text parts first, then all file parts, then the
 * closing boundary. The one boundary field feeds both the Content-Type header and the body, so
 * they match within a request.
 */
package com.raltaza.asyntask;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: getParams become text parts and
 * getByteData file parts. The listener gets the raw response.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String boundary = "shop-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The file parts; none by default. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null makes getBody skip the file section, so the body holds only text parts.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // With boundary B, a field a=1 becomes the line --B, then Content-Disposition:
                    // form-data; name="a", then an empty line, then 1. Each line ends in CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> entry : files.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: "
                            + part.type + "\r\n\r\n");
                    // The file bytes are written raw and not through write, so binary content is
                    // not re-encoded as text.
                    out.write(part.content);
                    write(out, "\r\n");
                }
            }
            // The trailing -- after the boundary ends the body. On an IOException the bytes
            // written so far are still returned.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response becomes the result, with a cache entry built from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** A file sent as one part of the body. */
    public class DataPart {
        String fileName;
        byte[] content;
        String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
