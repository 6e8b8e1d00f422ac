package com.intellij.ws.http.request.completion;

import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.io.DataExternalizer;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.completion.HttpRequestHeaderIndex.HeaderField;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HeaderIndexTest {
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

  /** The job: a file's headers are indexed by lower-case name, with each value and the name's spelling recased part by part. */
  @Test
  void headersAreIndexedByNameWithTheirValues() throws Exception {
    PsiFile file = parse("GET http://example.com/a\nx-request-id: 42\nCONTENT-type: text/plain\nAccept: {{type}}\n\n" +
                                  "###\nGET http://example.com/b\nX-Request-ID: 43\n");
    var index = new HttpRequestHeaderIndex.HttpRequestHeadersValuesIndex();
    Map<String, ? extends List<? extends HeaderField>> map = index.getIndexer().map(new FileContent() {
      @Override
      public PsiFile getPsiFile() {
        return file;
      }
    });
    assertEquals(List.of(new HeaderField("x-Request-Id", "42"), new HeaderField("X-Request-ID", "43")), map.get("x-request-id"));
    assertEquals(List.of(new HeaderField("CONTENT-Type", "text/plain")), map.get("content-type"));
    // a value that holds a variable is not kept, but its header's name is
    assertEquals(List.of(), map.get("accept"));

    DataExternalizer<List<HeaderField>> externalizer = index.getValueExternalizer();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    externalizer.save(new DataOutputStream(bytes), List.copyOf(map.get("x-request-id")));
    assertEquals(map.get("x-request-id"), externalizer.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
  }
}
