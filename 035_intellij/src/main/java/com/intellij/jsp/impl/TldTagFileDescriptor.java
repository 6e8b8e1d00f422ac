package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;

/** The descriptor of a tag written as a tag file. */
public interface TldTagFileDescriptor extends JspElementDescriptorEx {
  /** The root tag of the tag file, which declares the tag's attributes and variables. */
  XmlTag getRealDeclaration();
}
