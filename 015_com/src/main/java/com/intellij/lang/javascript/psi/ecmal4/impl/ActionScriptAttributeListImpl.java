/*
 * Reads the ActionScript namespace of a declaration from the attribute list's own children. It
 * overrides the base list's lookup, which always returns null.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSAttributeListImpl;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/** An ActionScript attribute list, whose namespace ({@code mx_internal function f()}) stands in place of an access. */
public class ActionScriptAttributeListImpl extends JSAttributeListImpl {
  public ActionScriptAttributeListImpl(ASTNode node) {
    super(node);
  }

  public ActionScriptAttributeListImpl(JSAttributeListStub stub, IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable String getNamespace() {
    // Takes the first reference-expression child, such as mx_internal in mx_internal function f(),
    // and returns its source text. A list holding only keywords has no such child and yields null.
    JSReferenceExpression namespace = PsiTreeUtil.getChildOfType(this, JSReferenceExpression.class);
    return namespace != null ? namespace.getText() : null;
  }
}
