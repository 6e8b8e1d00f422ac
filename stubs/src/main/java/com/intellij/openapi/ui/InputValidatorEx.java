// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

public interface InputValidatorEx extends InputValidator {
  String getErrorText(String inputString);
}
