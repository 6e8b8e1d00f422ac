package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

/**
 * "f(args)": a call of a method, a function or a built-in.
 */
public class FtlMethodCallExpression extends AbstractFtlExpression {
  public FtlMethodCallExpression(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getMethodExpression() {
    return getExpression(0);
  }

  public FtlArgumentList getArgumentList() {
    return findNotNullChildByClass(FtlArgumentList.class);
  }

  /** The Java types of the positional arguments (null where one is not a Java type). */
  public PsiType[] getArgumentTypes() {
    FtlExpression[] arguments = getArgumentList().getPositionalArguments();
    PsiType[] types = new PsiType[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      types[i] = FtlPsiUtil.extractPsiType(arguments[i].getType());
    }
    return types;
  }

  /** The result type of what is called. */
  @Override
  public FtlType getType() {
    FtlExpression method = getMethodExpression();
    FtlCallableType callable = method == null ? null : FtlPsiUtil.asInstanceOf(method.getType(), FtlCallableType.class);
    return callable == null ? null : callable.getResultType();
  }
}
