package com.intellij.lang.typescript.completion;

import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** TypeScript's completion of members with computed names. */
public final class TypeScriptSmartCompletionContributor {
  private TypeScriptSmartCompletionContributor() {
  }

  /**
   * The text a member of a computed name is completed with: its name in brackets where the name is a reference
   * ({@code [Symbol.iterator]}), the literal's value where it is one; null where the name is computed otherwise.
   */
  public static @Nullable ItemWithAction getSpecialItemForCompletion(@NotNull JSComputedPropertyNameOwner member, @NotNull PsiElement location) {
    ES6ComputedName name = member.getComputedPropertyName();
    if (name == null) return null;
    String reference = name.getExpressionAsReferenceName();
    if (reference != null) return new ItemWithAction("[" + reference + "]", null);
    String property = name.getExpressionAsPropertyName();
    return property == null ? null : new ItemWithAction(property, null);
  }
}
