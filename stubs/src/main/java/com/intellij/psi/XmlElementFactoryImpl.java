// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public final class XmlElementFactoryImpl {
  private XmlElementFactoryImpl() {
  }

  /** The attribute value in quotes: double ones unless it holds a double quote. */
  public static String quoteValue(String value) {
    return value.indexOf('"') >= 0 && value.indexOf('\'') < 0 ? "'" + value + "'" : "\"" + value.replace("\"", "&quot;") + "\"";
  }
}
