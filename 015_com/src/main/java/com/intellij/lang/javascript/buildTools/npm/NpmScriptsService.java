/*
 * Finds a project's package.json files and reads the names of their scripts. It also carries the
 * application-wide service that turns chosen scripts into npm run configurations. The file manager
 * is given fetchBuildfileStructure as its loader, so the structures it holds come from this same
 * parsing. The application service keeps a per-thread preferred package manager:
 * runWithPreferredNpmPackage sets it around a task, and createRunConfiguration writes it into the
 * settings when called on that thread inside the task.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The project's package.json files and their scripts. */
public final class NpmScriptsService {
  /** npm scripts as a build tool: the run configuration of a set of scripts, with the package manager a caller prefers. */
  public static final ApplicationService APPLICATION_SERVICE = new ApplicationService();

  private final Project myProject;

  public NpmScriptsService(@NotNull Project project) {
    myProject = project;
  }

  /**
   * The method reference reads myProject only when the manager calls it. Instance initializers run
   * before the constructor body, so a call made during this initializer would see myProject still
   * null.
   */
  private final com.intellij.lang.javascript.buildTools.base.JsbtFileManager myFileManager = new com.intellij.lang.javascript.buildTools.base.JsbtFileManager(this::fetchBuildfileStructure);
  private final com.intellij.lang.javascript.buildTools.base.JsbtToolWindowManager myToolWindowManager = new com.intellij.lang.javascript.buildTools.base.JsbtToolWindowManager();

  public @NotNull com.intellij.lang.javascript.buildTools.base.JsbtFileManager getFileManager() {
    return myFileManager;
  }

  public @NotNull com.intellij.lang.javascript.buildTools.base.JsbtToolWindowManager getToolWindowManager() {
    return myToolWindowManager;
  }

  public static @NotNull NpmScriptsService getInstance(@NotNull Project project) {
    return project.getService(NpmScriptsService.class);
  }

  /** The package.json files of the project (none inside node_modules), by path. */
  public @NotNull List<VirtualFile> detectAllBuildfiles() {
    List<VirtualFile> files = new ArrayList<>();
    // Looks files up by name in the index, in project scope. Any path containing "/node_modules/"
    // is dropped, so a package.json in a node_modules folder, or anywhere below one, is skipped.
    for (VirtualFile file : FilenameIndex.getVirtualFilesByName(myProject, PackageJsonUtil.FILE_NAME, GlobalSearchScope.projectScope(myProject))) {
      if (!file.getPath().contains("/node_modules/")) files.add(file);
    }
    // Sorts by full path for a stable order: "/p/a/package.json" comes before "/p/b/package.json".
    files.sort(Comparator.comparing(VirtualFile::getPath));
    return files;
  }

  /** The package.json files directly in the content roots (with the flag, also those of their subfolders). */
  public @NotNull List<VirtualFile> detectAllBuildfilesInContentRoots(boolean includeSubfolders) {
    // With subfolders this is the whole project search, sorted by path. Without them, it takes
    // only a package.json sitting directly in each content root, in the roots' order.
    if (includeSubfolders) return detectAllBuildfiles();
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      VirtualFile packageJson = root.findChild(PackageJsonUtil.FILE_NAME);
      // A folder named package.json is not taken.
      if (packageJson != null && !packageJson.isDirectory()) files.add(packageJson);
    }
    return files;
  }

  /** The scripts of the package.json; an error where it is no JSON object. */
  public @NotNull NpmScriptsStructure fetchBuildfileStructure(@NotNull VirtualFile packageJson) throws JsbtTaskFetchException {
    // A deleted or otherwise invalid file fails before any parsing.
    if (!packageJson.isValid()) throw new JsbtTaskFetchException(packageJson, "No such file: " + packageJson.getPath());
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(myProject).findFile(packageJson);
    // The file must parse as JSON with an object at the top; a top-level array or plain value
    // fails with the same error.
    if (!(file instanceof com.intellij.json.psi.JsonFile) || !(((com.intellij.json.psi.JsonFile)file).getTopLevelValue() instanceof JsonObject)) {
      throw new JsbtTaskFetchException(packageJson, "Not a JSON object: " + packageJson.getPath());
    }
    List<String> names = new ArrayList<>();
    JsonObject scripts = NpmScriptsUtil.findScriptsObject(myProject, packageJson);
    // A missing or non-object "scripts" gives an empty list rather than an error; names keep their
    // order in the file.
    if (scripts != null) for (JsonProperty property : scripts.getPropertyList()) names.add(property.getName());
    return new NpmScriptsStructure(packageJson, names);
  }

  public static final class ApplicationService extends com.intellij.lang.javascript.buildTools.base.JsbtApplicationService {
    /**
     * Holds one value per thread, so a preference set on one thread never reaches configurations
     * made on another.
     */
    private final ThreadLocal<com.intellij.javascript.nodejs.util.NodePackageRef> myPreferredPackage = new ThreadLocal<>();

    private ApplicationService() {
    }

    /** Runs the task; the run configurations it makes run the scripts with that package manager. */
    public void runWithPreferredNpmPackage(@NotNull com.intellij.javascript.nodejs.util.NodePackageRef packageRef, @NotNull Runnable task) {
      com.intellij.javascript.nodejs.util.NodePackageRef old = myPreferredPackage.get();
      myPreferredPackage.set(packageRef);
      try {
        task.run();
      }
      finally {
        // Restoring the previous value in finally lets nested calls give back the outer
        // preference. It also keeps the preference from outliving a task that throws.
        myPreferredPackage.set(old);
      }
    }

    /** An npm configuration that runs the scripts of the package.json, named after them. */
    @Override
    public @NotNull com.intellij.execution.configurations.RunConfiguration createRunConfiguration(
      @NotNull Project project, @NotNull com.intellij.lang.javascript.buildTools.base.JsbtTaskSet taskSet) {
      com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration configuration =
        (com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration)com.intellij.execution.RunManager.getInstance(project)
          .createConfiguration("", com.intellij.lang.javascript.buildTools.npm.rc.NpmConfigurationType.class).getConfiguration();
      com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings.Builder settings = com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings.builder()
        .setPackageJsonPath(taskSet.getStructure().getBuildfile().getPath()).setScriptNames(taskSet.getTaskNames());
      com.intellij.javascript.nodejs.util.NodePackageRef preferred = myPreferredPackage.get();
      // Without a preference, the builder's default (the project's package manager) stays.
      if (preferred != null) settings.setPackageManagerPackageRef(preferred);
      com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationProducer.setupConfigurationFromSettings(configuration, settings.build());
      return configuration;
    }

    @Override
    public @NotNull String getBuildfileCommonName() {
      return "package.json";
    }
  }
}
