/*
 * Fixes an unresolved name through GoUnresolvedGlobalFixBase, passing the element, the name, the
 * localized term for type and a fixed string identifier.
 */
package com.selradex.inspections.unresolved;

import com.selradex.i18n.GoBundle;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoIntroduceStructTypeFix extends GoUnresolvedGlobalFixBase {
  public GoIntroduceStructTypeFix(@NotNull PsiElement element, @NotNull String name) {
    super(element, name, GoBundle.message("go.terms.type"), "go_lang_struct_type_qf");
  }
}
