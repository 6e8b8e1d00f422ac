package com.intellij.ws.http.request.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A "<> file" line: the file that holds an earlier response to compare with.
 */
public interface HttpDifferenceFile extends HttpRequestCompositeElement {
  @Nullable
  HttpFilePath getFilePath();
}
