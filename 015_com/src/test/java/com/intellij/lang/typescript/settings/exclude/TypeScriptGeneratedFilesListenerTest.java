/*
 * Checks how the generated-file listener ties compiled output to its TypeScript source. The first
 * test excludes two scripts and replays the delete of a source through the listener's prepare and
 * after-change steps. Only that source's sibling should leave the excluded set, and the finally
 * block removes the remaining excludes. The second test asks the static name check which sibling
 * names count as output of a source in a folder.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptGeneratedFilesListenerTest {
  /** The job: deleting a TypeScript source takes its compiled siblings off the project's excluded files. */
  @Test
  void deletingASourceUnExcludesItsOutput() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // The listener is picked by class from the registered async file listeners; orElseThrow fails
    // the test if it is missing.
    AsyncFileListener listener = host.Registry.<Object>extensions("com.intellij.vfs.asyncListener").stream()
      .filter(TypeScriptGeneratedFilesListener.class::isInstance).map(AsyncFileListener.class::cast).findFirst().orElseThrow();
    Path dir = Files.createTempDirectory("tsout").toRealPath();
    Files.writeString(dir.resolve("foo.ts"), "let a = 1;\n");
    Files.writeString(dir.resolve("foo.js"), "var a = 1;\n");
    Files.writeString(dir.resolve("bar.js"), "var b = 1;\n");
    LocalFileSystem fs = LocalFileSystem.getInstance();
    // The virtual files are looked up only after the files are written on disk, so that each
    // lookup finds a file.
    VirtualFile ts = fs.findFileByNioFile(dir.resolve("foo.ts")), js = fs.findFileByNioFile(dir.resolve("foo.js"));
    VirtualFile bar = fs.findFileByNioFile(dir.resolve("bar.js"));
    TypeScriptExcludeManager manager = TypeScriptExcludeManager.getInstance(project);
    // foo.js is output of foo.ts. bar.js has no source beside it, so it serves as a control that
    // must stay excluded.
    manager.addFiles(List.of(js, bar));
    try {
      // The delete event is only handed to the listener; nothing deletes foo.ts on disk.
      // prepareChange gives an applier, and its afterVfsChange step is what takes foo.js off the
      // excluded set.
      listener.prepareChange(List.of(new VFileDeleteEvent(null, ts, false))).afterVfsChange();
      assertFalse(manager.getExcludedPaths().contains(js.getPath()));
      assertTrue(manager.getExcludedPaths().contains(bar.getPath()));
      // A deleted script that is no TypeScript source leaves nothing to do, so prepareChange
      // returns null rather than an applier.
      assertNull(listener.prepareChange(List.of(new VFileDeleteEvent(null, bar, false))));
    }
    finally {
      // The excludes are removed by path so that the project's excluded set ends as it began, even
      // when an assertion failed.
      manager.removeFiles(List.of(js.getPath(), bar.getPath()));
    }
  }

  /** Only a script or declaration file beside a TypeScript source of its name counts as output. */
  @Test
  void excludesOnlyOutputBesideASource() throws Exception {
    Path dir = Files.createTempDirectory("tsout").toRealPath();
    // The source is a .tsx file and empty; a source of that name is enough, whatever its content.
    Files.writeString(dir.resolve("foo.tsx"), "");
    VirtualFile vDir = LocalFileSystem.getInstance().findFileByNioFile(dir);
    // foo.js and foo.d.ts share the base name foo with foo.tsx, so both count as output.
    assertTrue(TypeScriptGeneratedFilesListener.shouldExcludeFile("foo.js", vDir));
    assertTrue(TypeScriptGeneratedFilesListener.shouldExcludeFile("foo.d.ts", vDir));
    // foo.css has a non-output extension, and bar.js has no source named bar, so neither is
    // excluded.
    assertFalse(TypeScriptGeneratedFilesListener.shouldExcludeFile("foo.css", vDir));
    assertFalse(TypeScriptGeneratedFilesListener.shouldExcludeFile("bar.js", vDir));
  }
}
