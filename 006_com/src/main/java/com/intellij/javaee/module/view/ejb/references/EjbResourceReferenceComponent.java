/*
 * A single dialog tab for a resource reference: name, type class, authentication, sharing scope
 * and description, laid out with FormBuilder. Authentication and scope are plain text fields, not
 * choice lists. The constructor builds the form, then calls bindProperties, then binds the
 * description to a large description control for the element. getErrorMessage rejects an empty
 * name before the base checks.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ResourceRef;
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

/** The dialog tab of one ResourceRef: its values and description. */
public class EjbResourceReferenceComponent extends DialogCommittableTab<ResourceRef> {
  /**
   * Field initializers run after super(null, wrapper) returns, so these panels exist before the
   * constructor body adds them to the form.
   */
  protected TextPanel myResRefName = new TextPanel();
  protected PsiClassPanel myResType = new PsiClassPanel();
  protected TextPanel myResAuth = new TextPanel();
  protected TextPanel myResSharingScope = new TextPanel();
  protected MultiLineTextPanel myDescription = new MultiLineTextPanel();
  private final JPanel myPanel;

  public EjbResourceReferenceComponent(DialogElementWrapper<ResourceRef> wrapper) {
    super(null, wrapper);
    myPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.name"), myResRefName)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.type"), myResType)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.authentication"), myResAuth)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.scope"), myResSharingScope)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.description"), myDescription)
      .getPanel();
    bindProperties();
    // The description gets its own control from DomUIFactory for the element, bound to
    // myDescription.
    addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescription);
  }

  public String getErrorMessage() {
    // StringUtil.isEmpty treats null and "" alike, so both a missing and an empty name fail; a
    // name of only spaces passes.
    if (StringUtil.isEmpty(getDomElement().getResRefName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    }
    // The base class's checks run only once a name is present.
    return super.getErrorMessage();
  }

  public JComponent getComponent() {
    return myPanel;
  }
}
