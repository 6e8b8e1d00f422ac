/*
 * Runs the in-place introduce variable for ActionScript code by passing every argument unchanged
 * to the JavaScript in-place introducer, with the silent flag fixed to false.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** In-place introduce variable in ActionScript. */
public class ASVariableInplaceIntroducer extends JSVariableInplaceIntroducer {
  /**
   * The callback runs only after a successful introduce, when
   * JSVariableInplaceIntroducer.moveOffsetAfter is called with success true; null means nothing
   * runs.
   */
  public ASVariableInplaceIntroducer(Project project, Editor editor, JSExpression[] occurrences, JSIntroduceVariableHandler handler,
                                     JSBaseIntroduceHandler.BaseIntroduceContext<BaseIntroduceSettings> context, Runnable callback) {
    super(project, editor, occurrences, handler, context, callback, false);
  }
}
