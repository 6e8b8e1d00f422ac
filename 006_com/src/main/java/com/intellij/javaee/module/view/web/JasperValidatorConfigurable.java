/*
 * Adds an artifact properties tab with a single checkbox bound to the "runJasperValidator" setting
 * of the given properties' state. A ControlBinder does the binding, and isModified, apply and
 * reset delegate to it.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.WebBundle;
import com.intellij.openapi.options.binding.BindControl;
import com.intellij.openapi.options.binding.ControlBinder;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class JasperValidatorConfigurable extends ArtifactPropertiesEditor {
  @BindControl("runJasperValidator")
  private final JCheckBox myRunValidatorCheckBox = new JCheckBox(WebBundle.message("JasperValidatorConfigurable.run.jasper.validator"));
  private final ControlBinder myControlBinder;

  public JasperValidatorConfigurable(JasperValidatorArtifactProperties jasperValidator) {
    // Field initializers run before this body, so the annotated checkbox already exists when
    // bindAnnotations reads this object's @BindControl fields.
    myControlBinder = new ControlBinder(jasperValidator.getState());
    myControlBinder.bindAnnotations(this);
  }

  public boolean isModified() {
    return myControlBinder.isModified();
  }

  public String getTabName() {
    return "Validation";
  }

  public void apply() {
    myControlBinder.apply();
  }

  public void reset() {
    myControlBinder.reset();
  }

  public JComponent createComponent() {
    return myRunValidatorCheckBox;
  }
}
