/*
 * Holds the process-wide COS client and its settings. getInstance creates the single instance
 * lazily under a static lock. init must run before cosClient, appId or bucket are used, and it
 * builds the client only on the first call. fetchSign asks the app server for a signature for one
 * path and returns null on any failure.
 */
package com.cyrilix.utils;

import android.content.Context;

import com.cyrilix.app.AppContext;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class CosUploadManager {
    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    private static CosUploadManager instance = null;

    public COSClient cosClient;
    public String endPoint;
    public String appId;
    public String bucket;
    private COSConfig cosConfig;

    private CosUploadManager() {
    }

    public static CosUploadManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new CosUploadManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        synchronized (this) {
            // Later calls do nothing, so the context from the first call is the one the client
            // keeps.
            if (cosClient == null) {
                cosConfig = new COSConfig();
                endPoint = "gz";
                cosConfig.setEndPoint(endPoint);


                appId = "YOUR_APP_ID"; // 项目的APPID
                bucket = "handheld"; // Bucket名称
                String token = "xxxx"; // 用于计算签名的密钥 token

                cosClient = new COSClient(context, appId, cosConfig, token);
            }
        }
    }

    public String fetchSign(AppContext context, String cosPath) {
        String sign = null;
        try {

            // 请求获得签名
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // The bucket name is written out here rather than read from the bucket field, so the
            // two must be kept equal.
            params.add("bucketName", "handheld");
            params.add("cosPath", cosPath);
            // Any exception, including a null response, is printed and leaves sign null, which
            // CosUploadHelper treats as failure.
            sign = context.getHelper().getPeriodEffectiveSign(context, params).getSign();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sign;
    }

}
