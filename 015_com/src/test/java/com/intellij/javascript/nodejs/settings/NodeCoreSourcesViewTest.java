package com.intellij.javascript.nodejs.settings;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryConfigurator;
import com.intellij.notification.Notification;
import com.intellij.openapi.project.Project;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class NodeCoreSourcesViewTest {
  /**
   * Ticking Node.js coding assistance runs node with the core-modules loader until it says the modules are loaded; reading
   * their sources needs the JavaScript debugger's VM connection, not here, so the user is told so and nothing is configured.
   */
  @Test
  void tickingCodingAssistanceRunsTheLoaderAndReportsTheMissingDebugger(@TempDir Path config) throws Exception {
    File node = new File("/usr/bin/node");
    Assumptions.assumeTrue(node.canExecute(), "node is not installed");
    HttpServer registry = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // knows no typings
    registry.start();
    System.setProperty("npm.registry", "http://127.0.0.1:" + registry.getAddress().getPort() + "/");
    System.setProperty("idea.config.path", config.toString());
    try {
      host.Launcher.load();
      Project project = host.Registry.project();
      NodeJsLocalInterpreter interpreter = new NodeJsLocalInterpreter(node.getPath());
      SemVer version = interpreter.provideCachedVersionOrFetch().blockingGet(10, TimeUnit.SECONDS);
      NodeCoreSourcesView view = new NodeCoreSourcesView(project, null);
      view.versionUpdated(interpreter, version);
      ThreeStateCheckBox box = (ThreeStateCheckBox)view.getComponent().getComponent(0);
      box.doClick();
      // the version is fetched on a pooled thread and the assistance enabled on the event thread
      // the failed fetch unticks the box on the event thread, after it tells the user
      for (int i = 0; i < 600 && box.getState() != ThreeStateCheckBox.State.NOT_SELECTED; i++) {
        Thread.sleep(100);
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
      }

      Notification error = host.Registry.<Notification>extensions("notifications").stream()
        .filter(n -> "Cannot enable Node.js coding assistance".equals(n.getTitle())).findFirst().orElseThrow(); // other tests notify without a title
      assertTrue(error.getContent().contains("JavaScript Debugger"), error.getContent());
      assertTrue(config.resolve("javascript/nodejs/" + version.getRawVersion() + "/core-modules").toFile().isDirectory());
      assertNull(NodeCoreLibraryConfigurator.getConfiguredCoreLibraryVersion(project));
      assertEquals(ThreeStateCheckBox.State.NOT_SELECTED, box.getState());
    }
    finally {
      System.clearProperty("npm.registry");
      System.clearProperty("idea.config.path");
      registry.stop(0);
    }
  }
}
