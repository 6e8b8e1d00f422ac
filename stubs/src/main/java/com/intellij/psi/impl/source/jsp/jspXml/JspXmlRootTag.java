// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.xml.XmlTag;

public interface JspXmlRootTag extends XmlTag {
}
