// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.newProjectWizard.impl;

import com.intellij.framework.FrameworkVersion;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

/** The add-framework page's model: the project and the version chosen for each framework. */
public class FrameworkSupportModelBase implements FrameworkSupportModel {
  private final Project myProject;
  private final Map<String, FrameworkVersion> mySelectedVersions = new HashMap<>();
  private final java.util.List<com.intellij.framework.addSupport.FrameworkVersionListener> myVersionListeners =
    new java.util.concurrent.CopyOnWriteArrayList<>();

  public FrameworkSupportModelBase(Project project) {
    myProject = project;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  public void setSelectedVersion(String frameworkOrGroupId, FrameworkVersion version) {
    FrameworkVersion old = mySelectedVersions.put(frameworkOrGroupId, version);
    if (version != null && !version.equals(old)) {
      for (com.intellij.framework.addSupport.FrameworkVersionListener listener : myVersionListeners) {
        listener.versionChanged(version);
      }
    }
  }

  /** The listener hears of each version chosen until the parent is disposed. */
  public void addFrameworkVersionListener(com.intellij.framework.addSupport.FrameworkVersionListener listener,
                                          com.intellij.openapi.Disposable parentDisposable) {
    myVersionListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myVersionListeners.remove(listener));
  }

  public FrameworkVersion getSelectedVersion(String frameworkOrGroupId) {
    return mySelectedVersions.get(frameworkOrGroupId);
  }
}
