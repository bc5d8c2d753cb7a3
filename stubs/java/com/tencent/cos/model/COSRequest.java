// Stand-in for a request of the outside cloud-storage SDK com.tencent.cos (no registry serves it).
package com.tencent.cos.model;

public class COSRequest {
}
