/*
 * Carries out an in-place introduce variable. The base introducer lets the user edit the name in a
 * template, then asks for settings built from the final name. Those settings copy the kind, the
 * replace-all choice and the type from the initial settings, which must implement Settings. After
 * a successful run, the base moves the caret and then the given callback fires.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseInplaceIntroducer;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** In-place introduce variable: the variable's kind and occurrences as chosen, the name the template ends with. */
public class JSVariableInplaceIntroducer extends JSBaseInplaceIntroducer<BaseIntroduceSettings> {
  private final Runnable myCallback;

  public JSVariableInplaceIntroducer(Project project, Editor editor, JSExpression[] occurrences, JSIntroduceVariableHandler handler,
                                     JSBaseIntroduceHandler.BaseIntroduceContext<BaseIntroduceSettings> context, Runnable callback,
                                     boolean silent) {
    // Both the expression to introduce and the file type come from the first element of the
    // context's expression descriptor, so that element must belong to a file.
    super(project, editor, context.expressionDescriptor.first, occurrences, context.expressionDescriptor.first.getContainingFile().getFileType(),
          handler, context);
    myCallback = callback;
  }

  @Override
  protected BaseIntroduceSettings getInplaceIntroduceSettings(String valueName) {
    // The cast requires the initial settings to implement Settings; any other
    // BaseIntroduceSettings would throw ClassCastException here.
    Settings initial = (Settings)myInitialSettings;
    return new Settings() {
      @Override
      public IntroducedVarType getIntroducedVarType() {
        return initial.getIntroducedVarType();
      }

      @Override
      public boolean isReplaceAllOccurrences() {
        return initial.isReplaceAllOccurrences();
      }

      @Override
      public String getVariableName() {
        return valueName;
      }

      @Override
      public String getVariableType() {
        return initial.getVariableType();
      }
    };
  }

  @Override
  protected void moveOffsetAfter(boolean success) {
    super.moveOffsetAfter(success);
    // The callback runs after the base has finished moving the caret, and only when success is
    // true; a null callback is skipped.
    if (success && myCallback != null) myCallback.run();
  }
}
