/*
 * Keeps the REST resources view's show flags as a project service. The platform saves its state to
 * the workspace file and restores it through loadState. Callers reach it through getInstance and
 * read the flags through the Settings getters.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** The project's settings of the REST resources view: which resources it shows. */
@State(name = "RSProjectComponent", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
public class RSProjectComponent implements PersistentStateComponent<RSProjectComponent.Settings> {
  /**
   * The defaults apply until loadState replaces this object. getState hands out this same
   * instance, so any change made to it is what gets saved.
   */
  private Settings mySettings = new Settings();

  public static RSProjectComponent getInstance(@NotNull Project project) {
    return project.getService(RSProjectComponent.class);
  }

  @Override
  public @NotNull Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull Settings state) {
    // Replaces the whole settings object and keeps no reference to the earlier one.
    mySettings = state;
  }

  /**
   * Its public fields hold the state the platform saves and restores. Every flag starts true, so a
   * project with no saved state shows the view and each method group.
   */
  public static class Settings {
    public boolean myShowResourcesView = true;
    public boolean myShowAllResources = true;
    public boolean myShowGetResources = true;
    public boolean myShowPostResources = true;
    public boolean myShowPutResources = true;
    public boolean myShowDeleteResources = true;
    public boolean myShowPatchResources = true;

    public boolean isShowResourcesView() {
      return myShowResourcesView;
    }

    public boolean isShowAllResources() {
      return myShowAllResources;
    }

    public boolean isShowGetResources() {
      return myShowGetResources;
    }

    public boolean isShowPostResources() {
      return myShowPostResources;
    }

    public boolean isShowPutResources() {
      return myShowPutResources;
    }

    public boolean isShowDeleteResources() {
      return myShowDeleteResources;
    }

    public boolean isShowPatchResources() {
      return myShowPatchResources;
    }
  }
}
