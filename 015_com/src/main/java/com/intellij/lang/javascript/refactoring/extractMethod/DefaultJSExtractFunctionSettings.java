/*
 * Carries extract-function choices made without a dialog, as a plain value object that the handler
 * reads through the settings interface. The name and the scope are the only fields with setters,
 * so they can change after construction; all the others are fixed.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;

/** Settings given without a dialog: the stored preferences or the defaults. */
public class DefaultJSExtractFunctionSettings implements JSExtractFunctionSettings {
  private String myMethodName;
  private final boolean myStatic;
  private final boolean myFunctionExpression;
  private final JSAttributeList.AccessType myVisibility;
  private final ParametersInfo myParametersInfo;
  /**
   * The scope may be null, and makeFunctionExpression allows for that.
   */
  private JSExtractFunctionHandler.IntroductionScope myScope;
  private final boolean myReplaceAll;

  public DefaultJSExtractFunctionSettings(String methodName, boolean makeStatic, boolean makeFunctionExpression,
                                          JSAttributeList.AccessType visibility, ParametersInfo parametersInfo,
                                          JSExtractFunctionHandler.IntroductionScope scope, boolean replaceAll) {
    myMethodName = methodName;
    myStatic = makeStatic;
    myFunctionExpression = makeFunctionExpression;
    myVisibility = visibility;
    myParametersInfo = parametersInfo;
    myScope = scope;
    myReplaceAll = replaceAll;
  }

  /**
   * The short form gives a non-static, private function declaration with no parameter info,
   * replacing only the selected occurrence.
   */
  public DefaultJSExtractFunctionSettings(String methodName, JSExtractFunctionHandler.IntroductionScope scope) {
    this(methodName, false, false, JSAttributeList.AccessType.PRIVATE, null, scope, false);
  }

  @Override
  public String getMethodName() {
    return myMethodName;
  }

  public void setMethodName(String methodName) {
    myMethodName = methodName;
  }

  @Override
  public boolean makeStatic() {
    return myStatic;
  }

  /** An object literal's members are always function expressions. */
  @Override
  public boolean makeFunctionExpression() {
    // A null scope leaves the stored flag alone to decide; otherwise a scope that forces function
    // expressions wins, so myFunctionExpression false with forceMakeFunExpr true gives true.
    return myFunctionExpression || myScope != null && myScope.forceMakeFunExpr;
  }

  @Override
  public JSAttributeList.AccessType getVisibility() {
    return myVisibility;
  }

  @Override
  public JSExtractFunctionHandler.IntroductionScope getIntroductionScope() {
    return myScope;
  }

  public void setIntroductionScope(JSExtractFunctionHandler.IntroductionScope scope) {
    myScope = scope;
  }

  @Override
  public ParametersInfo getParametersInfo() {
    // This is null when the short constructor was used.
    return myParametersInfo;
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return myReplaceAll;
  }
}
