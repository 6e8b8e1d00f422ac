package com.selradex.formatter;

import com.intellij.formatting.SpacingBuilder;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.selradex.GoLanguage;
import com.selradex.formatter.settings.GoCodeStyleSettings;

import java.util.List;

import static com.selradex.GoTypes.*;

/** What the blocks of one formatting run share: the settings, the rules of the Go version and the spacing rules. */
class GoFormattingContext {
  private final CommonCodeStyleSettings myCommonSettings;
  private final GoCodeStyleSettings myGoSettings;
  private final GoFormattingRules myFormattingRules;
  private final SpacingBuilder mySpacingBuilder;
  private final List<GoDependentLFSpacingSettings> myDependentLFSpacingSettings;

  GoFormattingContext(CodeStyleSettings settings, GoFormattingRules formattingRules) {
    myCommonSettings = settings.getCommonSettings(GoLanguage.INSTANCE);
    myGoSettings = settings.getCustomSettings(GoCodeStyleSettings.class);
    myFormattingRules = formattingRules;
    mySpacingBuilder = new SpacingBuilder(settings, GoLanguage.INSTANCE);
    // a list spread over lines keeps its line breaks after the opening and before the closing bracket
    myDependentLFSpacingSettings = List.of(new GoDependentLFSpacingSettings(ARGUMENT_LIST, LPAREN, RPAREN),
                                           new GoDependentLFSpacingSettings(LITERAL_VALUE, LBRACE, RBRACE));
  }

  GoFormattingRules getFormattingRules() {
    return myFormattingRules;
  }

  CommonCodeStyleSettings getCommonCodeStyleSettings() {
    return myCommonSettings;
  }

  GoCodeStyleSettings getGoCodeStyleSettings() {
    return myGoSettings;
  }

  SpacingBuilder getSpacingBuilder() {
    return mySpacingBuilder;
  }

  List<GoDependentLFSpacingSettings> getDependentLFSpacingSettings() {
    return myDependentLFSpacingSettings;
  }
}
