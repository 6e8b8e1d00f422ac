/*
 * Builds a run configuration for the requests of one PSI file, or finds one that already exists.
 * Its inputs are a run type, a 1-based request index, and whether request information is shown.
 * createConfigurationFromContext makes a new configuration through the shared factory and wraps it
 * in RunManager settings. findExistingConfigurationWithDefaultEnv scans the project's
 * configurations for one that already runs the same requests. Both identify the file by its
 * original file's virtual-file path, from getFilePath.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the run configuration of a file's requests, or finds the one that already runs them.
 */
public class HttpRequestRuntimeConfigurationProducer {
  private final PsiFile myFile;
  private final HttpRequestRunType myRunType;
  private final int myIndex;
  private final boolean myShowInformationAboutRequest;

  public HttpRequestRuntimeConfigurationProducer(@NotNull PsiFile file,
                                                 @NotNull HttpRequestRunType runType,
                                                 int index,
                                                 boolean showInformationAboutRequest) {
    myFile = file;
    myRunType = runType;
    myIndex = index;
    myShowInformationAboutRequest = showInformationAboutRequest;
  }

  /**
   * A configuration of the project that runs the same requests with the default environment.
   */
  @Nullable
  public RunnerAndConfigurationSettings findExistingConfigurationWithDefaultEnv(@NotNull ConfigurationContext context) {
    // Returns the first match in RunManager's order. Configurations of other types are skipped.
    // One with a chosen environment never matches, even when its requests are the same.
    for (RunnerAndConfigurationSettings settings : RunManager.getInstance(context.getProject()).getAllSettings()) {
      if (settings.getConfiguration() instanceof HttpRequestRunConfiguration) {
        HttpRequestRunConfiguration.Settings existing = ((HttpRequestRunConfiguration)settings.getConfiguration()).getSettings();
        if (existing.isDefaultEnvironment() && isSameRequests(existing)) return settings;
      }
    }
    return null;
  }

  @Nullable
  public ConfigurationFromContext createConfigurationFromContext(@NotNull ConfigurationContext context) {
    ConfigurationFactory factory = HttpRequestRunConfigurationType.getInstance().getFactory();
    HttpRequestRunConfiguration configuration = new HttpRequestRunConfiguration(context.getProject(), factory, "");
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    // The path is null when the file has no virtual file. In that case the file's text is stored
    // in the settings in place of the path.
    String path = getFilePath();
    settings.setFilePath(path);
    if (path == null) settings.setFileText(myFile.getText());
    settings.setRunType(myRunType);
    settings.setIndex(myIndex);
    settings.setShowInformationAboutRequest(myShowInformationAboutRequest);
    // The name falls back from the configuration's suggested name, to the file's name, to an empty
    // string, so setName always gets a non-null value.
    configuration.setName(StringUtil.notNullize(configuration.suggestedName(), StringUtil.notNullize(myFile.getName())));
    return new ConfigurationFromContext(RunManager.getInstance(context.getProject()).createConfiguration(configuration, factory), myFile);
  }

  private boolean isSameRequests(@NotNull HttpRequestRunConfiguration.Settings settings) {
    String path = getFilePath();
    // A configuration matches only when its path equals this file's path and its run type is the
    // same. The index matters only for SINGLE_REQUEST. Example: an existing SINGLE_REQUEST at
    // index 2 does not match this producer's index 3. Two ALL_IN_FILE configurations with one path
    // match whatever their indexes. A file without a path never matches.
    return path != null && path.equals(settings.getFilePath()) && settings.getRunType() == myRunType &&
           (myRunType == HttpRequestRunType.ALL_IN_FILE || settings.getIndex() == myIndex);
  }

  @Nullable
  private String getFilePath() {
    // getOriginalFile maps a non-physical copy back to the file it was copied from, whose virtual
    // file carries the path.
    VirtualFile file = myFile.getOriginalFile().getVirtualFile();
    return file == null ? null : file.getPath();
  }
}
