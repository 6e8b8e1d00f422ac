package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;

/** A tag descriptor that also finds the declarations of the variables its tag introduces. */
public interface JspElementDescriptorEx extends JspElementDescriptor {
  XmlTag findVariableWithName(String name);
}
