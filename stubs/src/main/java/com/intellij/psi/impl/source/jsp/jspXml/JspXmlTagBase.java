// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.xml.XmlTag;

/** A JSP element (scriptlet, expression, declaration, directive) that sits in the XML tree as a tag. */
public interface JspXmlTagBase extends XmlTag {
}
