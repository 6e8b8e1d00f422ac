/*
 * Represents a TypeScript true or false literal type and turns its text into a boolean literal JS
 * type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptBooleanLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptBooleanLiteralTypeImpl extends TypeScriptLiteralTypeBase implements TypeScriptBooleanLiteralType {
  public TypeScriptBooleanLiteralTypeImpl(final ASTNode astNode) {
    super(astNode);
  }

  public TypeScriptBooleanLiteralTypeImpl(final TypeScriptLiteralTypeStub<? extends TypeScriptLiteralType> stub, final IStubElementType type) {
    super(stub, type);
  }

  @Override
  public boolean getValue() {
    // Boolean.valueOf ignores case and yields false for any other text, including null, so True
    // gives true and anything else gives false.
    final String text = getInnerText();
    return Boolean.valueOf(text);
  }

  @Override
  public @NotNull JSType calculateType() {
    // The value is parsed again from the text on each call; no parsed boolean is kept on the
    // element.
    return new JSBooleanLiteralTypeImpl(getValue(), false, JSTypeSourceFactory.createTypeSource(this, true));
  }
}
