/*
 * Shows an editable copy of a rule's two patterns plus a sample column name, and recomputes the
 * rule's output for the sample whenever any of the three fields changes. The result label stays
 * empty until the first edit, because the fields get their starting text before the listener is
 * attached.
 */
package com.intellij.sql.completion.options;

import com.intellij.database.model.NameBasedRelationProvider;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.sql.SqlBundle;
import com.intellij.ui.DocumentAdapter;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import java.awt.GridLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tries a name-based rule: a column name typed is matched by the rule's pattern and shows the column it refers to. */
final class FkRuleCheckerDialog extends DialogWrapper {
  private final JTextField myMatch;
  private final JTextField myReplace;
  private final JTextField mySample = new JTextField();
  private final JLabel myResult = new JLabel();

  FkRuleCheckerDialog(@NotNull NameBasedRelationProvider.Rule rule) {
    super(false);
    myMatch = new JTextField(rule.match);
    myReplace = new JTextField(rule.replace);
    DocumentAdapter listener = new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        myResult.setText(apply(getCurrentRule(), mySample.getText()));
      }
    };
    // One listener serves all three documents, so editing a pattern re-tests the current sample
    // just as editing the sample does.
    for (JTextField field : new JTextField[]{myMatch, myReplace, mySample}) field.getDocument().addDocumentListener(listener);
    setTitle(SqlBundle.message("settings.test.rule"));
    // init builds the content through createCenterPanel, which reads these fields, so it runs
    // after all of them are set.
    init();
  }

  /** The name the rule gives for the column name: its replacement where the pattern matches the whole name, else empty. */
  static @NotNull String apply(@NotNull NameBasedRelationProvider.Rule rule, @NotNull String name) {
    try {
      Matcher matcher = Pattern.compile(rule.match).matcher(name);
      // For example, match (.*)_id with replace $1 turns user_id into user, while the name user
      // does not match as a whole and gives an empty string.
      return matcher.matches() ? matcher.replaceFirst(rule.replace) : "";
    }
    catch (IllegalArgumentException | IndexOutOfBoundsException e) {
      // A bad pattern or group reference puts its message in the label instead of failing, and
      // String.valueOf turns a null message into text.
      return String.valueOf(e.getMessage());
    }
  }

  @NotNull NameBasedRelationProvider.Rule getCurrentRule() {
    return new NameBasedRelationProvider.Rule(myMatch.getText(), myReplace.getText());
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(4, 2));
    panel.add(new JLabel(SqlBundle.message("settings.column.pattern")));
    panel.add(myMatch);
    panel.add(new JLabel(SqlBundle.message("settings.target.column.pattern")));
    panel.add(myReplace);
    panel.add(new JLabel(SqlBundle.message("settings.column.name")));
    panel.add(mySample);
    panel.add(new JLabel());
    panel.add(myResult);
    return panel;
  }
}
