package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;

/** The descriptor of the attribute directive of tag files. */
public class JspAttributeDirectiveDescriptor extends FileSubtypeSpecificElementDescriptor {
  public JspAttributeDirectiveDescriptor(boolean tagFileOnly, boolean pageOnly, boolean xmlSyntaxOnly, XmlTag declaration) {
    super(tagFileOnly, pageOnly, xmlSyntaxOnly, declaration);
  }
}
