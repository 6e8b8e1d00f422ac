// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspXml;

public interface JspScriptlet extends com.intellij.psi.xml.XmlTag {
}
