/*
 * Builds a NashornLineBreakpoint over a stub breakpoint that points at a two-line script in a
 * temporary folder, and checks the line and file it reports.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.SourcePosition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A Nashorn breakpoint without a mapped position is at the line the user set it on. */
class NashornLineBreakpointTest {
  @Test
  void theUsersLineIsThePosition(@TempDir Path folder) throws Exception {
    Launcher.load();
    VirtualFile script = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(folder.resolve("a.js"), "x = 1;\ny = 2;\n"));
    // Only the source position is supplied; the test relies on nothing else of the breakpoint.
    XLineBreakpoint<Object> xBreakpoint = new XLineBreakpoint<>() {
      @Override
      public XSourcePosition getSourcePosition() {
        return new XSourcePosition() {
          @Override
          public int getLine() {
            return 1;
          }

          @Override
          public VirtualFile getFile() {
            return script;
          }
        };
      }
    };

    SourcePosition position = new NashornLineBreakpoint(Registry.project(), xBreakpoint, null).getSourcePosition();
    assertEquals(1, position.getLine());
    assertEquals("a.js", position.getFile().getName());
  }
}
