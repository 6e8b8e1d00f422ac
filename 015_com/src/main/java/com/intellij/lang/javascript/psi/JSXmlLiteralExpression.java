package com.intellij.lang.javascript.psi;

import com.intellij.psi.xml.XmlTag;

/** A JSX or E4X element written in code, {@code <A b="c"/>}. */
public interface JSXmlLiteralExpression extends JSLiteralExpression, JSImplicitElementProvider, XmlTag {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** Its value is the tag's. */
  @Override
  default com.intellij.psi.xml.XmlTagValue getValue() {
    return XmlTag.super.getValue();
  }
}
