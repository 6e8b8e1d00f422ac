// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** A settings page that keeps whether it was changed. */
public abstract class BaseConfigurable implements Configurable {
  private boolean myModified;

  public boolean isModified() {
    return myModified;
  }

  protected void setModified(boolean modified) {
    myModified = modified;
  }
}
