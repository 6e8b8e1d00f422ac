// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.run;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskManager;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/** Makes the artifact-building before-run steps of one kind and runs them: the build task of their artifacts. */
public abstract class BuildArtifactsBeforeRunTaskProviderBase<T extends BuildArtifactsBeforeRunTaskBase<?>> extends BeforeRunTaskProvider<T> {
  private final Class<T> myTaskClass;
  private final Project myProject;
  private final List<T> myEditedTasks = new ArrayList<>();

  public BuildArtifactsBeforeRunTaskProviderBase(Class<T> taskClass, Project project) {
    myTaskClass = taskClass;
    myProject = project;
  }

  protected abstract T doCreateTask(Project project);

  protected abstract ProjectTask createProjectTask(Project project, List<Artifact> artifacts);

  @Override
  public T createTask(RunConfiguration runConfiguration) {
    T task = doCreateTask(myProject);
    myEditedTasks.add(task);
    return task;
  }

  @Override
  public boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment environment, T task) {
    List<Artifact> artifacts = new ArrayList<>();
    for (ArtifactPointer pointer : task.getArtifactPointers()) {
      Artifact artifact = pointer.getArtifact();
      if (artifact != null) artifacts.add(artifact);
    }
    if (artifacts.isEmpty()) return true;
    ProjectTaskManager.getInstance(myProject).run(new ProjectTaskContext(), createProjectTask(myProject, artifacts));
    return true;
  }

  /** Adds the artifact to (or removes it from) the steps of this kind made for the editor's configuration. */
  public void setBuildArtifactBeforeRunOption(JComponent runConfigurationEditorComponent, Artifact artifact, boolean enable) {
    for (T task : myEditedTasks) {
      if (enable) task.addArtifact(artifact);
      else task.removeArtifact(artifact);
    }
  }
}
