package com.intellij.ws.http.request.run;

import org.jetbrains.annotations.NotNull;

/**
 * A test that a response handler script declared with client.test(name, function).
 */
public interface HttpClientTest {
  @NotNull
  String getName();

  void run() throws HttpClientAssertionException;
}
