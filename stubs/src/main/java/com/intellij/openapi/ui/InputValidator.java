// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

public interface InputValidator {
  default boolean checkInput(String inputString) {
    return true;
  }

  default boolean canClose(String inputString) {
    return true;
  }
}
