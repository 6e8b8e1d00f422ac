/*
 * Checks HttpRunRequestInfo, which turns a parsed request into a RestClientRequest ready to send
 * and carries its response handler. The info helper parses the text, takes the first request
 * block, wraps it in a pointer that returns that element, and creates the info with the given
 * substitutor. The tests cover substitution into the URL, headers and body, input file lines,
 * multipart bodies, the handler's test reports, and requests that are skipped or rejected.
 */
package com.intellij.ws.http.request.run;

import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.rest.client.RestClientRequest;
import com.intellij.ws.rest.client.RestClientResponse;
import host.Registry;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicStatusLine;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class RunRequestInfoTest {
  /** The file that the part's factory parses from the text, with the registered parser definition. */
  private static HttpRequestPsiFile parse(String text) {
    try {
      host.Launcher.load();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (HttpRequestPsiFile)HttpRequestPsiFactory.createDummyFile(host.Registry.project(), text);
  }

  private static HttpRunRequestInfo info(String text, HttpRequestVariableSubstitutor substitutor) {
    PsiElement file = parse(text);
    HttpRequest request = PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequestBlock.class).get(0).getRequest();
    // The pointer only hands back the element already parsed.
    SmartPsiElementPointer<HttpRequest> pointer = new SmartPsiElementPointer<>() {
      @Override
      public HttpRequest getElement() {
        return request;
      }
    };
    return HttpRunRequestInfo.create(request, pointer, substitutor);
  }

  /** The job: a request of a file is made ready to run, and its handler runs on the response and reports its tests. */
  @Test
  void requestIsConvertedAndItsHandlerRunsOnTheResponse() throws Exception {
    // Placeholders appear in the host, a header and the JSON body. A < line names a file to send,
    // and the handler script declares two tests.
    HttpRunRequestInfo info = info("PUT https://{{host}}/items/1\nContent-Type: application/json\nX-Token: {{token}}\n\n" +
                                   "{\"name\": \"{{name}}\"}\n< ./extra.json\n\n" +
                                   "> {% client.test('created', function() { client.assert(response.status === 201, 'not created'); });\n" +
                                   "client.test('named', function() { client.assert(response.body.name === 'x', 'wrong name'); }); %}\n",
                                   Map.of("host", "example.com", "token", "t1", "name", "x")::get);
    // A null ignore message means the request is not skipped.
    assertNull(info.getIgnoreMessage());
    RestClientRequest request = info.getRequest();
    assertEquals("PUT", request.httpMethod);
    assertEquals("https://example.com/items/1", request.getURL());
    // A lookup by the lower-case name x-token finds the X-Token header, with {{token}} replaced.
    assertEquals(List.of("t1"), request.getHeadersValue("x-token"));
    // The body text stops before the < line; that line's path goes to filesToSend as written.
    assertEquals("{\"name\": \"x\"}", request.textToSend);
    assertEquals(List.of("./extra.json"), request.filesToSend);

    List<String> reported = new ArrayList<>();
    // An output adapter that does nothing to set up script output and records each finished test
    // as name=failure.
    HttpResponseOutputAdapter output = new HttpResponseOutputAdapter() {
      @Override
      public void configureScriptOutput(IdeScriptEngine engine) {
      }

      @Override
      public void testFinished(String testName, String failure) {
        reported.add(testName + "=" + failure);
      }
    };
    // The status is 200, so created fails with its message. The body's name is x, so named passes
    // and reports a null failure.
    RestClientResponse response = new RestClientResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK"), ContentType.APPLICATION_JSON,
                                                         Map.of(), "{\"name\": \"x\"}");
    // The same adapter fills both output roles. By the time handle returns, both tests have
    // reported, in the order they were declared.
    info.getResponseHandler().handle(Registry.project(), response, output, output, true);
    assertEquals(List.of("created=not created", "named=null"), reported);
  }

  @Test
  void multipartBodyKeepsEachPartsBoundaryAndHeaders() throws Exception {
    // Two parts, each with a Content-Disposition header; the second holds {{two}}.
    HttpRunRequestInfo info = info("POST http://h/upload\nContent-Type: multipart/form-data; boundary=B\n\n" +
                                   "--B\nContent-Disposition: form-data; name=\"a\"\n\n1\n" +
                                   "--B\nContent-Disposition: form-data; name=\"b\"\n\n{{two}}\n--B--\n",
                                   Map.of("two", "2")::get);
    // The parts are kept as written, separated by \n. {{two}} becomes 2, and the text ends at the
    // closing --B-- with no trailing newline.
    assertEquals("--B\nContent-Disposition: form-data; name=\"a\"\n\n1\n" +
                 "--B\nContent-Disposition: form-data; name=\"b\"\n\n2\n--B--", info.getRequest().textToSend);
  }

  @Test
  void requestWithPlaceholderIsIgnoredAndOneWithoutUrlIsInvalid() {
    // A URL that still holds {{$placeholder}} makes the request skipped. The message quotes the
    // URL, and no response handler is made.
    HttpRunRequestInfo placeholder = info("GET http://h/{{$placeholder}}\n", HttpRequestVariableSubstitutor.empty());
    assertEquals("Request 'http://h/{{$placeholder}}' is not run: it still holds a placeholder", placeholder.getIgnoreMessage());
    assertNull(placeholder.getResponseHandler());

    // base resolves to a single space, so the substituted URL is blank. The error is thrown when
    // getRequest is called, not when the info is created.
    HttpRunRequestInfo noUrl = info("GET {{base}}\nAccept: */*\n", Map.of("base", " ")::get);
    HttpRequestValidationException e = assertThrows(HttpRequestValidationException.class, noUrl::getRequest);
    assertEquals("The request has no URL", e.getMessage());
  }
}
