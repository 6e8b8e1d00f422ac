// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

public interface QuestionAction {
  default boolean execute() {
    return false;
  }
}
