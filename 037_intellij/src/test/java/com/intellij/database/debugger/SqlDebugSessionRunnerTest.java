/*
 * Writes a two-statement SQL file and asks the debugger's runner for its script model twice: with
 * the flag true it holds only the first statement, with false both, each statement's text without
 * its semicolon.
 */
package com.intellij.database.debugger;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** What 036's SQL debugger runs of a script file (read by 037's generic dialect): the first statement, or all of it. */
class SqlDebugSessionRunnerTest {
  @Test
  void runsTheFirstStatementOrTheWholeScript(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("d.sql"), "SELECT 1;\nSELECT 2;\n").toFile());
    // With true, only "SELECT 1" is expected; the semicolon and newline after it stay out of the
    // statement text.
    ScriptModel<?> first = SqlDebugSessionRunner.Companion.obtainActualScriptModel(project, file, true, null);
    assertEquals(List.of("SELECT 1"), first.statements().map(s -> s.text()).toList());
    // With false, both statements come back, in file order.
    ScriptModel<?> all = SqlDebugSessionRunner.Companion.obtainActualScriptModel(project, file, false, null);
    assertEquals(List.of("SELECT 1", "SELECT 2"), all.statements().map(s -> s.text()).toList());
  }
}
