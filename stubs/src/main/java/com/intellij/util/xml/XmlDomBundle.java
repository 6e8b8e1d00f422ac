// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** The XML model's messages; the stand-in gives the key and its values. */
public class XmlDomBundle {
  public static String message(String key, Object... params) {
    return params.length == 0 ? key : key + " " + java.util.Arrays.toString(params);
  }
}
