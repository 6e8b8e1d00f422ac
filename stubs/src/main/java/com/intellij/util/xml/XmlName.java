// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** An XML element name with the key of its namespace. */
public class XmlName {
  private final String myLocalName;
  private final String myNamespaceKey;

  public XmlName(String localName, String namespaceKey) {
    myLocalName = localName;
    myNamespaceKey = namespaceKey;
  }

  public String getLocalName() {
    return myLocalName;
  }

  public String getNamespaceKey() {
    return myNamespaceKey;
  }
}
