/*
 * Chops a function signature's parameter declarations onto separate lines through the chop base.
 * The same GoParameters type serves both the parameter list and a parenthesised result list. Both
 * break settings therefore check whether the parent is a GoResult, then read either the result or
 * the params wrap flags from the custom Go code style settings.
 */
package com.selradex.intentions.chop;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoChopParametersIntention extends GoChopIntentionBase<GoParameters> implements LowPriorityAction {
  public GoChopParametersIntention() {
    super(GoParameters.class);
  }

  @Override
  public @NotNull @IntentionFamilyName String getFamilyName() {
    return GoBundle.message("go.intention.chop.parameters");
  }

  @NotNull
  @Override
  List<GoParameterDeclaration> getElements(@NotNull GoParameters list) {
    // Each declaration is one unit, so grouped names such as `a, b int` stay together on one line.
    return list.getParameterDeclarationList();
  }

  @Override
  boolean isAddNewlineAfterOpeningToken(@NotNull GoParameters element, @NotNull CodeStyleSettings settings) {
    // For example, in `func f(a int, b int) (x int, y int)` the list under the result uses the
    // WRAP_FUNC_RESULT flag, and the parameter list before it uses the WRAP_FUNC_PARAMS flag.
    return element.getParent() instanceof GoResult ?
           settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN :
           settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN;
  }

  @Override
  boolean isAddNewlineBeforeClosingToken(@NotNull GoParameters element, @NotNull CodeStyleSettings settings) {
    return element.getParent() instanceof GoResult ?
           settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN :
           settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN;
  }
}
