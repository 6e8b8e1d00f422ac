package com.intellij.docker;

import com.intellij.docker.agent.DockerAgentPathMapper;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Paths of a project's run configuration: its path macros are expanded for the engine and put back for the project. */
public class DockerAgentPathMapperImpl implements DockerAgentPathMapper {
  private final Project myProject;

  public DockerAgentPathMapperImpl(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public String expandPath(String target) {
    return target == null ? null : PathMacroManager.getInstance(myProject).expandPath(target);
  }

  @Override
  public String collapsePath(String target) {
    return target == null ? null : PathMacroManager.getInstance(myProject).collapsePath(target);
  }
}
