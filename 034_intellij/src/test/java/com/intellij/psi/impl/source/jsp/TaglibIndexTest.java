package com.intellij.psi.impl.source.jsp;

import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered tag library index on a .tld file, as the host indexes a file: its uri, short name, version and wrapping class. */
class TaglibIndexTest {
  private static FileContent content(String text) {
    return new FileContent() {
      @Override
      public CharSequence getContentAsText() {
        return text;
      }
    };
  }

  @Test
  void indexesTheUriOfATagLibraryWithItsShortNameAndVersion() throws Exception {
    Launcher.load();
    TaglibIndex index = Registry.<Object>extensions("com.intellij.fileBasedIndex").stream()
      .filter(TaglibIndex.class::isInstance).map(TaglibIndex.class::cast).findFirst().orElseThrow();
    assertTrue(((FileBasedIndexExtension<?, ?>)index).getInputFilter().acceptInput(new LightVirtualFile("example.tld", null, "")));
    assertFalse(index.getInputFilter().acceptInput(new LightVirtualFile("page.jsp", null, "")));

    Map<String, TaglibIndex.TaglibInfo> entries = index.getIndexer().map(content(
      "<?xml version=\"1.0\"?>\n<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\">\n" +
      "  <tlib-version>2.1</tlib-version>\n  <short-name>ex</short-name>\n  <uri>http://example.com/tags</uri>\n" +
      "  <tag><name>hello</name><tag-class>com.example.HelloTag</tag-class></tag>\n</taglib>"));
    assertEquals(1, entries.size());
    TaglibIndex.TaglibInfo info = entries.get("http://example.com/tags");
    assertEquals("ex", info.getShortName());
    assertEquals("2.1", info.getVersion());

    // A facelets library class is indexed under the uris it stands for, with the class as the wrapping class.
    entries = index.getIndexer().map(content(
      "<facelet-taglib><library-class>com.sun.facelets.tag.jstl.core.JstlCoreLibrary</library-class></facelet-taglib>"));
    assertEquals(Set.of("http://java.sun.com/jstl/core", "http://java.sun.com/jsp/jstl/core"), entries.keySet());
    assertEquals("com.sun.facelets.tag.jstl.core.JstlCoreLibrary", entries.get("http://java.sun.com/jsp/jstl/core").getWrappingClass());
    // A file that is no tag library is left out.
    assertTrue(index.getIndexer().map(content("<web-app><uri>http://example.com/not</uri></web-app>")).isEmpty());
  }
}
