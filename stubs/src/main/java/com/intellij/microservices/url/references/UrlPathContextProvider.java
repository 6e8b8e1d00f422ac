// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import com.intellij.microservices.url.UrlPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UrlPathContextProvider {
  private final List<String> mySchemes = new ArrayList<>();
  private String myMethod;
  private final List<UrlPath.PathSegment> myPrefix = new ArrayList<>();

  public UrlPathContextProvider() {
  }

  /** The context of the root requests: their schemes, and the first one's path as the prefix. */
  public UrlPathContextProvider(List<com.intellij.microservices.url.UrlResolveRequest> rootRequests) {
    for (com.intellij.microservices.url.UrlResolveRequest request : rootRequests) {
      if (request.getSchemeHint() != null && !mySchemes.contains(request.getSchemeHint())) mySchemes.add(request.getSchemeHint());
    }
    if (!rootRequests.isEmpty() && rootRequests.get(0).getPath() != null) myPrefix.addAll(rootRequests.get(0).getPath().getSegments());
  }

  /** The context with no scheme, host or prefix. */
  public static UrlPathContextProvider emptyRoot() {
    return new UrlPathContextProvider();
  }

  public static UrlPathContextProvider supportingSchemes(Collection<String> schemes) {
    UrlPathContextProvider provider = new UrlPathContextProvider();
    provider.mySchemes.addAll(schemes);
    return provider;
  }

  /** This context with the HTTP method (null: any). */
  public UrlPathContextProvider withMethod(String method) {
    UrlPathContextProvider provider = copy();
    provider.myMethod = method;
    return provider;
  }

  /** This context with the path appended to its prefix. */
  public UrlPathContextProvider withAppended(UrlPath path) {
    UrlPathContextProvider provider = copy();
    provider.myPrefix.addAll(path.getSegments());
    return provider;
  }

  /** This context below each of the paths (the stand-in keeps one prefix: the first path's). */
  public UrlPathContextProvider multiplex(java.util.List<UrlPath> paths) {
    return paths.isEmpty() ? copy() : withAppended(paths.get(0));
  }

  public Collection<String> getSchemes() {
    return mySchemes;
  }

  public String getMethod() {
    return myMethod;
  }

  public UrlPath getPrefix() {
    return new UrlPath(myPrefix);
  }

  private UrlPathContextProvider copy() {
    UrlPathContextProvider provider = supportingSchemes(mySchemes);
    provider.myMethod = myMethod;
    provider.myPrefix.addAll(myPrefix);
    return provider;
  }
}
