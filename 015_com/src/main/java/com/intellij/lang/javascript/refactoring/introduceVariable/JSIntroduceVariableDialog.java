/*
 * Dialog for introduce variable that uses the base introduce dialog with a title from the
 * JavaScript bundle. It also serves as the Settings an introduce reads, reporting a var, const or
 * let kind that its caller fixes at construction.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class JSIntroduceVariableDialog extends JSBaseIntroduceDialog implements Settings {
  private final IntroducedVarType myVarType;

  public JSIntroduceVariableDialog(Project project, JSExpression[] occurrences, JSExpression expression, PsiElement scope,
                                   IntroducedVarType varType) {
    super(project, occurrences, expression, scope, JavaScriptBundle.message("javascript.introduce.variable.title"));
    // The field is final and set only here, so getIntroducedVarType always returns the kind the
    // caller passed in.
    myVarType = varType;
  }

  @Override
  public IntroducedVarType getIntroducedVarType() {
    return myVarType;
  }
}
