// Stand-in for a result of the outside cloud-storage SDK com.tencent.cos (no registry serves it):
// code 0 is success.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
