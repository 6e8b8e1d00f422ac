// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class JDOMUtil {

  public static org.jdom.Element load(java.io.InputStream stream) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(stream).getRootElement();
  }

  public static org.jdom.Element load(java.io.File file) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(file).getRootElement();
  }

  public static String write(org.jdom.Element element) {
    return new org.jdom.output.XMLOutputter().outputString(element);
  }

  public static void write(org.jdom.Element element, java.io.File file) throws java.io.IOException {
    try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
      new org.jdom.output.XMLOutputter().output(element, writer);
    }
  }

  public static org.jdom.Element load(CharSequence text) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(new java.io.StringReader(text.toString())).getRootElement();
  }

  /** The element's children of that name (none for no element). */
  @SuppressWarnings("unchecked")
  public static java.util.List<org.jdom.Element> getChildren(org.jdom.Element parent, String name) {
    return parent == null ? java.util.List.of() : new java.util.ArrayList<org.jdom.Element>(parent.getChildren(name));
  }

  /** Whether the element has no attributes, no children and no text. */
  public static boolean isEmpty(org.jdom.Element element) {
    return element == null || element.getAttributes().isEmpty() && element.getChildren().isEmpty() && element.getTextTrim().isEmpty();
  }

  /** A copy of the element (the host shares equal strings; the stand-in copies). */
  public static org.jdom.Element internElement(org.jdom.Element element) {
    return (org.jdom.Element)element.clone();
  }
}
