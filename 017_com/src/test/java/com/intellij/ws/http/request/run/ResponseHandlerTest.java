/*
 * Runs response handler scripts on responses built in memory, through the Nashorn-based executor,
 * and checks the tests they declare, the global variables they set and how failures surface. start
 * loads the host once for the class and fails if any load report lists a failure. Each run creates
 * a new executor and a session bound to the project. Globals land in the project's
 * HttpRequestGlobalContext, which the tests read after the script has run.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.run.nashorn.HttpResponseHandlerNashornExecutor;
import com.intellij.ws.rest.client.RestClientResponse;
import host.Launcher;
import host.Registry;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicStatusLine;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ResponseHandlerTest {
  @BeforeAll
  static void start() throws Exception {
    // Every report must have an empty failed list; the report's text serves as the assertion
    // message.
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.isEmpty(), report.toString());
    }
  }

  /**
   * Every response built here has the reason phrase reason and a single header, X-Id, with value
   * 7.
   */
  private static RestClientResponse response(int status, ContentType type, String content) {
    return new RestClientResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status, "reason"), type,
                                  Map.of("X-Id", "7"), content);
  }

  private static HttpResponseExecutionResult run(RestClientResponse response, String script) throws ExecutionException {
    Project project = Registry.project();
    HttpResponseHandlerNashornExecutor executor = HttpResponseHandlerNashornExecutor.create();
    // A null executor fails the test here rather than at the execute call.
    assertNotNull(executor);
    return executor.execute(new HttpClientSession(new HttpClientExternal(project), response), response, script);
  }

  /** The job: a response handler script reads the response, declares tests and keeps global variables. */
  @Test
  void handlerScriptDeclaresTestsOnTheResponseAndSetsGlobals() throws Exception {
    RestClientResponse response = response(200, ContentType.APPLICATION_JSON, "{\"token\": \"abc\"}");
    // The script copies token from the JSON body into a global. Test ok checks status 200; test
    // header compares X-Id with '8' while the response holds '7'.
    HttpResponseExecutionResult result = run(response,
      "client.global.set('token', response.body.token);" +
      "client.test('ok', function() { client.assert(response.status === 200, 'status'); });" +
      "client.test('header', function() { client.assert(response.headers['X-Id'] === '8', 'wrong id'); });");

    assertEquals("abc", HttpRequestGlobalContext.getInstance(Registry.project()).getGlobal().get("token"));
    List<HttpClientTest> tests = result.getTests();
    // The tests come back as objects, in the order the script declared them.
    assertEquals(List.of("ok", "header"), tests.stream().map(HttpClientTest::getName).toList());
    // Running ok passes silently because the status is 200.
    tests.get(0).run();
    // The failed assertion throws HttpClientAssertionException carrying the message given to
    // client.assert.
    HttpClientAssertionException failure = assertThrows(HttpClientAssertionException.class, () -> tests.get(1).run());
    assertEquals("wrong id", failure.getMessage());
  }

  @Test
  void textBodyStaysTextAndATestWithoutFunctionFails() throws Exception {
    // With a text/plain body the script sees the raw string. The test empty is declared without a
    // function.
    HttpResponseExecutionResult result = run(response(404, ContentType.TEXT_PLAIN, "not json"),
      "client.global.set('body', response.body); client.test('empty');");
    assertEquals("not json", HttpRequestGlobalContext.getInstance(Registry.project()).getGlobal().get("body"));
    // A test without a function fails only when it is run, with a fixed message.
    HttpClientAssertionException failure = assertThrows(HttpClientAssertionException.class, () -> result.getTests().get(0).run());
    assertEquals("Test function is not defined", failure.getMessage());
  }

  @Test
  void brokenScriptOrBrokenJsonIsAnExecutionError() {
    // A syntax error in the script and a JSON body that cannot be parsed both surface from execute
    // as ExecutionException.
    assertThrows(ExecutionException.class, () -> run(response(200, ContentType.TEXT_PLAIN, ""), "client.test("));
    assertThrows(ExecutionException.class, () -> run(response(200, ContentType.APPLICATION_JSON, "{broken"), ""));
  }
}
