/*
 * Lists the class references of an EJB with icons and tooltips, beside buttons for changing the
 * classes and for renaming the bean with its classes. The constructor first builds the form in
 * $$$setupUI$$$, then wires the buttons, installs the list model and renderer, and fills the list
 * through reset. The Change button edits an EjbDataHolder copy in a dialog and, on OK, installs it
 * into the bean inside a write command on the bean's file. The Rename button shows EjbRenameDialog
 * inside a transaction. commit does nothing, and the list is rebuilt only when reset is called.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.EjbRenameDialog;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.StripeTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class EjbClassesListPanel implements CommittablePanel {
  private final EjbBase myEjb;
  private JButton myChangeButton;
  private JButton myRenameButton;
  private JList myClassesList;
  private JPanel myPanel;
  /**
   * Holds one ModelElement per listed class reference.
   */
  private final DefaultListModel myClassesModel;

  /**
   * One list row; valid becomes true only when the reference resolves to a class, and an
   * unresolved row has no icon.
   */
  private static class ModelElement {
    Icon icon;
    String className;
    String tooltip;
    boolean valid;
  }

  public EjbClassesListPanel(final EjbBase ejb) {
    myEjb = ejb;
    // Must run first: it creates the buttons and the list that the following lines use.
    $$$setupUI$$$();
    myChangeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog edits this holder rather than the bean, so a cancel discards the changes.
        final EjbDataHolder ejbInfo = new EjbDataHolder(ejb);
        final EjbClassesPropertiesDialog dialog =
          new EjbClassesPropertiesDialog(EjbUtil.getEjbFacet(ejb), ejbInfo, J2EEBundle.message("dialog.title.change.ejb.classes"), ejb.getManager().getProject(), ejb);

        if (!dialog.showAndGet()) return;

        // The edit is a named write command limited to the bean's own descriptor file.
        WriteCommandAction.writeCommandAction(ejb.getManager().getProject(), new PsiFile[]{DomUtil.getFile(ejb)})
                .withName(J2EEBundle.message("command.name.ejb.editing")).run(() -> ejbInfo.installTo(ejb));
      }
    });

    myRenameButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The rename dialog is shown inside a transaction, and the call waits for it.
        TransactionGuard.getInstance().submitTransactionAndWait(()-> new EjbRenameDialog(ejb).show());
      }
    });

    myClassesModel = new DefaultListModel();
    myClassesList.setModel(myClassesModel);
    myClassesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myClassesList.setCellRenderer(new DefaultListCellRenderer(){
      public Component getListCellRendererComponent(final JList list,
                                                    final Object value,
                                                    final int index,
                                                    final boolean isSelected,
                                                    final boolean cellHasFocus) {
        // The superclass call sets the default selection colors first; the lines below then
        // override text, tooltip, icon and colors.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        final ModelElement element = (ModelElement)value;
        setText(element.className);
        setToolTipText(element.tooltip);
        setIcon(element.icon);
        // Rows whose class does not resolve are drawn in red.
        if (!element.valid) {
          setForeground(JBColor.RED);
        }
        // Unselected even rows (0, 2, 4...) get a darker background to produce stripes.
        if (index % 2 == 0 && !isSelected) {
          setBackground(StripeTableCellRenderer.darken(getBackground()));
        }
        return this;
      }
    });
    reset();
  }

  /**
   * Nothing to commit: the button actions write their changes directly.
   */
  public void commit() {

  }

  public void reset() {
    refreshClasses();
  }

  private void refreshClasses() {
    // Clearing first keeps repeated resets from duplicating rows.
    myClassesModel.removeAllElements();
    for (GenericValue<PsiClass> aClass : EjbCommonModelUtil.getEjbClassesReferences(myEjb, true, true, true)) {
      // References with no text are skipped entirely.
      if (aClass.getStringValue() != null) {
        final ModelElement element = new ModelElement();
        element.className = aClass.getStringValue();
        final PsiClass psiClass = aClass.getValue();
        // An unresolved class keeps valid false and gets a "does not exist" tooltip, so it renders
        // red with no icon.
        if (psiClass == null) {
          element.tooltip = J2EEBundle.message("warning.text.class.does.not.exist", element.className);
        } else {
          element.valid = true;
          element.icon = psiClass.getIcon(0);
          final EjbClassRole role = EjbHelper.getEjbHelper().getEjbRole(psiClass);
          // The tooltip shows the class's EJB role title only when a role is found.
          if (role != null) {
            element.tooltip = role.getTitle();
          }
        }
        myClassesModel.addElement(element);
      }
    }
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Holds nothing that needs releasing.
   */
  public void dispose() {}


  /**
   * Builds the form's components and layout.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // One row, two columns: the list on the left, the buttons on the right.
    myPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    myPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBScrollPane jBScrollPane1 = new JBScrollPane();
    // The scroll pane asks for a preferred height of 110 with the width left at -1.
    panel1.add(jBScrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 110), null));
    myClassesList = new JBList();
    jBScrollPane1.setViewportView(myClassesList);
    final JPanel panel2 = new JPanel();
    // Three rows: Change, Rename and a spacer that takes the spare height, keeping the buttons at
    // the top.
    panel2.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
    myPanel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myChangeButton = new JButton();
    $$$loadButtonText$$$(myChangeButton, ResourceBundle.getBundle("messages/J2EEBundle").getString("button.change.ejb.classes"));
    panel2.add(myChangeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRenameButton = new JButton();
    // The action command is set to the same bundle text as the label.
    myRenameButton.setActionCommand(ResourceBundle.getBundle("messages/J2EEBundle").getString("button.rename.ejb.and.classes"));
    $$$loadButtonText$$$(myRenameButton, ResourceBundle.getBundle("messages/J2EEBundle").getString("button.rename.ejb.and.classes"));
    panel2.add(myRenameButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Sets the button text, treating the first single '&' as the mnemonic marker and "&&" as a literal '&'.
   *
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    // For example, "Re&name" yields the text "Rename" with mnemonic 'n' at index 2, while "A&&B"
    // yields "A&B" with no mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the end of the text is dropped.
        if (i == text.length()) break;
        // After the first mnemonic, any later single '&' is removed without effect.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    // Without a marker, the button keeps its current mnemonic settings.
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
