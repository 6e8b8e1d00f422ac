// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The host's JDOM helpers (a Kotlin file class in the host). */
public final class JdomKt {
  private JdomKt() {
  }

  /** The XML document of the stream, its white space between elements kept; the stream is closed. */
  public static org.jdom.Document loadDocumentAndKeepBoundaryWhitespace(java.io.InputStream stream)
    throws org.jdom.JDOMException, java.io.IOException {
    try (stream) {
      org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
      builder.setIgnoringBoundaryWhitespace(false);
      // no DTD or schema is fetched: a document's DOCTYPE is kept, not loaded
      builder.setValidation(false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return builder.build(stream);
    }
  }

  /** Adds a child of the tag with the option's name and value. */
  public static org.jdom.Element addOptionTag(org.jdom.Element parent, String name, String value, String tagName) {
    org.jdom.Element option = new org.jdom.Element(tagName).setAttribute("name", name);
    if (value != null) option.setAttribute("value", value);
    parent.addContent(option);
    return option;
  }
}
