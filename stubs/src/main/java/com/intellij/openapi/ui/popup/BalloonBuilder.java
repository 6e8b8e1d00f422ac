// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import java.awt.Color;

public class BalloonBuilder {
  public BalloonBuilder setHideOnAction(boolean hideOnAction) {
    return this;
  }

  public BalloonBuilder setHideOnClickOutside(boolean hideOnClickOutside) {
    return this;
  }

  public BalloonBuilder setShowCallout(boolean showCallout) {
    return this;
  }

  public BalloonBuilder setRequestFocus(boolean requestFocus) {
    return this;
  }

  public BalloonBuilder setFadeoutTime(long fadeoutTime) {
    return this;
  }

  public BalloonBuilder setFillColor(Color color) {
    return this;
  }

  /**
   * All settings are ignored; the balloon returned shows nothing, unlike the platform's.
   */
  public Balloon createBalloon() {
    return new Balloon();
  }

  public BalloonBuilder setDisposable(com.intellij.openapi.Disposable anchor) {
    return this;
  }
}
