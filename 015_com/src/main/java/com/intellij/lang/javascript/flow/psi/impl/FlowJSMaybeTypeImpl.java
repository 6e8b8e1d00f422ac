/*
 * PSI element for a Flow maybe type that wraps a single inner type declaration. calculateType
 * takes the inner declaration's JSType and returns it decorated as JSDoc-nullable. When there is
 * no inner declaration, it returns an any type instead. The element can be built from an AST node
 * or from a stub that carries its own stub type.
 */
package com.intellij.lang.javascript.flow.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.FlowJSMaybeType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.StubBasedPsiElement;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSMaybeTypeImpl extends JSStubElementImpl<JSStubElement<FlowJSMaybeType>>
  implements FlowJSMaybeType, StubBasedPsiElement<JSStubElement<FlowJSMaybeType>> {

  public FlowJSMaybeTypeImpl(ASTNode node) {
    super(node);
  }

  public FlowJSMaybeTypeImpl(JSStubElement<FlowJSMaybeType> stub) {
    // The element type is read from the stub itself, so no separate type argument is needed.
    super(stub, stub.getStubType());
  }

  @Nullable
  public JSTypeDeclaration getInnerType() {
    // Read from the stub when one is present, and otherwise from the tree. Null when absent.
    return JSPsiImplUtils.getStubOrPsiTypeElement(this);
  }

  @NotNull
  public JSType calculateType() {
    final JSTypeDeclaration innerType = getInnerType();
    // A missing inner declaration skips the wrapping and falls through to the any type below.
    if (innerType != null) {
      final JSType innerJSType = innerType.getJSType();
      // Wraps the inner type with the single JSDOC_NULLABLE decoration, so it is treated as
      // nullable.
      return new JSDecoratedTypeImpl(JSTypeSourceFactory.createTypeSource(this, true), innerJSType,
                                     Collections.singleton(JSDecoratedType.TypeDecoration.JSDOC_NULLABLE));
    }
    // Used when no inner type exists, so the result is never null.
    return JSAnyType.get(this, true);
  }
}
