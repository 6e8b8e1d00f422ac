/*
 * Pairs the names offered for an in-place introduce with its settings of type S.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;

public interface InplaceSettings<S extends BaseIntroduceSettings> {
  String[] getSuggestedNames();

  S getSettings();
}
