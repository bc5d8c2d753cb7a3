// Stand-in for the client of the outside cloud-storage SDK com.tencent.cos (no registry serves it;
// the storage service can't be reached here). putObject copies the file into the app's files
// folder, under cos/<appId>/<bucket>/<cosPath>, on the calling thread, and tells the request's
// listener: onSuccess with a PutObjectResult whose URLs are the http URL the copy is served at,
// or onFailed (code -1) when the file can't be read or written, or when insert-only is "1" and
// the path is taken. The sign is not checked. The stored copies are served over HTTP on
// 127.0.0.1, as the storage service serves its objects, so the app loads them again as it loads
// any uploaded photo.
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class COSClient {
    private final File root;
    private final String appId;

    public COSClient(Context context, String appId, COSConfig config, String token) {
        this.appId = appId;
        this.root = new File(context.getFilesDir(), "cos");
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        String resourcePath = "/" + appId + "/" + request.getBucket()
                + (request.getCosPath().startsWith("/") ? "" : "/") + request.getCosPath();
        File source = new File(request.getSrcPath());
        File target = new File(root, resourcePath);
        if ("1".equals(request.getInsertOnly()) && target.exists()) {
            return failed(request, "object already exists: " + resourcePath);
        }
        try {
            copy(request, source, target);
        } catch (IOException e) {
            return failed(request, e.toString());
        }
        PutObjectResult result = new PutObjectResult();
        result.code = 0;
        result.msg = "SUCCESS";
        result.resource_path = resourcePath;
        result.url = downloadUrl(target);
        result.access_url = result.url;
        result.source_url = result.url;
        if (request.getListener() != null) {
            request.getListener().onSuccess(request, result);
        }
        return result;
    }

    /** Serves the stored copies (files under a "cos" folder) by their path. */
    private static HttpServer downloads;

    private static synchronized String downloadUrl(File target) {
        try {
            if (downloads == null) {
                downloads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                downloads.createContext("/", exchange -> {
                    File file = new File(URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8"));
                    if (!file.isFile() || !file.getPath().contains("/cos/")) {
                        exchange.sendResponseHeaders(404, -1);
                    } else {
                        exchange.sendResponseHeaders(200, file.length());
                        OutputStream out = exchange.getResponseBody();
                        Files.copy(file.toPath(), out);
                        out.close();
                    }
                    exchange.close();
                });
                downloads.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The URL points at a loopback port picked once per process, so it works only on this
        // device while the process lives, unlike the SDK's URLs on the storage service.
        return "http://127.0.0.1:" + downloads.getAddress().getPort() + target.getAbsolutePath();
    }

    private static void copy(PutObjectRequest request, File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        long total = source.length();
        long done = 0;
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Progress is reported after each chunk of up to 8192 bytes, so an empty file
                // reports none. onCancel is never called because the copy cannot be cancelled,
                // unlike an SDK upload task.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (request.getListener() != null) {
                        request.getListener().onProgress(request, done, total);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static PutObjectResult failed(PutObjectRequest request, String message) {
        PutObjectResult result = new PutObjectResult();
        result.code = -1;
        result.msg = message;
        if (request.getListener() != null) {
            request.getListener().onFailed(request, result);
        }
        return result;
    }
}
