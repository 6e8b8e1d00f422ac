package com.intellij.ws.http.request.psi;

/**
 * A "<> file" line: the file that holds an earlier response to compare with.
 */
public interface HttpDifferenceFile extends HttpRequestCompositeElement {
}
