/*
 * Keeps the CDI view settings for one project, saved under the state name "CdiProjectComponent".
 * getInstance fetches it as a project service. The platform reads the settings through getState
 * and restores them through loadState.
 */
package com.intellij.cdi;

import com.intellij.cdi.toolWindow.tree.nodes.CdiViewSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

@State(name = "CdiProjectComponent")
public class CdiProjectComponent implements PersistentStateComponent<CdiViewSettings> {
  /**
   * This one final instance is what getState hands out, so changes callers make to it are what
   * gets persisted.
   */
  private final CdiViewSettings myCdiViewSettings = new CdiViewSettings();

  public static CdiProjectComponent getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, CdiProjectComponent.class);
  }

  @Override
  public CdiViewSettings getState() {
    return myCdiViewSettings;
  }

  @Override
  public void loadState(@NotNull CdiViewSettings state) {
    // Copies all eight fields into the existing object instead of replacing it, so references
    // already returned by getState see the loaded values. A field added to CdiViewSettings but not
    // copied here would not be restored.
    myCdiViewSettings.named = state.named;
    myCdiViewSettings.binding = state.binding;
    myCdiViewSettings.scope = state.scope;
    myCdiViewSettings.deployment = state.deployment;
    myCdiViewSettings.showGraph = state.showGraph;
    myCdiViewSettings.showInjectionPoints = state.showInjectionPoints;
    myCdiViewSettings.showBeans = state.showBeans;
    myCdiViewSettings.showProducers = state.showProducers;
  }
}
