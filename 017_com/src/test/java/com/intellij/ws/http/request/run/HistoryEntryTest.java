/*
 * Checks that a request resolved for sending can be written as request text in the history format
 * and parsed back with the same content. One parsed request is turned into a RestClientRequest
 * with its variables replaced. It is rendered twice, once without and once with a response file
 * path, and the two texts are joined and parsed as one file with the newer first.
 */
package com.intellij.ws.http.request.run;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.HttpRequestPsiConverter;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpHeaderField;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.psi.HttpRequestBlock;
import com.intellij.ws.rest.client.RestClientRequest;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class HistoryEntryTest {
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

  private static List<HttpRequest> requests(String text) {
    PsiElement file = parse(text);
    return PsiTreeUtil.getChildrenOfTypeAsList(file, HttpRequestBlock.class).stream().map(HttpRequestBlock::getRequest).toList();
  }

  /** The job: a request that ran is written to the history with its variables put in and its saved response, newest first. */
  @Test
  void historyEntriesReadBackAsTheRequestsThatRan() throws Exception {
    HttpRequest source = requests("POST http://{{host}}/api\nAuthorization: Bearer {{token}}\n\n{\"a\": 1}\n").get(0);
    // Substitution happens here, so the rendered text holds h.org and t instead of the
    // placeholders.
    RestClientRequest ran = HttpRequestPsiConverter.toRestClientRequest(source, Map.of("host", "h.org", "token", "t")::get);
    // With null as the second argument, this entry refers to no saved response file.
    String older = HttpRequestPsiConverter.toPsiHttpRequest(ran, null);
    String newer = HttpRequestPsiConverter.toPsiHttpRequest(ran, "2024-01-02T030405.200.json");

    // The texts are joined with nothing between them, yet two requests come back, so each render
    // must end in a way that separates it from the next.
    List<HttpRequest> log = requests(newer + older);
    assertEquals(2, log.size());
    HttpRequest entry = log.get(0);
    assertEquals("POST", entry.getHttpMethod());
    // The empty substitutor is enough because the URL already holds the substituted values.
    assertEquals("http://h.org/api", entry.getHttpUrl(HttpRequestVariableSubstitutor.empty()));
    HttpHeaderField header = entry.getHeaderFieldList().get(0);
    assertEquals("Authorization", header.getName());
    assertEquals("Bearer t", header.getValue(HttpRequestVariableSubstitutor.empty()));
    // The response file path given at rendering comes back as the entry's first difference file.
    assertEquals("2024-01-02T030405.200.json", entry.getDifferenceFileList().get(0).getFilePath().getPresentablePath());
    // The entry rendered with null has no difference file.
    assertTrue(log.get(1).getDifferenceFileList().isEmpty());
    // Converting the read-back entry again yields the original body text.
    assertEquals("{\"a\": 1}", HttpRequestPsiConverter.toRestClientRequest(entry, HttpRequestVariableSubstitutor.empty()).textToSend);
  }
}
