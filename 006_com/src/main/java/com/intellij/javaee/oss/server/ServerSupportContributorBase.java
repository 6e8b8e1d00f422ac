/*
 * Configures a server run configuration when framework support is added, but only when the
 * configuration's server model is of the class given at construction; for any other model it does
 * nothing. On a match, it first points the browser URL at the exploded WAR, then passes the cast
 * model to the subclass hook.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.PathUtil;

import org.jetbrains.annotations.NotNull;

public abstract class ServerSupportContributorBase<M extends JavaeeServerModel> extends JavaeeFrameworkSupportContributorBase {

  /**
   * Used both to test the server model's type and to cast it.
   */
  private final Class<M> myServerModelClass;

  protected ServerSupportContributorBase(Class<M> serverModelClass) {
    myServerModelClass = serverModelClass;
  }

  protected abstract void doSetupServerRunConfiguration(M serverModel, CommonModel model, JavaeeFrameworkSupportContributionModel supportModel);

  @Override
  protected final void setupServerRunConfiguration(@NotNull CommonModel commonModel, JavaeeFrameworkSupportContributionModel supportModel) {
    final ServerModel serverModel = commonModel.getServerModel();
    if (!myServerModelClass.isInstance(serverModel)) {
      return;
    }

    // Set before the hook runs, so a subclass sees this URL and may replace it.
    setUrlToOpen(commonModel, supportModel);

    M javaeeServerModel = myServerModelClass.cast(serverModel);
    doSetupServerRunConfiguration(javaeeServerModel, commonModel, supportModel);
  }

  /**
   * Appends the last path name of the exploded WAR output, e.g. output path ending in "myapp"
   * gives the default URL plus "myapp"; leaves the URL unchanged when there is no artifact or
   * output path.
   */
  private static void setUrlToOpen(CommonModel configuration, JavaeeFrameworkSupportContributionModel supportModel) {
    final Artifact explodedWar = supportModel.getExplodedWarArtifact();
    if (explodedWar == null) return;
    final String outputPath = explodedWar.getOutputPath();
    if (outputPath == null) return;
    final String warName = PathUtil.getFileName(outputPath);
    configuration.setUrlToOpenInBrowser(DeploymentUtil.appendToPath(configuration.getServerModel().getDefaultUrlForBrowser(), warName));
  }
}
