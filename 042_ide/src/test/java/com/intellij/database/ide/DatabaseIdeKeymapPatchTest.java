/*
 * Each method loads, picks the PatchKeymap customizer from the registered
 * ActionConfigurationCustomizer extensions, seeds the first keymap of KeymapManagerEx with
 * shortcuts, runs customize once and reads the result. That keymap is shared between the methods.
 * The second method clears every own action id before and after its run so that seeded keys do not
 * carry over.
 */
package com.intellij.database.ide;

import com.intellij.ide.actions.ActivateToolWindowAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.ex.KeymapManagerEx;
import com.intellij.openapi.keymap.impl.KeymapImpl;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The registered keymap customizer patches the bundled keymap: the Project window's keys go to the Database window and
 * the Favorites window's keys to the Project window (in that order), Go to Implementation's keys replace Go to Related's,
 * the project-structure keys join the data source properties' own, and the dropped actions lose their keys.
 */
class DatabaseIdeKeymapPatchTest {
  @Test
  void bundledKeymapRebound() throws Exception {
    Launcher.load();
    ActionConfigurationCustomizer customizer = Registry.<ActionConfigurationCustomizer>extensions(ActionConfigurationCustomizer.class.getName())
      .stream().filter(DataGripPluginConfigurator.PatchKeymap.class::isInstance).findFirst().orElseThrow();
    Keymap[] keymaps = KeymapManagerEx.getInstanceEx().getAllKeymaps();
    // The first keymap is the unmodifiable bundled one; the cast to KeymapImpl still gives access
    // to its own shortcut methods.
    assertFalse(keymaps[0].canModify());
    KeymapImpl keymap = (KeymapImpl)keymaps[0];
    String project = ActivateToolWindowAction.getActionIdForToolWindow("Project");
    String favorites = ActivateToolWindowAction.getActionIdForToolWindow("Favorites");
    String database = ActivateToolWindowAction.getActionIdForToolWindow("Database");
    // One key per action, so each assertion below can trace where a single key ended up.
    keymap.addShortcut(project, key("alt 1"));
    keymap.addShortcut(favorites, key("alt 2"));
    keymap.addShortcut("GotoImplementation", key("ctrl alt B"));
    keymap.addShortcut("GotoRelated", key("ctrl alt R"));
    keymap.addShortcut("ShowProjectStructureSettings", key("ctrl alt shift S"));
    keymap.addShortcut("DatabaseView.PropertiesAction", key("ctrl shift P"));
    keymap.addShortcut("OptimizeImports", key("ctrl alt O"));

    customizer.customize(ActionManager.getInstance());

    // Database holds only alt 1, which shows that Project's keys moved before Favorites' did. Had
    // Favorites gone first, Project would hold alt 1 and alt 2, and Database would receive both.
    assertEquals(List.of(key("alt 1")), List.of(keymap.getShortcuts(database)));
    assertEquals(List.of(key("alt 2")), List.of(keymap.getShortcuts(project)));
    // Favorites keeps no own entry, so its key was moved rather than copied.
    assertFalse(keymap.hasOwnActionId(favorites));
    assertEquals(List.of(key("ctrl alt B")), List.of(keymap.getShortcuts("GotoRelated")));
    assertFalse(keymap.hasOwnActionId("GotoImplementation"));
    // The project-structure key comes first, followed by the properties action's own ctrl shift P.
    assertEquals(List.of(key("ctrl alt shift S"), key("ctrl shift P")), List.of(keymap.getShortcuts("DatabaseView.PropertiesAction")));
    assertFalse(keymap.hasOwnActionId("ShowProjectStructureSettings"));
    // OptimizeImports is one of the dropped actions, so it keeps no own entry.
    assertFalse(keymap.hasOwnActionId("OptimizeImports"));
  }

  @Test
  void preservedTargetKeepsItsOwnKeysWhereSourceHasNone() throws Exception {
    Launcher.load();
    ActionConfigurationCustomizer customizer = Registry.<ActionConfigurationCustomizer>extensions(ActionConfigurationCustomizer.class.getName())
      .stream().filter(DataGripPluginConfigurator.PatchKeymap.class::isInstance).findFirst().orElseThrow();
    KeymapImpl keymap = (KeymapImpl)KeymapManagerEx.getInstanceEx().getAllKeymaps()[0];
    // Clears every own entry so that only the properties action has a key and the
    // project-structure action has none.
    for (String id : keymap.getOwnActionIds()) keymap.clearOwnActionsId(id);
    keymap.addShortcut("DatabaseView.PropertiesAction", key("ctrl shift P"));

    customizer.customize(ActionManager.getInstance());

    // With no source key to add, the properties action keeps exactly its own single key.
    assertEquals(List.of(key("ctrl shift P")), List.of(keymap.getShortcuts("DatabaseView.PropertiesAction")));
    // Clears again so the shared keymap does not pass this method's key on.
    for (String id : keymap.getOwnActionIds()) keymap.clearOwnActionsId(id);
  }

  /**
   * Parses keystroke text such as "ctrl alt B" into a keyboard shortcut.
   */
  private static Shortcut key(String stroke) {
    return KeyboardShortcut.fromString(stroke);
  }
}
