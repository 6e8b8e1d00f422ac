/*
 * Gathers extract-function settings from the stored preferences when constructed and writes the
 * choices back on OK. Its center panel is null, so the handler reads, through the settings
 * interface, the values fixed at construction. It supplies no parameter info.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ObjectUtils;

import javax.swing.JComponent;

/** The extract function settings asked of the user: the first suggested name, the stored choices, every used variable passed. */
public class JSExtractFunctionDialog extends DialogWrapper implements JSExtractFunctionSettings {
  private final JSExtractFunctionHandler.IntroductionScope myScope;
  private final String myName;
  private final boolean myStatic;
  private final boolean myFunctionExpression;
  private final JSAttributeList.AccessType myVisibility;
  private final boolean myReplaceAll;

  public JSExtractFunctionDialog(ExtractedFunctionSignatureGenerator signatureGenerator, JSExtractFunctionHandler.ContextInfo contextInfo,
                                 JSExtractFunctionHandler.IntroductionScope scope, JSExpression[] occurrences) {
    super(contextInfo.project);
    setTitle(JavaScriptBundle.message("javascript.extract.method.title"));
    myScope = scope;
    // The first suggestion is taken, so the list of suggested names must not be empty.
    myName = JSExtractFunctionHandler.suggestNames(contextInfo.myCodeFragment)[0];
    myStatic = JSExtractFunctionHandler.getDeclareStatic();
    // A scope that forces function expressions overrides the stored preference.
    myFunctionExpression = scope.forceMakeFunExpr || JSExtractFunctionHandler.getDeclareAsFunctionExpression();
    // If no visibility was stored, private is used.
    myVisibility = ObjectUtils.coalesce(JSExtractFunctionHandler.getClassMemberVisibility(), JSAttributeList.AccessType.PRIVATE);
    // Replace-all is chosen only when the expression occurs more than once; for example, three
    // occurrences give true and one gives false.
    myReplaceAll = occurrences.length > 1;
  }

  @Override
  protected JComponent createCenterPanel() {
    return null;
  }

  /** The choices made are kept for the next time. */
  @Override
  protected void doOKAction() {
    // The function-expression choice is stored only when the scope did not force it, so a forced
    // case leaves the saved preference unchanged. Visibility is stored only for class scopes, the
    // only place where it applies.
    if (!myScope.forceMakeFunExpr) JSExtractFunctionHandler.saveDeclareAsFunctionExpression(myFunctionExpression);
    JSExtractFunctionHandler.saveDeclareStatic(myStatic);
    if (myScope.isClassContext()) JSExtractFunctionHandler.saveClassMemberVisibility(myVisibility);
    super.doOKAction();
  }

  @Override
  public String getMethodName() {
    return myName;
  }

  @Override
  public boolean makeStatic() {
    return myStatic;
  }

  @Override
  public boolean makeFunctionExpression() {
    return myFunctionExpression;
  }

  @Override
  public JSAttributeList.AccessType getVisibility() {
    return myVisibility;
  }

  @Override
  public JSExtractFunctionHandler.IntroductionScope getIntroductionScope() {
    return myScope;
  }

  @Override
  public ParametersInfo getParametersInfo() {
    return null;
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return myReplaceAll;
  }
}
