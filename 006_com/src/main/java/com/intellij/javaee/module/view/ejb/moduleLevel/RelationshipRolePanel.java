/*
 * Edits one side of a CMP relationship in a grid of labeled text fields plus two checkboxes. reset
 * copies the role's name, source entity bean, multiplicity and CMR field name into the fields,
 * showing a missing value as empty. commit writes them back, and only a real change of bean name
 * fires ejbNameChanged. checkIsValid is separate from commit: it matches the trimmed bean name
 * against the descriptor's entity beans, so a caller must run it before commit to block a bad
 * name. The getter and setter choices are never stored in the role; callers read them through
 * isGetter and isSetter.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.VerificationException;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.util.xml.ui.CommittablePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One role of an EJB relationship in its editor: the role's name, its entity bean, multiplicity and CMR field, and whether
 * a getter and a setter of the CMR field are to be written. Committing a new bean name tells ejbNameChanged.
 */
public class RelationshipRolePanel implements CommittablePanel {
  private final EjbRelationshipRole myRole;
  private final EjbJar myRoot;
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private final JTextField myRoleName = new JTextField();
  private final JTextField myEjbName = new JTextField();
  private final JTextField myMultiplicity = new JTextField();
  private final JTextField myCmrFieldName = new JTextField();
  /**
   * Both checkboxes start selected, and neither reset nor commit touches them.
   */
  private final JCheckBox myGetter = new JCheckBox(J2EEBundle.message("label.ejb.relationship.role.getter"), true);
  private final JCheckBox mySetter = new JCheckBox(J2EEBundle.message("label.ejb.relationship.role.setter"), true);

  /**
   * otherRole and editor are not kept. Rows 0 to 3 hold label and field pairs, and rows 4 and 5
   * put the checkboxes in column 1, under the fields.
   */
  public RelationshipRolePanel(EjbRelationshipRole role, EjbRelationshipRole otherRole, RelationshipEditor editor, EjbJar root) {
    myRole = role;
    myRoot = root;
    addRow(0, "label.ejb.relationship.role.name", myRoleName);
    addRow(1, "label.ejb.relationship.role.ejb", myEjbName);
    addRow(2, "label.ejb.relationship.role.multiplicity", myMultiplicity);
    addRow(3, "label.ejb.relationship.role.cmr.field", myCmrFieldName);
    myPanel.add(myGetter, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
    myPanel.add(mySetter, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
  }

  /**
   * The label sits in column 0 with no extra width and an 8 px gap on its right; the field in
   * column 1 takes all spare width (weightx 1) and fills horizontally.
   */
  private void addRow(int row, String labelKey, JComponent field) {
    myPanel.add(new JLabel(J2EEBundle.message(labelKey)),
                new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
    myPanel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(2, 0, 2, 0), 0, 0));
  }

  /** Another bean was chosen for the role (the editor renames the relationship after it). */
  protected void ejbNameChanged(String oldEjbName, String newEjbName) {
  }

  public boolean isGetter() {
    return myGetter.isSelected();
  }

  public boolean isSetter() {
    return mySetter.isSelected();
  }

  /** The role's bean must be an entity bean of the descriptor. */
  public void checkIsValid() throws VerificationException {
    // Trimmed, so spaces around a typed name still match. If no entity matches, including when the
    // descriptor has no entities, the exception names the trimmed text.
    String ejbName = myEjbName.getText().trim();
    // Only entity beans are searched, so the name of a session bean fails the check.
    for (EnterpriseBean bean : myRoot.getEnterpriseBeans().getEntities()) {
      if (ejbName.equals(bean.getEjbName().getValue())) return;
    }
    throw new VerificationException(J2EEBundle.message("message.text.relationship.role.no.entity.bean", ejbName));
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void reset() {
    // text() turns a missing value into "", so no field is ever set to null.
    myRoleName.setText(text(myRole.getEjbRelationshipRoleName().getStringValue()));
    myEjbName.setText(text(myRole.getRelationshipRoleSource().getEntityBean().getStringValue()));
    myMultiplicity.setText(text(myRole.getMultiplicity().getStringValue()));
    myCmrFieldName.setText(text(myRole.getCmrField().getCmrFieldName().getStringValue()));
  }

  @Override
  public void commit() {
    // These three values are written untrimmed, exactly as typed, even when unchanged.
    myRole.getEjbRelationshipRoleName().setStringValue(myRoleName.getText());
    myRole.getMultiplicity().setStringValue(myMultiplicity.getText());
    myRole.getCmrField().getCmrFieldName().setStringValue(myCmrFieldName.getText());
    // The stored name is read before it is overwritten, so the hook gets the old value, which may
    // be null.
    String oldEjbName = myRole.getRelationshipRoleSource().getEntityBean().getStringValue();
    String newEjbName = myEjbName.getText().trim();
    // The old name is normalized before comparing. Old null and an empty field give "" equals "",
    // so nothing is written. Old "A" and field " B " store "B" and call ejbNameChanged("A", "B").
    if (!newEjbName.equals(text(oldEjbName))) {
      // The role is updated before the hook runs, so an override already sees the new name in the
      // model.
      myRole.getRelationshipRoleSource().getEntityBean().setStringValue(newEjbName);
      ejbNameChanged(oldEjbName, newEjbName);
    }
  }

  private static String text(String value) {
    return value == null ? "" : value;
  }
}
