package com.intellij.jsp.impl;

import com.intellij.xml.XmlNSDescriptor;

/** The namespace descriptor of the JSP actions and directives ("http://java.sun.com/JSP/Page"). */
public interface JspNsDescriptor extends XmlNSDescriptor {
}
