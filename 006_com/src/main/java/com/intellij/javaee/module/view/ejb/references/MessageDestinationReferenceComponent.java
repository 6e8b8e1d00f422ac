/*
 * A single dialog tab for a message destination reference: name, type class, usage, link and
 * description, laid out with FormBuilder. Usage and link are free text, so the form accepts any
 * value. The constructor builds the form, then calls bindProperties, then binds the description to
 * a large description control for the element. getErrorMessage rejects an empty name and otherwise
 * defers to the base class.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.MessageDestinationRef;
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

/** The dialog tab of one MessageDestinationRef: its values and description. */
public class MessageDestinationReferenceComponent extends DialogCommittableTab<MessageDestinationRef> {
  /**
   * Field initializers run after super(null, wrapper) returns, so these panels exist before the
   * constructor body adds them to the form.
   */
  protected TextPanel myMessageDestinationRefName = new TextPanel();
  protected PsiClassPanel myMessageDestinationType = new PsiClassPanel();
  protected TextPanel myMessageDestinationUsage = new TextPanel();
  protected TextPanel myMessageDestinationLink = new TextPanel();
  protected MultiLineTextPanel myDescription = new MultiLineTextPanel();
  private final JPanel myPanel;

  public MessageDestinationReferenceComponent(DialogElementWrapper<MessageDestinationRef> wrapper) {
    super(null, wrapper);
    myPanel = FormBuilder.createFormBuilder()
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.name"), myMessageDestinationRefName)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.type"), myMessageDestinationType)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.usage"), myMessageDestinationUsage)
      .addLabeledComponent(J2EEBundle.message("label.edit.reference.link"), myMessageDestinationLink)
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
    if (StringUtil.isEmpty(getDomElement().getMessageDestinationRefName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    }
    // The base class's checks run only once a name is present.
    return super.getErrorMessage();
  }

  public JComponent getComponent() {
    return myPanel;
  }
}
