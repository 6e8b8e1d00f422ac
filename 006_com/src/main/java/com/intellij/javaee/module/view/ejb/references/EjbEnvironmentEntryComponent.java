/*
 * Builds the dialog tab that edits one EnvEntry as a grid form with name, value, type and
 * description fields. The constructor first creates the Swing components, then binds properties,
 * and finally wraps a large description control around the DOM element and binds it to the
 * multi-line panel. getErrorMessage checks that the entry has a name and only then falls back to
 * the inherited checks. getComponent and getPreferredFocusedComponent give the dialog the root
 * pane and the name field. Label texts are read from the J2EEBundle messages and parsed for '&'
 * mnemonic markers.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.DynamicBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EjbEnvironmentEntryComponent extends DialogCommittableTab<EnvEntry> {
  protected JPanel myRootPane;
  protected JPanel myPropertiesPane;
  protected JComboBox myEnvEntryType;
  protected TextPanel myEnvEntryValue;
  protected TextPanel myEnvEntryName;
  protected MultiLineTextPanel myDescriptionText;

  public EjbEnvironmentEntryComponent(final DialogElementWrapper<EnvEntry> entryDialogElementWrapper) {
    super(null, entryDialogElementWrapper);
    // Layout must run first: the panel fields stay null until this call creates them, and the
    // bindings below use them.
    $$$setupUI$$$();
    bindProperties();
    // The control is registered through addComponent and then bound to myDescriptionText, the
    // panel placed inside the row 3 scroll pane.
    final DomUIControl descriptionControl =
      addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true));
    descriptionControl.bind(myDescriptionText);
  }

  public String getErrorMessage() {
    final EnvEntry entry = getDomElement();
    // A null or empty name fails here before any superclass check, so inherited errors are only
    // reported once a name is present.
    if (StringUtil.isEmpty(entry.getEnvEntryName().getValue())) {
      return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    }
    return super.getErrorMessage();
  }

  public JComponent getPreferredFocusedComponent() {
    // Focus starts on the name field, the one field that getErrorMessage requires.
    return myEnvEntryName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRootPane = new JPanel();
    // Single-cell root whose only child is the properties grid.
    myRootPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPropertiesPane = new JPanel();
    // Four rows by two columns: labels in column 0 and editors in column 1. Rows are 0 name, 1
    // value, 2 type, 3 description. Components are added out of order, so the row index in each
    // GridConstraints decides placement.
    myPropertiesPane.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myRootPane.add(myPropertiesPane, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    loadLabelText(label1, DynamicBundle.getBundle("messages/J2EEBundle", EjbEnvironmentEntryComponent.class).getString("label.value.edit.environment.entries.dialog"));
    myPropertiesPane.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEnvEntryValue = new TextPanel();
    // The preferred size asks for a width of 150 and leaves the height unset (-1). The field grows
    // horizontally and keeps a fixed vertical size policy.
    myPropertiesPane.add(myEnvEntryValue, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    final JLabel label2 = new JLabel();
    loadLabelText(label2, DynamicBundle.getBundle("messages/J2EEBundle", EjbEnvironmentEntryComponent.class).getString("label.name.edit.environment.entries.dialog"));
    myPropertiesPane.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEnvEntryName = new TextPanel();
    myPropertiesPane.add(myEnvEntryName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
    final JLabel label3 = new JLabel();
    loadLabelText(label3, DynamicBundle.getBundle("messages/J2EEBundle", EjbEnvironmentEntryComponent.class).getString("label.type.edit.environment.entries.dialog"));
    myPropertiesPane.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEnvEntryType = new JComboBox();
    myPropertiesPane.add(myEnvEntryType, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    final JScrollPane scrollPane1 = new JBScrollPane();
    // Only this cell may grow and shrink in both directions, so spare dialog space goes to the
    // description area.
    myPropertiesPane.add(scrollPane1, new GridConstraints(3, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myDescriptionText = new MultiLineTextPanel();
    scrollPane1.setViewportView(myDescriptionText);
    final JLabel label4 = new JLabel();
    loadLabelText(label4, DynamicBundle.getBundle("messages/J2EEBundle", EjbEnvironmentEntryComponent.class).getString("label.description.edit.environment.entries.dialog"));
    myPropertiesPane.add(label4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Linking each label to its field lets the label's mnemonic move focus to that field.
    label1.setLabelFor(myEnvEntryValue);
    label2.setLabelFor(myEnvEntryName);
    label3.setLabelFor(myEnvEntryType);
    label4.setLabelFor(myDescriptionText);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPane;
  }
  /**
   * Removes '&' markers and records the first marked character as the mnemonic. A doubled '&&'
   * yields a literal '&', and a trailing '&' is dropped. For example, "A&&B &Value" gives "A&B
   * Value" with mnemonic 'V' at index 4, the output position rather than the input one.
   */
  private void loadLabelText( final JLabel label, final String text )
  {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;

    for( int i = 0; i < text.length(); i++ ) {
      if( text.charAt( i ) == '&' ) {
        i++;
        if( i == text.length() ) break;
        // Only the first marker sets a mnemonic; the '&' of any later marker is still dropped and
        // its character is kept as plain text.
        if( !haveMnemonic && text.charAt( i ) != '&' ) {
          haveMnemonic = true;
          mnemonic = text.charAt( i );
          mnemonicIndex = result.length();
        }
      }
      result.append( text.charAt( i ) );
    }
    label.setText( result.toString() );
    // Without a marker the label's mnemonic settings are left untouched.
    if( haveMnemonic )
    {
      label.setDisplayedMnemonic( mnemonic );
      label.setDisplayedMnemonicIndex( mnemonicIndex );
    }
  }

}
