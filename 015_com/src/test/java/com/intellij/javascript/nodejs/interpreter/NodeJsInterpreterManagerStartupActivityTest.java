package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.notification.Notification;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.startup.StartupActivity;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NodeJsInterpreterManagerStartupActivityTest {
  /** On opening a project whose interpreter is a local node that is gone, the registered activity sets it back to the node on PATH and says so. */
  @Test
  void resetsAMissingLocalInterpreterToNodeFromPath(@TempDir Path folder) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    NodeJsInterpreterManager manager = NodeJsInterpreterManager.getInstance(project);
    manager.setInterpreterRef(NodeJsInterpreterRef.create(folder.resolve("gone/bin/node").toString()));
    int before = Registry.<Notification>extensions("notifications").size();

    runActivity(project);
    // the check's result comes back on the event thread once its pooled thread is done
    for (int i = 0; i < 600 && !NodeJsLocalInterpreterType.isNodeFromPathRef(manager.getInterpreterRef()); i++) {
      Thread.sleep(100);
      javax.swing.SwingUtilities.invokeAndWait(() -> { });
    }
    javax.swing.SwingUtilities.invokeAndWait(() -> { });

    assertTrue(NodeJsLocalInterpreterType.isNodeFromPathRef(manager.getInterpreterRef()), manager.getInterpreterRef().toString());
    // the user is told (other tests' projects, checked in the background, may be told meanwhile)
    List<Notification> notifications = Registry.extensions("notifications");
    assertTrue(notifications.subList(before, notifications.size()).stream().anyMatch(n -> n.getContent().contains("$PATH")));
  }

  /** A local interpreter that is there is kept, and resolves to it. */
  @Test
  void keepsAnInterpreterThatIsThere(@TempDir Path folder) throws Exception {
    Path node = Files.createDirectories(folder.resolve("bin")).resolve("node");
    Files.writeString(node, "#!/bin/sh\n");
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    NodeJsInterpreterManager manager = NodeJsInterpreterManager.getInstance(project);
    NodeJsInterpreterRef ref = NodeJsInterpreterRef.create(node.toString());
    manager.setInterpreterRef(ref);

    runActivity(project);

    assertEquals(ref, manager.getInterpreterRef());
    NodeJsInterpreter interpreter = NodeJsInterpreterRef.createProjectRef().resolve(project);
    assertInstanceOf(NodeJsLocalInterpreter.class, interpreter);
    assertEquals(node.toString(), interpreter.getReferenceName());
  }

  /** Runs the registered activity and lets the event thread start its check, which runs on a pooled thread. */
  private static void runActivity(Project project) throws Exception {
    StartupActivity activity = ExtensionPointName.<StartupActivity>create("com.intellij.postStartupActivity")
      .findExtension(NodeJsInterpreterManagerStartupActivity.class);
    activity.runActivity(project);
    // the check starts on the event thread, runs on a pooled thread and puts its result back on the event thread
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
  }
}
