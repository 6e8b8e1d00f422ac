/*
 * Known doc comment tags: only "@name", held as TAGS' single entry in an unmodifiable list.
 */
package com.intellij.ws.http.request.documentation.comments;

import java.util.List;

/**
 * The tags that doc comments know.
 */
public final class HttpDocCommentTags {
  public static final HttpDocCommentTagDescriptor NAME = new HttpDocCommentTagDescriptor("@name");

  public static final List<HttpDocCommentTagDescriptor> TAGS = List.of(NAME);

  private HttpDocCommentTags() {
  }
}
