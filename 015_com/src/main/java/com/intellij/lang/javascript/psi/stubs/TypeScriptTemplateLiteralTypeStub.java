package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTemplateLiteralType;

import java.util.List;

/** The index's copy of a template literal type. */
public interface TypeScriptTemplateLiteralTypeStub extends JSStubElement<TypeScriptTemplateLiteralType> {
  /** The literal pieces, in order. */
  List<String> getTexts();
}
