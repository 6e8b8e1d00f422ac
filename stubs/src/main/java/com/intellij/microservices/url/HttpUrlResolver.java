// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import java.util.List;

/** A URL resolver of HTTP: its schemes are http and https, its authority the local host. */
public abstract class HttpUrlResolver implements UrlResolver {
  /** The host that HTTP requests go to when no other is known. */
  public static final List<Authority.Exact> HTTP_AUTHORITY = List.of(new Authority.Exact("localhost"));

  @Override
  public List<Authority.Exact> getAuthorityHints() {
    return HTTP_AUTHORITY;
  }

  @Override
  public List<String> getSupportedSchemes() {
    return UrlConstants.HTTP_SCHEMES;
  }
}
