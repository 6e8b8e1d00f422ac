/*
 * Choices an introduce is made with: replace-all, name, type.
 */
package com.intellij.lang.javascript.refactoring.introduce;

public interface BaseIntroduceSettings {
  boolean isReplaceAllOccurrences();

  String getVariableName();

  String getVariableType();
}
