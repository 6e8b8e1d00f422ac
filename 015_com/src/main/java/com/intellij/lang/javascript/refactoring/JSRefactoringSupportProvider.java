/*
 * Answers the host's requests for refactoring handlers with JavaScript implementations. Each
 * request builds a fresh handler, so no handler state carries over from one invocation to the
 * next. Any refactoring not overridden here is left to the base class's answer.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.refactoring.extractMethod.JSExtractFunctionHandler;
import com.intellij.lang.javascript.refactoring.introduceVariable.JSIntroduceVariableHandler;
import com.intellij.lang.javascript.refactoring.memberPullUp.JSPullUpHandler;
import com.intellij.lang.javascript.refactoring.memberPushDown.JSPushDownHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.refactoring.RefactoringActionHandler;

/** The JavaScript refactorings the host offers through the language. */
public class JSRefactoringSupportProvider extends RefactoringSupportProvider {
  @Override
  public RefactoringActionHandler getIntroduceVariableHandler() {
    return new JSIntroduceVariableHandler();
  }

  @Override
  public RefactoringActionHandler getExtractMethodHandler() {
    // The extract-method request is served by the handler that extracts a JavaScript function.
    return new JSExtractFunctionHandler();
  }

  @Override
  public RefactoringActionHandler getPullUpHandler() {
    return new JSPullUpHandler();
  }

  @Override
  public RefactoringActionHandler getPushDownHandler() {
    return new JSPushDownHandler();
  }
}
