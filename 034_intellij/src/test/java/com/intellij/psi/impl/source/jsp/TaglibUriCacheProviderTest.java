/*
 * Hands TaglibUriCacheProvider.getUri stub XML files that answer only getText, and checks which
 * uri it takes from each text.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.xml.XmlFile;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The uri that a tag library descriptor declares, read from the file's text. */
class TaglibUriCacheProviderTest {
  /**
   * The stub carries nothing but its text.
   */
  private static XmlFile file(String text) {
    return new XmlFile() {
      @Override
      public String getText() {
        return text;
      }
    };
  }

  @Test
  void readsTheUriOfATaglibOrAFaceletsTaglibAndNothingOfOtherFiles() {
    // The spaces around the uri value are trimmed.
    assertEquals("http://example.com/tags", TaglibUriCacheProvider.getUri(file(
      "<?xml version=\"1.0\"?>\n<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\">\n" +
      "  <tlib-version>1.0</tlib-version><short-name>ex</short-name>\n  <uri> http://example.com/tags </uri>\n</taglib>")));
    // For a facelets taglib, the namespace element supplies the uri.
    assertEquals("http://example.com/facelets", TaglibUriCacheProvider.getUri(file(
      "<facelet-taglib><namespace>http://example.com/facelets</namespace></facelet-taglib>")));
    // A taglib without a uri element gives null.
    assertNull(TaglibUriCacheProvider.getUri(file("<taglib><short-name>none</short-name></taglib>")));
    // A uri element under a root that is not a taglib gives null.
    assertNull(TaglibUriCacheProvider.getUri(file("<web-app><uri>http://example.com/not</uri></web-app>")));
  }
}
