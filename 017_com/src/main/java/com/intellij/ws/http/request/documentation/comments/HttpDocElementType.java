package com.intellij.ws.http.request.documentation.comments;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * The type of an element inside a request's doc comment, such as a "# @name" tag.
 */
public class HttpDocElementType extends IElementType {
  public HttpDocElementType(@NotNull String debugName) {
    super(debugName, HttpRequestLanguage.INSTANCE);
  }
}
