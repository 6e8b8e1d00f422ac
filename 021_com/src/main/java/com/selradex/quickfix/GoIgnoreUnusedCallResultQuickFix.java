/*
 * Resolves the call to the function or method it names and records that declaration as excluded in
 * the current project profile's settings for GoUnusedCallResultInspection. Nothing at the call
 * site is edited; the change lives in the profile's copy of the inspection.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoUnusedCallResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;

/** Stops reporting unused results of the called function or method: takes it off the inspection's list in the profile. */
public class GoIgnoreUnusedCallResultQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoIgnoreUnusedCallResultQuickFix(GoCallExpr call) {
    super(call);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.ignore.unused.call.result.name");
  }

  @Override
  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
    GoCallExpr call = (GoCallExpr)startElement;
    // The reference the call is made through is looked up first; calls without one, or whose
    // reference does not resolve, stop at the check below.
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    PsiElement resolved = reference != null ? reference.resolve() : null;
    // Only a function or method declaration can be excluded; any other target leaves the profile
    // unchanged.
    if (!(resolved instanceof GoFunctionOrMethodDeclaration)) return;
    // The profile's tool is looked up by a key built from the inspection's short name; the fresh
    // instance is made only to read that name.
    Key<GoUnusedCallResultInspection> key = Key.create(new GoUnusedCallResultInspection().getShortName());
    // modifyToolSettings hands the lambda the profile's tool for that key, and exclude receives
    // both the call and its declaration.
    InspectionProjectProfileManager.getInstance(project).getCurrentProfile()
      .modifyToolSettings(key, call, tool -> tool.exclude(call, (GoFunctionOrMethodDeclaration)resolved));
  }
}
