// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.index;

import java.io.InputStream;

/** What a schema declares: its target namespace. */
public class XsdNamespaceBuilder implements Comparable<XsdNamespaceBuilder> {
  private final String myNamespace;

  public XsdNamespaceBuilder(String namespace) {
    myNamespace = namespace;
  }

  public String getNamespace() {
    return myNamespace;
  }

  /** The targetNamespace of the schema's root element, or null where the text is no XML or declares none. */
  public static String computeNamespace(InputStream input) {
    try {
      javax.xml.stream.XMLStreamReader reader = javax.xml.stream.XMLInputFactory.newFactory().createXMLStreamReader(input);
      while (reader.hasNext()) {
        if (reader.next() == javax.xml.stream.XMLStreamConstants.START_ELEMENT) {
          return reader.getAttributeValue(null, "targetNamespace");
        }
      }
    }
    catch (javax.xml.stream.XMLStreamException e) {
      return null;
    }
    return null;
  }

  @Override
  public int compareTo(XsdNamespaceBuilder o) {
    return String.valueOf(myNamespace).compareTo(String.valueOf(o.myNamespace));
  }
}
