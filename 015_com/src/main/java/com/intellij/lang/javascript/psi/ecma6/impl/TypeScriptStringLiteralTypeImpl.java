/*
 * Computes the type of a TypeScript string-literal type such as `'a'`. When inner text exists, a
 * tagged literal key type is preferred if one can be created for it; otherwise the result is a
 * string-literal type holding that text. With no inner text, the result falls back to the plain
 * string type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.lang.javascript.psi.types.JSLiteralKeyType;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTaggedLiteralKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;

public class TypeScriptStringLiteralTypeImpl extends TypeScriptLiteralTypeBase
  implements TypeScriptStringLiteralType {

  public TypeScriptStringLiteralTypeImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptStringLiteralTypeImpl(final TypeScriptLiteralTypeStub<TypeScriptStringLiteralType> stub, IStubElementType elementType) {
    super(stub, elementType);
  }

  @NotNull
  public JSType calculateType() {
    String text = getInnerText();
    if (text != null) {
      // tryCreate returns null when the text does not form a tagged key, and then the ordinary
      // literal type is built.
      JSLiteralKeyType type = JSTaggedLiteralKeyTypeImpl.tryCreate(this, this, text);
      if (type != null) return type;
      return new JSStringLiteralTypeImpl(text, false, JSTypeSourceFactory.createTypeSource(this, true));
    }
    // Without inner text no specific literal is known, so only the general string type can be
    // given.
    return new JSStringType(true, JSTypeSourceFactory.createTypeSource(this, true), JSTypeContext.INSTANCE);
  }
}
