/*
 * Image loader downloader that adds the stored session id, as a JSESSIONID cookie, to every
 * connection it opens.
 */
package com.cyrilix.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class CookieImageDownloader extends BaseImageDownloader {
    public CookieImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        // The preference is read on every request, so a new session id takes effect without
        // rebuilding the downloader.
        conn.setRequestProperty("Cookie", "JSESSIONID=" +
                SharedPrefs.getString("sessionId"));
        return conn;
    }
}
