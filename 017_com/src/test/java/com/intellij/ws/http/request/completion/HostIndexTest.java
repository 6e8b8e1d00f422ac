package com.intellij.ws.http.request.completion;

import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HostIndexTest {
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

  /** The job: the hosts of a file's requests are indexed for completion, with scheme and port as written. */
  @Test
  void hostsOfAFileAreIndexedWithSchemeAndPort() {
    var file = parse("GET https://example.com:8443/a\n\n###\nPOST http://{{host}}/b\n\n###\nGET /relative\n");
    assertEquals(Set.of("https://example.com:8443", "http://{{host}}"), HttpRequestHostIndex.getHostNames(file));
    assertEquals(Set.of("example.com:8443", "{{host}}"), HttpRequestHostIndex.getHostNames(file, false));
    assertEquals(Set.of("https://example.com:8443", "http://{{host}}"),
                 new HttpRequestHostIndex().getIndexer().map(new com.intellij.util.indexing.FileContent() {
                   @Override
                   public com.intellij.psi.PsiFile getPsiFile() {
                     return file;
                   }
                 }).keySet());
  }

  /** The job: completion offers the hosts, headers and header values of the .http files in the project's modules. */
  @Test
  void hostsAndHeadersAreFoundInTheModulesFiles(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    host.Launcher.load();
    java.nio.file.Files.writeString(dir.resolve("other.http"), "GET https://example.org:8443/a\nX-Custom-Thing: one\n\n###\nGET /b\nX-Custom-Thing: two\n");
    var project = host.Registry.project();
    var module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("api", dir);
    try {
      // other tests' modules may add theirs
      assertTrue(HttpRequestHostIndex.getHostsFromIndex(project).contains("https://example.org:8443"));
      assertTrue(HttpRequestHeaderIndex.getAllHeaders(project, "").contains("X-Custom-Thing"));
      assertEquals(Set.of("one", "two"), HttpRequestHeaderIndex.getAllHeaderValues(project, "X-Custom-Thing", ""));
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
