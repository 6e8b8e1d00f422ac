package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.highlighting.JSMethodToImplement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Implements in a class the methods its documentation ({@code @implements}) names. */
public final class ImplementJSDocMethodsFix {
  private ImplementJSDocMethodsFix() {
  }

  /** The method as written in the class: its kind, name and parameter list, with an empty body. */
  public static @NotNull String formatFunction(@NotNull PsiElement jsClass, @NotNull Project project, @NotNull JSMethodToImplement method) {
    String prefix = method.isAsync() ? "async " : "";
    if (method.isGetAccessor()) prefix += "get ";
    else if (method.isSetAccessor()) prefix += "set ";
    else if (method.isGenerator()) prefix += "*";
    return prefix + method.getName() + method.getParameterList() + " {\n}";
  }
}
