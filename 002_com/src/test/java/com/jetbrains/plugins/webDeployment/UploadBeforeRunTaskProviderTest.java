package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTaskProvider;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The upload-before-run step through the registered provider: a step stored in a run configuration is read back with
 * its server (or group) and paths, described by the server it uploads to, and runs only with paths and a target. Its
 * run reads the publish settings, behind the licence check (README).
 */
class UploadBeforeRunTaskProviderTest {
  @Test
  void aStoredStepIsReadBackDescribedAndRunOnlyWithPathsAndATarget() throws Exception {
    Launcher.load();
    UploadBeforeRunTaskProvider provider = Registry.<BeforeRunTaskProvider<?>>extensions(BeforeRunTaskProvider.EP_NAME.getName()).stream()
      .filter(UploadBeforeRunTaskProvider.class::isInstance).map(UploadBeforeRunTaskProvider.class::cast).findFirst().orElseThrow();

    UploadBeforeRunTask stored = new UploadBeforeRunTask();
    stored.getRoots().addAll(List.of("/work/site/index.html", "/work/site/css"));
    stored.getServerOrGroup().setServer("7", "staging");
    Element element = new Element("step");
    stored.writeExternal(element);

    UploadBeforeRunTask task = new UploadBeforeRunTask();
    task.readExternal(element);
    assertEquals(List.of("/work/site/index.html", "/work/site/css"), task.getRoots());
    assertEquals("7", task.getServerOrGroup().getServerId());
    assertEquals("Upload files to staging", provider.getDescription(task));
    assertTrue(provider.canExecuteTask(null, task));

    // a group's step names the group; a step without paths does not run
    UploadBeforeRunTask group = new UploadBeforeRunTask();
    group.readExternal(new Element("step").addContent(new Element("group_name").setText("mirrors")));
    assertEquals("Upload files to mirrors", provider.getDescription(group));
    assertFalse(provider.canExecuteTask(null, group));
  }
}
