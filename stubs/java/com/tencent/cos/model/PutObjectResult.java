// Stand-in for an upload result of the outside cloud-storage SDK com.tencent.cos (no registry
// serves it).
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String source_url;
    public String resource_path;
    public String url;
}
