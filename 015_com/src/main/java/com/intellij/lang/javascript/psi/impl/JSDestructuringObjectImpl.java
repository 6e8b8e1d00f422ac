/*
 * Gives an object pattern's properties, in the order they are written, as the direct property
 * children of its node. Visitors of JavaScript elements get a dedicated callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/** An object pattern: {@code {a, b: c, ...rest}}. */
public class JSDestructuringObjectImpl extends JSElementImpl implements JSDestructuringObject {
  public JSDestructuringObjectImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSDestructuringObject(this);
    else visitor.visitElement(this);
  }

  @Override
  public JSDestructuringProperty @NotNull [] getProperties() {
    // Only direct children are collected, so the properties of nested patterns are not included.
    JSDestructuringProperty[] properties = PsiTreeUtil.getChildrenOfType(this, JSDestructuringProperty.class);
    // getChildrenOfType gives null when there are no matches, so `{}` returns an empty array
    // instead of null.
    return properties != null ? properties : new JSDestructuringProperty[0];
  }
}
