/*
 * Finds CallTreeFilterPatternConfigurableProvider among the registered ConfigurableProvider
 * extensions and creates its page. The test edits the first row's filter cell, checks that
 * JavaRuleManager changes only on apply, and checks that the compiled exclusions follow the edit.
 * The `finally` block restores the copied rules and recompiles the cache.
 */
package com.intellij.profiler.ultimate.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.profiler.settings.CallTreeFilterRule;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JTable;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered provider's filter page shows the Java rules and applies an edited group's filters, split at commas, to them. */
class CallTreeFilterPatternComponentTest {
  @Test
  void editedFiltersAreAppliedToTheJavaRules() throws Exception {
    Launcher.load();
    Configurable page = Registry.<ConfigurableProvider>extensions("com.intellij.openapi.options.ConfigurableProvider").stream()
      .filter(CallTreeFilterPatternConfigurableProvider.class::isInstance).findFirst().orElseThrow().createConfigurable();
    JavaRuleManager manager = JavaRuleManager.Companion.getInstance();
    // The rules are copied before any edit so they can be restored afterwards.
    List<CallTreeFilterRule> before = manager.getRules().stream().map(CallTreeFilterRule::copy).toList();
    JTable table = table(page.createComponent());
    page.reset();
    assertEquals(manager.getRules().get(0).getGroupName(), table.getValueAt(0, 0));
    try {
      // Column 1 holds the filters; the comma-separated text should become the two patterns
      // "mine.*" and "+mine.keep.*".
      table.setValueAt("mine.*, +mine.keep.*", 0, 1);
      assertTrue(page.isModified());
      // An edit in the table alone leaves the manager's rules unchanged.
      assertEquals(before.get(0).getRules(), manager.getRules().get(0).getRules());
      page.apply();
      assertEquals(List.of("mine.*", "+mine.keep.*"), manager.getRules().get(0).getRules());
      assertTrue(manager.getCache().getExclusions().stream().anyMatch(p -> p.matcher("mine.keep.A").matches()));
      assertFalse(page.isModified());
    }
    finally {
      manager.getRules().clear();
      manager.getRules().addAll(before);
      manager.getCache().recompile();
    }
  }

  /**
   * Depth-first search for the first JTable under `c`; returns null if there is none.
   */
  private static JTable table(Component c) {
    if (c instanceof JTable t) return t;
    if (c instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTable found = table(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
