/*
 * Quick fix that marks the class member it is registered on as readonly. It copies the member's
 * current modifiers into a JSAttributeListWrapper, turns the READONLY modifier on, and writes the
 * modifiers back.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class MakeTypeScriptFieldReadonlyFix implements LocalQuickFix {

  @Override
  @Nls
  @NotNull
  public String getName() {
    return JavaScriptBundle.message("typescript.make.field.readonly");
  }

  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    // Name and family name are the same fixed message, so every instance of this fix shares one
    // label.
    return getName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final PsiElement element = descriptor.getPsiElement();
    // The fix must be registered on an element that owns an attribute list; the cast below depends
    // on it.
    assert element instanceof JSAttributeListOwner;

    final JSAttributeListWrapper wrapper = new JSAttributeListWrapper((JSAttributeListOwner)element);
    wrapper.overrideModifier(JSAttributeList.ModifierType.READONLY, true);
    // The modifier change exists only in the wrapper until this call writes it back to the
    // element.
    wrapper.applyTo((JSAttributeListOwner)element);
  }
}
