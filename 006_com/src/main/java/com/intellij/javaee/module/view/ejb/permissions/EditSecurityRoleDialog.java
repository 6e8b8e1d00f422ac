/*
 * Modal dialog that creates a new security role in an EJB assembly descriptor, or edits an
 * existing one. The constructor builds the form, fills it from the role when one is given, and
 * then calls init. On OK the name must be a Java identifier and unique among the other roles. The
 * dialog then closes, and the name and description are written inside a write command. A new role
 * is added only at that point when none was passed in.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.DomUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditSecurityRoleDialog extends DialogWrapper {
  private JPanel myPanel;
  private JTextArea myDescription;
  private JTextField myRoleName;
  private final AssemblyDescriptor myDescriptor;
  /**
   * Null means the dialog creates a new role rather than editing one.
   */
  private final SecurityRole myRole;

  protected EditSecurityRoleDialog(@NotNull final AssemblyDescriptor descriptor, final @Nullable SecurityRole role, final String title) {
    super(descriptor.getManager().getProject(), true);
    this.myDescriptor = descriptor;
    this.myRole = role;
    // Must run before the fields are filled and before init, because createCenterPanel returns the
    // panel built here.
    setupUI();
    setTitle(title);

    if (role != null) {
      myRoleName.setText(role.getRoleName().getValue());
      myDescription.setText(JavaeeUtil.getDescription(role));
    }

    init();
  }

  protected void doOKAction() {
    final String name = myRoleName.getText();
    final PsiNameHelper namesValidationSupport = PsiNameHelper.getInstance(myDescriptor.getPsiManager().getProject());
    // Empty text or a name such as "1role" fails here, and the dialog stays open.
    if (!namesValidationSupport.isIdentifier(name)) {
      Messages.showErrorDialog(J2EEBundle.message("error.message.name.should.be.identifier"), J2EEBundle.message("message.title.error"));
      return;
    }
    // A copy of the roles without the edited one, so keeping a role's current name is not a clash;
    // with no role, remove(null) changes nothing.
    final HashSet<SecurityRole> set = new HashSet<>(myDescriptor.getSecurityRoles());
    set.remove(myRole);
    final SecurityRole role1 = DomUtil.findByName(set, name);

    if (role1 != null) {
      Messages.showErrorDialog(J2EEBundle.message("error.message.0.name.should.be.unique", TypePresentationService.getService().getTypePresentableName(SecurityRole.class)),
                               J2EEBundle.message("message.title.error"));
      return;
    }
    // The dialog is closed before the model is changed, and validation failures above return
    // before this point.
    super.doOKAction();

    WriteCommandAction.writeCommandAction(myDescriptor.getManager().getProject()).run(() -> {
      // A role is added to the descriptor only on a successful OK, never by merely opening the
      // dialog.
      SecurityRole role = myRole != null ? myRole : myDescriptor.addSecurityRole();
      role.getRoleName().setValue(name);
      JavaeeUtil.setDescription(role, myDescription.getText());
    });
  }

  public JComponent getPreferredFocusedComponent() {
    return myRoleName;
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  private void setupUI() {
    myPanel = new JPanel();
    // A two-by-two grid: labels in column 0, the name field and the description area in column 1.
    myPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel label1 = new JLabel();
    // The bundle text may contain '&' markers, which loadLabelText turns into a mnemonic.
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.security.role.name"));
    myPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                            GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    loadLabelText(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.security.role.description"));
    myPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                                            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRoleName = new JTextField();
    myPanel.add(myRoleName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
                                                new Dimension(150, -1), null));
    final JScrollPane scrollPane1 = new JBScrollPane();
    myPanel.add(scrollPane1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null,
                                                 null));
    myDescription = new JTextArea();
    // The description area is 50 columns by 3 rows inside a scroll pane that fills and grows both
    // ways.
    myDescription.setColumns(50);
    myDescription.setRows(3);
    scrollPane1.setViewportView(myDescription);
    label1.setLabelFor(myRoleName);
    label2.setLabelFor(myDescription);
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Removes '&' markers; the first '&' followed by another character marks that character as the
   * mnemonic. For "Role &name" the text becomes "Role name", with mnemonic 'n' at index 5. "&&"
   * yields a literal '&', and a lone trailing '&' is dropped.
   */
  private void loadLabelText(final JLabel label, final String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    // Labels with no marker keep their default mnemonic settings.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
