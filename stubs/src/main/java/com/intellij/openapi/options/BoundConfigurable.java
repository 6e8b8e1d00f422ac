// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.ui.DialogPanel;

/** A settings page whose form binds to properties. */
public abstract class BoundConfigurable implements Configurable {
  private final String myDisplayName;
  private final String myHelpTopic;

  protected BoundConfigurable(String displayName, String helpTopic) {
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  protected BoundConfigurable(String displayName) {
    this(displayName, null);
  }

  public abstract DialogPanel createPanel();

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  @Override
  public javax.swing.JComponent createComponent() {
    return createPanel();
  }
}
