package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.xml.XmlAttribute;

/** The stub of an attribute of an XML literal in JavaScript (JSX, E4X), whose element is indexed with its implicit elements. */
public class JSXmlAttributeStubImpl extends StubBase<XmlAttribute> {
  public JSXmlAttributeStubImpl(StubElement<?> parent, IStubElementType<?, ?> elementType) {
    super(parent, elementType);
  }
}
