// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** A settings page with an id, that the settings search finds. */
public interface SearchableConfigurable extends Configurable {
  String getId();

  /** A page that hands everything to another page. */
  class Delegate implements SearchableConfigurable {
    private final Configurable myConfigurable;

    public Delegate(Configurable configurable) {
      myConfigurable = configurable;
    }

    @Override
    public String getId() {
      return myConfigurable instanceof SearchableConfigurable ? ((SearchableConfigurable)myConfigurable).getId() : "";
    }

    @Override
    public String getDisplayName() {
      return myConfigurable.getDisplayName();
    }

    @Override
    public String getHelpTopic() {
      return myConfigurable.getHelpTopic();
    }

    @Override
    public javax.swing.JComponent createComponent() {
      return myConfigurable.createComponent();
    }

    @Override
    public boolean isModified() {
      return myConfigurable.isModified();
    }

    @Override
    public void apply() {
      myConfigurable.apply();
    }

    @Override
    public void reset() {
      myConfigurable.reset();
    }

    @Override
    public void disposeUIResources() {
      myConfigurable.disposeUIResources();
    }
  }
}
