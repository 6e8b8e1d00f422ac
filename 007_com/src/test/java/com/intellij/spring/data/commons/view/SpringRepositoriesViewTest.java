/*
 * Checks that a SpringRepositoriesView swaps its centre panel when the project's view settings
 * change, and that it no longer does so once disposed. Each test first loads the host and requires
 * that the report for part "007_com" has no failures. It then reads the project's
 * SpringRepositoriesViewSettings. The CENTER component of the view's BorderLayout shows which
 * panel is current.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.openapi.project.Project;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesModulesPanel;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesPanel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpringRepositoriesViewTest {
  @Test
  void showModulesToggleRebuildsTheViewWithTheModulesPanel() throws Exception {
    // Fails early, showing the report text, if loading recorded failures, so the later assertions
    // do not fail for an unrelated reason.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(project);
    assertNotNull(settings);

    SpringRepositoriesView view = new SpringRepositoriesView(project);
    assertInstanceOf(SpringRepositoriesPanel.class, ((java.awt.BorderLayout)view.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER));
    // The flag is set before the FULL change event is fired, so the rebuild that event triggers
    // sees modules switched on.
    settings.setShowModules(true);
    settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
    assertInstanceOf(SpringRepositoriesModulesPanel.class, ((java.awt.BorderLayout)view.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER));
  }

  @Test
  void disposedViewNoLongerFollowsTheSettings() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(project);
    // The settings belong to the project and outlive the test, so the flag is cleared both before
    // and in the finally block. Other tests then start from the plain panel.
    settings.setShowModules(false);
    try {
      SpringRepositoriesView view = new SpringRepositoriesView(project);
      // The view is disposed before the settings change, so the assertion below shows that it
      // keeps its old panel.
      com.intellij.openapi.util.Disposer.dispose(view);
      settings.setShowModules(true);
      settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      // the closed view is not rebuilt for the change
      assertInstanceOf(SpringRepositoriesPanel.class, ((java.awt.BorderLayout)view.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER));
    }
    finally {
      settings.setShowModules(false);
    }
  }
}
