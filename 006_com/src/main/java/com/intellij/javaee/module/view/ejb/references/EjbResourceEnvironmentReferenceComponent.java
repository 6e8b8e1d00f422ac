/*
 * A single dialog tab for a resource environment reference: name, type class and description, laid
 * out with FormBuilder. The constructor builds the form, then calls bindProperties, then binds the
 * description to a large description control for the element. getErrorMessage rejects an empty
 * name before consulting the base checks.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The dialog tab of one ResourceEnvRef: its values and description. */
public class EjbResourceEnvironmentReferenceComponent extends DialogCommittableTab<ResourceEnvRef> {
  /**
   * Field initializers run after super(null, wrapper) returns, so these panels exist before the
   * constructor body uses them.
   */
  protected TextPanel myResourceEnvRefName = new TextPanel();
  protected PsiClassPanel myResourceEnvRefType = new PsiClassPanel();
  protected MultiLineTextPanel myDescription = new MultiLineTextPanel();
  private final JPanel myPanel;

  public EjbResourceEnvironmentReferenceComponent(DialogElementWrapper<ResourceEnvRef> wrapper) {
    super(null, wrapper);
    myPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.name"), myResourceEnvRefName)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.type"), myResourceEnvRefType)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.description"), myDescription)
      .getPanel();
    bindProperties();
    // The description gets its own control from DomUIFactory for the element, bound to
    // myDescription.
    addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescription);
  }

  public String getErrorMessage() {
    // StringUtil.isEmpty is true for both null and "", so a missing name and an empty one both
    // fail; a name of only spaces passes.
    if (StringUtil.isEmpty(getDomElement().getResourceEnvRefName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    }
    // The base class's checks run only once a name is present.
    return super.getErrorMessage();
  }

  public JComponent getComponent() {
    return myPanel;
  }
}
