// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.ui.DialogPanel;

/** A settings page whose form binds to properties. */
public abstract class BoundConfigurable implements Configurable, UnnamedConfigurable {
  private DialogPanel myPanel;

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
    if (myPanel == null) myPanel = createPanel();
    return myPanel;
  }

  /** The form's fields differ from the values they are bound to. */
  @Override
  public boolean isModified() {
    return myPanel != null && myPanel.isModified();
  }

  @Override
  public void apply() {
    if (myPanel != null) myPanel.apply();
  }

  @Override
  public void reset() {
    if (myPanel != null) myPanel.reset();
  }

  @Override
  public void disposeUIResources() {
    myPanel = null;
  }
}
