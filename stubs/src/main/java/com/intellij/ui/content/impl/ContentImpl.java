// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content.impl;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

/** A tab's content: its component, name, icon and user data kept. */
public class ContentImpl extends UserDataHolderBase implements Content {
  private final JComponent myComponent;
  private String myDisplayName;
  private String myDescription;
  private Icon myIcon;
  private boolean myCloseable = true;
  private boolean myPinned;
  private boolean myPinnable;
  private ContentManager myManager;

  /**
   * isPinnable is ignored here, so isPinnable() starts false; the platform's ContentImpl stores
   * it.
   */
  public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
    myComponent = component;
    myDisplayName = displayName;
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public void setDisplayName(String displayName) {
    // No property change is fired here, unlike the platform's ContentImpl, which tells its
    // listeners.
    myDisplayName = displayName;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  @Override
  public void setDescription(String description) {
    myDescription = description;
  }

  @Override
  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public Icon getIcon() {
    return myIcon;
  }

  @Override
  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }

  @Override
  public boolean isCloseable() {
    return myCloseable;
  }

  @Override
  public ContentManager getManager() {
    return myManager;
  }

  public void setManager(ContentManager manager) {
    myManager = manager;
  }

  @Override
  public boolean isPinned() {
    return myPinned;
  }

  @Override
  public void setPinned(boolean pinned) {
    myPinned = pinned;
  }

  @Override
  public boolean isPinnable() {
    return myPinnable;
  }

  @Override
  public void setPinnable(boolean pinnable) {
    myPinnable = pinnable;
  }
}
