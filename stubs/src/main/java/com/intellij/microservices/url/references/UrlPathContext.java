// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import java.util.List;

public class UrlPathContext {
  private final List<UrlResolveRequest> resolveRequests;

  public UrlPathContext(List<UrlResolveRequest> resolveRequests) {
    this.resolveRequests = resolveRequests;
  }

  public List<UrlResolveRequest> getResolveRequests() {
    return resolveRequests;
  }
}
