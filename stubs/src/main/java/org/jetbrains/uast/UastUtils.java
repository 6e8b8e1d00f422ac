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
}
