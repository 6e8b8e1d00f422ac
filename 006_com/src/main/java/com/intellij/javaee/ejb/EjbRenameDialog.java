/*
 * Shows a rename dialog for an enterprise bean and runs the rename as a refactoring. The name is
 * edited in a prefix, name and suffix panel; for entity beans with an abstract schema name, a
 * second field lets that name change too. On OK, doAction builds one RenameProcessor for the
 * bean's identifying element, adds the bean's classes and, when present, the abstract-schema-name
 * XML tag, and then runs it.
 */
package com.intellij.javaee.ejb;

import com.intellij.jam.model.common.CommonModelRefactoringSupport;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbPrefixNameSuffixPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.EditorTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class EjbRenameDialog extends RefactoringDialog {
  private final EjbPrefixNameSuffixPanel myPrefixNameSuffixPanel;
  private EditorTextField myAbstractSchemaName;
  private JPanel myPanel;
  private JLabel myASNLabel;
  private JPanel myNamePanel;
  private final EnterpriseBean myEjb;


  public EjbRenameDialog(final EnterpriseBean ejb) {
    super(ejb.getPsiManager().getProject(), true);
    myEjb = ejb;
    // Must run before the panel is created and used below, because it creates myNamePanel,
    // myAbstractSchemaName and myASNLabel.
    $$$setupUI$$$();
    String ejbName = ejb.getEjbName().getValue();
    EjbType ejbType = EjbType.getEjbType(ejb);
    myPrefixNameSuffixPanel = new EjbPrefixNameSuffixPanel(ejb.getModule(), ejbType, ejbName) {
      @Override
      public void beforeNameChange() {
        // Keeps the schema name following the bean name only while the two still match; once the
        // user edits the schema name differently it is left alone. The update is deferred with
        // invokeLater so that it reads the full name after the change is applied.
        if (myAbstractSchemaName.getText().equals(getFullName())) {
          ApplicationManager.getApplication().invokeLater(() -> myAbstractSchemaName.setText(getFullName()));
        }

      }

      @Override
      public void nameChanged() {
      }

      @Override
      public void codeStyleChanged() {
      }
    };
    myNamePanel.add(myPrefixNameSuffixPanel.getComponent());

    // The field is shown only for entity beans whose abstract schema name has raw text; an empty
    // value falls back to the bean name, so a bean named Order with an empty schema name shows
    // Order.
    if (ejbType == EjbType.Entity && ((EntityBean)ejb).getAbstractSchemaName().getStringValue() != null) {
      String abstractSchemaName = ((EntityBean)ejb).getAbstractSchemaName().getValue();
      myAbstractSchemaName.setText(StringUtil.isEmpty(abstractSchemaName) ? ejbName : abstractSchemaName);
    } else {
      myASNLabel.setVisible(false);
      myAbstractSchemaName.setVisible(false);
    }
    setTitle(J2EEBundle.message("dialog.title.rename.0", ElementPresentationManager.getTypeNameForObject(myEjb)));
    init();
  }

  public JComponent getPreferredFocusedComponent() {
    return myPrefixNameSuffixPanel.getPreferredFocusedComponent();
  }

  /**
   * OK is allowed only when the combined prefix, name and suffix is a valid Java identifier and
   * the panel reports it unique.
   */
  public boolean isOKActionEnabled() {
    return PsiNameHelper.getInstance(myEjb.getPsiManager().getProject())
             .isIdentifier(myPrefixNameSuffixPanel.getFullName()) &&
           myPrefixNameSuffixPanel.isUnique();
  }

  protected void doAction() {
    // The dialog closes before the rename starts; a null full name then ends the action with
    // nothing renamed.
    close(DialogWrapper.OK_EXIT_CODE);
    String newName = myPrefixNameSuffixPanel.getFullName();
    if (newName == null) return;

    RenameProcessor processor = new RenameProcessor(getProject(), myEjb.getIdentifyingPsiElement(), newName, true, false);
    processor.setPreviewUsages(isPreviewUsages());
    // Adds the bean's classes to the same processor using the old and new raw names; a false
    // result abandons the whole rename before anything runs.
    if (!CommonModelRefactoringSupport.addPsiClasses(myEjb,
                                                     EjbCommonModelUtil.getEjbClasses(myEjb, true, true, true),
                                                     myPrefixNameSuffixPanel.getOldRawName(),
                                                     myPrefixNameSuffixPanel.getRawName(), processor)) {
      return;
    }
    XmlTag tag = getAbstractSchemaNameTag(myEjb);
    if (tag != null) {
      // The schema name tag is renamed to the field's text; getAbstractSchemaNameTag returns null
      // for non-entity beans, so they skip this step.
      processor.addElement(tag, myAbstractSchemaName.getText());
    }
    processor.run();
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  @Override
  @Nullable
  protected String getHelpId() {
    return myEjb instanceof EntityBean ? "reference.javaee.rename.entity.bean" : super.getHelpId();
  }

  @Nullable
  public static XmlTag getAbstractSchemaNameTag(EnterpriseBean ejb) {
    if (!(ejb instanceof EntityBean)) {
      return null;
    }
    GenericValue<String> value = ((EntityBean)ejb).getAbstractSchemaName();
    // Unwraps the possibly merged model value to its underlying DOM element to reach the XML tag
    // that holds the schema name.
    return ModelMergerUtil.getImplementation(value, DomElement.class).getXmlTag();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    final JPanel rootPanel = new JPanel();
    myPanel = rootPanel;
    // Two rows by two columns: the name panel spans row 0, and the schema-name label and field
    // share row 1.
    rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel schemaNameLabel = new JLabel();
    myASNLabel = schemaNameLabel;
    schemaNameLabel.setAlignmentX(0.0F);
    schemaNameLabel.setAlignmentY(0.5F);
    schemaNameLabel.setHorizontalAlignment(10);
    schemaNameLabel.setText("Abstract Schema Name:");
    rootPanel.add(schemaNameLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final EditorTextField schemaNameField;
    schemaNameField = new EditorTextField();
    myAbstractSchemaName = schemaNameField;
    rootPanel.add(schemaNameField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(100, -1), null, null));
    final JPanel namePanel = new JPanel();
    myNamePanel = namePanel;
    namePanel.setLayout(new BorderLayout(0, 0));
    rootPanel.add(namePanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
