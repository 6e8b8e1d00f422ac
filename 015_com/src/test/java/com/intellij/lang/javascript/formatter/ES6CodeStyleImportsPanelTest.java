/*
 * Checks the JavaScript imports code style tab against CodeStyleSettings. Each test builds fresh
 * settings, takes their JSCodeStyleSettings, and sets an ES6CodeStyleImportsPanel's fields
 * directly before apply writes them back. The first test goes through the tab wrapper from
 * getImportsCodeStylePanel, calling reset, isModified and apply in that order. The second calls
 * the panel's own apply to see how the merge-imports check box maps to the three-valued option.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ES6CodeStyleImportsPanelTest {
  @BeforeAll
  static void load() throws Exception {
    // Each report from the load must have an empty failed list, and the report's text becomes the
    // assertion message; a failure here stops the class's tests before they run.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: the imports tab shows the JavaScript import options and writes the chosen ones back. */
  @Test
  void tabShowsAndWritesImportOptions() {
    CodeStyleSettings settings = new CodeStyleSettings();
    JSCodeStyleSettings js = settings.getCustomSettings(JSCodeStyleSettings.class);
    ES6CodeStyleImportsPanel panel = new ES6CodeStyleImportsPanel(JSCodeStyleSettings.class);
    // The tab wraps the same panel object, so the field edits made on panel below are what
    // tab.isModified and tab.apply see.
    CodeStyleAbstractPanel tab = ES6CodeStyleImportsPanel.getImportsCodeStylePanel(settings, JavaScriptFileType.INSTANCE, panel);
    assertNotNull(tab.getPanel());
    // reset copies the settings into the fields; the next asserts rely on fresh settings having
    // member sorting on.
    panel.reset(settings);
    assertTrue(panel.mySortMembers.isSelected());
    assertEquals(js.BLACKLIST_IMPORTS, panel.myBlacklistImports.getText());
    // Right after reset the fields match the settings, so nothing counts as modified.
    assertFalse(tab.isModified(settings));

    panel.mySortMembers.setSelected(false);
    panel.myBlacklistImports.setText("rxjs/Rx");
    // All three edits come before isModified, so the check passes when any one of them differs.
    panel.myPathMappingBox.setSelectedItem(JSCodeStyleSettings.PathMappingOption.NEVER);
    assertTrue(tab.isModified(settings));
    tab.apply(settings);
    assertFalse(js.IMPORT_SORT_MEMBERS);
    assertEquals("rxjs/Rx", js.BLACKLIST_IMPORTS);
    assertEquals(JSCodeStyleSettings.PathMappingOption.NEVER, js.USE_PATH_MAPPING);
    // After apply the settings hold the field values again, so the tab is back to unmodified.
    assertFalse(tab.isModified(settings));
  }

  /** Merging imports as the application-wide option says is kept as "global"; the other choice is stored as such. */
  @Test
  void mergeImportsFollowsTheGlobalOptionUnlessChanged() {
    CodeStyleSettings settings = new CodeStyleSettings();
    JSCodeStyleSettings js = settings.getCustomSettings(JSCodeStyleSettings.class);
    ES6CodeStyleImportsPanel panel = new ES6CodeStyleImportsPanel(JSCodeStyleSettings.class);
    panel.reset(settings);
    // The box starts at whatever the global option gives, so the test reads it instead of assuming
    // true or false.
    boolean global = panel.myMergeImports.isSelected();
    panel.myMergeImports.setSelected(!global);
    panel.apply(settings);
    // Turning the box away from the global value stores the explicit opposite: a global true gives
    // FALSE, a global false gives TRUE.
    assertEquals(global ? JSCodeStyleSettings.BooleanWithGlobalOption.FALSE : JSCodeStyleSettings.BooleanWithGlobalOption.TRUE,
                 js.IMPORT_MERGE_MEMBERS);
    panel.myMergeImports.setSelected(global);
    panel.apply(settings);
    // Setting the box back to the global value stores GLOBAL, not TRUE or FALSE.
    assertEquals(JSCodeStyleSettings.BooleanWithGlobalOption.GLOBAL, js.IMPORT_MERGE_MEMBERS);
  }
}
