/*
 * Static helpers that call the music web service through Volley. Each request method takes a URL
 * template from string resources, replaces its ":name" placeholders with the arguments, wraps the
 * caller's callback in Volley listeners and queues the request on RequestManager's shared queue.
 * Results arrive later through OnRequestCompleteCallBack: true with the parsed JSON when the
 * network call succeeds, false with null on any Volley error. A network success does not mean the
 * server reported success, so callers can pass the JSON to isResponseError to read its "success"
 * flag. The listen/download update sends its request and ignores the outcome.
 */
package com.zenvolio.app.freemusic.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvolio.app.freemusic.R;
import com.zenvolio.app.freemusic.manager.RequestManager;
import com.zenvolio.app.freemusic.request.CustomSearchRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebServiceUtils {
    public static final String TAG = WebServiceUtils.class.getSimpleName();

    /**
     * A null response, a missing "success" key or a "success" value that is false or not a boolean
     * all count as an error.
     */
    public static boolean isResponseError(JSONObject response) {
        if (response == null)
            return true;

        try {
            if (!response.has("success"))
                return true;
            else {
                // org.json's getBoolean also accepts the strings "true" and "false" in any case,
                // so {"success":"true"} is not an error.
                if (!response.getBoolean("success"))
                    return true;
            }
        } catch (JSONException e) {
            return true;
        }

        return false;
    }

    /**
     * Lấy ds bài hát theo danh mục
     */
    public static void requestGetLimitSong(Context context, int limit, int skip, final String cateId, final OnRequestCompleteCallBack onRequestCompleteCallBack) {
        // The template must hold the ":cate_id", ":skip" and ":limit" placeholders. replace swaps
        // every literal occurrence, with no URL encoding. For example, skip 40 and limit 20 put
        // "40" and "20" in place. A null cateId makes String.replace throw NullPointerException.
        String uri = context.getResources().getString(R.string.ws_get_recent_tracks);

        // Set param
        uri = uri.replace(":cate_id", cateId);
        uri = uri.replace(":skip", String.valueOf(skip));
        uri = uri.replace(":limit", String.valueOf(limit));

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Reports true with the raw JSON. The body's "success" flag is left for the caller
                // to check.
                onRequestCompleteCallBack.onRequestComplete(true, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout, an error status or unparsable JSON, is
                // reduced to false and null, and the error detail is dropped.
                onRequestCompleteCallBack.onRequestComplete(false, null);
            }
        };

        // With a null body, this JsonObjectRequest constructor sends a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, responseListener, errorListener);
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Lấy top ds bài hát theo rank
     *
     * @param number      : số bài hát cần lấy
     * @param sortByRank: sort theo id rank
     */
    public static void requestGetListTopSong(Context context, String number, String sortByRank, final OnRequestCompleteCallBack onRequestCompleteCallBack) {
        // number and sortByRank go into the URL exactly as given. A null for either throws from
        // replace before any request is made.
        String uri = context.getResources().getString(R.string.ws_get_rank_detail);

        // Set param
        uri = uri.replace(":number", number);
        uri = uri.replace(":sort", sortByRank);

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onRequestCompleteCallBack.onRequestComplete(true, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestCompleteCallBack.onRequestComplete(false, null);
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, responseListener, errorListener);
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Tìm bài hát
     */
    public static void requestSearchSong(Context context, String nameSong, final OnRequestCompleteCallBack onRequestCompleteCallBack) {
        // The template has no placeholders. The search text is handed to CustomSearchRequest
        // instead of being put into the URL.
        String uri = context.getResources().getString(R.string.ws_post_search_track);

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onRequestCompleteCallBack.onRequestComplete(true, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestCompleteCallBack.onRequestComplete(false, null);
            }
        };

        CustomSearchRequest jsonObjectRequest = new CustomSearchRequest(uri, nameSong, responseListener, errorListener);
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Update lượt download/ nghe
     *
     * @param id           id bài hát
     * @param attributeKey: download/listen
     */
    public static void requestUpdateTotalListen(Context context, String attributeKey, String id) {
        // A null context makes the whole call a silent no-op, since the URL comes from the
        // context's resources.
        if (context == null)
            return;

        String uri = context.getResources().getString(R.string.ws_put_update_listen_download);

        // Set param
        uri = uri.replace(":id", id);
        uri = uri.replace(":attribute", attributeKey);

        // Both listeners are empty, so the caller never learns whether the update succeeded.
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        // Explicit PUT with no body. The (JSONObject) cast selects the JSONObject overload over
        // the String one.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, uri, (JSONObject) null, responseListener, errorListener);
        RequestManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Called once per request on Volley's delivery thread. When isSuccess is false, response is
     * null.
     */
    public interface OnRequestCompleteCallBack {
        public void onRequestComplete(boolean isSuccess, JSONObject response);
    }
}
