// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;

public interface JspFile extends XmlFile {
}
