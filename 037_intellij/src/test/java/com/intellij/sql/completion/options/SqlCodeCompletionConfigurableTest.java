/*
 * Checks that the SQL completion settings page registered as an application configurable writes
 * its checkbox and its rules table back to the shared settings. The test finds the page among the
 * extensions, builds its UI, and reads the current values into it. It then flips the non-strict
 * foreign-key checkbox, adds two rows to the table, applies, and checks the stored flag and rule
 * set. The original flag and rules are captured before the try and restored in finally, and the UI
 * is disposed there, so the application-wide settings are left as they were found.
 */
package com.intellij.sql.completion.options;

import com.intellij.database.model.NameBasedRelationProvider;
import com.intellij.database.model.NameBasedRelationProvider.Rule;
import com.intellij.openapi.options.Configurable;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.table.JBTable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SQL completion page writes its options and the name-based rules (a rule without a pattern but with a target dropped). */
class SqlCodeCompletionConfigurableTest {
  @Test
  void pageWritesOptionsAndRules() throws Exception {
    // Each load report is checked, and any failure whose text mentions either class fails the test
    // with that report's text; "(?s)" lets ".*" run across line breaks in the failure text.
    for (Launcher.Report report : Launcher.load()) assertFalse(report.failed.toString().matches("(?s).*(SqlCodeCompletion|NameBasedRelation).*"), report.toString());
    Configurable page = Registry.<Configurable>extensions("com.intellij.applicationConfigurable").stream()
      .filter(SqlCodeCompletionConfigurable.class::isInstance).findFirst().orElseThrow();
    SqlCodeCompletionSettings settings = SqlCodeCompletionSettings.getInstance();
    NameBasedRelationProvider.NameBasedRelationSettings rules = NameBasedRelationProvider.NameBasedRelationSettings.getInstance();
    boolean nonStrict = settings.isSupportNonStrictForeignKeys();
    Set<Rule> oldRules = rules.getFkRules();
    try {
      // createComponent has to run before reset so that reset has controls to fill; the flattened
      // component list is searched below for the checkbox and the table.
      List<Component> all = components(page.createComponent(), new ArrayList<>());
      page.reset();
      assertFalse(page.isModified());
      JBCheckBox box = all.stream().filter(c -> c instanceof JBCheckBox b && b.getText().startsWith("Suggest non-strict"))
        .map(JBCheckBox.class::cast).findFirst().orElseThrow();
      box.setSelected(!nonStrict);
      DefaultTableModel model = all.stream().filter(c -> c instanceof JBTable t && t.getModel() instanceof DefaultTableModel)
        .map(c -> (DefaultTableModel)((JBTable)c).getModel()).findFirst().orElseThrow();
      model.addRow(new Object[]{"(.*)_id", "$1.id"});
      // This row has an empty pattern and a target; the assertion after apply expects only the
      // first rule, so apply drops it.
      model.addRow(new Object[]{"", "x"});
      assertTrue(page.isModified());
      page.apply();
      assertEquals(!nonStrict, settings.isSupportNonStrictForeignKeys());
      assertEquals(Set.of(new Rule("(.*)_id", "$1.id")), rules.getFkRules());
      // Once apply has stored the values, the page and the settings agree again, so isModified is
      // false.
      assertFalse(page.isModified());
    }
    finally {
      settings.setSupportNonStrictForeignKeys(nonStrict);
      rules.setFkRules(oldRules);
      page.disposeUIResources();
    }
  }

  /**
   * Depth-first, pre-order: c itself is added before its descendants, and the same list is filled
   * and returned so the recursion can share it.
   */
  private static List<Component> components(Component c, List<Component> into) {
    into.add(c);
    if (c instanceof Container container) for (Component child : container.getComponents()) components(child, into);
    return into;
  }
}
