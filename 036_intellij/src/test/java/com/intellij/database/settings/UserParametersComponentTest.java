/*
 * Fills the registered settings with two parameter patterns and builds the settings page from
 * them. It finds the page's table and checkbox by walking its Swing component tree. It then turns
 * a flag on, applies it and checks the modified state, the modification count and the cached
 * compiled pattern.
 */
package com.intellij.database.settings;

import com.intellij.database.settings.UserPatterns.ParameterPattern;
import host.Launcher;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class UserParametersComponentTest {
  private static Stream<Component> tree(Component c) {
    // Yields the component first, then all its descendants depth-first. A component that is not a
    // Container yields only itself.
    return Stream.concat(Stream.of(c), c instanceof Container k ? Stream.of(k.getComponents()).flatMap(UserParametersComponentTest::tree) : Stream.empty());
  }

  /** The job: the settings page shows the registered settings' patterns and flags; a flag turned on is applied to the
   *  settings, which then count a change, and the pattern the page kept finds the parameters in a query. */
  @Test
  void pageShowsAndAppliesTheUserPatterns() throws Exception {
    Launcher.load();
    DatabaseSettings settings = DatabaseSettings.getSettings();
    // The lookbehind needs a non-word character before the colon, so ":id" after a space matches
    // but the colon in "a:b" does not.
    ParameterPattern colon = new ParameterPattern("(?<=\\W):\\w+", "SQL", ":a");
    settings.getUserPatterns().patterns = new ArrayList<>(List.of(colon, new ParameterPattern("\\$\\{\\w+}", "SQL", "${a}")));
    settings.getUserPatterns().inScripts = false;
    UserParametersComponent page = new UserParametersComponent();
    page.reset(settings);
    JTable table = tree(page.getComponent()).filter(JTable.class::isInstance).map(JTable.class::cast).findFirst().orElseThrow();
    assertEquals(List.of(colon.getRegexp(), "\\$\\{\\w+}"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0)));
    // Right after reset the page matches the settings, so it is not modified yet.
    assertFalse(page.isModified(settings));

    // The checkbox is found by its visible text, so a change to that label breaks this lookup.
    tree(page.getComponent()).filter(c -> c instanceof AbstractButton b && b.getText().equals("Enable in console and SQL files"))
      .map(AbstractButton.class::cast).findFirst().orElseThrow().setSelected(true);
    assertTrue(page.isModified(settings));
    // The count is read before apply so that the single increment can be checked at 364.
    long count = settings.getModificationCount();
    page.apply(settings);

    assertTrue(settings.getUserPatterns().inScripts);
    assertFalse(page.isModified(settings));
    assertEquals(count + 1, settings.getModificationCount());
    // The cache is keyed by the regexp text. results() gives every match in order, which for this
    // query is ":id" and then ":n".
    var m = settings.patternCache.get(settings.getUserPatterns().patterns.get(0).getRegexp()).matcher("select * from t where id = :id and n = :n");
    assertEquals(List.of(":id", ":n"), m.results().map(r -> r.group()).toList());
  }
}
