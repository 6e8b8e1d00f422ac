package com.intellij.ws.http.request.documentation.comments;

import org.jetbrains.annotations.NotNull;

/**
 * A tag that a doc comment may hold, by the text written for it.
 */
public class HttpDocCommentTagDescriptor {
  private final String myText;

  public HttpDocCommentTagDescriptor(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public String getText() {
    return myText;
  }
}
