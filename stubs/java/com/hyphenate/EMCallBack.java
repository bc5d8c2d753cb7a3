// Stand-in for the callback of the outside chat SDK com.hyphenate (no registry serves it).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
