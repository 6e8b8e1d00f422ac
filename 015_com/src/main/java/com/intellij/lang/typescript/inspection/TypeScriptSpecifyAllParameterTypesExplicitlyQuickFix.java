/*
 * Quick fix that adds explicit types to every parameter in the list that holds the flagged one,
 * not just to that parameter. applyFix climbs from the descriptor's element to its JSParameter.
 * doSpecifyAllParameterTypes then passes each element of the parent list to
 * TypeScriptSpecifyTypeExplicitlyQuickFix.doSpecifyExplicitType. shouldSuggestMultiParamFix
 * decides whether offering this fix is worth it.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypeScriptSpecifyAllParameterTypesExplicitlyQuickFix implements LocalQuickFix {
  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("typescript.specify.all.param.types.explicitly");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    JSParameter element = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), JSParameter.class);
    assert element != null;
    doSpecifyAllParameterTypes(element);
  }

  public static void doSpecifyAllParameterTypes(@NotNull JSParameter element) {
    PsiElement parent = element.getParent();
    assert parent instanceof JSParameterList;
    // Every list element is passed on, typed or not. doSpecifyExplicitType returns early for
    // elements that already have a type declaration element, so existing types stay.
    JSParameterListElement[] parameters = ((JSParameterList) parent).getParameters_2();
    for (JSParameterListElement parameter : parameters) {
      TypeScriptSpecifyTypeExplicitlyQuickFix.doSpecifyExplicitType(parameter);
    }
  }

  public static boolean shouldSuggestMultiParamFix(JSParameter parameter) {
    PsiElement parent = parameter.getParent();
    if (!(parent instanceof JSParameterList)) return false;

    JSParameterListElement[] parameters = ((JSParameterList)parent).getParameters_2();
    // With fewer than two parameters, the multi-parameter fix would do no more than the single
    // one.
    if (parameters.length < 2) return false;

    // Counts JSParameter entries without a type element. For (a, b: string, c) the count is 2, so
    // the fix is suggested. For (a, b: string) it is 1, so it is not.
    int simpleParamCount = 0;
    for (JSParameterListElement parameterListElement : parameters) {
      if (parameterListElement instanceof JSParameter && parameterListElement.getTypeElement() == null) {
        simpleParamCount++;
      }
    }
    return simpleParamCount > 1;
  }
}
