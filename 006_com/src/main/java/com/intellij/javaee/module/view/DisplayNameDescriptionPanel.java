/*
 * Builds a two-column form for editing an element's display-name and description children, and
 * binds each field to that data. The constructors resolve the child collections by tag name when
 * given strings. They build the Swing layout first, then wrap each collection in a
 * DomCollectionWrapper, create a text control for it and bind that control to its panel. Each
 * control is added to the composite this class extends. getComponent hands the root panel to the
 * host, and the display-name field carries a client property that marks it by name.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.util.Key;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.BaseControl;
import com.intellij.util.xml.ui.BigTextPanel;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomCollectionWrapper;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.DomWrapper;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DisplayNameDescriptionPanel extends CompositeCommittable implements CommittablePanel {
  private JPanel myPanel;
  public TextPanel myDisplayName;
  public BigTextPanel myDescription;

  @NonNls public static final String DISPLAY_NAME = "DisplayName";
  /**
   * Key for the client property set on the display-name field; the value stored under it is
   * DISPLAY_NAME.
   */
  public static final Key<Object> NAME_CLIENT_PROPERTY_NAME = Key.<Object>create("Name");

  public DisplayNameDescriptionPanel(@NotNull DomElement parent) {
    // Defaults to the child tags "display-name" and "description".
    this(parent, "display-name", "description");
  }

  public DisplayNameDescriptionPanel(@NotNull DomElement parent, @NonNls String displayName, @NonNls String description) {
    // Looks up both tag names as collection children in the parent's generic info and hands the
    // descriptions to the main constructor.
    this(parent, parent.getGenericInfo().getCollectionChildDescription(displayName), parent.getGenericInfo().getCollectionChildDescription(description));
  }

  public DisplayNameDescriptionPanel(@NotNull DomElement parent, DomCollectionChildDescription displayName, DomCollectionChildDescription description) {
    // The layout must be built first because it assigns myDisplayName and myDescription, which the
    // bind calls below need; binding earlier would act on null fields.
    $$$setupUI$$$();
    BaseControl textControl = addComponent(DomUIFactory.createTextControl(new DomCollectionWrapper<String>(parent, displayName)));
    textControl.bind(myDisplayName);
    // The description control comes from the factory instance with an extra false argument, unlike
    // the display-name control above.
    textControl = addComponent(DomUIFactory.getDomUIFactory().createTextControl(new DomCollectionWrapper<String>(parent, description), false));
    textControl.bind(myDescription);

    myDisplayName.putClientProperty(NAME_CLIENT_PROPERTY_NAME, DISPLAY_NAME);
  }

  public JComponent getComponent() {
    return myPanel;
  }
  /**
   * Lays out a one-row, two-cell root: the left cell holds the display-name label and TextPanel,
   * and the right cell holds the description label and BigTextPanel; both label texts come from
   * the messages/J2EEBundle resource bundle.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // The first boolean asks the grid to give both cells the same width, so the name and
    // description halves split the row evenly.
    myPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(panel1,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.j2ee.element.general.settings.display.name"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TextPanel textPanel1 = new TextPanel();
    myDisplayName = textPanel1;
    // The preferred size of 150 by -1 sets only a width for the name field and leaves its height
    // free.
    panel1.add(textPanel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(panel2,
                new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.j2ee.element.general.settings.description"));
    panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final BigTextPanel bigTextPanel1 = new BigTextPanel();
    myDescription = bigTextPanel1;
    panel2.add(bigTextPanel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Only the display-name label is tied to its field, so only that label's mnemonic can move
    // focus to an input.
    label1.setLabelFor(textPanel1);
  }
  /**
   * Returns the same root panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // Sets the label text; the first single '&' marks the mnemonic, "&&" stands for a literal '&'.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For "&Name" the '&' is skipped and 'N' is recorded at index 0, giving "Name"; for "A&&B" the
    // second '&' is appended, giving "A&B" with no mnemonic.
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A lone '&' at the very end is dropped and ends the scan.
        if (i == text.length()) break;
        // Only the first single '&' sets the mnemonic; any later single '&' is removed, but the
        // character after it is kept.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken in result rather than text, because skipped ampersands shift
          // positions; "x&Y" gives index 1.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
