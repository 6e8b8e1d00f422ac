/*
 * Holds an artifact's Jasper validation flag in a State bean. The properties framework reads the
 * bean through getState and replaces it through loadState. createEditor hands this same object to
 * JasperValidatorConfigurable.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

/** An artifact's JSP validation setting: whether the Jasper validator runs on it; edited on its "Validation" tab. */
public class JasperValidatorArtifactProperties extends ArtifactProperties<JasperValidatorArtifactProperties.State> {
  /**
   * The flag starts false, the boolean default, until loadState replaces the state.
   */
  private State myState = new State();

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(State state) {
    // The given object is kept as is, not copied, so later changes to it show up here.
    myState = state;
  }

  @Override
  public ArtifactPropertiesEditor createEditor(ArtifactEditorContext context) {
    return new JasperValidatorConfigurable(this);
  }

  public static class State {
    private boolean myRunJasperValidator;

    public boolean isRunJasperValidator() {
      return myRunJasperValidator;
    }

    public void setRunJasperValidator(boolean runJasperValidator) {
      myRunJasperValidator = runJasperValidator;
    }
  }
}
