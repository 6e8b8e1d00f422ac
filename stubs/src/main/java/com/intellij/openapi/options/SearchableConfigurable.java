// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** A settings page with an id, that the settings search finds. */
public interface SearchableConfigurable extends Configurable {
  String getId();

  /** A page with pages under it. */
  interface Parent extends Configurable {
    default Configurable[] getConfigurables() {
      return new Configurable[0];
    }

    /** Builds its child pages once, when first asked. */
    abstract class Abstract implements SearchableConfigurable, Parent {
      private Configurable[] myKids;

      protected abstract Configurable[] buildConfigurables();

      @Override
      public Configurable[] getConfigurables() {
        if (myKids == null) myKids = buildConfigurables();
        return myKids;
      }
    }
  }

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
