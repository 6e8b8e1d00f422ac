// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The "open browser" part of a run configuration's page: whether, which browser and which URL. */
public class StartBrowserPanel {
  private final JPanel myRoot = new JPanel();
  private final JCheckBox myStartBrowser = new JCheckBox();
  private final JCheckBox myStartJavaScriptDebugger = new JCheckBox();
  private final JTextField myUrl = new JTextField();
  private final BrowserSelector myBrowserSelector = new BrowserSelector();

  public StartBrowserPanel() {
    myRoot.add(myStartBrowser);
    myRoot.add(myBrowserSelector.getMainComponent());
    myRoot.add(myStartJavaScriptDebugger);
    myRoot.add(myUrl);
  }

  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }

  public boolean isSelected() {
    return myStartBrowser.isSelected();
  }

  public void setSelected(boolean value) {
    myStartBrowser.setSelected(value);
  }

  public JCheckBox getStartJavaScriptDebuggerCheckBox() {
    return myStartJavaScriptDebugger;
  }

  public BrowserSelector getBrowserSelector() {
    return myBrowserSelector;
  }

  public void setUrl(String url) {
    myUrl.setText(url);
  }

  /** The URL typed, with "http://" before it where it names no scheme; null where none is typed. */
  public String getNormalizedUrl() {
    String url = myUrl.getText().trim();
    if (url.isEmpty()) return null;
    return url.contains("://") ? url : "http://" + url;
  }
}
