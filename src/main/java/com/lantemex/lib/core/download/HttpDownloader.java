/*
 * Downloads a url with HttpURLConnection, applying the configuration's timeouts and headers, and
 * streams a 200 response into the target file. Every other outcome deletes the file and returns
 * false.
 */
package com.lantemex.lib.core.download;

import com.lantemex.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET with the configured timeouts and headers.
 */
public class HttpDownloader implements Downloader {

    private final ImageLoaderConfiguration config;

    public HttpDownloader(ImageLoaderConfiguration config) {
        this.config = config;
    }

    @Override
    public boolean download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only 200 counts. Other statuses, including redirects that HttpURLConnection does not
            // follow itself, fall through to the delete below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            }
        } catch (Exception ignore) {
        } finally {
            // This block runs on the success return too, so every path releases the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached after a non-200 status or a swallowed exception, including one thrown mid-copy.
        // Deleting here means a partial file never stays behind for DefaultDiskCache to accept as
        // a non-empty hit.
        file.delete();
        return false;
    }
}
