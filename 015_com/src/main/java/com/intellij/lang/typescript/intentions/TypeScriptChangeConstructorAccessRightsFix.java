/*
 * Local quick fix that sets a function's access modifier to the access type given at construction,
 * with the function kept as the fix's start element.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypeScriptChangeConstructorAccessRightsFix extends LocalQuickFixOnPsiElement {

  /**
   * Access type that is written onto the function when the fix runs.
   */
  private final JSAttributeList.AccessType myAccessType;

  public TypeScriptChangeConstructorAccessRightsFix(JSFunction function, JSAttributeList.AccessType accessType) {
    super(function);
    myAccessType = accessType;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return JavaScriptBundle.message("typescript.make.constructor.protected");
  }

  @Override
  public @NotNull String getText() {
    // The same message serves as both the family name and the fix text.
    return getFamilyName();
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // Does nothing if the start element is not a JSFunction.
    JSFunction function = ObjectUtils.tryCast(startElement, JSFunction.class);
    if (function == null) return;

    JSAttributeListWrapper wrapper = new JSAttributeListWrapper(function);
    // The wrapper holds the function's attribute list. The new access type is set on the wrapper
    // and then applied back to the same function, so the change appears only after both steps.
    wrapper.overrideAccessType(myAccessType);
    wrapper.applyTo(function);
  }
}
