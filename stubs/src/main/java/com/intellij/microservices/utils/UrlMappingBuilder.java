// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

/** Joins URL mapping segments with one "/" between each two. */
public class UrlMappingBuilder {
  private StringBuilder myBuilder;

  public UrlMappingBuilder() {
  }

  /** A mapping that starts with the segment. */
  public UrlMappingBuilder(String segment) {
    appendSegment(segment);
  }

  public UrlMappingBuilder appendSegment(String segment) {
    if (segment == null) return this;
    if (myBuilder == null) {
      myBuilder = new StringBuilder(segment);
      return this;
    }
    boolean endsWithSlash = myBuilder.length() > 0 && myBuilder.charAt(myBuilder.length() - 1) == '/';
    boolean startsWithSlash = segment.startsWith("/");
    if (endsWithSlash && startsWithSlash) myBuilder.append(segment, 1, segment.length());
    else if (endsWithSlash || startsWithSlash) myBuilder.append(segment);
    else myBuilder.append('/').append(segment);
    return this;
  }

  /** The mapping, or null where no segment was appended. */
  public String buildOrNull() {
    return myBuilder == null ? null : myBuilder.toString();
  }
}
