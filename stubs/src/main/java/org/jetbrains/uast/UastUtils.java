// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public class UastUtils {
  public static String evaluateString(UExpression expression) {
    return expression != null && expression.evaluate() instanceof String value ? value : null;
  }

  public static <T extends UElement> T getParentOfType(UElement element, Class<? extends T> parentClass, boolean strict) {
    for (UElement e = element == null ? null : strict ? element.getUastParent() : element; e != null; e = e.getUastParent()) {
      if (parentClass.isInstance(e)) return parentClass.cast(e);
    }
    return null;
  }

  /** The outermost qualified expression that holds the element as its receiver or selector, or null if none does. */
  public static UExpression getOutermostQualified(UElement element) {
    return element == null ? null : UastCallChainsKt.getOutermostQualified(element);
  }

  @SafeVarargs
  public static <T extends UElement> T getParentOfType(UElement element, boolean strict, Class<? extends T>... parentClasses) {
    for (UElement e = element == null ? null : strict ? element.getUastParent() : element; e != null; e = e.getUastParent()) {
      for (Class<? extends T> parentClass : parentClasses) if (parentClass.isInstance(e)) return parentClass.cast(e);
    }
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

  /** The nearest parent of the class, none when a terminator class comes first. */
  @SafeVarargs
  public static <T extends UElement> T getParentOfType(UElement element, Class<? extends T> parentClass, boolean strict,
                                                       Class<? extends UElement>... terminators) {
    for (UElement e = strict ? element.getUastParent() : element; e != null; e = e.getUastParent()) {
      if (parentClass.isInstance(e)) return (T)e;
      for (Class<? extends UElement> terminator : terminators) if (terminator.isInstance(e)) return null;
    }
    return null;
  }

  /** The code element of the class that holds the source element, or none. */
  public static <T extends UElement> T findContaining(com.intellij.psi.PsiElement element, Class<T> clazz) {
    for (com.intellij.psi.PsiElement e = element; e != null; e = e.getParent()) {
      UElement u = ToUElementKt.toUElement(e);
      if (clazz.isInstance(u)) return clazz.cast(u);
    }
    return null;
  }

  public static boolean isLastElementInControlFlow(UElement element, UElement scopeElement) {
    return UastElementUtilsKt.isLastElementInControlFlow(element, scopeElement);
  }

  /** The class that holds the element, or null. */
  public static UClass getContainingUClass(UElement element) {
    return getParentOfType(element, UClass.class, true);
  }

  /** The nearest parent of the class. */
  public static <T extends UElement> T getParentOfType(UElement element, Class<? extends T> parentClass) {
    for (UElement e = element == null ? null : element.getUastParent(); e != null; e = e.getUastParent()) {
      if (parentClass.isInstance(e)) return parentClass.cast(e);
    }
    return null;
  }

  /** Whether the element lies under the parent (or is it, where not strict). */
  public static boolean isUastChildOf(UElement element, UElement parent, boolean strict) {
    if (element == null || parent == null) return false;
    for (UElement e = strict ? element.getUastParent() : element; e != null; e = e.getUastParent()) {
      if (e.equals(parent)) return true;
    }
    return false;
  }

  /** The declaration whose name the identifier is, or null. */
  public static UElement getUParentForIdentifier(com.intellij.psi.PsiElement identifier) {
    return identifier == null ? null : ToUElementKt.toUElement(identifier.getParent());
  }

  /** The call that the element is, or that it is the selector or an argument of. */
  public static UCallExpression getUCallExpression(UElement element) {
    return UastCallChainsKt.getUCallExpression(element, Integer.MAX_VALUE);
  }
}
