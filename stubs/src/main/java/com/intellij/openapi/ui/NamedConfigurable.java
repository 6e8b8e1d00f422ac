// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.UnnamedConfigurable;

import javax.swing.JComponent;

/** A settings page of one named object in a master-detail list. */
public class NamedConfigurable<T> implements UnnamedConfigurable {
  private final boolean myNameEditable;
  private final Runnable myUpdateTree;

  public NamedConfigurable(boolean isNameEditable, Runnable updateTree) {
    myNameEditable = isNameEditable;
    myUpdateTree = updateTree;
  }

  public boolean isNameEditable() {
    return myNameEditable;
  }

  public void setDisplayName(String name) {
  }

  public T getEditableObject() {
    return null;
  }

  public String getBannerSlogan() {
    return null;
  }

  public JComponent createOptionsPanel() {
    return null;
  }

  @Override
  public JComponent createComponent() {
    // The platform wraps the options panel in a panel with a name field; this stub returns the
    // options panel alone.
    return createOptionsPanel();
  }

  public String getDisplayName() {
    return null;
  }

  public String getHelpTopic() {
    return null;
  }

  public javax.swing.Icon getIcon(boolean expanded) {
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }
}
