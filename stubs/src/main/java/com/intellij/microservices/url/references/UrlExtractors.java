// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import com.intellij.microservices.url.UrlPath;

import java.util.ArrayList;
import java.util.List;

public class UrlExtractors {
  /** "/users/{id}" gives the segments "", "users" and the variable "id". */
  public static UrlPath fromSpringLikeUrlMapping(String mapping) {
    List<UrlPath.PathSegment> segments = new ArrayList<>();
    for (String part : mapping.split("/", -1)) {
      segments.add(part.startsWith("{") && part.endsWith("}")
                   ? new UrlPath.PathSegment.Variable(part.substring(1, part.length() - 1).split(":")[0])
                   : new UrlPath.PathSegment.Exact(part));
    }
    return new UrlPath(segments);
  }
}
