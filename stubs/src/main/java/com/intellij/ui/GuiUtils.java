// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.application.ModalityState;

public class GuiUtils {
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
    runnable.run();
  }
}
