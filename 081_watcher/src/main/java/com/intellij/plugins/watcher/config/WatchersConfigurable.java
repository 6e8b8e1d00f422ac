/*
 * Settings page that hands each step of its life cycle to one lazily built WatchersPanel. Creating
 * the component, checking for changes, applying and resetting all go through getPanel, and
 * disposing drops the panel so that the next call builds a fresh one.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.config.ui.WatchersPanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The "File Watchers" settings page of a project.
 */
public class WatchersConfigurable implements Configurable {
  public static final String ID = "watcher.settings";

  private final Project myProject;
  private WatchersPanel myPanel;

  public WatchersConfigurable(@NotNull Project project) {
    myProject = project;
  }

  public String getId() {
    return ID;
  }

  @Override
  public String getDisplayName() {
    return BackgroundTaskBundle.message("settings.name");
  }

  @NotNull
  public WatchersPanel getPanel() {
    // reset runs right after construction, so whichever Configurable method is called first, such
    // as isModified before createComponent, already works on a reset panel.
    if (myPanel == null) {
      myPanel = new WatchersPanel(myProject);
      myPanel.reset();
    }
    return myPanel;
  }

  @Override
  public JComponent createComponent() {
    return getPanel().getComponent();
  }

  @Override
  public boolean isModified() {
    return getPanel().isModified();
  }

  @Override
  public void apply() {
    getPanel().apply();
  }

  @Override
  public void reset() {
    getPanel().reset();
  }

  @Override
  public void disposeUIResources() {
    // Only drops the reference; any later call rebuilds and resets a new panel, so edits that were
    // not applied are lost.
    myPanel = null;
  }
}
