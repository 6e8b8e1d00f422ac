/*
 * Checks that the script run configuration's settings editor loads a configuration's options and
 * gives back a snapshot that holds only the content of the chosen mode. The same configuration
 * holds both a text and a file list. It is reset into the editor twice: first in its default mode,
 * which the assertions show to be TEXT, then after switching to FILE. Each snapshot must drop the
 * other mode's content.
 */
package com.intellij.database.console.runConfiguration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The run configuration's settings editor takes a configuration's mode, script and targets, and gives them back,
 *  keeping only the chosen mode's content. */
class DatabaseScriptRunConfigurationSettingsEditorTest {
  @Test
  void keepsTheChosenModesContent() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The editor gets the project and a supplier of new configurations; it is disposed in the
    // finally block even when an assertion fails.
    DatabaseScriptRunConfigurationSettingsEditor editor =
      new DatabaseScriptRunConfigurationSettingsEditor(project, () -> new DatabaseScriptRunConfiguration(project));
    try {
      DatabaseScriptRunConfiguration given = new DatabaseScriptRunConfiguration(project);
      given.getOptions().setText("SELECT 1;");
      given.getOptions().setFiles(List.of("/tmp/a.sql"));
      given.getOptions().setTargets(List.of(new DatabaseScriptRunConfigurationOptions.Target("ds-1", null)));
      editor.resetFrom(given);
      DatabaseScriptRunConfigurationOptions text = editor.getSnapshot().getOptions();
      assertEquals(DatabaseScriptRunConfigurationOptions.Mode.TEXT, text.getMode());
      assertEquals("SELECT 1;", text.getText());
      // The file list set on the given configuration comes back empty in TEXT mode, while the
      // target carries over.
      assertEquals(List.of(), text.getFiles());
      assertEquals("ds-1", text.getTargets().get(0).getDataSourceId());

      given.getOptions().setMode(DatabaseScriptRunConfigurationOptions.Mode.FILE);
      editor.resetFrom(given);
      DatabaseScriptRunConfigurationOptions files = editor.getSnapshot().getOptions();
      assertEquals(DatabaseScriptRunConfigurationOptions.Mode.FILE, files.getMode());
      // In FILE mode the dropped text comes back as null, not as an empty string.
      assertNull(files.getText());
      assertEquals(List.of("/tmp/a.sql"), files.getFiles());
    }
    finally {
      Disposer.dispose(editor);
    }
  }
}
