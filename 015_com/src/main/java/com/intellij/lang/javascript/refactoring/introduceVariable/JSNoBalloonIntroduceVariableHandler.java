package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Result;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.refactoring.JSIntroduceTargetChooser;
import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseInplaceIntroducer;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Introduce variable run as a step of another refactoring: in place, without the options balloon; a subclass may give the
 * variable's name and where the caret ends.
 */
public class JSNoBalloonIntroduceVariableHandler extends JSIntroduceVariableHandler {
  public JSNoBalloonIntroduceVariableHandler(@NotNull JSIntroduceTargetChooser<JSExpression> introducedExpressionChooser) {
    super(introducedExpressionChooser);
  }

  /** Where the caret goes once the variable is in; -1 leaves it where the introduce put it. */
  protected int getCustomFinalOffset() {
    return -1;
  }

  /** The expression that gives the new variable's name, null for the suggested names. */
  protected @Nullable Expression createCustomTemplateExpression(PsiElement selectedElement) {
    return null;
  }

  @Override
  protected @NotNull JSBaseInplaceIntroducer<BaseIntroduceSettings> createJSorASInplaceIntroducer(
    BaseIntroduceContext<BaseIntroduceSettings> context, JSElement scope, Editor editor, Project project, JSExpression[] occurrences,
    Runnable callback) {
    Expression custom = createCustomTemplateExpression(context.expressionDescriptor.first);
    Result name = custom == null ? null : custom.calculateResult(null);
    return new JSVariableInplaceIntroducer(project, editor, occurrences, this, context, callback, isSilent()) {
      @Override
      protected String @NotNull [] suggestNames(boolean replaceAll, @Nullable JSVariable variable) {
        return name != null ? new String[]{name.toString()} : super.suggestNames(replaceAll, variable);
      }

      @Override
      protected void moveOffsetAfter(boolean success) {
        super.moveOffsetAfter(success);
        int offset = getCustomFinalOffset();
        if (success && offset >= 0) myEditor.getCaretModel().moveToOffset(offset);
      }
    };
  }
}
