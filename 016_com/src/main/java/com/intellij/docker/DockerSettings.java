/*
 * Holds two program paths for the whole application as plain mutable fields, fetched through the
 * application's service container and read and written through getters and setters.
 */
package com.intellij.docker;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.Nullable;

/** The application's Docker settings: where the docker-machine and docker-compose programs are. */
public class DockerSettings {
  /**
   * Both paths stay null until a setter is called, and the getters return null as it is, so a
   * caller must handle an unset path.
   */
  private String myDockerMachinePath;
  private String myDockerComposePath;

  /**
   * Looks the instance up as an application-level service, so a path set through it is seen by
   * every later caller of this method.
   */
  public static DockerSettings getInstance() {
    return ApplicationManager.getApplication().getService(DockerSettings.class);
  }

  @Nullable
  public String getDockerMachinePath() {
    return myDockerMachinePath;
  }

  public void setDockerMachinePath(@Nullable String dockerMachinePath) {
    myDockerMachinePath = dockerMachinePath;
  }

  @Nullable
  public String getDockerComposePath() {
    return myDockerComposePath;
  }

  public void setDockerComposePath(@Nullable String dockerComposePath) {
    myDockerComposePath = dockerComposePath;
  }
}
