package com.intellij.javaee.process.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.util.ArrayList;
import java.util.List;

/** Reads a message: its root (of the expected name), its named text elements and its call arguments. */
public class DocumentReader implements ParamProvider {
  static final String PARAM = "param";

  private final Element myRoot;

  public DocumentReader(InputSource source, String rootName) throws JavaeeProcessUtilException {
    Document document;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      document = factory.newDocumentBuilder().parse(source);
    }
    catch (Exception e) {
      throw new JavaeeProcessUtilException(e);
    }
    myRoot = document.getDocumentElement();
    if (!rootName.equals(myRoot.getTagName())) {
      throw new JavaeeProcessUtilException("Expected a " + rootName + ", got a " + myRoot.getTagName());
    }
  }

  /** The text of the first element of the name under the root; null where there is none or it was written as null. */
  public String getTopElement(String name) {
    for (Node node = myRoot.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && ((Element)node).getTagName().equals(name)) return textOf((Element)node);
    }
    return null;
  }

  @Override
  public List<String> getParams() {
    List<String> result = new ArrayList<>();
    NodeList children = myRoot.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      if (node instanceof Element && ((Element)node).getTagName().equals(PARAM)) result.add(textOf((Element)node));
    }
    return result;
  }

  private static String textOf(Element element) {
    return "true".equals(element.getAttribute("null")) ? null : element.getTextContent();
  }
}
