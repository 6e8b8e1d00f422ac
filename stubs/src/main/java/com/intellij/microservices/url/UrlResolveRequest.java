// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.Objects;

public class UrlResolveRequest {
  private final String schemeHint;
  private final String authorityHint;
  private final UrlPath path;
  private final String method;

  public UrlResolveRequest(String schemeHint, String authorityHint, UrlPath path) {
    this(schemeHint, authorityHint, path, null);
  }

  public UrlResolveRequest(String schemeHint, String authorityHint, UrlPath path, String method) {
    this.schemeHint = schemeHint;
    this.authorityHint = authorityHint;
    this.path = path;
    this.method = method;
  }

  public String getSchemeHint() {
    return schemeHint;
  }

  public String getAuthorityHint() {
    return authorityHint;
  }

  public UrlPath getPath() {
    return path;
  }

  public String getMethod() {
    return method;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof UrlResolveRequest)) return false;
    UrlResolveRequest other = (UrlResolveRequest)o;
    return Objects.equals(schemeHint, other.schemeHint) && Objects.equals(authorityHint, other.authorityHint)
           && Objects.equals(path, other.path) && Objects.equals(method, other.method);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemeHint, authorityHint, path, method);
  }
}
