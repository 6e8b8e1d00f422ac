// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints.presentation;

/** Empty space of the given size. */
public class SpacePresentation implements InlayPresentation {
  private final int myWidth;
  private final int myHeight;

  public SpacePresentation(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  @Override
  public String toString() {
    return "";
  }
}
