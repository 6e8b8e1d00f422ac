// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.List;

public interface UrlResolver {
  default List<Authority.Exact> getAuthorityHints() {
    return List.of();
  }

  default List<String> getSupportedSchemes() {
    return List.of();
  }

  default Iterable<UrlTargetInfo> resolve(UrlResolveRequest request) {
    return List.of();
  }

  default Iterable<UrlTargetInfo> getVariants() {
    return List.of();
  }
}
