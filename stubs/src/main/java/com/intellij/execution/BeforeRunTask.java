// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.openapi.util.Key;

/** A step that runs before a run configuration, made by the provider of its id. */
public abstract class BeforeRunTask<T extends BeforeRunTask<?>> {
  private final Key<T> myProviderId;
  private boolean myEnabled = true;

  protected BeforeRunTask(Key<T> providerId) {
    myProviderId = providerId;
  }

  public Key<T> getProviderId() {
    return myProviderId;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public void writeExternal(org.jdom.Element element) {
    element.setAttribute("enabled", String.valueOf(myEnabled));
  }

  public void readExternal(org.jdom.Element element) {
    String enabled = element.getAttributeValue("enabled");
    if (enabled != null) myEnabled = Boolean.parseBoolean(enabled);
  }
}
