// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import java.nio.charset.StandardCharsets;

public class XmlCharsetDetector {
  /** The encoding that the XML prolog names, or null. */
  public static String extractXmlEncodingFromProlog(byte[] content) {
    return com.intellij.xml.util.XmlUtil.extractXmlEncodingFromProlog(new String(content, StandardCharsets.ISO_8859_1));
  }
}
