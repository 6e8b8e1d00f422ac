/*
 * Supplies the before-run step that builds loose applications for a run configuration, reusing the
 * artifact before-run logic of its base class. Each selected artifact becomes an incremental
 * LooseAppBuildTask, which LooseAppBuildTaskRunner handles. The static helpers attach the artifact
 * list to a compile scope and let a run configuration editor switch the step on or off for one
 * artifact.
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
  @NonNls
  public static final String BUILD_LOOSE_APPS_ID = "BuildLooseApps";
  public static final Key<WebSphereBuildLooseAppBeforeRunTask> ID = Key.create(BUILD_LOOSE_APPS_ID);
  /**
   * User-data key under which the artifacts being built are stored on a compile scope.
   */
  public static final Key<Artifact[]> LOOSE_APPS_KEY = Key.create("loose-apps");

  public WebSphereBuildLooseAppsBeforeRunTaskProvider(final Project project) {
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
   * Picks the text by artifact count: none gives the generic name, one gives that artifact's name,
   * and more, such as three, give a message with the count 3.
   */
  @Override
  public String getDescription(WebSphereBuildLooseAppBeforeRunTask task) {
    List<ArtifactPointer> pointers = task.getArtifactPointers();
    if (pointers.isEmpty()) {
      return WebSphereBundle.message("build.loose.apps.before.run.description.empty");
    }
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
  protected WebSphereBuildLooseAppBeforeRunTask doCreateTask(Project project) {
    return new WebSphereBuildLooseAppBeforeRunTask(project);
  }

  @Override
  protected ProjectTask createProjectTask(Project project, List<Artifact> artifacts) {
    // Goes through setupLooseAppsCompileTask, so the build lands in LooseAppBuildTaskRunner rather
    // than a plain artifact build.
    return setupLooseAppsCompileTask(artifacts);
  }

  public static void setBuildLooseAppBeforeRunOption(@NotNull JComponent runConfigurationEditorComponent, final Project project, @NotNull Artifact artifact, final boolean select) {
    // Looks up the provider registered under ID and does nothing if there is none; the cast relies
    // on getId of this class returning that same ID.
    BeforeRunTaskProvider<WebSphereBuildLooseAppBeforeRunTask> provider = getProvider(project, ID);
    if (provider != null) {
      ((WebSphereBuildLooseAppsBeforeRunTaskProvider)provider).setBuildArtifactBeforeRunOption(runConfigurationEditorComponent, artifact, select);
    }
  }

  public static CompileScope setupLooseAppsCompileScope(CompileScope baseScope, List<Artifact> artifacts) {
    // Mutates and returns the same scope; the artifacts are copied into a new array, so later
    // changes to the list are not seen.
    baseScope.putUserData(LOOSE_APPS_KEY, artifacts.toArray(new Artifact[0]));
    return baseScope;
  }

  public static ProjectTask setupLooseAppsCompileTask(@NotNull List<Artifact> artifacts) {
    // A single artifact yields one task; any other count, including zero, yields a ProjectTaskList
    // with one incremental task per artifact.
    return artifacts.size() == 1 ? new LooseAppBuildTask(artifacts.get(0), true)
                                 : new ProjectTaskList(ContainerUtil.map(artifacts, artifact -> new LooseAppBuildTask(artifact, true)));
  }
}
