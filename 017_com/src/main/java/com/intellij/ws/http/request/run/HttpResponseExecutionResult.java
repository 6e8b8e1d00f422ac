/*
 * Holds the tests a script declared. HttpClientResponseHandler runs them in list order.
 */
package com.intellij.ws.http.request.run;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The tests that a response handler declared.
 */
public class HttpResponseExecutionResult {
  private final List<HttpClientTest> myTests;

  public HttpResponseExecutionResult(@NotNull List<HttpClientTest> tests) {
    // The list is stored as passed, not copied.
    myTests = tests;
  }

  @NotNull
  public List<HttpClientTest> getTests() {
    return myTests;
  }
}
