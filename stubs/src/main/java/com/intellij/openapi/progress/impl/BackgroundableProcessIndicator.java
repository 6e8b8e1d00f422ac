// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.impl;

public class BackgroundableProcessIndicator implements com.intellij.openapi.progress.ProgressIndicator {
  public BackgroundableProcessIndicator(com.intellij.openapi.progress.Task task) {
  }
}
