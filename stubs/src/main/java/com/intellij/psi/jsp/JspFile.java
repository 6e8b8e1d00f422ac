// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;

public interface JspFile extends XmlFile, BaseJspFile {

  default com.intellij.psi.impl.source.jsp.jspJava.JspClass getJavaClass() {
    return null;
  }
}
