// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public class UastUtils {
  public static String evaluateString(UExpression expression) {
    return null;
  }

  public static <T extends UElement> T getParentOfType(UElement element, Class<? extends T> parentClass, boolean strict) {
    return null;
  }

  public static UExpression getOutermostQualified(UElement element) {
    return null;
  }

  @SafeVarargs
  public static <T extends UElement> T getParentOfType(UElement element, boolean strict, Class<? extends T>... parentClasses) {
    return null;
  }

  /** The parameter of the called method that takes the argument, or null. */
  public static com.intellij.psi.PsiParameter getParameterForArgument(UCallExpression call, UExpression argument) {
    com.intellij.psi.PsiMethod method = call.resolve();
    int index = call.getValueArguments().indexOf(argument);
    if (method == null || index < 0) return null;
    com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
    return index < parameters.length ? parameters[index] : null;
  }
}
