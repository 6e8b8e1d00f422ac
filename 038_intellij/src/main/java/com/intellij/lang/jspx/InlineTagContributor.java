package com.intellij.lang.jspx;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlTag;

/** Tells the page formatter whether a tag it takes (such as a tag library's) is kept inline. */
public interface InlineTagContributor {
  ExtensionPointName<InlineTagContributor> EP_NAME = ExtensionPointName.create("com.intellij.jsp.inlineTagContributor");

  boolean accepted(XmlTag tag);

  boolean isInlineTag(XmlTag tag);
}
