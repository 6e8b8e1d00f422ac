/*
 * Project-level persistent service that keeps a list of path strings in the workspace file. The
 * platform calls getState to save and loadState to restore. Because getState returns the object
 * itself, getPaths and setPaths form the bean property that is written and read back.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "OpenShift3DownloadedResourcePaths",
  storages = {
    @Storage(
      value = "$WORKSPACE_FILE$"
    )}
)
public class DownloadedResourceManager implements PersistentStateComponent<DownloadedResourceManager> {
  // Starts empty; addPath appends without checking for duplicates, so the same path can appear
  // twice.
  private List<String> myPaths = new ArrayList<>();

  public static DownloadedResourceManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, DownloadedResourceManager.class);
  }

  @AbstractCollection
  public List<String> getPaths() {
    return myPaths;
  }

  public void addPath(String path) {
    myPaths.add(path);
  }

  public void setPaths(List<String> paths) {
    myPaths = paths;
  }

  @Nullable
  @Override
  public DownloadedResourceManager getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull DownloadedResourceManager state) {
    // The loaded list is assigned as it is, with its entries not copied one by one, so later
    // addPath calls append to that same list.
    setPaths(state.getPaths());
  }

}
