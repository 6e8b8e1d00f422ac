// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** The application's general settings. */
public class GeneralSettings {
  private static final GeneralSettings ourInstance = new GeneralSettings();
  private boolean myShowTipsOnStartup = true;
  private boolean myConfirmExit = true;

  /** What to do with a running process when its run is started again. */
  public enum ProcessCloseConfirmation {
    ASK, TERMINATE, DISCONNECT
  }

  public static GeneralSettings getInstance() {
    return ourInstance;
  }

  public boolean isShowTipsOnStartup() {
    return myShowTipsOnStartup;
  }

  public void setShowTipsOnStartup(boolean showTipsOnStartup) {
    myShowTipsOnStartup = showTipsOnStartup;
  }

  public boolean isConfirmExit() {
    return myConfirmExit;
  }

  public void setConfirmExit(boolean confirmExit) {
    myConfirmExit = confirmExit;
  }
}
