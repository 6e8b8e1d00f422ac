// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

import javax.swing.Icon;

/** Another presentation's text and icon, with its own location where one is given. */
public class DelegatingItemPresentation implements ItemPresentation {
  private final ItemPresentation myBase;
  private String myLocationString;

  public DelegatingItemPresentation(ItemPresentation base) {
    myBase = base;
  }

  public DelegatingItemPresentation withLocationString(String locationString) {
    myLocationString = locationString;
    return this;
  }

  @Override
  public String getPresentableText() {
    return myBase == null ? null : myBase.getPresentableText();
  }

  @Override
  public String getLocationString() {
    return myLocationString != null ? myLocationString : myBase == null ? null : myBase.getLocationString();
  }

  @Override
  public Icon getIcon(boolean unused) {
    return myBase == null ? null : myBase.getIcon(unused);
  }
}
