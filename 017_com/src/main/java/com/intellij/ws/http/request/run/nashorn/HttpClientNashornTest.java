/*
 * Holds a named HTTP client test whose run only delegates to the stored runnable.
 */
package com.intellij.ws.http.request.run.nashorn;

import com.intellij.util.ThrowableRunnable;
import com.intellij.ws.http.request.run.HttpClientAssertionException;
import com.intellij.ws.http.request.run.HttpClientTest;

import org.jetbrains.annotations.NotNull;

public class HttpClientNashornTest implements HttpClientTest {
  private final String myName;
  private final ThrowableRunnable<? extends HttpClientAssertionException> myRunnable;

  public HttpClientNashornTest(@NotNull String name,
                               @NotNull ThrowableRunnable<? extends HttpClientAssertionException> runnable) {
    myName = name;
    myRunnable = runnable;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void run() throws HttpClientAssertionException {
    // Nothing is caught here, so an HttpClientAssertionException from the runnable reaches the
    // caller of run unchanged.
    myRunnable.run();
  }
}
