package com.intellij.jsp.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A small tag library, as the host reads it: the registered metadata contributor gives its document the tag library
 * descriptor, which resolves a custom tag of a page ({@code <ex:hello who="..."/>}) to the library's tag entry, with
 * its attributes and the variable it introduces. The .tld tree is made by hand (the stand-in host parses no XML).
 */
class TldDescriptorImplTest {
  private static final String JAVAEE = "http://java.sun.com/xml/ns/javaee";

  /** A tag of the .tld file: text or sub-tags. */
  private static XmlTag tag(XmlFile file, String namespace, String name, String text, XmlTag... subTags) {
    return new XmlTag() {
      @Override
      public String getLocalName() {
        return name;
      }

      @Override
      public String getNamespace() {
        return namespace;
      }

      @Override
      public XmlTag[] getSubTags() {
        return subTags;
      }

      @Override
      public XmlTag[] findSubTags(String subName) {
        return Arrays.stream(subTags).filter(t -> t.getLocalName().equals(subName)).toArray(XmlTag[]::new);
      }

      @Override
      public XmlTagValue getValue() {
        return new XmlTagValue() {
          @Override
          public String getText() {
            return text;
          }
        };
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
  }

  @Test
  void customTagOfAPageResolvesToItsLibraryEntry() throws Exception {
    Launcher.load();
    XmlFile tld = new XmlFile() {
      @Override
      public String getName() {
        return "example.tld";
      }
    };
    XmlTag root = tag(tld, JAVAEE, "taglib", "",
                      tag(tld, JAVAEE, "short-name", "ex"),
                      tag(tld, JAVAEE, "uri", " http://example.com/tags "),
                      tag(tld, JAVAEE, "tag", "",
                          tag(tld, JAVAEE, "name", "hello"),
                          tag(tld, JAVAEE, "tag-class", "com.example.HelloTag"),
                          tag(tld, JAVAEE, "attribute", "",
                              tag(tld, JAVAEE, "name", "who"), tag(tld, JAVAEE, "required", "true")),
                          tag(tld, JAVAEE, "variable", "",
                              tag(tld, JAVAEE, "name-given", "greeting"))));
    XmlDocument document = new XmlDocument() {
      @Override
      public XmlTag getRootTag() {
        return root;
      }

      @Override
      public PsiFile getContainingFile() {
        return tld;
      }
    };

    PsiMetaData metaData = document.getMetaData();
    TldDescriptor library = assertInstanceOf(TldDescriptor.class, metaData);
    assertEquals("http://example.com/tags", library.getUri());
    assertEquals("ex", library.getDefaultPrefix());

    XmlTag pageTag = new XmlTag() {
      @Override
      public String getLocalName() {
        return "hello";
      }
    };
    XmlElementDescriptor hello = library.getElementDescriptor(pageTag);
    TldTagDescriptor tagDescriptor = assertInstanceOf(TldTagDescriptor.class, hello);
    assertEquals("hello", hello.getName());
    XmlAttributeDescriptor who = hello.getAttributeDescriptor("who", pageTag);
    assertNotNull(who);
    assertTrue(who.isRequired());
    assertNull(hello.getAttributeDescriptor("whom", pageTag));
    assertEquals("greeting", tagDescriptor.findVariableWithName("greeting").findFirstSubTag("name-given").getValue().getText());
    assertNull(library.getElementDescriptor("goodbye"));

    // The library's own tag entry gets the tag descriptor from the contributor too.
    PsiElement entry = root.findFirstSubTag("tag");
    assertInstanceOf(TldTagDescriptor.class, ((XmlTag)entry).getMetaData());
    assertFalse(root.getMetaData() instanceof TldTagDescriptor);
  }
}
