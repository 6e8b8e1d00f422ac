package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.psi.PsiElement;
import com.intellij.util.NullableFunction;

/**
 * The type of a built-in whose result is one of its arguments: a function whose result type merges the types of
 * the arguments it may give back.
 */
public abstract class FtlArgumentDependentBuiltIn implements NullableFunction<FtlBuiltIn, FtlType> {
  /** "cond?then(whenTrue, whenFalse)": either argument. */
  public static final FtlArgumentDependentBuiltIn THEN = new FtlArgumentDependentBuiltIn() {
    @Override
    protected boolean isResult(int index, int count) {
      return true;
    }
  };
  /** "loopVar?itemCycle(a, b, ...)": any argument. */
  public static final FtlArgumentDependentBuiltIn ITEM_CYCLE = THEN;
  /** "x?switch(case1, value1, case2, value2, ..., default)": the values and the default. */
  public static final FtlArgumentDependentBuiltIn SWITCH = new FtlArgumentDependentBuiltIn() {
    @Override
    protected boolean isResult(int index, int count) {
      return index % 2 == 1 || count % 2 == 1 && index == count - 1;
    }
  };

  /** True where the index-th of the count arguments may be the result. */
  protected abstract boolean isResult(int index, int count);

  @Override
  public FtlType fun(FtlBuiltIn builtIn) {
    PsiElement parent = builtIn.getParent();
    FtlExpression[] arguments = parent instanceof FtlMethodCallExpression
                                ? ((FtlMethodCallExpression)parent).getArgumentList().getPositionalArguments()
                                : FtlExpression.EMPTY_ARRAY;
    FtlType result = null;
    for (int i = 0; i < arguments.length; i++) {
      if (isResult(i, arguments.length)) result = FtlPsiUtil.mergeTypes(result, arguments[i].getType());
    }
    return FtlCallableType.createLightFunctionType(result);
  }
}
