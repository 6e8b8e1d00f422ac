/*
 * Describes how to build and optionally run Go code, targeting a package import path, a list of
 * files, or a directory, as chosen by Kind. readExternal and writeExternal store the settings as
 * XML fields. checkConfiguration first validates the chosen kind, then checks that run-after-build
 * fits the target OS, then checks input redirection. Some errors carry quick fixes that change
 * this configuration, such as switching to FILE or turning off run-after-build. suggestedName
 * builds a "go build ..." name from the same kind-specific fields.
 */
package com.selradex.execution.application;

import com.selradex.execution.GoModuleBasedConfiguration;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.execution.ui.GoApplicationConfigurationEditorForm;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoIdFilter;
import com.selradex.util.GoUtil;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.InputRedirectAware;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentsManager;
import com.intellij.openapi.application.Experiments;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoApplicationConfiguration extends GoRunConfigurationBase<GoApplicationRunningState> implements InputRedirectAware.InputRedirectOptions {
  @NonNls private static final String FILE_PATH_ATTRIBUTE_NAME = "filePath";
  @NonNls private static final String PACKAGE_ATTRIBUTE_NAME = "package";
  @NonNls private static final String DIRECTORY_ATTRIBUTE_NAME = "directory";
  @NonNls private static final String KIND_ATTRIBUTE_NAME = "kind";
  @NonNls private static final String OUTPUT_DIRECTORY_ATTRIBUTE_NAME = "output_directory";
  @NonNls private static final String RUN_ATTRIBUTE_NAME = "run";
  @NonNls private static final String REDIRECT_INPUT_NAME = "redirect_input";
  @NonNls private static final String INPUT_FILE_NAME = "input_file";
  /**
   * Passed as the default to both readField and writeField, so a configuration with no stored run
   * field reads back with run-after-build on.
   */
  private static final String MY_RUN_AFTER_BUILD_DEFAULT = "true";

  /**
   * Holds every file path joined into one string; getFilePaths and setFilePaths convert it to and
   * from a list through the GoRunUtil splitter and joiner.
   */
  @NotNull private String myFilePaths;
  @NotNull private String myPackage;
  @NotNull private String myDirectoryPath;
  @Nullable private String myOutputDirectory;
  private boolean myRunAfterBuild = true;
  private boolean myBuildOnRemoteTarget = false;
  private boolean myRedirectInput;
  @Nullable private String myInputFile;
  /**
   * New configurations start as FILE, but readExternal falls back to PACKAGE when no kind was
   * stored, so stored and fresh defaults differ.
   */
  @NotNull private Kind myKind = Kind.FILE;

  /**
   * Takes the first factory of the given type; the file and directory paths both start at the
   * working directory, and the package starts at a path suggested for the project.
   */
  public GoApplicationConfiguration(Project project, String name, @NotNull ConfigurationType configurationType) {
    super(name, new GoModuleBasedConfiguration(project), configurationType.getConfigurationFactories()[0]);
    myFilePaths = getWorkingDirectory();
    myPackage = suggestPackagePath(project);
    myDirectoryPath = getWorkingDirectory();
  }

  @Override
  public void readExternal(@NotNull Element element) throws InvalidDataException {
    super.readExternal(element);
    // notNullize keeps the @NotNull path and package fields non-null when their fields are absent,
    // turning a missing value into an empty string.
    myFilePaths = StringUtil.notNullize(readPathField(element, FILE_PATH_ATTRIBUTE_NAME));
    myPackage = StringUtil.notNullize(JDOMExternalizerUtil.readCustomField(element, PACKAGE_ATTRIBUTE_NAME));
    myDirectoryPath = StringUtil.notNullize(readPathField(element, DIRECTORY_ATTRIBUTE_NAME));
    myOutputDirectory = readPathField(element, OUTPUT_DIRECTORY_ATTRIBUTE_NAME);
    myRunAfterBuild = Boolean.valueOf(JDOMExternalizerUtil.readField(element, RUN_ATTRIBUTE_NAME, MY_RUN_AFTER_BUILD_DEFAULT));
    // An absent field gives null, which parseBoolean reads as false; this matches writeExternal,
    // which writes the field only when it is true.
    myRedirectInput = Boolean.parseBoolean(JDOMExternalizerUtil.readCustomField(element, REDIRECT_INPUT_NAME));
    myInputFile = readPathField(element, INPUT_FILE_NAME);
    try {
      String kindName = JDOMExternalizerUtil.readCustomField(element, KIND_ATTRIBUTE_NAME);
      myKind = kindName != null ? Kind.valueOf(kindName) : Kind.PACKAGE;
    }
    catch (IllegalArgumentException e) {
      // An unrecognised kind name is inferred from the package: with myPackage "example/cmd" the
      // kind becomes PACKAGE, and with an empty package it becomes FILE.
      myKind = !myPackage.isEmpty() ? Kind.PACKAGE : Kind.FILE;
    }
  }

  @Override
  public boolean canRunOn(@NotNull TargetEnvironmentConfiguration target) {
    // Accepts every target environment without checking it.
    return true;
  }

  @Override
  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    super.writeExternal(element);
    // The kind is always written, so a configuration saved here never hits the missing-kind
    // PACKAGE fallback on reload.
    JDOMExternalizerUtil.writeCustomField(element, KIND_ATTRIBUTE_NAME, myKind.name());
    writeNonEmptyPathField(element, FILE_PATH_ATTRIBUTE_NAME, myFilePaths);
    writeNonEmptyField(element, PACKAGE_ATTRIBUTE_NAME, myPackage);
    writeNonEmptyPathField(element, DIRECTORY_ATTRIBUTE_NAME, myDirectoryPath);
    writeNonEmptyPathField(element, OUTPUT_DIRECTORY_ATTRIBUTE_NAME, myOutputDirectory);
    JDOMExternalizerUtil.writeField(element, RUN_ATTRIBUTE_NAME, String.valueOf(myRunAfterBuild), MY_RUN_AFTER_BUILD_DEFAULT);
    if (myRedirectInput) {
      JDOMExternalizerUtil.writeCustomField(element, REDIRECT_INPUT_NAME, "true");
    }
    // Paths go through the path-field helpers, the same pair readPathField uses, so reads and
    // writes stay symmetric.
    writeNonEmptyPathField(element, INPUT_FILE_NAME, myInputFile);
  }

  @Override
  public SettingsEditorGroup<GoApplicationConfiguration> createSettingsEditorGroup() {
    // Builds a group with a single configuration tab backed by the editor form.
    SettingsEditorGroup<GoApplicationConfiguration> group = new SettingsEditorGroup<>();
    group.addEditor(ExecutionBundle.message("run.configuration.configuration.tab.title"),
                    new GoApplicationConfigurationEditorForm(getProject()));
    return group;
  }

  @NotNull
  @Override
  protected GoApplicationRunningState newRunningState(@NotNull ExecutionEnvironment env, @NotNull Module module) {
    return new GoApplicationRunningState(env, module, this);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    switch (myKind) {
      case PACKAGE:
        Module module = getConfigurationModule().getModule();
        // The PACKAGE branch needs a resolved module, both to look up the package and to filter
        // main functions by build target.
        assert module != null;
        if (StringUtil.isEmptyOrSpaces(myPackage)) {
          throw new RuntimeConfigurationError(GoBundle.message("go.execution.package.is.not.specified.error"));
        }

        Project project = module.getProject();
        // The import path is resolved in the context of the working directory, so the same
        // myPackage can resolve differently for different working directories.
        PsiDirectory psiWorkingDir = GoPsiUtil.findPsiDirectoryByUrl(project, getWorkingDirectoryUrl());
        ResolveState resolveState = GoPsiImplUtil.createContextOnElement(psiWorkingDir);
        Collection<GoPackage> packages = GoPackageUtil.findByImportPath(myPackage, project, module, resolveState);

        if (packages.isEmpty()) {
          throw new RuntimeConfigurationError(GoBundle.message("go.execution.cannot.find.package.error", myPackage));
        }
        // Function index lookups are unavailable while indexing runs, so the several-mains check
        // is skipped in dumb mode; the package-exists check above still runs.
        if (!DumbService.isDumb(project)) {
          // Only main functions whose files match this module's build target are counted, so mains
          // excluded by build constraints do not trigger the error. A package with zero mains
          // passes this check.
          Collection<GoFunctionDeclaration> functions = ContainerUtil.filter(
            GoFunctionIndex.find("main", project, GoPackageUtil.packagesScope(packages), GoIdFilter.getProductionFilter(project)),
            f -> GoUtil.matchedForModuleBuildTarget(f.getContainingFile(), module));
          if (functions.size() > 1) {
            // The quick fix switches to FILE mode and regenerates the name only if the user never
            // renamed it.
            throw new RuntimeConfigurationError(GoBundle.message("go.execution.package.contains.several.mains.error", myPackage),
                                                () -> {
                                                  setKind(Kind.FILE);
                                                  if (isGeneratedName()) {
                                                    setGeneratedName();
                                                  }
                                                });
          }
        }

        break;
      case FILE:
        checkFileConfiguration();
        break;

      case DIRECTORY:
        VirtualFile directory = LocalFileSystem.getInstance().findFileByPath(myDirectoryPath);
        if (directory == null || !directory.isDirectory()) {
          throw new RuntimeConfigurationError(GoBundle.message("go.execution.cannot.find.directory.error", myDirectoryPath));
        }
        break;
    }

    // The configured GOOS is first compared with the local platform. When the run.targets
    // experiment is on and the default target is found, that target's platform is used instead. A
    // null platform skips the check.
    if (isRunAfterBuild()) {
      String userDefinedPlatform = GoRunUtil.getRunConfigurationGOOS(this);
      if (userDefinedPlatform != null) {
        String targetPlatform = GoRunUtil.getLocalTargetPlatform();
        if (Experiments.getInstance().isFeatureEnabled("run.targets")) {
          String targetName = getDefaultTargetName();
          if (targetName != null) {
            TargetEnvironmentConfiguration config =
              TargetEnvironmentsManager.getInstance(getProject()).getTargets().findByName(targetName);
            if (config != null) {
              targetPlatform = GoRunUtil.getTargetPlatform(config.createEnvironmentFactory(getProject()));
            }
          }
        }
        if (targetPlatform != null && !userDefinedPlatform.equals(targetPlatform)) {
          throw new RuntimeConfigurationError(GoBundle.message("go.execution.run.after.build.is.not.possible.incompatible.os.error"),
                                              () -> setRunAfterBuild(false));
        }
      }
    }
    // Redirection needs a path that exists on the local file system and names a file, not a
    // directory.
    if (isRedirectInput()) {
      if (StringUtil.isEmpty(myInputFile)) {
        throw new RuntimeConfigurationError(GoBundle.message("go.execution.input.file.is.not.specified.error"));
      }
      VirtualFile inputFile = LocalFileSystem.getInstance().findFileByPath(myInputFile);
      if (inputFile == null || inputFile.isDirectory()) {
        throw new RuntimeConfigurationError(GoBundle.message("go.execution.cannot.find.input.file.error", myInputFile));
      }
    }
  }

  /**
   * Each listed path must resolve, share one parent directory and parse as a GoFile; the first
   * failing path stops the check with its own message.
   */
  private void checkFileConfiguration() throws RuntimeConfigurationException {
    boolean hasMainFile = false;
    VirtualFile parent = null;
    List<String> filePaths = getFilePaths();
    for (String filePath : filePaths) {
      VirtualFile file = findFile(filePath);
      if (file == null) {
        throw new RuntimeConfigurationError(GoBundle.message("go.execution.file.not.found.error", filePath));
      }

      // The parent is compared only from the second file on. For example, a/x.go followed by
      // b/y.go fails here even when both are valid Go files.
      if (parent != null && !parent.equals(file.getParent())) {
        throw new RuntimeConfigurationError(GoBundle.message("go.execution.files.must.be.in.one.directory.error"));
      }

      parent = file.getParent();

      PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
      if (!(psiFile instanceof GoFile)) {
        throw new RuntimeConfigurationError(GoBundle.message("go.execution.not.go.file.error", filePath));
      }

      // One main file among the list is enough to satisfy run-after-build.
      hasMainFile |= GoRunUtil.isMainGoFile(psiFile);
    }

    // An empty path list passes with no error; otherwise, with run-after-build on, the message
    // depends on whether one file or several lacked a main.
    if (!filePaths.isEmpty() && isRunAfterBuild() && !hasMainFile) {
      if (filePaths.size() == 1) {
        throw new RuntimeConfigurationError(
          GoBundle.message("go.execution.run.after.build.is.not.possible.main.not.found.single.file.error"));
      }
      throw new RuntimeConfigurationError(GoBundle.message("go.execution.run.after.build.is.not.possible.main.not.found.many.files.error"));
    }
  }

  public boolean isRunAfterBuild() {
    return myRunAfterBuild;
  }

  /**
   * Also called by the incompatible-OS quick fix in checkConfiguration.
   */
  public void setRunAfterBuild(boolean runAfterBuild) {
    myRunAfterBuild = runAfterBuild;
  }

  @Override
  public boolean isBuildOnRemoteTarget() {
    return myBuildOnRemoteTarget;
  }

  public void setBuildOnRemoteTarget(boolean buildOnRemoteTarget) {
    myBuildOnRemoteTarget = buildOnRemoteTarget;
  }

  @NotNull
  public String getFilePathsString() {
    return myFilePaths;
  }

  public void setFilePathsString(@NotNull String filePaths) {
    myFilePaths = filePaths;
  }

  @NotNull
  public List<String> getFilePaths() {
    // Returns a fresh split of the stored string on every call, so editing the returned list does
    // not change the configuration; use setFilePaths.
    return GoRunUtil.PATHS_SPLITTER.fun(myFilePaths);
  }

  public void setFilePaths(@NotNull List<String> filePaths) {
    myFilePaths = GoRunUtil.PATHS_JOINER.fun(filePaths);
  }

  @NotNull
  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  public void setDirectoryPath(@NotNull String directoryPath) {
    myDirectoryPath = directoryPath;
  }

  @NotNull
  public String getPackage() {
    return myPackage;
  }

  public void setPackage(@NotNull String aPackage) {
    myPackage = aPackage;
  }

  @NotNull
  public Kind getKind() {
    return myKind;
  }

  /**
   * Also called by the several-mains quick fix, which switches a package configuration to FILE
   * mode.
   */
  public void setKind(@NotNull Kind aKind) {
    myKind = aKind;
  }

  @Override
  @Nullable
  public String getOutputDirectory() {
    return myOutputDirectory;
  }

  @Override
  public void setOutputDirectory(@Nullable String outputDirectory) {
    myOutputDirectory = outputDirectory;
  }

  /**
   * Always buildable, while runnable depends only on the run-after-build flag, so a build-only
   * configuration is built but not launched.
   */
  @Override
  public boolean isBuildable() {
    return true;
  }

  @Override
  public boolean isRunnable() {
    return myRunAfterBuild;
  }

  @Nullable
  public String suggestedName() {
    // In FILE mode only base names are joined: "/src/a.go" and "/src/b.go" give "go build a.go
    // b.go".
    switch (myKind) {
      case PACKAGE:
        return "go build " + getPackage();
      case FILE:
        return "go build " + StringUtil.join(getFilePaths(), path -> PathUtil.getFileName(path), " ");
      case DIRECTORY:
        // A missing directory leads to a null PsiDirectory, which is passed to GoPackage.in as is.
        VirtualFile directory = LocalFileSystem.getInstance().findFileByPath(getDirectoryPath());
        Module module = getConfigurationModule().getModule();
        PsiDirectory psiDirectory = directory != null ? PsiManager.getInstance(getProject()).findDirectory(directory) : null;
        // The first package in the directory with a non-null import path names the configuration.
        for (GoPackage aPackage : GoPackage.in(psiDirectory, module)) {
          String dirImportPath = aPackage.getImportPath(false);
          if (dirImportPath != null) {
            return "go build " + dirImportPath;
          }
        }
        // Used when no package has an import path; "/home/u/cmd" gives "go build cmd/".
        return "go build " + PathUtil.getFileName(getDirectoryPath()) + "/";
    }
    return null;
  }

  public boolean isRedirectInput() {
    return myRedirectInput;
  }

  public void setRedirectInput(boolean redirectInput) {
    myRedirectInput = redirectInput;
  }

  @Nullable
  public String getRedirectInputPath() {
    return myInputFile;
  }

  public void setRedirectInputPath(@Nullable String inputFile) {
    myInputFile = inputFile;
  }

  /**
   * Each constant holds a bundle key that getUiName resolves when called, not when the constant is
   * built; readExternal parses the stored constant name with valueOf.
   */
  public enum Kind {
    DIRECTORY("go.run.configuration.application.kind.directory"),
    PACKAGE("go.run.configuration.application.kind.package"),
    FILE("go.run.configuration.application.kind.file");

    private final String myUiNameProperty;

    Kind(@NotNull String uiNameProperty) {
      myUiNameProperty = uiNameProperty;
    }

    @NotNull
    @Nls
    public String getUiName() {
      return GoBundle.message(myUiNameProperty);
    }
  }
}
