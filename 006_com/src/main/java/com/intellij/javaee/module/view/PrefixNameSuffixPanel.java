/*
 * Edits a name shown between a fixed prefix label and suffix label, keeping the raw name, prefix
 * and suffix in PrefixSuffixSupport. Each edit of the text field is cleaned to word characters and
 * committed as the raw name later on the event queue, and then the subclass is told through
 * nameChanged. A hyperlink opens the naming settings; when they change, prefix and suffix are
 * reset, the labels are redrawn and codeStyleChanged is called. The Swing layout is built in code
 * by $$$setupUI$$$.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.common.ShowJ2EENamesAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PrefixNameSuffixPanel extends PrefixSuffixSupport {
  /**
   * Matches any character that is not a word character; \w already includes the underscore, so for
   * example "my-bean 1" becomes "mybean1".
   */
  @NonNls private static final String REGEX = "[^\\w_]";
  private JPanel myPanel;
  private JPanel myHyperlinkPanel;
  private JPanel myPrefixNameSuffixPanel;
  private JLabel mySuffixLabel;
  private EditorTextField myName;
  private JLabel myPrefixLabel;
  private JLabel myLabel;

  protected PrefixNameSuffixPanel(@NonNls String labelEscapedText, final Project project) {
    super(project);
    // Must run first: it creates every component the rest of the constructor uses.
    $$$setupUI$$$();
    myHyperlinkPanel.setLayout(new BorderLayout());
    HyperlinkLabel link = new HyperlinkLabel(J2EEBundle.message("link.display.text.configure.j2ee.names"));
    myHyperlinkPanel.add(link, BorderLayout.NORTH);
    link.addHyperlinkListener(new HyperlinkListener() {

      public void hyperlinkUpdate(final HyperlinkEvent e) {
        // The action is run directly without an event; its override reacts to changed settings by
        // resetting prefix and suffix, refreshing the panel and then notifying the subclass.
        new ShowJ2EENamesAction(project) {
          protected void codeStyleSettingsChanged() {
            PrefixNameSuffixPanel.this.resetPrefixSuffixAndUpdate();
            PrefixNameSuffixPanel.this.codeStyleChanged();
          }
        }.actionPerformed(null);
      }
    });

    myName.getDocument().addDocumentListener(new DocumentListener() {

      public void beforeDocumentChange(@NotNull DocumentEvent e) {
        beforeNameChange();
      }

      public void documentChanged(@NotNull DocumentEvent e) {
        // Deferred so that the setText done by commitPrefixSuffix runs after the current document
        // change has finished, not inside its own change listener.
        ApplicationManager.getApplication().invokeLater(() -> {
          commitPrefixSuffix();
          nameChanged();
          myPrefixNameSuffixPanel.revalidate();
        });
      }
    });
    myLabel.setLabelFor(myName);
    // The label text may mark a mnemonic with an escape; GuiUtils strips the marker and gives back
    // the mnemonic character and its index.
    myLabel.setText(GuiUtils.getTextWithoutMnemonicEscaping(labelEscapedText));
    myLabel.setDisplayedMnemonic(GuiUtils.getDisplayedMnemonic(labelEscapedText));
    myLabel.setDisplayedMnemonicIndex(GuiUtils.getDisplayedMnemonicIndex(labelEscapedText));
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Order matters: the new prefix and suffix are taken first, then the current text is committed
   * against them, then labels and field are redrawn.
   */
  public void resetPrefixSuffixAndUpdate() {
    resetPrefixSuffix();
    commitPrefixSuffix();
    updatePrefixSuffixPanels();
  }

  public final void commitPrefixSuffix() {
    // For example, "Foo Bar" is stored as "FooBar" and written back; the next commit triggered by
    // that write finds equal text and stops, which ends the cycle.
    final String correctedName = correctRawName(myName.getText());
    setRawName(correctedName);
    final String newText = correctedName;
    if (!newText.equals(myName.getText())) {
      myName.setText(newText);
    }
  }

  @NotNull
  protected String correctRawName(String rawName) {
    return suggestIdentifierCompatibleName(rawName);
  }

  /**
   * Static, so callers can clean a name the same way without a panel.
   */
  public static String suggestIdentifierCompatibleName(final String name) {
    return name.replaceAll(REGEX, "");
  }

  private void updatePrefixSuffixPanels() {
    // Both labels are bold HTML on the field's background, drawn disabled, and hidden when there
    // is no prefix or suffix.
    myPrefixLabel.setText(toHtmlBold(getPrefix()));
    mySuffixLabel.setBackground(myName.getBackground());
    mySuffixLabel.setOpaque(true);
    mySuffixLabel.setEnabled(false);
    mySuffixLabel.setVisible(hasSuffix());
    mySuffixLabel.setText(toHtmlBold(getSuffix()));
    myPrefixLabel.setBackground(myName.getBackground());
    myPrefixLabel.setOpaque(true);
    myPrefixLabel.setEnabled(false);
    myPrefixLabel.setVisible(hasPrefix());
    // Writing the field fires the document listener, which schedules another commit of this text.
    myName.setText(getRawName());
    myName.setBorder(null);
  }

  /**
   * Sets the full name through the support class and then redraws the labels and the field.
   */
  public final void setFullNameAndUpdate(final String newGroupName) {
    setFullName(newGroupName);
    updatePrefixSuffixPanels();
  }

  public void beforeNameChange() {
  }

  public abstract void nameChanged();

  public abstract void codeStyleChanged();


  @NonNls
  private static String toHtmlBold(final String s) {
    // The text is inserted as is, without HTML escaping.
    return "<html><b>" + s + "</b></html>";
  }

  public JComponent getPreferredFocusedComponent() {
    return myName;
  }

  /**
   * Enables or disables the field and both labels together.
   */
  public void setEnabled(boolean baseProject) {
    myName.setEnabled(baseProject);
    mySuffixLabel.setEnabled(baseProject);
    myPrefixLabel.setEnabled(baseProject);
  }

  public void selectAll() {
    myName.selectAll();
  }


  /**
   * The outer 3x3 grid holds the caption in row 0 with the prefix-name-suffix strip across columns
   * 1 and 2, then the hint label and the hyperlink panel in row 1 and a vertical spacer in row 2.
   * The inner strip is prefix, field (minimum width 100), suffix. The "#" texts are placeholders
   * that the constructor and updatePrefixSuffixPanels overwrite.
   */
  private void $$$setupUI$$$() {
    JPanel panel1 = new JPanel();
    myPanel = panel1;
    panel1.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, 0, false, false));
    final JLabel label1 = new JLabel();
    myLabel = label1;
    label1.setText("#########");
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints
                                             .SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel2 = new JPanel();
    myPrefixNameSuffixPanel = panel2;
    // Zero horizontal gap keeps prefix, field and suffix flush so they read as one name.
    panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), 0, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints
                                             .SIZEPOLICY_WANT_GROW,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    myPrefixLabel = label2;
    label2.setText("#####");
    panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                           GridConstraints
                                             .SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label3 = new JLabel();
    mySuffixLabel = label3;
    label3.setHorizontalAlignment(2);
    label3.setHorizontalTextPosition(2);
    label3.setIconTextGap(0);
    label3.setText("#####");
    panel2.add(label3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints
                                             .SIZEPOLICY_FIXED,
                                           GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final EditorTextField editorTextField1 = new EditorTextField();
    myName = editorTextField1;
    panel2.add(editorTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW |
                                                     GridConstraints.SIZEPOLICY_WANT_GROW,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     null, new Dimension(100, -1), null));
    final JPanel panel3 = new JPanel();
    myHyperlinkPanel = panel3;
    panel1.add(panel3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3,
                                           GridConstraints
                                             .SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jbLabel1 = new JBLabel();
    jbLabel1.setComponentStyle(UIUtil.ComponentStyle.SMALL);
    jbLabel1.setFontColor(UIUtil.FontColor.BRIGHTER);
    $$$loadLabelText$$$(jbLabel1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.configure" +
                                                                                           ".j2ee.names.prefix.and.suffix.are.taken.from"));
    panel1.add(jbLabel1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints
      .FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                            GridConstraints
                                              .SIZEPOLICY_CAN_SHRINK,
                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                            null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() { return myPanel; }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Each '&' marks the next character as the mnemonic, "&&" gives a literal '&', only the first
    // mnemonic counts and a trailing '&' is dropped. For example, "Pre&fix" becomes "Prefix" with
    // mnemonic 'f' at index 3, and "A&&B" becomes "A&B" with no mnemonic.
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
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
