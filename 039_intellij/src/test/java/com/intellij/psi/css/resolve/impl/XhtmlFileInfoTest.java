/*
 * Checks XhtmlFileInfo.gatherLinks on a hand-made html, head and link tree. Each tag answers
 * attribute values from its map, and getAttribute returns the tag's own hrefValue for any
 * attribute it has. That lets the expected result be written as the listed links' hrefValue
 * objects in document order. The tests expect the second argument to decide whether a print-only
 * link is kept.
 */
package com.intellij.psi.css.resolve.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Which linked style sheets of an HTML file count, read from a small hand-made tag tree.
 */
class XhtmlFileInfoTest {
  /** A tag with attributes and children; its href attribute has a value element of its own. */
  private static final class Tag implements XmlTag {
    final String name;
    final Map<String, String> attributes;
    final XmlTag[] children;
    /**
     * One value element is shared by every attribute of this tag, not only href, which is why
     * hrefs() can predict the returned elements.
     */
    final XmlAttributeValue hrefValue = new XmlAttributeValue() {
    };

    Tag(String name, Map<String, String> attributes, XmlTag... children) {
      this.name = name;
      this.attributes = attributes;
      this.children = children;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getAttributeValue(String qname) {
      return attributes.get(qname);
    }

    @Override
    public XmlAttribute getAttribute(String qname) {
      // Returns null for an absent attribute, which the noHref link depends on.
      if (!attributes.containsKey(qname)) return null;
      return new XmlAttribute() {
        @Override
        public XmlAttributeValue getValueElement() {
          return hrefValue;
        }
      };
    }

    @Override
    public XmlTag[] getSubTags() {
      return children;
    }
  }

  private static Tag link(String... attributes) {
    Map<String, String> map = new java.util.HashMap<>();
    // The arguments are read as name and value pairs, so their count must be even.
    for (int i = 0; i < attributes.length; i += 2) map.put(attributes[i], attributes[i + 1]);
    return new Tag("link", map);
  }

  private static XmlFile file(Tag root) {
    XmlDocument document = new XmlDocument() {
      @Override
      public XmlTag getRootTag() {
        return root;
      }
    };
    return new XmlFile() {
      @Override
      public XmlDocument getDocument() {
        return document;
      }
    };
  }

  private static List<PsiElement> hrefs(Tag... links) {
    return Arrays.stream(links).map(l -> (PsiElement)l.hrefValue).toList();
  }

  @Test
  void cssLinksForTheScreenAreGathered() {
    Tag plain = link("rel", "stylesheet", "href", "a.css");
    Tag query = link("href", "b.css?v=2");
    Tag typed = link("type", "text/css", "href", "theme");
    Tag screen = link("href", "d.css", "media", "print, Screen");
    Tag print = link("href", "p.css", "media", "print");
    Tag notCss = link("href", "icon.png");
    Tag otherType = link("type", "text/plain", "href", "c.css");
    Tag noHref = link("type", "text/css");
    Tag head = new Tag("head", Map.of(), plain, query, typed, screen, print, notCss, otherType, noHref);
    XmlFile file = file(new Tag("html", Map.of(), head));

    // Expected in document order: a link with a query string after .css and one typed text/css
    // with href "theme" are kept. A .png link, a text/plain type and a link without href are
    // dropped. The media value "print, Screen" counts for the screen despite its case and list; a
    // plain "print" link is kept only when the flag is true.
    assertEquals(hrefs(plain, query, typed, screen), Arrays.asList(XhtmlFileInfo.gatherLinks(file, false)));
    assertEquals(hrefs(plain, query, typed, screen, print), Arrays.asList(XhtmlFileInfo.gatherLinks(file, true)));
  }

  @Test
  void hrefMustEndInDotCss() {
    // Neither "mycss" nor "a.cssx" ends in .css, so nothing is gathered even with the flag set.
    XmlFile file = file(new Tag("html", Map.of(), link("href", "mycss"), link("href", "a.cssx")));
    assertEquals(0, XhtmlFileInfo.gatherLinks(file, true).length);
  }
}
