package com.intellij.lang.javascript.presentable;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The texts that show code elements to a person. */
public final class JSFormatUtil {
  private JSFormatUtil() {
  }

  /** The name an unnamed class or function that a module exports by default is shown under. */
  public static @NotNull String getDefaultMemberName() {
    return "default";
  }

  /** The keyword of the access. */
  public static @NotNull String formatVisibility(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType type,
                                                 @NotNull PsiElement owner) {
    return type == com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType.PACKAGE_LOCAL ? "internal"
                                                                                                    : com.intellij.openapi.util.text.StringUtil.toLowerCase(type.name());
  }

  /** Whether there is a type to show for the function's result. */
  public static boolean isPossiblyPresentableType(@Nullable JSType type, @NotNull JSFunctionItem function, boolean isReturnType) {
    return type != null;
  }

  /** What an element without a name is shown as. */
  public static @NotNull String getAnonymousElementPresentation() {
    return JavaScriptBundle.message("element.name.anonymous");
  }

  /** What the element is shown as where it has no name: an anonymous function or element. */
  public static @NotNull String getAnonymousName(@Nullable PsiElement element) {
    return element instanceof JSFunction ? JavaScriptBundle.message("element.name.anonymous.function") : getAnonymousElementPresentation();
  }

  /** The function's signature after its name: {@code (a: string, b?, ...rest: number[]): boolean}. */
  public static @NotNull String buildFunctionSignaturePresentation(@NotNull JSFunctionItem function) {
    StringBuilder result = new StringBuilder("(");
    JSParameterItem[] parameters = function.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      JSParameterItem parameter = parameters[i];
      if (i > 0) result.append(", ");
      if (parameter.isRest()) result.append("...");
      String name = parameter.getName();
      result.append(name != null ? name : "p" + i);
      if (parameter.isOptional() && !parameter.isRest()) result.append('?');
      appendType(result, parameter.getSimpleType());
    }
    result.append(')');
    appendType(result, function.getReturnType());
    return result.toString();
  }

  /**
   * The function as a short text: with {@code options} 1 its name, with 256 its parameters in parentheses; each parameter
   * by {@code parameterOptions}, 1 its name, 2 its type (where it has one).
   */
  public static @NotNull String formatMethod(@NotNull JSFunction function, int options, int parameterOptions) {
    StringBuilder result = new StringBuilder();
    if ((options & 1) != 0) {
      String name = function.getName();
      result.append(name != null ? name : getAnonymousName(function));
    }
    if ((options & 256) != 0) {
      result.append('(');
      JSParameterItem[] parameters = function.getParameters();
      for (int i = 0; i < parameters.length; i++) {
        if (i > 0) result.append(", ");
        String name = parameters[i].getName();
        JSType type = parameters[i].getSimpleType();
        boolean showName = (parameterOptions & 1) != 0 || type == null;
        if (showName) result.append(name != null ? name : "p" + i);
        if ((parameterOptions & 2) != 0 && type != null) {
          if (showName) result.append(": ");
          result.append(type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
        }
      }
      result.append(')');
    }
    return result.toString();
  }

  /**
   * The type as shown to a person: its presentable text, or the context's own text where the type is unknown. The
   * {@code options} (flags of what else to show) add nothing here.
   */
  public static @NotNull String formatType(@Nullable JSType type, @NotNull PsiElement context, int options) {
    return type != null ? type.getTypeText(JSType.TypeTextFormat.PRESENTABLE) : context.getText();
  }

  private static void appendType(@NotNull StringBuilder result, @Nullable JSType type) {
    if (type != null) result.append(": ").append(type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
  }

  /** As {@link #formatMethod(JSFunction, int, int)}; the further limit and context change nothing of the text here. */
  public static @NotNull String formatMethod(@NotNull JSFunction function, int options, int parameterOptions, int maxParameters,
                                             @Nullable PsiElement context) {
    return formatMethod(function, options, parameterOptions);
  }

  /** The keyword of the access, as {@link #formatVisibility(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType, PsiElement)}. */
  public static @NotNull String formatVisibility(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType type) {
    return type == com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType.PACKAGE_LOCAL ? "internal"
                                                                                                    : com.intellij.openapi.util.text.StringUtil.toLowerCase(type.name());
  }

  /**
   * The function by its qualified name: with its access keyword first where {@code showVisibility}, its parameters in
   * parentheses where {@code showParameters} (with their types where {@code showParameterTypes}) and its result type
   * where {@code showReturnType}.
   */
  public static @NotNull String getFunctionLongDescription(@NotNull JSFunction function, boolean showVisibility,
                                                           boolean showParameterTypes, boolean showReturnType,
                                                           boolean showParameters, @Nullable PsiElement context) {
    StringBuilder result = new StringBuilder();
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList attributes = function.getAttributeList();
    if (showVisibility && attributes != null) {
      result.append(formatVisibility(attributes.getAccessType())).append(' ');
    }
    result.append(new JSNamedElementPresenter(function).getQualifiedName());
    if (showParameters) result.append(formatMethod(function, 256, showParameterTypes ? 3 : 1));
    if (showReturnType) appendType(result, function.getReturnType());
    return result.toString();
  }
}
