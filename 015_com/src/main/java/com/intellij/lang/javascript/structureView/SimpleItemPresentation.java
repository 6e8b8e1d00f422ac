/*
 * Holds a node's text, location string and icon as fixed at construction and returns them
 * unchanged; none of them is checked, so any may be null.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.navigation.ItemPresentation;

import javax.swing.Icon;

/** A structure view node's text, location and icon as given. */
public class SimpleItemPresentation implements ItemPresentation {
  private final String myText;
  private final String myLocation;
  private final Icon myIcon;

  public SimpleItemPresentation(String text, String location, Icon icon) {
    myText = text;
    myLocation = location;
    myIcon = icon;
  }

  @Override
  public String getPresentableText() {
    return myText;
  }

  @Override
  public String getLocationString() {
    return myLocation;
  }

  /**
   * The icon is the same whatever the flag.
   */
  @Override
  public Icon getIcon(boolean unused) {
    return myIcon;
  }
}
