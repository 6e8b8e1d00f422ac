/*
 * Edits the user-parameter settings for database files: three check boxes plus a table of
 * parameter patterns, all read from and written to the object returned by getUserPatterns() and
 * the pattern table. The constructor builds the form first, then creates the pattern table and
 * puts it into the placeholder panel. reset copies settings into the widgets, isModified compares
 * them, and apply writes them back. After writing, apply notifies settings listeners and re-parses
 * open files.
 */
package com.intellij.database.settings;

import com.intellij.DynamicBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.FileContentUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class UserParametersComponent implements ConfigurableUi<DatabaseSettings>, Disposable {
  private JPanel myPanel;
  private JPanel myParamPatternPlaceholder;
  private JCheckBox myUsePatternsInLiterals;
  private JCheckBox myUsePatternsInSql;
  private JBCheckBox myProcessStrings;
  private final UserParametersTable myPattenList;

  public UserParametersComponent() {
    // This must run first: it creates myPanel and myParamPatternPlaceholder, which the following
    // lines dereference.
    $$$setupUI$$$();
    myPattenList = new UserParametersTable(this);
    myParamPatternPlaceholder.setBorder(
      IdeBorderFactory.createTitledBorder(DatabaseBundle.message("settings.parameter.patterns"), false, JBUI.insetsTop(8)).setShowLine(false));
    // The placeholder was given a BorderLayout during setup, so CENTER makes the table fill the
    // titled area.
    myParamPatternPlaceholder.add(myPattenList.getComponent(), BorderLayout.CENTER);
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    // The table loads its own rows from the same settings; the check boxes mirror the three
    // boolean flags.
    myPattenList.reset(settings);
    myUsePatternsInLiterals.setSelected(settings.getUserPatterns().inLiterals);
    myUsePatternsInSql.setSelected(settings.getUserPatterns().inScripts);
    myProcessStrings.setSelected(settings.getUserPatterns().processStrings);
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Returns on the first difference, so the table is compared before any flag.
    if (myPattenList.isModified(settings)) return true;
    if (!Comparing.equal(settings.getUserPatterns().inLiterals, myUsePatternsInLiterals.isSelected())) return true;
    if (!Comparing.equal(settings.getUserPatterns().inScripts, myUsePatternsInSql.isSelected())) return true;
    if (!Comparing.equal(settings.getUserPatterns().processStrings, myProcessStrings.isSelected())) return true;
    return false;
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) throws ConfigurationException {
    // The flags are assigned straight into the object returned by getUserPatterns, changing the
    // passed settings in place.
    settings.getUserPatterns().inLiterals = myUsePatternsInLiterals.isSelected();
    settings.getUserPatterns().inScripts = myUsePatternsInSql.isSelected();
    settings.getUserPatterns().processStrings = myProcessStrings.isSelected();
    myPattenList.apply(settings);
    // This comes after both the flags and the table are written, so listeners see the complete new
    // state before open files are re-parsed.
    DatabaseSettings.fireSettingsChanged();
    FileContentUtil.reparseOpenedFiles();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void dispose() {
  }

  // Builds the form: three option check boxes, the pattern table placeholder and a bottom spacer.
  private void $$$setupUI$$$() {
    JPanel rootPanel = new JPanel();
    myPanel = rootPanel;
    // Five rows, one column: row 0 is the SQL box, row 1 the literals box, row 2 the strings box,
    // row 3 the pattern placeholder and row 4 a spacer.
    rootPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The spacer fills vertically and may grow, taking up leftover height below the other rows.
    rootPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    JPanel placeholder = new JPanel();
    myParamPatternPlaceholder = placeholder;
    placeholder.setLayout(new BorderLayout(0, 0));
    // Fill 3 and size policies of 3 let the placeholder stretch in both directions within row 3.
    rootPanel.add(placeholder, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox inLiteralsBox = new JBCheckBox();
    myUsePatternsInLiterals = inLiteralsBox;
    $$$loadButtonText$$$(inLiteralsBox,
      DynamicBundle.getBundle("messages/DatabaseBundle", UserParametersComponent.class)
        .getString("settings.enable.in.string.literals.with.sql.injection"));
    // Anchor 8 with no fill keeps the check box at its preferred size on the west side of its row.
    rootPanel.add(inLiteralsBox, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    JBCheckBox inSqlBox = new JBCheckBox();
    myUsePatternsInSql = inSqlBox;
    $$$loadButtonText$$$(inSqlBox,
      DynamicBundle.getBundle("messages/DatabaseBundle", UserParametersComponent.class)
        .getString("settings.enable.in.console.and.sql.files"));
    rootPanel.add(inSqlBox, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    JBCheckBox processStringsBox = new JBCheckBox();
    myProcessStrings = processStringsBox;
    $$$loadButtonText$$$(processStringsBox,
      DynamicBundle.getBundle("messages/DatabaseBundle", UserParametersComponent.class)
        .getString("settings.substitute.inside.sql.strings"));
    rootPanel.add(processStringsBox, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
  }

  /**
   * Returns the same panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // Sets the button text; the first single '&' marks the mnemonic, "&&" stands for a literal '&'.
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Worked example: "A&&B&c" gives text "A&Bc" with mnemonic 'c' at index 3. The "&&"
    // contributes one literal '&', and the single '&' before 'c' is dropped.
    for (int pos = 0; pos < text.length(); pos++) {
      if (text.charAt(pos) == '&') {
        pos++;
        // A lone '&' at the end of the text is dropped and ends the scan.
        if (pos == text.length()) {
          break;
        }
        // Only the first single '&' sets a mnemonic. Any later single '&' is still removed, and
        // the character after it is appended as plain text.
        if (!hasMnemonic && text.charAt(pos) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(pos);
          // The index is taken in the result rather than the source, because removed ampersands
          // shift positions.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(pos));
    }
    button.setText(result.toString());
    // With no mnemonic marker in the text, the button keeps its existing mnemonic settings.
    if (hasMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
