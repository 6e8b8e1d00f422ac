/*
 * Supplies the environment variables that Node-related code sees in a project. It merges the env
 * maps of run configurations with the system environment, and for a given context file it puts env
 * file data from myDotEnvManager in front of that. The run-configuration and system merge is
 * cached in a volatile field. It is built lazily on first request and rebuilt when a configuration
 * of an env-carrying type is added, changed, removed or selected, after which PSI caches are
 * dropped. Merging is first-wins: file data, then the selected configuration, then the other
 * configurations, then the system environment. Navigation either goes to the env file location or
 * opens the edit dialog of a configuration that defines the variable.
 */
package com.intellij.javascript.nodejs.env;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunManagerListener;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.impl.RunDialog;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiManager;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeEnvironmentVariablesProvider implements Disposable {
  private final Project myProject;
  private final DotEnvFileManager myDotEnvManager;
  /**
   * Null until first computed; volatile so a rebuild made from a listener is seen by later
   * readers, and each map is fully built before it is assigned.
   */
  private volatile Map<String, String> myEnvironment;

  public NodeEnvironmentVariablesProvider(@NotNull Project project) {
    myProject = project;
    myDotEnvManager = DotEnvFileManager.getInstance(project);
    // The connection is tied to this provider's disposal, so the listener lives only as long as
    // the service.
    MessageBusConnection connection = project.getMessageBus().connect(this);
    // Add, change and remove pass false so the current selection is read from the RunManager;
    // selection passes true so the newly selected settings, possibly null, are put first.
    connection.subscribe(RunManagerListener.TOPIC, new RunManagerListener() {
      @Override
      public void runConfigurationAdded(@NotNull RunnerAndConfigurationSettings settings) {
        onRunConfigurationChanged(new ChangeEvent(settings, false));
      }

      @Override
      public void runConfigurationChanged(@NotNull RunnerAndConfigurationSettings settings) {
        onRunConfigurationChanged(new ChangeEvent(settings, false));
      }

      @Override
      public void runConfigurationRemoved(@NotNull RunnerAndConfigurationSettings settings) {
        onRunConfigurationChanged(new ChangeEvent(settings, false));
      }

      @Override
      public void runConfigurationSelected(@Nullable RunnerAndConfigurationSettings settings) {
        onRunConfigurationChanged(new ChangeEvent(settings, true));
      }
    });
  }

  private void onRunConfigurationChanged(@NotNull ChangeEvent changes) {
    RunnerAndConfigurationSettings source = changes.getSource();
    // Events with no settings, or whose configuration yields no env map, return early, so
    // unrelated configurations trigger neither a rebuild nor a cache drop.
    if (source == null || getEnvironment(source.getConfiguration()) == null) return;
    myEnvironment = collectCommonEnvironment(changes);
    // Dropping PSI caches lets results computed from the old variables be recomputed against the
    // new map.
    invalidateIndexingHandlerCache();
  }

  @NotNull
  public Map<String, String> getEnvironment(@Nullable VirtualFile contextFile) {
    // File data is added before the static map, so a name in both takes the file's value. For
    // example, file PORT=3000 and configuration PORT=8080 give PORT=3000. Among files, earlier
    // list entries win.
    List<DotEnvFileManager.EnvFileData> envFileDataList = myDotEnvManager.findEnvs(contextFile);

    Map<String, String> staticEnvs = getEnvironment();
    // With no env files, the shared cached map itself is returned rather than a merged copy.
    if (envFileDataList.isEmpty()) return staticEnvs;

    EnvMerger envMerger = new EnvMerger();
    for (DotEnvFileManager.EnvFileData fileData : envFileDataList) {
      envMerger.addEnvsIfAbsent(fileData.getEnvs());
    }

    envMerger.addEnvsIfAbsent(staticEnvs);
    return envMerger.myOrderedEnvs;
  }

  @NotNull
  private Map<String, String> getEnvironment() {
    // The field is read once into a local, so the value checked for null is the one returned even
    // if a rebuild assigns concurrently.
    Map<String, String> environment = myEnvironment;
    if (environment == null) {
      // The lazy first build passes no event, so the RunManager's current selection leads.
      environment = collectCommonEnvironment(null);
      myEnvironment = environment;
    }
    return environment;
  }

  @NotNull
  private Map<String, String> collectCommonEnvironment(@Nullable ChangeEvent changes) {
    EnvMerger envMerger = new EnvMerger();

    // Configurations arrive selected-first, so the selected one's values override same-named
    // values from the others.
    for (RunConfiguration configuration : getConfigurations(changes)) {
      Map<String, String> envs = getEnvironment(configuration);
      if (envs != null) {
        envMerger.addEnvsIfAbsent(envs);
      }
    }

    // The system environment goes last and only fills names that no configuration defines.
    Map<String, String> systemEnvs = EnvironmentUtil.getEnvironmentMap();
    envMerger.addEnvsIfAbsent(systemEnvs);
    return envMerger.myOrderedEnvs;
  }

  private void invalidateIndexingHandlerCache() {
    // Runs later on the write thread under default modality and is skipped if the project is
    // disposed first.
    ApplicationManager.getApplication()
      .invokeLaterOnWriteThread(() -> PsiManager.getInstance(myProject).dropPsiCaches(),
                                ModalityState.defaultModalityState(), myProject.getDisposed());
  }

  @NotNull
  private List<RunConfiguration> getConfigurations(@Nullable ChangeEvent changes) {
    RunManager runManager = RunManager.getInstance(myProject);
    RunnerAndConfigurationSettings selectedSettings = ChangeEvent.getSelected(changes, runManager);
    RunConfiguration selectedConfiguration = selectedSettings != null ? selectedSettings.getConfiguration() : null;
    // A copy, so reordering does not touch the RunManager's own list.
    List<RunConfiguration> results = new ArrayList<>(runManager.getAllConfigurationsList());
    if (selectedConfiguration != null) {
      // Removing before inserting at the front keeps the selected configuration from appearing
      // twice.
      results.remove(selectedConfiguration);
      results.add(0, selectedConfiguration);
    }
    return results;
  }

  @Nullable
  public Navigatable getNavigatable(@NotNull String envVariableName, @Nullable VirtualFile contextFile) {
    // Without a context file there are no env files to look in, so there is no target.
    return contextFile != null ? myDotEnvManager.getNavigatable(envVariableName, contextFile) : null;
  }

  public boolean navigate(@NotNull String envVariableName, @Nullable VirtualFile contextFile) {
    if (contextFile != null) {
      Navigatable navigatable = getNavigatable(envVariableName, contextFile);
      if (navigatable == null) return false;
      navigatable.navigate(true);
      return true;
    }

    RunManager runManager = RunManager.getInstance(myProject);
    // Opens the edit dialog of configurations that define the name, in RunManager order; if the
    // dialog call returns false, the search moves on to the next one.
    for (RunConfiguration configuration : runManager.getAllConfigurationsList()) {
      Map<String, String> envs = getEnvironment(configuration);
      RunnerAndConfigurationSettings settings = runManager.findSettings(configuration);

      if (envs != null && envs.containsKey(envVariableName) && settings != null
          && RunDialog.editConfiguration(myProject, settings,
                                         JavaScriptBundle.message("dialog.title.edit.run.debug.configuration", settings.getName()))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void dispose() {
  }

  /**
   * Only these two configuration kinds are read; any other yields null, which callers treat as
   * having no env.
   */
  @Nullable
  private static Map<String, String> getEnvironment(@NotNull RunConfiguration configuration) {
    if (configuration instanceof CommonProgramRunConfigurationParameters) {
      return ((CommonProgramRunConfigurationParameters)configuration).getEnvs();
    }
    if (configuration instanceof NpmRunConfiguration) {
      return ((NpmRunConfiguration)configuration).getRunSettings().getEnvData().getEnvs();
    }
    return null;
  }

  @NotNull
  public static NodeEnvironmentVariablesProvider getInstance(@NotNull Project project) {
    // Looked up as a project-level service, so there is one provider per project.
    return ServiceManager.getService(project, NodeEnvironmentVariablesProvider.class);
  }

  /**
   * Carries the settings a run manager event is about and whether the event was a selection
   * change.
   */
  private static final class ChangeEvent {
    private final RunnerAndConfigurationSettings mySource;
    private final boolean mySelectChanged;

    private ChangeEvent(@Nullable RunnerAndConfigurationSettings source, boolean selectChanged) {
      mySource = source;
      mySelectChanged = selectChanged;
    }

    @Nullable
    private RunnerAndConfigurationSettings getSource() {
      return mySource;
    }

    @Nullable
    private static RunnerAndConfigurationSettings getSelected(@Nullable ChangeEvent changes, @NotNull RunManager runManager) {
      // A selection event supplies its own settings; for other events, or none, the RunManager's
      // current selection is used.
      return changes != null && changes.mySelectChanged ?
             changes.getSource() :
             runManager.getSelectedConfiguration();
    }
  }

  /**
   * Accumulates env maps in insertion order, keeping the first value seen for each name.
   */
  private static final class EnvMerger {
    /**
     * On Windows, names compare case-insensitively, so Path and PATH count as one name; elsewhere
     * they compare exactly.
     */
    private final Set<String> myEnvNames = new THashSet<>(SystemInfo.isWindows
                                                          ? (TObjectHashingStrategy<String>)CaseInsensitiveStringHashingStrategy.INSTANCE
                                                          : ContainerUtil.canonicalStrategy());
    private final LinkedHashMap<String, String> myOrderedEnvs = new LinkedHashMap<>();

    private EnvMerger() {
    }

    private void addEnvsIfAbsent(@NotNull Map<String, String> envs) {
      for (Map.Entry<String, String> entry : envs.entrySet()) {
        // Set.add returns false for a name already seen, so later sources never overwrite it, and
        // the first spelling of the key is kept.
        if (myEnvNames.add(entry.getKey())) {
          myOrderedEnvs.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }
}
