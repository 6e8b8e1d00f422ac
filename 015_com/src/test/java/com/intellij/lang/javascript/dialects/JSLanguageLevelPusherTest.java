/*
 * Checks that the registered language level pusher stamps the project's level onto the folders of
 * the project's JavaScript libraries. It lays out a library folder, one of whose subfolders holds
 * a project with its own misc.xml. It opens a new project next to that folder, registers the
 * folder as a project library and sets the level to FLOW. It then runs the pusher's initExtra and
 * reads back the level kept in each folder's attribute.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageLevelPusherTest {
  /**
   * The job: as the project opens, the registered pusher gives the folders of the project's JavaScript libraries the
   * project's language level (kept in its attribute); a folder holding a project of its own takes the level of its misc.xml.
   */
  @Test
  void pushesTheProjectLevelToLibraryFolders(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The resulting layout is lib/sub/a.js plus lib/nested/.idea/misc.xml, which sets ES5 for its
    // own project.
    Files.createDirectories(dir.resolve("lib/sub"));
    Files.writeString(dir.resolve("lib/sub/a.js"), "let a = 1;\n");
    Files.writeString(Files.createDirectories(dir.resolve("lib/nested/.idea")).resolve("misc.xml"),
                      "<project><component name=\"JavaScriptSettings\"><option name=\"languageLevel\" value=\"ES5\"/></component></project>");
    // The project root is app, a sibling of lib, so lib belongs to the project only through the
    // library created below.
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createDirectories(dir.resolve("app")), "levels", false);
    VirtualFile lib = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("lib"));
    JSLibraryManager manager = JSLibraryManager.getInstance(project);
    // lib is the library's only source root, with no documentation files and no URLs, at project
    // level. commitChanges runs before the library is associated by name.
    manager.createLibrary("libs", new VirtualFile[]{lib}, new VirtualFile[0], new String[0], ScriptingLibraryModel.LibraryLevel.PROJECT, false);
    manager.commitChanges();
    JSLibraryMappings.getInstance(project).associate(null, "libs");
    JSRootConfiguration configuration = JSRootConfiguration.getInstance(project);
    // The stored level is kept so the finally block can put it back after FLOW is set.
    JSLanguageLevel stored = configuration.getStoredLanguageLevel();
    configuration.storeLanguageLevelAndUpdateCaches(JSLanguageLevel.FLOW);
    try {
      JSLanguageLevelPusher pusher = host.Registry.<FilePropertyPusher<?>>extensions("com.intellij.filePropertyPusher").stream()
        .filter(JSLanguageLevelPusher.class::isInstance).map(JSLanguageLevelPusher.class::cast).findFirst().orElseThrow();
      // initExtra is called directly here, which is the work the pusher does as the project opens.
      pusher.initExtra(project);
      assertEquals("FLOW", kept(pusher, lib));
      assertEquals("FLOW", kept(pusher, lib.findChild("sub")));
      // nested holds its own .idea/misc.xml, so it is expected to carry ES5 from that file instead
      // of the project's FLOW.
      assertEquals("ES5", kept(pusher, lib.findChild("nested")));
    }
    finally {
      configuration.storeLanguageLevelAndUpdateCaches(stored);
    }
  }

  /**
   * Reads the folder's attribute stream, takes its first int and converts it to a level name with
   * the pusher's fromInt. The try-with-resources closes the stream.
   */
  private static String kept(JSLanguageLevelPusher pusher, VirtualFile folder) throws Exception {
    try (DataInputStream in = pusher.getAttribute().readAttribute(folder)) {
      return pusher.fromInt(in.readInt());
    }
  }
}
