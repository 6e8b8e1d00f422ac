package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A field of an ECMAScript class ({@code x = 1}), over its node. */
public class ES6FieldImpl extends JSVariableBaseImpl<JSQualifiedStub<?>, JSField> implements JSField {
  public ES6FieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public ES6FieldImpl(@NotNull JSQualifiedStub<?> stub, @NotNull com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }

  /** A member of its class: the class's qualified name, so that {@code this.x} and {@code C.x} find it. */
  @Override
  public @Nullable JSQualifiedName getNamespace() {
    JSQualifiedStub<?> stub = getGreenStub();
    if (stub != null) return stub.getNamespace();
    JSClass owner = PsiTreeUtil.getParentOfType(this, JSClass.class);
    return owner == null ? null : JSQualifiedNameImpl.fromQualifiedNamedElement(owner);
  }
}
