/*
 * Reads a computed member name {@code [e]} from its expression child, either as a qualified
 * reference name or as a literal's property-name value; each getter returns null when the
 * expression is missing or of the other kind.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A computed property name, {@code [e]}, of an object literal's or a class's member. */
public class ES6ComputedNameImpl extends JSElementImpl implements ES6ComputedName {
  public ES6ComputedNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSExpression getExpression() {
    // Takes the first JSExpression child, so empty brackets give null.
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  @Override
  public @Nullable String getExpressionAsReferenceName() {
    JSExpression expression = getExpression();
    // Only reference expressions are asked for a name; a null from the helper also ends in null.
    JSQualifiedName name = expression instanceof JSReferenceExpression
                           ? JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)expression) : null;
    return name == null ? null : name.getQualifiedName();
  }

  @Override
  public @Nullable String getExpressionAsPropertyName() {
    JSExpression expression = getExpression();
    // Only literals yield a value here; any other expression, such as a call, gives null.
    return expression instanceof JSLiteralExpression ? ((JSLiteralExpression)expression).getValueAsPropertyName() : null;
  }
}
