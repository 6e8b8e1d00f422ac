// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

public class AbstractProgressIndicatorExBase implements ProgressIndicatorEx {
  public void cancel() {
  }
}
