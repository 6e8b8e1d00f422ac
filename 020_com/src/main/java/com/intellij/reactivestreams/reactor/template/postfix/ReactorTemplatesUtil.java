/*
 * Static helpers shared by the Reactor postfix templates. They build generic type strings such as
 * a Supplier or Function of given type arguments, and test whether an element fits such a type.
 * They also log one usage event per template expansion. isAcceptable parses the type strings into
 * PsiType in the element's own context.
 */
package com.intellij.reactivestreams.reactor.template.postfix;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethodReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactorTemplatesUtil {
  @NotNull
  public static String buildType(@NotNull String type, String @NotNull ... typeParameters) {
    // Example: buildType("java.util.function.Function", "A", "B") joins the arguments to "A,B" and
    // returns "java.util.function.Function<A,B>". With no arguments the join is empty, so the bare
    // name is returned.
    String joinedTypeParameters = String.join(",", typeParameters);
    joinedTypeParameters = !joinedTypeParameters.isEmpty() ? "<" + joinedTypeParameters + ">" : "";
    return type + joinedTypeParameters;
  }

  @NotNull
  public static String buildSupplier(@Nullable String parameter) {
    // A null parameter yields the raw Supplier type, which the Mono template uses as its catch-all
    // supplier check.
    return parameter != null ? buildType("java.util.function.Supplier", parameter) : buildType("java.util.function.Supplier");
  }

  @NotNull
  public static String buildFunction(@NotNull String argumentType, @NotNull String returnType) {
    return buildType("java.util.function.Function", argumentType, returnType);
  }

  public static boolean isAcceptable(PsiElement element, PsiType elementType, String expectedType) {
    PsiType expectedCalculatedType = JavaPsiFacade.getElementFactory(element.getProject()).createTypeFromText(expectedType, element);
    // A method reference is also accepted when it can target the expected functional type, even
    // though its own type is not assignable.
    return isAssignable(elementType, expectedCalculatedType) ||
           element instanceof PsiMethodReferenceExpression && ((PsiMethodReferenceExpression)element).isAcceptable(expectedCalculatedType);
  }

  private static boolean isAssignable(@Nullable PsiType actualType, @NotNull PsiType expectedType) {
    // An expression without a resolved type never counts as assignable.
    if (actualType == null) return false;
    // The target type comes first, and false disallows unchecked conversions.
    return TypeConversionUtil.isAssignable(expectedType, actualType, false);
  }

  public static void countPostfixCompletionUsage(@NotNull PsiElement element) {
    FUCounterUsageLogger.getInstance().logEvent("reactivestreams.usage",
                                        "postfix.completion.used",
                                        new FeatureUsageData().addProject(element.getProject()).addData("reactivestreams_implementation", "Reactor"));
  }

  private ReactorTemplatesUtil() {
  }
}
