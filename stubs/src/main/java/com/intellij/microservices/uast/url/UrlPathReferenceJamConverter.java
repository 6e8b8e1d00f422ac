// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.uast.url;

import com.intellij.psi.util.SplitEscaper;

public class UrlPathReferenceJamConverter extends com.intellij.microservices.utils.UrlPathReferenceJamConverter {
  public UrlPathReferenceJamConverter() {
    super(true);
  }

  /** How a mapping's text is split into segments; null: at every delimiter. */
  public SplitEscaper customSplitEscaper(CharSequence input, String pattern) {
    return null;
  }

  /** The segment that a piece of a mapping's text stands for; null: the default reading. */
  public com.intellij.microservices.url.UrlPath.PathSegment customPathSegmentExtractor(String segment) {
    return null;
  }
}
