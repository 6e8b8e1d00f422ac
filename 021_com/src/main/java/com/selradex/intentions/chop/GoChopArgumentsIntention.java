/*
 * Chops a call's argument list so that each argument starts on its own line. The shared chop base
 * finds the enclosing GoArgumentList and takes its arguments from GoPsiUtil. It then asks the two
 * overrides whether the common call-parameter code style settings want a line break after the
 * opening parenthesis or before the closing one.
 */
package com.selradex.intentions.chop;

import com.selradex.GoLanguage;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoChopArgumentsIntention extends GoChopIntentionBase<GoArgumentList> implements LowPriorityAction {
  public GoChopArgumentsIntention() {
    super(GoArgumentList.class);
  }

  @Override
  public @NotNull @IntentionFamilyName String getFamilyName() {
    return GoBundle.message("go.intention.chop.arguments");
  }

  @Override
  @NotNull
  List<? extends PsiElement> getElements(@NotNull GoArgumentList list) {
    return GoPsiUtil.getArguments(list);
  }

  @Override
  boolean isAddNewlineAfterOpeningToken(@NotNull GoArgumentList element, @NotNull CodeStyleSettings settings) {
    // Reads the common settings for the Go language. The composite literal and parameter chops
    // read the custom Go settings instead.
    return settings.getCommonSettings(GoLanguage.INSTANCE).CALL_PARAMETERS_LPAREN_ON_NEXT_LINE;
  }

  @Override
  boolean isAddNewlineBeforeClosingToken(@NotNull GoArgumentList element, @NotNull CodeStyleSettings settings) {
    return settings.getCommonSettings(GoLanguage.INSTANCE).CALL_PARAMETERS_RPAREN_ON_NEXT_LINE;
  }
}
