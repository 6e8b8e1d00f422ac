/*
 * Tests the dependency table's check boxes against a chosen Boot version. It also tests the
 * VersionRange and Version ordering rules that decide which rows can be ticked, using parsed
 * ranges and versions only.
 */
package com.intellij.spring.boot.initializr.dependencies;

import com.intellij.spring.boot.initializr.SpringInitializrOptions.Option;
import com.intellij.spring.boot.initializr.Version;
import com.intellij.spring.boot.initializr.VersionRange;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class DependenciesTableTest {
  @Test
  void tickingARowChoosesTheDependencyUnlessTheBootVersionLacksIt() {
    Option web = new Option("web", "Spring Web", "");
    Option websocket = new Option("websocket", "WebSocket", "");
    websocket.putUserData(Option.VERSION_RANGE, VersionRange.parse("[3.0.0,3.2.0-M1)"));
    Set<String> selected = new LinkedHashSet<>();
    DependenciesTable table = new DependenciesTable();

    // 3.2.0 is above the exclusive upper bound 3.2.0-M1, so the websocket row cannot be ticked.
    // The web row has no range and can be ticked.
    table.setDependencies(Version.parse("3.2.0"), List.of(web, websocket), selected);
    assertTrue(table.getModel().isCellEditable(0, 0));
    assertFalse(table.getModel().isCellEditable(1, 0));
    // Ticking writes straight into the set passed in, which the test then reads back.
    table.getModel().setValueAt(true, 0, 0);
    assertEquals(Set.of("web"), selected);
    table.getModel().setValueAt(false, 0, 0);
    assertEquals(Set.of(), selected);

    // With 3.1.5, which lies inside the range, the websocket row becomes editable again.
    table.setDependencies(Version.parse("3.1.5"), List.of(web, websocket), selected);
    assertTrue(table.getModel().isCellEditable(1, 0));
    selected.add("websocket");
    // A change made to the set outside the table only shows in the check box after
    // updateSelection.
    table.updateSelection(selected);
    assertEquals(true, table.getModel().getValueAt(1, 0));
  }

  @Test
  void rangeBoundsAndVersionQualifiersDecideWhatMatches() {
    VersionRange range = VersionRange.parse("[2.0.0.RELEASE,2.1.0.M1)");
    assertTrue(range.match(Version.parse("2.0.0.RELEASE")));
    assertFalse(range.match(Version.parse("1.5.9.RELEASE")));
    // snapshots come before milestones, milestones before release candidates
    assertTrue(range.match(Version.parse("2.1.0.BUILD-SNAPSHOT")));
    assertFalse(range.match(Version.parse("2.1.0.M1")));
    assertFalse(range.match(Version.parse("2.1.0.RC1")));
    assertEquals(">=2.0.0.RELEASE and <2.1.0.M1", range.displayText());

    VersionRange openLower = VersionRange.parse("(1.5.0,2.0.0]");
    assertFalse(openLower.match(Version.parse("1.5.0")));
    assertTrue(openLower.match(Version.parse("2.0.0")));

    // a single version is a lower bound
    assertTrue(VersionRange.parse("2.0.0.RELEASE").match(Version.parse("3.1.5")));
    // A range without a closing bracket and a comma is rejected.
    assertThrows(IllegalArgumentException.class, () -> VersionRange.parse("[2.0.0"));
  }
}
