// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.wizard;

public class AbstractWizard {
  public void updateButtons(boolean lastStep, boolean canGoNext, boolean firstStep) {
  }
}
