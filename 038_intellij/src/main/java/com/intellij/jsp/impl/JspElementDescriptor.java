package com.intellij.jsp.impl;

import com.intellij.xml.XmlElementDescriptor;

/** The descriptor of a JSP action or custom tag. */
public interface JspElementDescriptor extends XmlElementDescriptor {
}
