/*
 * Checks the libraries action group on a new project in a temporary folder holding src/app.js.
 * With two libraries created, the group's children list jquery first, then a separator labelled
 * Predefined, then one more child. jquery's toggle maps the library to src, shows as disabled but
 * visible for app.js inside src, and a second run removes the mapping. The helper event builds an
 * action event whose data context holds only the project and one virtual file.
 */
package com.intellij.lang.javascript.library.ui;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JSLibraryListGroupTest {
  /**
   * Each event gets an empty place string and its own new Presentation, so an update on one event
   * does not change another.
   */
  private static AnActionEvent event(Project project, VirtualFile file) {
    return AnActionEvent.createFromDataContext("", new Presentation(), SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.VIRTUAL_FILE.getName(), file), null));
  }

  /**
   * The job: the registered libraries group offers one toggle a library (the project's own first, the predefined ones
   * after a separator); it gives a library to a folder, is off for the files that get it from the folder, and takes it back.
   */
  @Test
  void togglesTheLibrariesOfAFolder() throws Exception {
    host.Launcher.load();
    // toRealPath gives the folder's resolved path with any symbolic links followed.
    Path dir = Files.createTempDirectory("jslibs").toRealPath();
    Files.createDirectories(dir.resolve("src"));
    Files.writeString(dir.resolve("src/app.js"), "$('a');\n");
    // A separate project is created on the folder instead of using the host's project.
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "jslibs", false);
    JSLibraryManager manager = JSLibraryManager.getInstance(project);
    // web-dom is created with the last flag true and jquery with it false; only jquery appears
    // before the separator.
    manager.createLibrary("web-dom", new VirtualFile[0], new VirtualFile[0], new String[0], ScriptingLibraryModel.LibraryLevel.PROJECT, true);
    manager.createLibrary("jquery", new VirtualFile[0], new VirtualFile[0], new String[0], ScriptingLibraryModel.LibraryLevel.PROJECT, false);
    manager.commitChanges();
    VirtualFile src = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("src"));
    VirtualFile app = src.findChild("app.js");

    AnAction[] children = ((ActionGroup)ActionManager.getInstance().getAction("JSLibraryListGroup")).getChildren(event(project, src));
    // Three children: jquery, the separator, and one more child after it.
    assertEquals(3, children.length);
    assertEquals("jquery", children[0].getTemplatePresentation().getText());
    // The cast fails the test if the second child is not a separator.
    assertEquals("Predefined", ((Separator)children[1]).getText());
    AnAction jquery = children[0];

    // Running the toggle with src as the file maps jquery to src.
    jquery.actionPerformed(event(project, src));
    assertTrue(manager.getLibraryMappings().isAssociatedWith(src, "jquery"));
    AnActionEvent onFile = event(project, app);
    // update recomputes the presentation of this event only.
    jquery.update(onFile);
    // Disabled for app.js, which gets jquery through its folder rather than through a mapping of
    // its own.
    assertFalse(onFile.getPresentation().isEnabled());
    assertTrue(onFile.getPresentation().isVisible());

    // A second run on src removes the mapping again.
    jquery.actionPerformed(event(project, src));
    // Checked on app.js rather than on src, so the folder's mapping must be gone and not just a
    // mapping of the file.
    assertFalse(manager.getLibraryMappings().isLibraryInScopeFor(app, "jquery"));
  }
}
