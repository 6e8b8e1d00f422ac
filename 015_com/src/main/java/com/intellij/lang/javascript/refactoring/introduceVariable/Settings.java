/*
 * Extends the base introduce settings with the kind of declaration the new variable gets: var,
 * const or let.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;

public interface Settings extends BaseIntroduceSettings {
  enum IntroducedVarType { VAR, CONST, LET }

  IntroducedVarType getIntroducedVarType();
}
