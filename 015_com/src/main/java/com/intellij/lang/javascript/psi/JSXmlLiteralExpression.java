package com.intellij.lang.javascript.psi;

import com.intellij.psi.xml.XmlTag;

/** A JSX or E4X element written in code, {@code <A b="c"/>}. */
public interface JSXmlLiteralExpression extends JSExpression, XmlTag {
}
