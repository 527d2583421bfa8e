/*
 * A Volley POST request that sends a raw string body as text/plain while still parsing the reply
 * as a JSON object for the listener.
 */
package com.zenvolio.app.freemusic.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CustomSearchRequest extends JsonObjectRequest {

    private String mBody;

    public CustomSearchRequest(String url, String body,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSON body goes to the parent because getBody below supplies the real payload from
        // mBody.
        super(Method.POST, url, (JSONObject) null, listener, errorListener);
        mBody = body;
    }

    @Override
    public byte[] getBody(){
        // Encoded with the platform default charset, which is UTF-8 on Android.
        return mBody.getBytes();
    }

    @Override
    public String getBodyContentType(){
        return "text/plain";
    }
}
