package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;

/** A tag descriptor that also finds the declarations of the variables its tag introduces. */
public interface JspElementDescriptorEx extends JspElementDescriptor {
  XmlTag findVariableWithName(String name);

  /** Forgets what was loaded from the module's classes (tag classes, extra-info classes), so that it loads again. */
  default void resetClassloaderState() {
  }

  /** The tag's extra-info class (its tei-class), loaded from the module's classes; null where it has none. */
  default javax.servlet.jsp.tagext.TagExtraInfo getExtraInfo(com.intellij.openapi.module.Module module) {
    return null;
  }

  /** Whether the tag has the required attribute without writing it (as a jsp:attribute sub-element). */
  default boolean isRequiredAttributeImplicitlyPresent(XmlTag tag, String attributeName) {
    return false;
  }
}
