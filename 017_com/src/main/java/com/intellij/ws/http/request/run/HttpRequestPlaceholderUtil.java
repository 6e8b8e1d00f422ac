package com.intellij.ws.http.request.run;

import com.intellij.psi.PsiElement;
import com.intellij.ws.http.request.psi.HttpDynamicVariable;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestPlaceholderUtil {
  /**
   * What generated requests hold where a value is still to be filled in.
   */
  public static final String PLACEHOLDER = "{{$placeholder}}";

  private HttpRequestPlaceholderUtil() {
  }

  /**
   * Whether the element holds a placeholder that was not filled in.
   */
  public static boolean containsPlaceholder(@NotNull PsiElement element) {
    if (element instanceof HttpDynamicVariable && element.getText().replace(" ", "").equals(PLACEHOLDER)) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (containsPlaceholder(child)) return true;
    }
    return false;
  }
}
