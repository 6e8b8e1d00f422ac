/*
 * Persists project-level TypeScript compiler settings in compiler.xml and exposes them through
 * accessors over one mutable state object. loadState replaces that object, and the modification
 * count is taken from it. Several getters check a legacy compilerEnabled flag and report the
 * service options as on while it is set. Each setter of those options, if the flag is still set,
 * copies legacy values into the newer flags and then calls resetDeprecatedSettingsToDefault, which
 * clears compilerEnabled so later reads use the stored values. Most string setters turn blank
 * input into null.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.ProjectScope;
import com.intellij.util.PlatformUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Stored under the component name TypeScriptCompiler in the project's compiler.xml.
 */
@State(name = "TypeScriptCompiler", storages = @Storage("compiler.xml"))
public final class TypeScriptCompilerSettings implements PersistentStateComponent<TypeScriptCompilerSettingsState>, ModificationTracker {

  @Override
  public long getModificationCount() {
    // Delegates to the current state object, so the count comes from whichever object loadState
    // last installed.
    return myState.getModificationCount();
  }

  public enum TypeScriptCompilerVersionType {
    EMBEDDED_OR_DETECTED, EMBEDDED, SERVICE_DIRECTORY
  }

  /**
   * Command-line spellings of the project/config option.
   */
  public static final String[] CONFIG_PARAMS = {"-p", "--p", "--project", "-project"};

  private final Project myProject;

  public static TypeScriptCompilerSettings getSettings(Project project) {
    return ServiceManager.getService(project, TypeScriptCompilerSettings.class);
  }

  /**
   * Holds defaults until loadState swaps in the persisted state.
   */
  private TypeScriptCompilerSettingsState myState = new TypeScriptCompilerSettingsState();

  public TypeScriptCompilerSettings(Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public TypeScriptCompilerSettingsState getState() {
    // Returns the live field, so persistence sees every change a setter makes afterwards.
    return myState;
  }

  @Override
  public void loadState(@NotNull final TypeScriptCompilerSettingsState state) {
    // Replaces the reference wholesale; nothing from the previous state object is carried over.
    myState = state;
  }

  public boolean isUseServiceParameterInfo() {
    return myState.getUseServiceParameterInfo();
  }

  public boolean isUseServiceCompletion() {
    return myState.getUseServiceCompletion();
  }

  public boolean isUseServiceQuickNavigate() {
    return myState.getUseServiceQuickNavigate();
  }

  public boolean isUseSingleInferredProject() {
    return myState.getUseSingleInferredProject();
  }

  public String getDefaultServiceOptions() {
    return myState.getTypeScriptCompilerParams();
  }

  public void setDefaultServiceOptions(@Nullable String typeScriptCompilerParams) {
    // With the true flag, nullize turns blank or whitespace-only input into null, so an empty text
    // field clears the option.
    myState.setTypeScriptCompilerParams(StringUtil.nullize(typeScriptCompilerParams, true));
  }

  /**
   * path to directory with typescript service files
   */
  public void setTypeScriptServiceDirectory(@Nullable String typeScriptServiceDirectory) {
    // Paths are collapsed to path macros before storing, and the getter expands them on read.
    myState.setTypeScriptServiceDirectory(PathMacroManager.getInstance(myProject)
                                            .collapsePath(StringUtil.nullize(typeScriptServiceDirectory, true)));
  }

  public boolean isShowAllProjectErrors() {
    return myState.getShowAllErrors();
  }

  public void setShowAllProjectErrors(boolean value) {
    myState.setShowAllErrors(value);
  }

  public boolean useDeprecatedSettings() {
    // While the legacy flag is set, the deprecated settings apply exactly when useConfig is false.
    if (myState.isCompilerEnabled()) return !myState.getUseConfig();
    return myState.getUseDeprecatedSettings();
  }

  /**
   * path to directory with typescript service files
   */
  @Nullable
  public String getTypeScriptServiceDirectory() {
    // Reverses the macro collapsing done by the setter, so callers get a concrete path.
    return PathMacroManager.getInstance(myProject).expandPath(myState.getTypeScriptServiceDirectory());
  }

  public TypeScriptCompilerVersionType getVersionType() {
    return myState.getVersionType();
  }

  public void setVersionType(TypeScriptCompilerVersionType type) {
    myState.setVersionType(type);
  }

  @Nullable
  public String getNodeInterpreterRefName() {
    return myState.getNodeInterpreterTextField();
  }

  public void setNodeInterpreterRefName(@Nullable String nodeInterpreterRefName) {
    myState.setNodeInterpreterTextField(StringUtil.nullize(nodeInterpreterRefName, true));
  }

  public @NotNull String getScopeName() {
    String scopeName = myState.getScopeName();
    // If no scope was stored, this falls back to the project-files scope name.
    return scopeName == null ? getDefaultScopeName() : scopeName;
  }

  @NotNull
  public String getDefaultScopeName() {
    return ProjectScope.getProjectFilesScopeName();
  }

  public void setScopeName(@NotNull String scopeName) {
    myState.setScopeName(scopeName);
  }

  /**
   * path to the default directory for typescript service files
   */
  @NotNull
  public String getDefaultTypeScriptServiceDirectory() {
    // Resolves to an "external" directory under the TypeScript compiler folder, as an absolute
    // path.
    return new File(TypeScriptUtil.getTypeScriptCompilerFolderFile().getAbsolutePath(), "external").getAbsolutePath();
  }

  public boolean useServiceForProjectsWithoutConfig() {
    // The legacy flag forces this on, whatever the stored value.
    if (myState.isCompilerEnabled()) return true;
    return myState.getEnableServiceForProjectsWithoutConfig();
  }

  public boolean isRecompileOnChanges() {
    // Both compilerEnabled and trackFileSystemChanges must be set to force true; otherwise the
    // stored recompile flag decides.
    if (myState.isCompilerEnabled() && myState.getTrackFileSystemChanges()) return true;
    return myState.getRecompileOnChanges();
  }

  public boolean useService() {
    if (myState.isCompilerEnabled()) return true;
    return myState.getUseService();
  }

  /**
   * The value passed is kept as given. For example, with compilerEnabled=true and useConfig=true,
   * setRecompileOnChanges(false) leaves enableServiceForProjectsWithoutConfig=true,
   * useDeprecatedSettings=false and compilerEnabled=false, so isRecompileOnChanges then returns
   * false.
   */
  public void setRecompileOnChanges(boolean result) {
    myState.setRecompileOnChanges(result);
    if (myState.isCompilerEnabled()) {
      myState.setEnableServiceForProjectsWithoutConfig(true);
      myState.setUseDeprecatedSettings(!myState.getUseConfig());

      resetDeprecatedSettingsToDefault();
    }
  }

  public void setUseServiceForProjectsWithoutConfig(boolean result) {
    // During migration this stored value is kept, recompileOnChanges is copied from
    // trackFileSystemChanges, and useService becomes true if it was already true or if this flag
    // is true.
    myState.setEnableServiceForProjectsWithoutConfig(result);
    if (myState.isCompilerEnabled()) {
      myState.setRecompileOnChanges(myState.getTrackFileSystemChanges());
      myState.setUseDeprecatedSettings(!myState.getUseConfig());
      myState.setUseService(myState.getUseService()||myState.getEnableServiceForProjectsWithoutConfig());

      resetDeprecatedSettingsToDefault();
    }
  }

  @TestOnly
  public void setUseConfig(boolean b) {
    myState.setUseConfig(b);
  }

  public void setUseDeprecatedSettings(boolean result) {
    // During migration the stored deprecated flag is kept, while service use for projects without
    // config is forced on and recompileOnChanges is copied from trackFileSystemChanges.
    myState.setUseDeprecatedSettings(result);
    if (myState.isCompilerEnabled()) {
      myState.setEnableServiceForProjectsWithoutConfig(true);
      myState.setRecompileOnChanges(myState.getTrackFileSystemChanges());
      resetDeprecatedSettingsToDefault();
    }
  }

  public void setUseService(boolean useService) {
    // The passed flag is stored first; migration then sets the sibling flags but leaves useService
    // as given.
    myState.setUseService(useService);
    if (myState.isCompilerEnabled()) {
      myState.setEnableServiceForProjectsWithoutConfig(true);
      myState.setRecompileOnChanges(myState.getTrackFileSystemChanges());
      myState.setUseDeprecatedSettings(!myState.getUseConfig());

      resetDeprecatedSettingsToDefault();
    }

  }

  /**
   * Clearing compilerEnabled turns off the override branches in the getters, and
   * trackFileSystemChanges is set to true.
   */
  public void resetDeprecatedSettingsToDefault() {
    myState.setCompilerEnabled(false);
    myState.setUseConfig(false);
    myState.setTrackFileSystemChanges(true);
  }

  /**
   * File names expected inside a TypeScript service directory.
   */
  public static final String[] TYPESCRIPT_SERVICE_FILES = new String[]{
    "tsserver.js",
    "tsserverlibrary.js"
  };

  public static String getOSDependTypeScriptServicesPathByDirectory(String directory) {
    // Normalizes separators to "/" and trims one trailing slash, so "/opt/ts/lib/" becomes
    // "/opt/ts/lib" before it is converted to the OS separator.
    String path = StringUtil.trimEnd(FileUtil.normalize(directory), "/");

    return FileUtil.toSystemDependentName(path);
  }

  public static boolean acceptFileType(final FileType file) {
    // True only for the file types in TypeScriptUtil's TypeScript set.
    return TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(file);
  }

  @Deprecated
  public boolean isGenerateSourceMap() {
    return myState.getGenerateSourceMap();
  }

  @Deprecated
  public void setGenerateSourceMap(boolean generateSourceMap) {
    myState.setGenerateSourceMap(generateSourceMap);
  }

  @Deprecated
  public boolean isHasOutDirectory() {
    return myState.getHasOutDirectory();
  }

  @Deprecated
  public void setHasOutDirectory(boolean hasOutDirectory) {
    myState.setHasOutDirectory(hasOutDirectory);
  }

  @Deprecated
  public String getOutDirectory() {
    return myState.getOutDirectory();
  }

  @Deprecated
  public void setOutDirectory(final String outDirectory) {
    myState.setOutDirectory(StringUtil.nullize(outDirectory, true));
  }

  @Deprecated
  @Nullable
  public String getMainFilePath() {
    return myState.getMainFilePath();
  }

  @Deprecated
  public void setMainFilePath(String mainFilePath) {
    myState.setMainFilePath(StringUtil.nullize(mainFilePath, true));
  }

  @Deprecated
  public boolean isUseMainFile() {
    return myState.getUseMainFile();
  }

  @Deprecated
  public void setUseMainFile(boolean useMainFile) {
    myState.setUseMainFile(useMainFile);
  }

  public boolean useMainFile() {
    // The main file applies only while the deprecated settings are in effect and the main-file
    // flag is set.
    return useDeprecatedSettings()&&isUseMainFile();
  }

  public static boolean isTypeScriptToolWindowEnable() {
    // Always enabled on Rider; elsewhere it depends on the registry key "ts.tool.window.show".
    return PlatformUtils.isRider() || Registry.is("ts.tool.window.show");
  }

}
