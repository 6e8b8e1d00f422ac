// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.impl;

/**
 * Constructors here ignore their arguments and show no progress, unlike the platform's.
 */
public class BackgroundableProcessIndicator extends com.intellij.openapi.util.UserDataHolderBase
  implements com.intellij.openapi.wm.ex.ProgressIndicatorEx, com.intellij.openapi.Disposable {
  public BackgroundableProcessIndicator(com.intellij.openapi.progress.Task task) {
  }

  public BackgroundableProcessIndicator(com.intellij.openapi.project.Project project, String title,
                                        com.intellij.openapi.progress.PerformInBackgroundOption option,
                                        String cancelButtonText, String backgroundStopTooltip, boolean cancellable) {
  }

  @Override
  public void dispose() {
  }
}
