/*
 * Finds a project's gulpfiles, hands off task listing for one of them, and supplies the build-tool
 * hook that turns a set of a gulpfile's tasks into a gulp run configuration.
 * detectFirstBuildfileInContentRoots tries each content root in turn, and for each root find
 * checks the known gulpfile names in that folder before it descends depth-first into subfolders,
 * skipping node_modules. fetchBuildfileStructure passes the gulpfile and the project this service
 * was created for to GulpTaskListFetchUtil.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.lang.javascript.buildTools.base.JsbtApplicationService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpConfigurationType;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's gulpfiles and their tasks, as gulp lists them. */
public final class GulpService {
  /** Gulp as a build tool: the run configuration of a set of a gulpfile's tasks. */
  public static final JsbtApplicationService APPLICATION_SERVICE = new JsbtApplicationService() {
    @Override
    public @NotNull RunConfiguration createRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet) {
      // The builder starts from the new configuration's current settings, so only the gulpfile
      // path and the task names are replaced. The interpreter, its options, the arguments and the
      // environment keep their values.
      GulpRunConfiguration configuration =
        (GulpRunConfiguration)RunManager.getInstance(project).createConfiguration("", GulpConfigurationType.class).getConfiguration();
      configuration.setRunSettings(new GulpRunSettings.Builder(configuration.getRunSettings())
                                     .setGulpfilePath(taskSet.getStructure().getBuildfile().getPath()).setTasks(taskSet.getTaskNames()).build());
      // suggestedName joins the task names with spaces, so the tasks build and lint name the
      // configuration "build lint".
      String name = configuration.suggestedName();
      if (name != null) configuration.setName(name);
      return configuration;
    }

    @Override
    public @NotNull String getBuildfileCommonName() {
      return "gulpfile";
    }
  };

  /**
   * The order decides ties: in a folder holding several of these, the first name listed wins, so
   * gulpfile.js is chosen over gulpfile.ts.
   */
  private static final String[] GULPFILE_NAMES = {"gulpfile.js", "gulpfile.babel.js", "gulpfile.ts", "gulpfile.mjs", "gulpfile.cjs"};

  private final Project myProject;

  public GulpService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull GulpService getInstance(@NotNull Project project) {
    return project.getService(GulpService.class);
  }

  /** The tasks gulp lists for the gulpfile. */
  public @NotNull GulpfileStructure fetchBuildfileStructure(@NotNull VirtualFile gulpfile) throws JsbtTaskFetchException {
    return GulpTaskListFetchUtil.listTasks(myProject, gulpfile);
  }

  /** The first gulpfile in a content root (with the flag, also in their subfolders). */
  public @Nullable VirtualFile detectFirstBuildfileInContentRoots(boolean includeSubfolders) {
    // The first root that yields a file ends the search. With subfolders included, a gulpfile deep
    // inside an earlier root therefore wins over one lying directly in a later root.
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      VirtualFile found = find(root, includeSubfolders);
      if (found != null) return found;
    }
    return null;
  }

  private static @Nullable VirtualFile find(@NotNull VirtualFile dir, boolean includeSubfolders) {
    for (String name : GULPFILE_NAMES) {
      VirtualFile file = dir.findChild(name);
      // A directory that happens to carry a gulpfile name is passed over, so only regular files
      // are returned.
      if (file != null && !file.isDirectory()) return file;
    }
    if (!includeSubfolders) return null;
    // The whole subtree of one child is searched before the next child is tried. node_modules is
    // skipped so that gulpfiles inside installed packages are not picked up.
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory() && !"node_modules".equals(child.getName())) {
        VirtualFile found = find(child, true);
        if (found != null) return found;
      }
    }
    return null;
  }
}
