// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import javax.swing.JComboBox;

/** The browser chooser of a run configuration's page: the stand-in lists no browsers. */
public class BrowserSelector {
  private final JComboBox<WebBrowser> myComboBox = new JComboBox<>();
  private WebBrowser mySelected;

  public JComboBox<WebBrowser> getMainComponent() {
    return myComboBox;
  }

  public WebBrowser getSelected() {
    return mySelected;
  }

  public void setSelected(WebBrowser browser) {
    mySelected = browser;
  }

  public String getSelectedBrowserId() {
    return mySelected == null ? null : mySelected.getName();
  }
}
