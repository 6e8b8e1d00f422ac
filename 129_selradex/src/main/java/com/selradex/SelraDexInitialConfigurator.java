/*
 * Applies default settings once the application has initialized. Most are one-time steps guarded
 * by flags in the application-wide properties store, so a user's later change is not overridden on
 * the next start. Colour-scheme conversion and the project listener run on every start instead.
 * Order matters: the first-run block switches tips off, and the tips block switches them back on
 * once, on a later start after more than two days.
 */
package com.selradex;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.go.GoInheritorsSearch;
import com.intellij.codeInsight.actions.LastRunReformatCodeOptionsProvider;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.ide.ApplicationInitializedListener;
import com.intellij.ide.GeneralSettings;
import com.intellij.ide.ui.UISettings;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Experiments;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.impl.EditorColorsSchemeImpl;
import com.intellij.openapi.editor.colors.impl.ReadOnlyColorsScheme;
import com.intellij.openapi.fileChooser.impl.FileChooserUtil;
import com.intellij.openapi.fileTypes.ExactFileNameMatcher;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.SystemProperties;
import com.intellij.util.messages.MessageBus;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SelraDexInitialConfigurator implements ApplicationInitializedListener {
  /**
   * Keys in PropertiesComponent; each records that a one-time step has run, except
   * FIRST_RUN_TIME_PROPERTY, which holds a millisecond timestamp.
   */
  @NonNls private static final String INITIAL_CFG_PROPERTY = "go.init.cfg.2";
  @NonNls private static final String INITIAL_CFG_SET_FILE_TYPE_FOR_GO_MOD = "go.init.mod.file.type";
  @NonNls private static final String INITIAL_CFG_LINE_MARKERS_PROPERTY = "go.init.cfg.line.markers";
  @NonNls private static final String DEFAULT_REFORMAT_OPTIONS_SET = "go.optimizeImportsByDefault";
  @NonNls private static final String FIRST_RUN_TIME_PROPERTY = "go.first.run.time";
  @NonNls private static final String TIPS_WERE_ENABLED_ONCE_PROPERTY = "go.tips.were.enabled.once";
  @NonNls private static final String SUGGEST_ALL_RC_WAS_ENABLED_ONCE_PROPERTY = "go.suggest.all.rc.was.enabled.once";
  @NonNls private static final String TERMINAL_SHELL_COMMAND_HANDLING_WAS_DISABLED_ONCE_PROPERTY = 
    "terminal.shell.command.handling.was.disabled.once";

  @SuppressWarnings("deprecation")
  @Override
  public void componentsInitialized() {
    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance();
    UISettings ui = UISettings.getInstance();
    GeneralSettings general = GeneralSettings.getInstance();
    
    // The first run stores the current time, so this returns 0 and tips stay untouched until more
    // than 2 whole days are counted.
    long days = daysSinceFirstRun(propertiesComponent);
    // Once the flag is stored, tips are never forced on again, even if the user turns them off
    // later.
    if (!propertiesComponent.getBoolean(TIPS_WERE_ENABLED_ONCE_PROPERTY) && days > 2) {
      propertiesComponent.setValue(TIPS_WERE_ENABLED_ONCE_PROPERTY, true);
      general.setShowTipsOnStartup(true);
    }
    // Sets the registry key a single time, so a value the user changes afterwards is kept.
    if (!propertiesComponent.getBoolean(SUGGEST_ALL_RC_WAS_ENABLED_ONCE_PROPERTY)) {
      propertiesComponent.setValue(SUGGEST_ALL_RC_WAS_ENABLED_ONCE_PROPERTY, true);
      Registry.get("suggest.all.run.configurations.from.context").setValue(true);
    }
    // Not behind a flag, but a converted scheme no longer has a parent named Default, so repeating
    // it changes nothing.
    convertOldColorSchemes();

    // get rid of go.mod to plain text file association
    if (propertiesComponent.getBoolean(INITIAL_CFG_SET_FILE_TYPE_FOR_GO_MOD)){
      // Deferred with invokeLater and run in a write action; the flag is cleared inside that
      // action, so if it never runs the removal is tried again on the next start.
      ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
        propertiesComponent.unsetValue(INITIAL_CFG_SET_FILE_TYPE_FOR_GO_MOD);
        FileTypeManager.getInstance().removeAssociation(FileTypes.PLAIN_TEXT, new ExactFileNameMatcher("go.mod"));
      }));
    }

    // First-run defaults; because tips are switched off here, the block above can only turn them
    // back on during a later start.
    if (!propertiesComponent.getBoolean(INITIAL_CFG_PROPERTY)) {
      propertiesComponent.setValue(INITIAL_CFG_PROPERTY, true);

      ui.setShowDirectoryForNonUniqueFilenames(true);
      general.setShowTipsOnStartup(false);
      general.setConfirmExit(false);
    }

    // Enables the gutter markers of the inheritor and super providers once, leaving any later user
    // choice alone.
    if (!propertiesComponent.getBoolean(INITIAL_CFG_LINE_MARKERS_PROPERTY)) {
      propertiesComponent.setValue(INITIAL_CFG_LINE_MARKERS_PROPERTY, true);
      LineMarkerSettings lms = LineMarkerSettings.getSettings();
      lms.setEnabled(new GoInheritorsSearch.GoInheritorMarkerProvider(), true);
      lms.setEnabled(new GoGotoSuperHandler.GoSuperMarkerProvider(), true);
    }

    // connect() gets no disposable, so the subscription lasts as long as the application and fires
    // for every project opened.
    bus.connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      @Override
      public void projectOpened(@NotNull Project project) {
        // The default project only holds template settings, so it gets no starting folder.
        if (project.isDefault()) return;
        // Fills only an empty value, so a folder the user already browsed to is kept.
        if (FileChooserUtil.getLastOpenedFile(project) == null) {
          FileChooserUtil.setLastOpenedFile(project, Paths.get(SystemProperties.getUserHome()));
        }
      }
    });

    // enable "Optimize Imports" and "Code Cleanup" in the reformat dialog by default
    if (!propertiesComponent.isValueSet(DEFAULT_REFORMAT_OPTIONS_SET)) {
      // isValueSet is checked instead of getBoolean, so any stored value ends this step; the
      // provider is bound to the same properties store.
      LastRunReformatCodeOptionsProvider reformatCodeOptions = new LastRunReformatCodeOptionsProvider(propertiesComponent);
      reformatCodeOptions.saveOptimizeImportsState(true);
      reformatCodeOptions.saveCodeCleanupState(true);
      propertiesComponent.setValue(DEFAULT_REFORMAT_OPTIONS_SET, "true");
    }
    // Switched off once; the flag keeps this from overriding a user who turns the experiment back
    // on.
    if (!propertiesComponent.isValueSet(TERMINAL_SHELL_COMMAND_HANDLING_WAS_DISABLED_ONCE_PROPERTY)) {
      Experiments.getInstance().setFeatureEnabled("terminal.shell.command.handling", false);
      propertiesComponent.setValue(TERMINAL_SHELL_COMMAND_HANDLING_WAS_DISABLED_ONCE_PROPERTY, true);
    }
  }

  /**
   * Moves editable user schemes whose meta properties name a given IDE and version prefix from a
   * parent named Default onto the bundled light scheme.
   */
  private static void convertOldColorSchemes() {
    EditorColorsManager editorColorsManager = EditorColorsManager.getInstance();
    EditorColorsScheme lightScheme = editorColorsManager.getScheme("IntelliJ Light");
    // Does nothing unless the light scheme exists and is read-only.
    if (!(lightScheme instanceof ReadOnlyColorsScheme)) return;
    for (EditorColorsScheme scheme : editorColorsManager.getAllSchemes()) {
      if (!(scheme instanceof EditorColorsSchemeImpl) || ((EditorColorsSchemeImpl)scheme).isReadOnly()) continue;

      String ide = scheme.getMetaProperties().getProperty("ide");
      String ideVersion = scheme.getMetaProperties().getProperty("ideVersion");
      //noinspection deprecation
      if ("GoLand".equals(ide) && (ideVersion != null && (ideVersion.startsWith("2019.2") || ideVersion.startsWith("2019.3")))) {
        EditorColorsScheme parentScheme = ((EditorColorsSchemeImpl)scheme).getParentScheme();
        // setSaveNeeded marks the changed scheme to be written back; schemes with any other
        // parent, or none, are left alone.
        if (parentScheme != null && "Default".equals(parentScheme.getName())) {
          ((EditorColorsSchemeImpl)scheme).setParent(lightScheme);
          ((EditorColorsSchemeImpl)scheme).setSaveNeeded(true);
        }
      }
    }
  }

  /**
   * Stores the current time when no first-run time exists, so the first call returns 0.
   */
  private static long daysSinceFirstRun(@NotNull PropertiesComponent propertiesComponent) {
    if (!propertiesComponent.isValueSet(FIRST_RUN_TIME_PROPERTY)) {
      propertiesComponent.setValue(FIRST_RUN_TIME_PROPERTY, String.valueOf(System.currentTimeMillis()));
    }
    long firstRunTime = propertiesComponent.getLong(FIRST_RUN_TIME_PROPERTY, System.currentTimeMillis());
    // toDays truncates: 2 days 23 hours (255,600,000 ms) gives 2 and fails days > 2, while
    // 259,200,000 ms gives 3. A clock set back before the stored time gives a negative count.
    return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstRunTime);
  }
}
