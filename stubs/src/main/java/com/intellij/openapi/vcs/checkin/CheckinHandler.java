// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.checkin;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vcs.ui.RefreshableOnComponent;

public abstract class CheckinHandler {
  public RefreshableOnComponent getAfterCheckinConfigurationPanel(Disposable parentDisposable) {
    return null;
  }

  public void checkinSuccessful() {
  }
}
