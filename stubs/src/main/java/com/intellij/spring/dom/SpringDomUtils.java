// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.dom;

import com.intellij.psi.xml.XmlFile;

public class SpringDomUtils {
  public static boolean isSpringXml(XmlFile file) {
    return false;
  }
}
