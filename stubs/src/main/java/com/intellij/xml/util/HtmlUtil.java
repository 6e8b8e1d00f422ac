// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.xml.XmlDocument;

public class HtmlUtil {

  public static String getTagPresentation(com.intellij.psi.xml.XmlTag p0) {
    return "";
  }

  public static XmlDocument getRealXmlDocument(com.intellij.psi.xml.XmlDocument p0) {
    return null;
  }
}
