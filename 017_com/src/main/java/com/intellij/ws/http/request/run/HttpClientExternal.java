/*
 * Collects named test bodies as HttpClientNashornTest entries in the public tests list. assertTrue
 * throws the assertion exception when its condition is false. global holds the project's shared
 * variables, read from HttpRequestGlobalContext at construction.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableRunnable;
import com.intellij.ws.http.request.run.nashorn.HttpClientNashornTest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientExternal {

  private static final String HTTP_CLIENT = "HTTP Client";

  public HttpRequestGlobalContext.HttpClientVariables global;
  public List<HttpClientTest> tests;

  public HttpClientExternal(@NotNull Project project) {
    tests = new ArrayList<>();
    global = HttpRequestGlobalContext.getInstance(project).getGlobal();
  }

  /**
   * A null body is replaced by one that always throws, so the missing function shows up as a
   * failing test.
   */
  public void test(@NotNull String name, @Nullable ThrowableRunnable<? extends HttpClientAssertionException> testFun) {
    if (testFun == null) {
      testFun = () -> {
        throw new HttpClientAssertionException("Test function is not defined");
      };
    }
    tests.add(new HttpClientNashornTest(name, testFun));
  }

  public void assertTrue(boolean expression, @NotNull String message) throws HttpClientAssertionException {
    if (!expression) throw new HttpClientAssertionException(message);
  }

  @Override
  public String toString() {
    return HTTP_CLIENT;
  }
}
