// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

/** A pattern of Java expressions: with no condition set it takes nothing; a method-call-parameter pattern takes its arguments. */
public class PsiExpressionPattern<T extends com.intellij.psi.PsiExpression> extends PsiJavaElementPattern<T> {
  public static class Capture<T extends com.intellij.psi.PsiExpression> extends PsiExpressionPattern<T> {
    private java.util.function.Predicate<com.intellij.psi.PsiExpression> myCondition;

    /** The argument at the index of a call whose resolved method the pattern takes. */
    @Override
    public Capture<T> methodCallParameter(int index, ElementPattern<? extends com.intellij.psi.PsiMethod> methodPattern) {
      Capture<T> pattern = new Capture<>();
      pattern.myCondition = expression -> {
        if (!(expression.getParent() instanceof com.intellij.psi.PsiExpressionList list)) return false;
        if (!(list.getParent() instanceof com.intellij.psi.PsiMethodCallExpression call)) return false;
        com.intellij.psi.PsiExpression[] arguments = list.getExpressions();
        return index < arguments.length && arguments[index] == expression && methodPattern.accepts(call.resolveMethod());
      };
      return pattern;
    }

    @Override
    public boolean accepts(Object o) {
      return myCondition != null && o instanceof com.intellij.psi.PsiExpression expression && myCondition.test(expression);
    }

    @Override
    public boolean accepts(Object o, com.intellij.util.ProcessingContext context) {
      return accepts(o);
    }
  }
}
