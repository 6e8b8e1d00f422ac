/*
 * Builds the dialog tab for editing one security role, with a role-name field and a multi-line
 * description area. The constructor lays out the Swing panels first, then binds properties and
 * links the description control to the description area, so the fields exist before anything binds
 * to them. Validation rejects a role name that is empty or not an identifier; otherwise it defers
 * to the base tab. Label texts come from the J2EEBundle resource bundle, where an '&' marks the
 * mnemonic.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurityRoleComponent extends DialogCommittableTab<SecurityRole> {
    /**
     * Outer panel returned as the tab's component; filled by $$$setupUI$$$.
     */
    protected JPanel myRootPane;
    /**
     * Two-by-two grid with the labels in column 0 and the editors in column 1.
     */
    protected JPanel myPropertiesPane;
    protected TextPanel myRoleName;
    protected MultiLineTextPanel myDescriptionText;

    public SecurityRoleComponent(DialogElementWrapper<SecurityRole> securityRole) {
        // Building the UI must come first; the bind calls after it work on myRoleName and
        // myDescriptionText, which are null until $$$setupUI$$$ creates them.
        super(null, securityRole);
        $$$setupUI$$$();
        bindProperties();
        ((DomUIControl)addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true))).bind(myDescriptionText);
    }

    public String getErrorMessage() {
        // The role name is read from the DOM element, not from the text panel.
        final String name = getDomElement().getRoleName().getValue();
        // StringUtil.isEmpty is true for both null and an empty string, so a missing name gets
        // this message before the identifier check runs.
        if (StringUtil.isEmpty(name)) {
          return J2EEBundle.message("message.text.error.name.cannot.be.empty");
        }
        // The identifier check uses the PsiNameHelper of the element's project. For example,
        // "admin" passes, while "admin role" (a space) and "1admin" (a leading digit) fail.
        if (!PsiNameHelper.getInstance(getDomElement().getPsiManager().getProject()).isIdentifier(name)) {
          return J2EEBundle.message("error.message.name.should.be.identifier");
        }
        // Reached only when the name is non-empty and an identifier.
        return super.getErrorMessage();
    }

    public JComponent getPreferredFocusedComponent() {
        // Focus starts in the role-name field.
        return myRoleName;
    }

    public JComponent getComponent() {
        return myRootPane;
    }

    private void $$$setupUI$$$() {
        myRootPane = new JPanel();
        // The root grid has one cell holding the properties pane, which may shrink and grow in
        // both directions.
        myRootPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        myPropertiesPane = new JPanel();
        myPropertiesPane.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        myRootPane.add(myPropertiesPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        // getBundle throws MissingResourceException if the bundle is absent, and getString does
        // the same if the key is absent.
        loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.name.edit.environment.entries.dialog"));
        myPropertiesPane.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRoleName = new TextPanel();
        // The name field fills horizontally and wants to grow; the Dimension sits in the
        // preferred-size slot, giving a width of 150, and -1 leaves the height unset.
        myPropertiesPane.add(myRoleName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JScrollPane scrollPane1 = new JBScrollPane();
        // The scroll pane in row 1, column 1 wants to grow both ways, so the description area
        // takes the extra space.
        myPropertiesPane.add(scrollPane1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        myDescriptionText = new MultiLineTextPanel();
        scrollPane1.setViewportView(myDescriptionText);
        final JLabel label2 = new JLabel();
        loadLabelText(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.description.edit.environment.entries.dialog"));
        myPropertiesPane.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Linking each label to its field lets the label's mnemonic move focus to that field.
        label1.setLabelFor(myRoleName);
        label2.setLabelFor(myDescriptionText);
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return myRootPane;
    }

    // Sets the label text, treating the first single '&' as a mnemonic marker and "&&" as a literal '&'.
    private void loadLabelText(final JLabel label, final String text) {
      final StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = '\0';
      int mnemonicIndex = -1;
      for (int i = 0; i < text.length(); i++) {
        // On '&' the index moves past it, so the next character is examined instead. A trailing
        // '&' ends the loop with nothing appended.
        if (text.charAt(i) == '&') {
          i++;
          if (i == text.length()) {
            break;
          }
          // Only the first single '&' sets the mnemonic. For "&&" the second '&' fails this test
          // but is still appended below, which makes it a literal ampersand.
          if (!haveMnemonic && text.charAt(i) != '&') {
            haveMnemonic = true;
            mnemonic = text.charAt(i);
            // The index is taken in the output text, not in the input. For "Role &Name" the result
            // holds "Role " at this point, so the index is 5 and the mnemonic is 'N'.
            mnemonicIndex = result.length();
          }
        }
        result.append(text.charAt(i));
      }
      label.setText(result.toString());
      // Without a marker the label gets plain text and no mnemonic.
      if (haveMnemonic) {
        label.setDisplayedMnemonic(mnemonic);
        label.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
}
