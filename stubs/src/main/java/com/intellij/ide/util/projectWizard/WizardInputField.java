// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import java.util.Map;

/** A field of a project template's parameter in the new project wizard. */
public abstract class WizardInputField<T extends javax.swing.JComponent> {
  private final String myId;
  private final String myDefaultValue;

  protected WizardInputField(String id, String defaultValue) {
    myId = id;
    myDefaultValue = defaultValue;
  }

  public String getId() {
    return myId;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }

  public abstract String getLabel();

  public abstract javax.swing.JComponent getComponent();

  public abstract String getValue();

  /** The template's values that the field sets: its id to its value. */
  public Map<String, String> getValues() {
    return Map.of(myId, getValue());
  }

  /** Whether the template's file is made with this value. */
  public boolean acceptFile(java.io.File file) {
    return true;
  }

  public void setValue(String value) {
  }
}
