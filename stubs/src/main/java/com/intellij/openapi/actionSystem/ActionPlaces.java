// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class ActionPlaces {
  public static final String TOOLWINDOW_POPUP = "ToolwindowPopup";
  public static final String RUNNER_TOOLBAR = "RunnerToolbar";

  /**
   * Always false here, unlike the platform, which gives true for popup places.
   */
  public static boolean isPopupPlace(String place) {
    return false;
  }

  public static boolean isCommonPlace(String place) {
    return false;
  }

  public static boolean isMainMenuOrActionSearch(String place) {
    return "MainMenu".equals(place) || "GoToAction".equals(place);
  }
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
}
