/*
 * Supplies the before-run step that builds WebSphere loose applications from selected artifacts.
 * The base class keeps artifact pointers in each task. This provider names, describes and creates
 * those tasks, and turns the selected artifacts into LooseAppBuildTask project tasks that
 * LooseAppBuildTaskRunner compiles. Two static helpers serve other code: one lets a
 * run-configuration editor switch the step on or off for an artifact, and one attaches the
 * artifact list to a compile scope.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.icons.AllIcons;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProviderBase;
import com.intellij.task.ProjectTask;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebSphereBuildLooseAppsBeforeRunTaskProvider extends BuildArtifactsBeforeRunTaskProviderBase<WebSphereBuildLooseAppBeforeRunTask> {
  @NonNls public static final String BUILD_LOOSE_APPS_ID = "BuildLooseApps";
  /**
   * Provider id. setBuildLooseAppBeforeRunOption also uses it to look this provider up.
   */
  public static final Key<WebSphereBuildLooseAppBeforeRunTask> ID = Key.create(BUILD_LOOSE_APPS_ID);

  /**
   * Compile-scope user-data key whose value is the loose-app artifacts, stored as an array.
   */
  public static final Key<Artifact[]> LOOSE_APPS_KEY = Key.create("loose-apps");

  public WebSphereBuildLooseAppsBeforeRunTaskProvider(Project project) {
    super(WebSphereBuildLooseAppBeforeRunTask.class, project);
  }

  @Override
  public Key<WebSphereBuildLooseAppBeforeRunTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return WebSphereBundle.message("build.loose.apps.before.run.description.empty");
  }

  /**
   * The message depends on the pointer count. Zero gives the same text as getName, one names that
   * artifact, and two or more give only the count, for example 3.
   */
  @Override
  public String getDescription(WebSphereBuildLooseAppBeforeRunTask task) {
    List<ArtifactPointer> pointers = task.getArtifactPointers();
    if (pointers.isEmpty()) return WebSphereBundle.message("build.loose.apps.before.run.description.empty");
    if (pointers.size() == 1) {
      return WebSphereBundle.message("build.loose.apps.before.run.description.single", pointers.get(0).getArtifactName());
    }
    return WebSphereBundle.message("build.loose.apps.before.run.description.multiple", pointers.size());
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Xml;
  }

  @Override
  public Icon getTaskIcon(WebSphereBuildLooseAppBeforeRunTask task) {
    return getIcon();
  }

  @Override
  protected WebSphereBuildLooseAppBeforeRunTask doCreateTask(final Project project) {
    return new WebSphereBuildLooseAppBeforeRunTask(project);
  }

  @Override
  protected ProjectTask createProjectTask(Project p, List<Artifact> artifacts) {
    // One artifact becomes a single task. Any other count, including zero, is wrapped in a
    // ProjectTaskList with one task per artifact.
    return artifacts.size() == 1
           ? new LooseAppBuildTask(artifacts.get(0), true)
           : new ProjectTaskList(ContainerUtil.map(artifacts, a -> new LooseAppBuildTask(a, true)));
  }

  public static void setBuildLooseAppBeforeRunOption(@NotNull JComponent runConfigurationEditorComponent, Project project,
                                                     @NotNull Artifact artifact, boolean enable) {
    // If no provider is registered under ID, the call does nothing. The cast assumes that whatever
    // is registered under ID is this class.
    final BeforeRunTaskProvider<WebSphereBuildLooseAppBeforeRunTask> provider = getProvider(project, ID);
    if (provider != null) {
      ((WebSphereBuildLooseAppsBeforeRunTaskProvider)provider).setBuildArtifactBeforeRunOption(runConfigurationEditorComponent, artifact, enable);
    }
  }

  /**
   * The scope passed in is changed and returned, not copied. The list is copied into a new array,
   * so later changes to the list do not reach the scope.
   */
  public static CompileScope setupLooseAppsCompileScope(CompileScope baseScope, List<Artifact> artifacts) {
    baseScope.putUserData(LOOSE_APPS_KEY, artifacts.toArray(new Artifact[0]));
    return baseScope;
  }
}
