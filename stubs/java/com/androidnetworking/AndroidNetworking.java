/*
 * Stand-in for Fast Android Networking, which no registry here serves: the members the app calls,
 * doing real HTTP through HttpURLConnection (see ANRequest).
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Nothing to set up: each request opens its own HttpURLConnection. */
    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** Requests with this tag that have not answered yet will not answer at all. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
