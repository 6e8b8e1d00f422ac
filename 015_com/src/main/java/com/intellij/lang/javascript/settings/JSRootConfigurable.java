/*
 * Provides the project settings page for the JavaScript language level and the Flow options,
 * backed by a lazily built JSRootConfigurationPanel. reset copies the stored level, or
 * JSLanguageLevel.DEFAULT when none is stored, and the raw Flow settings into the panel.
 * isModified compares the panel against those same values. apply writes the Flow settings first
 * and the language level second. createComponent or getMainPanel has to run before isModified,
 * apply, reset or the search runnable, because those read myMainPanel directly. disposeUIResources
 * clears the panel, so the next createComponent builds a new one.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.flow.FlowJSServerManager;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.FlowJSSettings;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurable implements SearchableConfigurable {
  public static final String ID = "Settings.JavaScript";
  /**
   * Null until getMainPanel builds it, and null again after disposeUIResources.
   */
  private JSRootConfigurationPanel myMainPanel;
  private final JSRootConfiguration myRootConfiguration;
  private final Project myProject;

  public JSRootConfigurable(@NotNull Project project) {
    myRootConfiguration = JSRootConfiguration.getInstance(project);
    myProject = project;
  }

  @Nls
  public String getDisplayName() {
    return JavaScriptBundle.message("settings.javascript.root.configurable.name");
  }

  public String getHelpTopic() {
    return getId();
  }

  public JComponent createComponent() {
    return getMainPanel();
  }

  /**
   * A missing stored level counts as DEFAULT, so stored null with DEFAULT shown is unchanged,
   * while stored null with FLOW shown is a change. Any Flow settings that are not equal to the raw
   * stored settings also count as a change.
   */
  public boolean isModified() {
    @Nullable JSLanguageLevel storedLanguageLevel = myRootConfiguration.getStoredLanguageLevel();
    @NotNull JSLanguageLevel panelLanguageLevel = myMainPanel.getLanguageLevel();

    return (storedLanguageLevel == null && !panelLanguageLevel.equals(JSLanguageLevel.DEFAULT)) || (storedLanguageLevel != null && !panelLanguageLevel.equals(storedLanguageLevel)) ||
           !myMainPanel.getFlowPanel().getFlowSettings().equals(FlowJSSettingsManager.getInstance(myProject).getRawSettings());
  }

  /**
   * The Flow step runs first so that a failed Flow server check throws before the level is stored.
   * It also needs getLanguageLevel to still return the old level when it decides whether running
   * servers may stay.
   */
  public void apply() throws ConfigurationException {
    JSLanguageLevel newLanguageLevel = myMainPanel.getLanguageLevel();
    applyFlowSettings(newLanguageLevel);
    myRootConfiguration.storeLanguageLevelAndUpdateCaches(newLanguageLevel);
  }

  private void applyFlowSettings(final JSLanguageLevel newLanguageLevel) throws ConfigurationException {
    final FlowJSSettings settings = myMainPanel.getFlowPanel().getFlowSettings();
    // The default project only saves the settings: no server check, no server shutdown and no
    // reanalysis.
    if (myProject.isDefault()) {
      FlowJSSettingsManager.getInstance(myProject).loadState(settings);
      return;
    }
    final FlowJSSettings oldSettings = FlowJSSettingsManager.getInstance(myProject).getRawSettings();
    // The executable is checked only when the new level is Flow, an executable is set and type
    // checking is on.
    final boolean serviceEnabled = newLanguageLevel == JSLanguageLevel.FLOW && settings.getFlowExecutable() != null && settings.isTypeCheckingEnabled();
    if (serviceEnabled) {
      final String errorMessage = FlowJSServerService.isFlowServerAvailable(settings.getFlowExecutable(), myProject);
      if (errorMessage != null) {
        throw new ConfigurationException(JavaScriptBundle.message("js.flow.enable.flow.service.error.message", errorMessage));
      }
    }
    // Servers keep running only if the level was Flow and stays Flow, the executable path is
    // unchanged and the type-checking flag is unchanged. StringUtil.equals treats two null paths
    // as equal. Any other change terminates every server.
    final boolean mayKeepRunningServer = newLanguageLevel == JSLanguageLevel.FLOW &&
                                         newLanguageLevel == myRootConfiguration.getLanguageLevel() &&
                                         StringUtil.equals(oldSettings.getFlowExecutablePath(), settings.getFlowExecutablePath()) &&
                                         oldSettings.isTypeCheckingEnabled() == settings.isTypeCheckingEnabled();
    // The new state is loaded and old servers are terminated together inside one write action.
    WriteAction.run(() -> {
      FlowJSSettingsManager.getInstance(myProject).loadState(settings);
      if (!mayKeepRunningServer) {
        for (final FlowJSServerService service : FlowJSServerManager.getInstance(myProject).getAllServers()) {
          service.terminateStartedProcess(true);
        }
      }
    });
    // Highlighting restarts when moving to Flow, leaving Flow or staying on Flow. getLanguageLevel
    // still gives the old level here, because apply stores the new one only after this method
    // returns.
    if (newLanguageLevel == JSLanguageLevel.FLOW || myRootConfiguration.getLanguageLevel() == JSLanguageLevel.FLOW) {
      DaemonCodeAnalyzer.getInstance(myProject).restart();
    }
  }

  /**
   * Mirrors isModified: a missing stored level is shown as DEFAULT.
   */
  public void reset() {
    JSLanguageLevel storedLanguageLevel = myRootConfiguration.getStoredLanguageLevel();
    if (storedLanguageLevel == null) {
      storedLanguageLevel = JSLanguageLevel.DEFAULT;
    }
    myMainPanel.setLanguageLevel(storedLanguageLevel);
    final FlowJSSettings settings = FlowJSSettingsManager.getInstance(myProject).getRawSettings();
    myMainPanel.getFlowPanel().setFlowSettings(settings);
  }

  public void disposeUIResources() {
    myMainPanel = null;
  }

  @NotNull
  public JPanel getMainPanel() {
    // Built once and reused until disposeUIResources clears it.
    if (myMainPanel == null) {
      myMainPanel = new JSRootConfigurationPanel(myProject);
    }
    return myMainPanel.getPanel();
  }

  @NotNull
  public String getId() {
    return ID;
  }

  /**
   * The runnable acts only for a search option containing "flow" in any case, and only while the
   * panel is on screen. It opens the language-level combo popup, where Flow is chosen.
   */
  @Nullable
  public Runnable enableSearch(final String option) {
    return () -> {
      if (option != null && StringUtil.containsIgnoreCase(option, "flow")) {
        if (myMainPanel.getPanel().isShowing()) {
          myMainPanel.myJSLanguageVersion.showPopup();
        }
      }
    };
  }
}
