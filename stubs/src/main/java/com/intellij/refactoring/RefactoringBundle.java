// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

/** The platform's own texts are not here: the key stands for its text. */
public class RefactoringBundle {
  public static String message(String key, Object... params) {
    return key;
  }

  public static String getCannotRefactorMessage(String message) {
    return "Cannot perform refactoring." + (message == null ? "" : "\n" + message);
  }
}
