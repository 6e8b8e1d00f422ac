/*
 * Builds fully qualified generic type strings for functional interfaces and tests whether a PSI
 * element fits such a type. An element fits when its computed type can be assigned to the type, or
 * when it is a method reference that is compatible with it. The postfix templates use these checks
 * to choose a factory method.
 */
package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethodReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactorTemplatesUtil {

  @NotNull
  public static String buildType(@NotNull String type, @NotNull String... typeParameters) {
    // Joins the parameters with commas and no spaces, so buildType("java.util.function.Function",
    // "A", "B") yields "java.util.function.Function<A,B>".
    String joinedTypeParameters = String.join(",", typeParameters);
    // With no parameters the joined string is empty, so no angle brackets are added and the raw
    // type name is returned.
    joinedTypeParameters = !joinedTypeParameters.isEmpty() ? "<" + joinedTypeParameters + ">" : "";
    return type + joinedTypeParameters;
  }

  @NotNull
  public static String buildSupplier(@Nullable String parameter) {
    // A null parameter yields the raw "java.util.function.Supplier", which any parameterized
    // Supplier can be assigned to.
    return parameter != null ? buildType("java.util.function.Supplier", parameter) : buildType("java.util.function.Supplier");
  }

  @NotNull
  public static String buildFunction(@NotNull String argumentType, @NotNull String returnType) {
    return buildType("java.util.function.Function", argumentType, returnType);
  }

  public static boolean isAcceptable(PsiElement element, PsiType elementType, String expectedType) {
    // The text is parsed in the context of element, so names resolve against that element's
    // project and scope.
    PsiType expectedCalculatedType = JavaPsiFacade.getElementFactory(element.getProject()).createTypeFromText(expectedType, element);
    // Assignment is tried first; the method reference branch covers references whose own type does
    // not pass the assignment check.
    return isAssignable(elementType, expectedCalculatedType) ||
           element instanceof PsiMethodReferenceExpression && ((PsiMethodReferenceExpression)element).isAcceptable(expectedCalculatedType);
  }

  private static boolean isAssignable(@Nullable PsiType actualType, @NotNull PsiType expectedType) {
    // Elements that are not expressions, or that have no computed type, never match by assignment.
    if (actualType == null) {
      return false;
    }
    return TypeConversionUtil.isAssignable(expectedType, actualType, false);
  }

  private ReactorTemplatesUtil() {
  }
}
