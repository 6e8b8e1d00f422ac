/*
 * Represents a method as a name plus a list of erased parameter type names. It is built either
 * from a PSI method or by parsing text such as "foo(java.lang.String,int)", and toString writes it
 * back in that same form.
 */
package com.intellij.spring.integration.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// never perfect, doesn't support varargs...
public class SimpleMethodSignature {
  @NotNull
  private final String methodName;
  @NotNull
  private final List<String> erasedParameterTypes;
  /**
   * Group 1 is the method name and group 3 is the comma-separated type list inside the
   * parentheses, where each type is a dotted chain of word characters. The parenthesised part is
   * optional, and brackets, generics and spaces are not accepted.
   */
  private static final Pattern PATTERN =
    Pattern.compile("(\\w+)(\\((((\\w+\\.)*\\w+,)*(\\w+\\.)*\\w+)?\\))?");

  public SimpleMethodSignature(@NotNull String methodName, @NotNull List<String> erasedParameterTypes) {
    this.methodName = methodName;
    this.erasedParameterTypes = erasedParameterTypes;
  }

  @NotNull
  public static SimpleMethodSignature get(@NotNull PsiMethod method) {
    final String methodName = method.getName();
    // Types come from the hierarchical signature with erasure applied and are written as canonical
    // text, so a generic parameter appears under its raw type name.
    final List<String> erasedParameterTypes = ContainerUtil.map(method.getHierarchicalMethodSignature().getErasedParameterTypes(),
                                                                (PsiType parameterType) -> parameterType.getCanonicalText(true));
    return new SimpleMethodSignature(methodName, erasedParameterTypes);
  }

  @Nullable
  public static SimpleMethodSignature get(@Nullable String text) {
    if (text == null) {
      return null;
    }
    // Spaces are stripped so that "foo(String, int)" matches as "foo(String,int)", giving name foo
    // and types [String, int]. Both "foo" and "foo()" give an empty list, and any other form
    // returns null.
    text = text.replace(" ", "");

    Matcher matcher = PATTERN.matcher(text);
    if (matcher.matches()) {
      String types = matcher.group(3);
      return new SimpleMethodSignature(matcher.group(1), types == null ? Collections.emptyList() : new SmartList<>(types.split(",")));
    }
    return null;
  }

  @NotNull
  public String getMethodName() {
    return methodName;
  }

  @NotNull
  public List<String> getErasedParameterTypes() {
    return erasedParameterTypes;
  }

  public String toString(boolean presentation) {
    StringBuilder result = new StringBuilder();
    result.append(methodName);
    // An empty list prints only the bare name, so a signature parsed from "foo()" prints as "foo".
    if (!erasedParameterTypes.isEmpty()) {
      result.append("(");
      result.append(StringUtil.join(erasedParameterTypes, presentation ? ", " : ","));
      result.append(")");
    }
    return result.toString();
  }

  @Override
  public String toString() {
    return toString(true);
  }
}
