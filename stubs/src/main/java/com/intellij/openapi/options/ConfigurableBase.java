// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page whose form (its UI) edits the settings object that the page gives. */
public abstract class ConfigurableBase<UI extends ConfigurableUi<S>, S> implements Configurable {
  private final String myId;
  private final String myDisplayName;
  private final String myHelpTopic;
  private UI myUi;

  protected ConfigurableBase(String id, String displayName, String helpTopic) {
    myId = id;
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  public String getId() {
    return myId;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  protected abstract S getSettings();

  protected abstract UI createUi();

  @Override
  public JComponent createComponent() {
    if (myUi == null) {
      myUi = createUi();
    }
    return myUi.getComponent();
  }

  @Override
  public boolean isModified() {
    return myUi != null && myUi.isModified(getSettings());
  }

  @Override
  public void apply() {
    if (myUi != null) {
      myUi.apply(getSettings());
    }
  }

  @Override
  public void reset() {
    if (myUi != null) {
      myUi.reset(getSettings());
    }
  }

  /**
   * The stub only drops the form, while the platform's ConfigurableBase also disposes a form that
   * is Disposable before dropping it.
   */
  @Override
  public void disposeUIResources() {
    myUi = null;
  }
}
