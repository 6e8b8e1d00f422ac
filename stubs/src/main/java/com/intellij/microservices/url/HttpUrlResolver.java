// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.List;

public interface HttpUrlResolver {
  /** The host that HTTP requests go to when no other is known. */
  List<Authority.Exact> HTTP_AUTHORITY = List.of(new Authority.Exact("localhost"));
}
