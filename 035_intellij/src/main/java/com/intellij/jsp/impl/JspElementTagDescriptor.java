package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;

/** The descriptor of jsp:element, which makes an element whose name its "name" attribute gives. */
public class JspElementTagDescriptor extends XmlElementDescriptorImpl {
  public JspElementTagDescriptor(XmlTag declaration) {
    super(declaration);
  }
}
