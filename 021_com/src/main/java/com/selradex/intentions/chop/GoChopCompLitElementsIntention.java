/*
 * Chops the elements between a composite literal's braces onto separate lines, supplying
 * literal-specific pieces to the chop base. The elements come straight from the literal value's
 * element list. Whether to break after the opening brace or before the closing brace is read from
 * the custom Go code style settings.
 */
package com.selradex.intentions.chop;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoChopCompLitElementsIntention extends GoChopIntentionBase<GoLiteralValue> implements LowPriorityAction {
  public GoChopCompLitElementsIntention() {
    super(GoLiteralValue.class);
  }

  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.chop.composite.literal.elements");
  }

  @NotNull
  @Override
  List<GoElement> getElements(@NotNull GoLiteralValue list) {
    // Each listed element is one unit to chop. A literal with zero or one element makes the base
    // report the action as unavailable.
    return list.getElementList();
  }

  @Override
  boolean isAddNewlineAfterOpeningToken(@NotNull GoLiteralValue element, @NotNull CodeStyleSettings settings) {
    return settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE;
  }

  @Override
  boolean isAddNewlineBeforeClosingToken(@NotNull GoLiteralValue element, @NotNull CodeStyleSettings settings) {
    return settings.getCustomSettings(GoCodeStyleSettings.class).WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE;
  }
}
