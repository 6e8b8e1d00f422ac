// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup;

/** Keeps the popup an action shows, so that a click that closed it does not open it again. */
public class PopupState<T> {
  private T myPopup;

  public static <T> PopupState<T> forPopup() {
    return new PopupState<>();
  }

  public void prepareToShow(T popup) {
    myPopup = popup;
  }

  public boolean isRecentlyHidden() {
    return false;
  }

  public boolean isShowing() {
    return myPopup != null;
  }
}
