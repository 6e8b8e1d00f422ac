/*
 * Applies an in-place text edit to an HTTP request target by splicing new text into the element's
 * text, parsing a fresh target from the result, and swapping it into the tree.
 */
package com.intellij.ws.http.request.psi.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.util.IncorrectOperationException;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.psi.HttpRequestTarget;

import org.jetbrains.annotations.NotNull;

public class HttpRequestTargetManipulator extends AbstractElementManipulator<HttpRequestTarget> {

  @Override
  public HttpRequestTarget handleContentChange(@NotNull HttpRequestTarget element,
                                               @NotNull TextRange range,
                                               String newContent) throws IncorrectOperationException {
    final String elementText = element.getText();
    // The range is relative to the element's own text: "/api/old" with range 5..8 and "new" gives
    // "/api/new".
    final String newText = range.replace(elementText, newContent);
    final HttpRequestTarget newRequestTarget = HttpRequestPsiFactory.createHttpRequestTarget(element.getProject(), newText);
    // Returns the element that replace puts in the tree, not the unattached copy.
    return (HttpRequestTarget)element.replace(newRequestTarget);
  }
}
