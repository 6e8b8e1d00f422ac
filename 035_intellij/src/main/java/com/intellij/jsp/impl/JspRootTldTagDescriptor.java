package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;

/** The descriptor of jsp:root, the root of an XML-syntax document, in the JSP namespace descriptor. */
public class JspRootTldTagDescriptor extends XmlElementDescriptorImpl {
  private final XmlNSDescriptor myNsDescriptor;

  public JspRootTldTagDescriptor(XmlTag declaration, XmlNSDescriptor nsDescriptor) {
    super(declaration);
    myNsDescriptor = nsDescriptor;
  }

  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return myNsDescriptor;
  }
}
