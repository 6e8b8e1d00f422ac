package com.intellij.javaee.process.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Writes a message: named text elements under its root. */
public class DocumentWriter {
  private final Document myDocument;
  private final Element myRoot;

  public DocumentWriter(Document document, String rootName) {
    myDocument = document;
    Element root = document.getDocumentElement();
    if (root == null) {
      root = document.createElement(rootName);
      document.appendChild(root);
    }
    myRoot = root;
  }

  public Document getDocument() {
    return myDocument;
  }

  public void createTopElement(String name, String value) {
    Element element = myDocument.createElement(name);
    if (value != null) element.setTextContent(value);
    else element.setAttribute("null", "true");
    myRoot.appendChild(element);
  }

  /** The call's arguments, in order, as the "param" elements a {@link DocumentReader} gives back. */
  public void createParams(String[] params) {
    for (String param : params) {
      createTopElement(DocumentReader.PARAM, param);
    }
  }
}
