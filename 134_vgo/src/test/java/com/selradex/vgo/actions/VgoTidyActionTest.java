package com.selradex.vgo.actions;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import host.Launcher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tidy action runs `go mod tidy` for the project's Go SDK, which it asks of the Go SDK service: the service's
 * licence check refuses on the stand-in host and shuts it down, so the action is tried in a child process of the
 * start, and the go tool never runs.
 */
class VgoTidyActionTest {
  @Test
  void tidyStopsAtTheLicenceCheck(@TempDir Path folder) throws Exception {
    String goMod = "module example.com/hello\n\ngo 1.19\n\nrequire golang.org/x/text v0.3.7\n";
    Files.writeString(folder.resolve("go.mod"), goMod);
    Files.writeString(folder.resolve("hello.go"), "package hello\n\nfunc Hello() string { return \"hello\" }\n");
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                                         "-Djava.awt.headless=true", "-cp", classPath, Child.class.getName(), folder.toString())
      .redirectErrorStream(true).start();
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, process.exitValue(), output);
    assertTrue(output.contains("shown for go.mod") && output.contains("is incompatible with the current edition"), output);
    assertFalse(output.contains("tidy done"), output);
    assertEquals(goMod, Files.readString(folder.resolve("go.mod")));
    assertFalse(Files.exists(folder.resolve("go.sum")));
  }

  /** The child: the start's load, a project in the folder with the integration on, and the registered action on its go.mod. */
  public static final class Child {
    public static void main(String[] args) throws Exception {
      Launcher.load();
      Path folder = Path.of(args[0]);
      Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "hello", true);
      VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
      VirtualFile goMod = LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("go.mod"));
      DataContext context = new DataContext() {
        @Override
        public Object getData(String dataId) {
          return dataId.equals(CommonDataKeys.PROJECT.getName()) ? project :
                 dataId.equals(CommonDataKeys.VIRTUAL_FILE.getName()) ? goMod : null;
        }
      };
      AnAction action = ActionManager.getInstance().getAction("Go.Vgo.Tidy");
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, context);
      action.update(event);
      if (event.getPresentation().isVisible()) System.out.println("shown for go.mod");
      action.actionPerformed(event);
      System.out.println("tidy done");
    }
  }
}
