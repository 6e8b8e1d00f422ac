// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.xml.XmlTag;

public class XmlElementFactory {

  public static XmlElementFactory getInstance(com.intellij.openapi.project.Project p0) {
    return new XmlElementFactory();
  }

  public XmlTag createTagFromText(java.lang.String p0) {
    return null;
  }
}
