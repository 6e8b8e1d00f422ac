/*
 * Holds the TypeScript compiler service settings as a mutable bean with a change counter. Each
 * setter stores its value and then calls changed(), so the count grows on every set call. Readers
 * can compare the count with an earlier value to tell whether anything was set since. Four flags
 * have getters only and keep their initial values here.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings.TypeScriptCompilerVersionType;

/** The stored state of {@link TypeScriptCompilerSettings}; every change bumps the modification count. */
public final class TypeScriptCompilerSettingsState {
  /**
   * Starts at zero and is raised only by changed(); getters never touch it. Setting useService to
   * true twice on a fresh state leaves the count at 2, even though the value never changed,
   * because setters do not compare the old and new values.
   */
  private long myModificationCount;

  /**
   * This flag and the next three have no setters in this class, so they stay true here.
   */
  private boolean useServiceParameterInfo = true;
  private boolean useServiceCompletion = true;
  private boolean useServiceQuickNavigate = true;
  private boolean useSingleInferredProject = true;
  private boolean useService = true;
  private boolean enableServiceForProjectsWithoutConfig = true;
  /**
   * Booleans without an initializer start false.
   */
  private boolean recompileOnChanges;
  private boolean showAllErrors;
  private boolean useDeprecatedSettings;
  private boolean compilerEnabled;
  private boolean useConfig;
  private boolean trackFileSystemChanges = true;
  private boolean generateSourceMap;
  private boolean hasOutDirectory;
  private boolean useMainFile;
  /**
   * String settings start null, and setters store whatever they get, null included, so getters may
   * return null.
   */
  private String typeScriptCompilerParams;
  private String typeScriptServiceDirectory;
  private String nodeInterpreterTextField;
  private String scopeName;
  private String outDirectory;
  private String mainFilePath;
  /**
   * The only setting that is neither boolean nor string; it starts at EMBEDDED_OR_DETECTED rather
   * than null.
   */
  private TypeScriptCompilerVersionType versionType = TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED;

  public long getModificationCount() { return myModificationCount; }

  /**
   * Private, so the count moves only through the setters below; a new setter must call it after
   * assigning to keep the count meaningful.
   */
  private void changed() { myModificationCount++; }

  public boolean getUseServiceParameterInfo() { return useServiceParameterInfo; }
  public boolean getUseServiceCompletion() { return useServiceCompletion; }
  public boolean getUseServiceQuickNavigate() { return useServiceQuickNavigate; }
  public boolean getUseSingleInferredProject() { return useSingleInferredProject; }

  public boolean getUseService() { return useService; }
  /**
   * Every setter follows this pattern: assign first, then bump the count.
   */
  public void setUseService(boolean value) { useService = value; changed(); }

  public boolean getEnableServiceForProjectsWithoutConfig() { return enableServiceForProjectsWithoutConfig; }
  public void setEnableServiceForProjectsWithoutConfig(boolean value) { enableServiceForProjectsWithoutConfig = value; changed(); }

  public boolean getRecompileOnChanges() { return recompileOnChanges; }
  public void setRecompileOnChanges(boolean value) { recompileOnChanges = value; changed(); }

  public boolean getShowAllErrors() { return showAllErrors; }
  public void setShowAllErrors(boolean value) { showAllErrors = value; changed(); }

  public boolean getUseDeprecatedSettings() { return useDeprecatedSettings; }
  public void setUseDeprecatedSettings(boolean value) { useDeprecatedSettings = value; changed(); }

  public boolean isCompilerEnabled() { return compilerEnabled; }
  public void setCompilerEnabled(boolean value) { compilerEnabled = value; changed(); }

  public boolean getUseConfig() { return useConfig; }
  public void setUseConfig(boolean value) { useConfig = value; changed(); }

  public boolean getTrackFileSystemChanges() { return trackFileSystemChanges; }
  public void setTrackFileSystemChanges(boolean value) { trackFileSystemChanges = value; changed(); }

  public boolean getGenerateSourceMap() { return generateSourceMap; }
  public void setGenerateSourceMap(boolean value) { generateSourceMap = value; changed(); }

  public boolean getHasOutDirectory() { return hasOutDirectory; }
  public void setHasOutDirectory(boolean value) { hasOutDirectory = value; changed(); }

  public boolean getUseMainFile() { return useMainFile; }
  public void setUseMainFile(boolean value) { useMainFile = value; changed(); }

  public String getTypeScriptCompilerParams() { return typeScriptCompilerParams; }
  public void setTypeScriptCompilerParams(String value) { typeScriptCompilerParams = value; changed(); }

  public String getTypeScriptServiceDirectory() { return typeScriptServiceDirectory; }
  public void setTypeScriptServiceDirectory(String value) { typeScriptServiceDirectory = value; changed(); }

  public String getNodeInterpreterTextField() { return nodeInterpreterTextField; }
  public void setNodeInterpreterTextField(String value) { nodeInterpreterTextField = value; changed(); }

  public String getScopeName() { return scopeName; }
  public void setScopeName(String value) { scopeName = value; changed(); }

  public String getOutDirectory() { return outDirectory; }
  public void setOutDirectory(String value) { outDirectory = value; changed(); }

  public String getMainFilePath() { return mainFilePath; }
  public void setMainFilePath(String value) { mainFilePath = value; changed(); }

  public TypeScriptCompilerVersionType getVersionType() { return versionType; }
  /**
   * Like the string setters, this accepts null and stores it as given.
   */
  public void setVersionType(TypeScriptCompilerVersionType value) { versionType = value; changed(); }
}
