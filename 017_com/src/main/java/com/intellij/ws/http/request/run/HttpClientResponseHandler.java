/*
 * Runs one handler script against a response. A new executor is made for each call, and its stdout
 * is pointed at the output console. The script then runs with a session built from the project and
 * the response. Each test the script declared is run afterwards and reported to the test output.
 * The finally block closes the executor, including when execute or a test throws.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.http.request.run.nashorn.HttpResponseHandlerNashornExecutor;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientResponse;

import org.jetbrains.annotations.NotNull;

/**
 * A request's response handler script: it runs on the response, and then its declared tests run, each
 * reported to the test output.
 */
public class HttpClientResponseHandler {
  private final String myScript;

  public HttpClientResponseHandler(@NotNull String script) {
    myScript = script;
  }

  @NotNull
  public String getScript() {
    return myScript;
  }

  public void handle(@NotNull Project project,
                     @NotNull RestClientResponse response,
                     @NotNull HttpResponseOutputAdapter output,
                     @NotNull HttpResponseOutputAdapter testOutput,
                     boolean singleResponse) throws ExecutionException {
    // Null means no script engine could be made. That is reported as an ExecutionException before
    // anything runs.
    HttpClientResponseHandlerExecutor executor = HttpResponseHandlerNashornExecutor.create();
    if (executor == null) {
      throw new ExecutionException(RestClientBundle.message("rest.client.response.handler.no.engine"));
    }
    try {
      // This is set before execute, so what the script prints while running goes to output.
      executor.configureStdout(output);
      HttpResponseExecutionResult result = executor.execute(new HttpClientSession(new HttpClientExternal(project), response), response, myScript);
      // Tests run in the list's order only after the whole script has finished. A passing test is
      // reported with a null message.
      for (HttpClientTest test : result.getTests()) {
        try {
          test.run();
          testOutput.testFinished(test.getName(), null);
        }
        catch (HttpClientAssertionException e) {
          testOutput.testFinished(test.getName(), e.getMessage());
        }
      }
    }
    finally {
      executor.close();
    }
  }
}
