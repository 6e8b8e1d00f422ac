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

  /** A segment written in the marker's braces is a path variable, named by its pattern's first group (or its inner text). */
  public static UrlPath.PathSegment extractPathVariable(String segment, com.intellij.microservices.url.UrlSpecialSegmentMarker marker) {
    String inner = innerText(segment, marker);
    if (inner == null) return null;
    if (marker.getPattern() != null) {
      java.util.regex.Matcher matcher = marker.getPattern().matcher(inner);
      if (!matcher.matches()) return null;
      if (matcher.groupCount() >= 1 && matcher.group(1) != null) return new UrlPath.PathSegment.Variable(matcher.group(1));
    }
    return new UrlPath.PathSegment.Variable(inner);
  }

  /** A segment written in the placeholder's braces stands for a value not known here. */
  public static UrlPath.PathSegment extractPlaceholderAsUndefined(String segment, com.intellij.microservices.url.UrlSpecialSegmentMarker marker) {
    return innerText(segment, marker) == null ? null : UrlPath.PathSegment.UNDEFINED;
  }

  private static String innerText(String segment, com.intellij.microservices.url.UrlSpecialSegmentMarker marker) {
    if (segment.length() < marker.getPrefix().length() + marker.getSuffix().length()) return null;
    if (!segment.startsWith(marker.getPrefix()) || !segment.endsWith(marker.getSuffix())) return null;
    return segment.substring(marker.getPrefix().length(), segment.length() - marker.getSuffix().length());
  }
}
