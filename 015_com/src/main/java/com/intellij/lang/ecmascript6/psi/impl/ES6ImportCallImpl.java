package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * A dynamic import, {@code import("module")}, over its node.
 */
public class ES6ImportCallImpl extends JSExpressionImpl implements ES6ImportCall {
  public ES6ImportCallImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSLiteralExpression getStringArgument() {
    return PsiTreeUtil.getChildOfType(this, JSLiteralExpression.class);
  }

  /** The modules the text names, seen from the place: files and folders as an import's from clause finds them. */
  public static @NotNull Collection<PsiElement> resolveReferencedElements(@Nullable PsiElement context, @NotNull String referenceText) {
    return JSFileReferencesUtil.resolveModuleReference(context, referenceText);
  }
}
