package com.intellij.j2ee.webSphere.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskBase;

/** The before-run step that builds its artifacts as loose applications. */
public class WebSphereBuildLooseAppBeforeRunTask extends BuildArtifactsBeforeRunTaskBase<WebSphereBuildLooseAppBeforeRunTask> {
  public WebSphereBuildLooseAppBeforeRunTask(Project project) {
    super(WebSphereBuildLooseAppsBeforeRunTaskProvider.ID, project);
  }
}
