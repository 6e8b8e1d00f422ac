// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

/** Where the HTML5 schema is; the stand-in host ships none, so there is no location. */
public class Html5SchemaProvider {
  public static String getHtml5SchemaLocation() {
    return null;
  }
}
