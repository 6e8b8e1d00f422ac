/*
 * Quick fix that turns off the readonly modifier on a declaration by rebuilding its attribute list
 * through JSAttributeListWrapper. The owner is held by a smart pointer and re-resolved in doFix,
 * which returns without change if the element no longer exists.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.openapi.project.Project;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.IncorrectOperationException;
import com.sixrr.inspectjs.InspectionJSFix;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSRemoveReadonlyModifierFix extends InspectionJSFix {
  @NotNull
  private final SmartPsiElementPointer<JSAttributeListOwner> myNodePointer;

  public JSRemoveReadonlyModifierFix(@NotNull JSAttributeListOwner attributeList) {
    myNodePointer = SmartPointerManager.getInstance(attributeList.getProject()).createSmartPsiElementPointer(attributeList);
  }

  @Override
  protected void doFix(final Project project, ProblemDescriptor descriptor)
    throws IncorrectOperationException {
    JSAttributeListOwner element = myNodePointer.getElement();

    if (element == null) return;

    // The wrapper is built from the element, has readonly overridden to false, and is then applied
    // back to that same element.
    JSAttributeListWrapper attributeListWrapper = new JSAttributeListWrapper(element);
    attributeListWrapper.overrideModifier(JSAttributeList.ModifierType.READONLY, false);
    attributeListWrapper.applyTo(element);
  }

  @Override
  @NotNull
  public String getName() {
    return JavaScriptBundle.message("javascript.validation.message.assignment.to.const.fix.remove.readonly");
  }

  @Override
  @NotNull
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.validation.message.assignment.to.const");
  }
}
