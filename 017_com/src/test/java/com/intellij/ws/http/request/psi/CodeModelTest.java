/*
 * Tests the request model built from parsed text: each request block gives its request, and the
 * tests check the method, URL, host, content type, MIME type and multipart field options it
 * reports. Variables come from a substitutor made from a map's get method, so a name missing from
 * the map resolves to null, and the assertions show that such a placeholder stays in the text as
 * written.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import org.apache.http.entity.ContentType;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CodeModelTest {
  /** The file that the part's factory parses from the text, with the registered parser definition. */
  private static HttpRequestPsiFile parse(String text) {
    // Loading runs on every call, before the factory is used, and a checked exception from it is
    // rethrown as IllegalStateException so callers need no throws clause.
    try {
      host.Launcher.load();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (HttpRequestPsiFile)HttpRequestPsiFactory.createDummyFile(host.Registry.project(), text);
  }

  private static List<HttpRequest> requests(String text) {
    PsiElement file = parse(text);
    // Only direct children of type HttpRequestBlock are taken, in file order, so index 0 is the
    // first request in the text and index 1 is the one after the ### separator.
    return PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequestBlock.class).stream().map(HttpRequestBlock::getRequest).toList();
  }

  /**
   * Method reference to Map.get: host and id resolve, and any other name, such as none, gives
   * null.
   */
  private static final HttpRequestVariableSubstitutor VARIABLES = Map.of("host", "example.com", "id", "42")::get;

  /** The job: a request of a file gives its method, URL and host, with the environment's variables put in. */
  @Test
  void requestGivesMethodUrlAndHostWithVariables() {
    // The first request has a lower-case method and placeholders in host, path and query. The
    // second request line is only a relative path, with no method.
    List<HttpRequest> requests = requests("post http://{{host}}:8080/items/{{id}}?q={{none}}\nAccept: */*\n\n###\n/relative\n");
    HttpRequest first = requests.get(0);
    assertEquals("POST", first.getHttpMethod());
    // host and id are replaced, but none has no value, so {{none}} stays in the URL as text.
    assertEquals("http://example.com:8080/items/42?q={{none}}", first.getHttpUrl(VARIABLES));
    assertEquals("example.com", first.getHttpHost(VARIABLES));
    // With the empty substitutor nothing is replaced and the URL comes back exactly as written.
    assertEquals("http://{{host}}:8080/items/{{id}}?q={{none}}", first.getHttpUrl(HttpRequestVariableSubstitutor.empty()));
    // A request line without a method reports GET, and a relative URL has no host, so the host is
    // null.
    assertEquals("GET", requests.get(1).getHttpMethod());
    assertNull(requests.get(1).getHttpHost(VARIABLES));
  }

  @Test
  void contentTypeTakesItsCharsetElseAcceptCharsetElseUtf8() {
    HttpRequestVariableSubstitutor none = HttpRequestVariableSubstitutor.empty();
    // The header name is matched whatever its case, and the MIME type comes back lower-cased. The
    // charset named in Content-Type wins over Accept-Charset.
    ContentType own = requests("POST h\nContent-Type: Application/JSON; charset=ISO-8859-1\nAccept-Charset: utf-16\n\n{}\n").get(0).getContentType(none);
    assertEquals("application/json", own.getMimeType());
    assertEquals(StandardCharsets.ISO_8859_1, own.getCharset());

    // Content-Type names no charset here, so the utf-16 from Accept-Charset is used.
    ContentType accepted = requests("POST h\ncontent-type: text/plain\nAccept-Charset: utf-16\n\nx\n").get(0).getContentType(none);
    assertEquals("text/plain", accepted.getMimeType());
    assertEquals(StandardCharsets.UTF_16, accepted.getCharset());

    ContentType none1 = requests("GET h\n").get(0).getContentType(none);
    assertEquals("*/*", none1.getMimeType());
    assertEquals(StandardCharsets.UTF_8, none1.getCharset());
  }

  @Test
  void mimeTypeIsTheFirstPartOfTheContentTypeWhenItIsPlain() {
    // Only the part before the semicolon is kept, lower-cased from application/XML.
    assertEquals("application/xml", requests("POST h\nContent-Type: application/XML; charset=utf-8\n").get(0).getMimeType());
    // A quoted Content-Type value and a request with no Content-Type header both give null.
    assertNull(requests("POST h\nContent-Type: \"quoted\"\n").get(0).getMimeType());
    assertNull(requests("POST h\nX: y\n").get(0).getMimeType());
  }

  @Test
  void multipartFieldIsNamedByItsContentDisposition() {
    // The body is one part: a Content-Disposition header, then a line starting with < that names a
    // file.
    HttpRequest request = requests("POST h\nContent-Type: multipart/form-data; boundary=B\n\n--B\n" +
                                   "Content-Disposition: form-data; name=\"file\"; filename=a.txt\n\n< ./a.txt\n--B--\n").get(0);
    HttpMultipartMessage message = (HttpMultipartMessage)request.getRequestBody();
    HttpMultipartField field = message.getMultipartFieldList().get(0);
    HttpHeaderFieldValue description = field.getMultipartFieldDescription();
    assertEquals("file", description.getHeaderFieldOption("name"));
    // Option names match whatever their case, and an option that is absent gives null.
    assertEquals("a.txt", description.getHeaderFieldOption("FILENAME"));
    assertNull(description.getHeaderFieldOption("size"));
    // The < line of the part is parsed as an HttpInputFile message.
    assertInstanceOf(HttpInputFile.class, field.getRequestMessages().get(0));
  }
}
