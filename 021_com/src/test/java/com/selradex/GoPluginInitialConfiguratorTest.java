/*
 * Checks that the plug-in's project-open listener sets the exportability sorter's property to true
 * on the first open, and that a false stored afterwards survives the next open.
 */
package com.selradex;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.openapi.project.ProjectManagerListener;
import com.selradex.tree.GoExportabilitySorter;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GoPluginInitialConfiguratorTest {
  /** The job: the first opened project turns the exportability sorter on; a user's later choice is kept. */
  @Test
  void turnsTheExportabilitySorterOnOnce() throws Exception {
    // Every load report must be free of failures, or the listener may not be registered; the
    // report text becomes the failure message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // orElseThrow fails the test when no registered project listener is a
    // GoPluginInitialConfigurator.
    ProjectManagerListener listener = Registry.<ProjectManagerListener>extensions(ProjectManagerListener.class.getName()).stream()
      .filter(GoPluginInitialConfigurator.class::isInstance).findFirst().orElseThrow();
    PropertiesComponent properties = PropertiesComponent.getInstance();
    // The property key under which the tree structure stores the sorter's on/off state, derived
    // from the sorter's name.
    String sorter = TreeStructureUtil.getPropertyName(GoExportabilitySorter.INSTANCE.getName());

    listener.projectOpened(Registry.project());
    assertTrue(properties.getBoolean(sorter));

    properties.setValue(sorter, false);
    // The second open must not set the property back to true.
    listener.projectOpened(Registry.project());
    assertFalse(properties.getBoolean(sorter));
  }
}
