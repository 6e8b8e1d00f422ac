/*
 * Parses tag library text into XML PSI through the project's file factory and checks the
 * descriptors that the registered metadata contributor attaches. One test follows a page tag from
 * the library descriptor down to its tag entry, its attribute descriptors and its declared
 * variable. The other gives an attribute a description whose value list is left open and checks
 * that the attribute still resolves. Every test calls Launcher.load first, so the registry and its
 * project exist before the file factory is asked for.
 */
package com.intellij.jsp.impl;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A small tag library, as the host reads it: the registered metadata contributor gives its document the tag library
 * descriptor, which resolves a custom tag of a page ({@code <ex:hello who="..."/>}) to the library's tag entry, with
 * its attributes and the variable it introduces. Both are parsed by the host's XML support.
 */
class TldDescriptorImplTest {
  /**
   * The language is passed explicitly, so both the .tld text and the page text are parsed as XML
   * whatever their extension.
   */
  private static XmlFile xml(String name, String text) {
    return (XmlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText(name, XMLLanguage.INSTANCE, text);
  }

  @Test
  void customTagOfAPageResolvesToItsLibraryEntry() throws Exception {
    Launcher.load();
    // The uri has spaces on both sides, which lets the uri assertion below show that the value
    // comes back trimmed.
    XmlFile tld = xml("example.tld",
      "<?xml version=\"1.0\"?>\n<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\">\n" +
      "  <short-name>ex</short-name>\n  <uri> http://example.com/tags </uri>\n" +
      "  <tag>\n    <name>hello</name>\n    <tag-class>com.example.HelloTag</tag-class>\n" +
      "    <attribute><name>who</name><required>true</required></attribute>\n" +
      "    <variable><name-given>greeting</name-given></variable>\n  </tag>\n</taglib>\n");
    XmlDocument document = tld.getDocument();
    XmlTag root = document.getRootTag();

    PsiMetaData metaData = document.getMetaData();
    // assertInstanceOf returns its argument cast to the type, so library is the same object as
    // metaData.
    TldDescriptor library = assertInstanceOf(TldDescriptor.class, metaData);
    assertEquals("http://example.com/tags", library.getUri());
    assertEquals("ex", library.getDefaultPrefix());

    // The page tag lives in a file separate from the library, and the lookup is handed that tag
    // rather than a name.
    XmlTag pageTag = xml("page.xml", "<ex:hello who=\"you\"/>").getDocument().getRootTag();
    XmlElementDescriptor hello = library.getElementDescriptor(pageTag);
    TldTagDescriptor tagDescriptor = assertInstanceOf(TldTagDescriptor.class, hello);
    assertEquals("hello", hello.getName());
    XmlAttributeDescriptor who = hello.getAttributeDescriptor("who", pageTag);
    assertNotNull(who);
    assertTrue(who.isRequired());
    // whom is not declared by the entry, so the attribute lookup gives null rather than some
    // default descriptor.
    assertNull(hello.getAttributeDescriptor("whom", pageTag));
    // findVariableWithName returns the variable element itself, and its name is read back here
    // through the name-given child.
    assertEquals("greeting", tagDescriptor.findVariableWithName("greeting").findFirstSubTag("name-given").getValue().getText());
    // The name overload is given goodbye, a tag the library does not declare, and answers null.
    assertNull(library.getElementDescriptor("goodbye"));

    // The library's own tag entry gets the tag descriptor from the contributor too.
    PsiElement entry = root.findFirstSubTag("tag");
    assertInstanceOf(TldTagDescriptor.class, ((XmlTag)entry).getMetaData());
    // The taglib root must not get the tag-entry descriptor that its tag child gets.
    assertFalse(root.getMetaData() instanceof TldTagDescriptor);
  }

  @Test
  void attributeWhoseValuesListIsNotClosedStillResolves() throws Exception {
    Launcher.load();
    // The description opens a @values list with '[' and never closes it.
    XmlFile tld = xml("lamps.tld",
      "<?xml version=\"1.0\"?>\n<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\">\n  <short-name>ex</short-name>\n" +
      "  <tag>\n    <name>lamp</name>\n    <tag-class>com.example.LampTag</tag-class>\n" +
      "    <attribute><name>mode</name><description>Lamp mode @values[on,off</description></attribute>\n  </tag>\n</taglib>\n");
    TldDescriptor library = (TldDescriptor)tld.getDocument().getMetaData();
    XmlTag pageTag = xml("page.xml", "<ex:lamp mode=\"on\"/>").getDocument().getRootTag();
    // The lookup has to reach the attribute and return its name, so the unclosed list must neither
    // throw nor drop the attribute.
    assertEquals("mode", library.getElementDescriptor(pageTag).getAttributeDescriptor("mode", pageTag).getName());
  }
}
