package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Qualifies a reference to a class member: `this.name` (or `ClassName.name`). */
public final class JSInsertThisFix {
  private JSInsertThisFix() {
  }

  /** Replaces the reference by the qualified one and gives it (the reference itself where the text makes no expression). */
  public static @NotNull PsiElement insertQualifier(@NotNull JSReferenceExpression reference, @Nullable Editor editor, @NotNull String qualifier) {
    PsiElement qualified = JSChangeUtil.createExpressionWithContext(qualifier + "." + reference.getText(), reference);
    return qualified == null ? reference : reference.replace(qualified);
  }
}
