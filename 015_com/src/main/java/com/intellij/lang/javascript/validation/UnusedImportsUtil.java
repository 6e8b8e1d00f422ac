package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/** Which ActionScript names need no import. */
public final class UnusedImportsUtil {
  private UnusedImportsUtil() {
  }

  /**
   * Whether the fully qualified reference to the element stands where a qualified name is enough without an import:
   * in an import or package statement, or in a metadata attribute.
   */
  public static boolean isSomeNodeThatShouldNotHaveImportsWhenQualified(@NotNull JSReferenceExpression reference,
                                                                         @NotNull PsiElement element) {
    return reference.getQualifier() != null &&
           PsiTreeUtil.getParentOfType(reference, JSImportStatement.class, JSPackageStatement.class, JSAttribute.class) != null;
  }
}
