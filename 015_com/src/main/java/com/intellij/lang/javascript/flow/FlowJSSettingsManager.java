/*
 * Keeps one settings object per project, which the platform saves and loads under the
 * FlowJSSettings state name. It answers whether Flow services apply. Type checking needs the Flow
 * language level, its switch on and a path set. The other services and auto-save each need all of
 * that plus their own switch.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Project service keeping the Flow settings; they apply where Flow is the file's (or the project's) level. */
@State(name = "FlowJSSettings")
public class FlowJSSettingsManager implements PersistentStateComponent<FlowJSSettings> {
  private final Project myProject;
  /**
   * Holds defaults until loadState replaces it; getState and getRawSettings hand out this same
   * object, so changes made to it are what gets saved.
   */
  private FlowJSSettings mySettings = new FlowJSSettings();

  public FlowJSSettingsManager(@NotNull Project project) {
    myProject = project;
  }

  public static FlowJSSettingsManager getInstance(@NotNull Project project) {
    return project.getService(FlowJSSettingsManager.class);
  }

  @Override
  public @NotNull FlowJSSettings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull FlowJSSettings state) {
    // Takes the loaded object as it is, without copying.
    mySettings = state;
  }

  public @NotNull FlowJSSettings getRawSettings() {
    return mySettings;
  }

  private static boolean isFlow(@Nullable PsiFile file, @NotNull Project project) {
    // With no file, the project-wide level decides; e.g. isAutoSaveEnabled checks the project, not
    // a file.
    JSLanguageLevel level = file != null ? DialectDetector.getConfiguredJSLevel(file, project) : JSRootConfiguration.getInstance(project).getLanguageLevel();
    return level == JSLanguageLevel.FLOW;
  }

  /** The executable, where Flow is the level and type checking is on. */
  public static @Nullable FlowJSSettings.FlowJSExecutable getFlowExecutable(@Nullable PsiFile file, @NotNull Project project) {
    FlowJSSettings settings = getInstance(project).getRawSettings();
    return isFlow(file, project) && settings.isTypeCheckingEnabled() ? settings.getFlowExecutable() : null;
  }

  public static boolean areOtherServicesEnabled(@NotNull PsiFile file) {
    return getFlowExecutable(file, file.getProject()) != null && getInstance(file.getProject()).getRawSettings().isOtherServicesEnabled();
  }

  public static boolean isAutoSaveEnabled(@NotNull Project project) {
    return getFlowExecutable(null, project) != null && getInstance(project).getRawSettings().isAutoSaveEnabled();
  }
}
