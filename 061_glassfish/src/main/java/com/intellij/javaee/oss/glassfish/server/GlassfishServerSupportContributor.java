/*
 * Fills in a GlassFish local run configuration when server support is set up. It picks the model's
 * first domain as DOMAIN and stores the GlassFish debug port in the debug runner settings of the
 * matching run configuration. Passing GlassfishLocalModel.class to the base constructor ties this
 * contributor to that model type.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.DebuggingRunnerData;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.oss.server.ServerSupportContributorBase;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;

import java.util.List;

public class GlassfishServerSupportContributor extends ServerSupportContributorBase<GlassfishLocalModel> {

  public GlassfishServerSupportContributor() {
    super(GlassfishLocalModel.class);
  }

  @Override
  protected void doSetupServerRunConfiguration(GlassfishLocalModel model,
                                               CommonModel runConfig,
                                               JavaeeFrameworkSupportContributionModel frameworkContext) {
    final List<String> domains = model.getDomains();
    // With no domains, DOMAIN keeps its current value.
    if (!domains.isEmpty()) {
      model.DOMAIN = domains.get(0);
    }
    setDebugPort(runConfig, model);
  }

  private static void setDebugPort(CommonModel model, GlassfishLocalModel facetModel) {
    final RunManager manager = RunManager.getInstance(model.getProject());
    final ProgramRunner runner = ProgramRunner.getRunner(DefaultDebugExecutor.EXECUTOR_ID, model);
    // Scans every settings entry of the configuration's type for the one whose configuration
    // equals runConfig. Nothing changes if none matches or if its runner settings are not
    // DebuggingRunnerData.
    for( final RunnerAndConfigurationSettings configurationSettings : manager.getConfigurationSettingsList(model.getType()) ) {
      if( configurationSettings.getConfiguration().equals(model)) {
        final RunnerSettings runnerSettings = configurationSettings.getRunnerSettings(runner);
        if( runnerSettings instanceof DebuggingRunnerData ) {
          ((DebuggingRunnerData)runnerSettings).setDebugPort(GlassfishDebugConfig.get(facetModel));
        }
      }
    }
  }

}
