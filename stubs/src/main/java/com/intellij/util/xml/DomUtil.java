// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

public class DomUtil {
  public static XmlFile getFile(DomElement element) {
    return null;
  }
}
