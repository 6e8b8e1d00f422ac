/*
 * Builds the Java command line for a local run. It creates a new temporary base directory with a
 * webapps subfolder and uses it as the working directory. It enables JMX remoting on the model's
 * JNDI_PORT and puts the downloaded client libraries on the classpath. It then passes the
 * directory, the first deployment's file path and HTTP_PORT_X as program arguments. Any failure
 * surfaces as an ExecutionException.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.cloudbees.cloud.CBConnector;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.jmxremote.JmxRemoteUtil;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;
import com.intellij.util.PathsList;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class CBStartupPolicy implements JavaCommandLineStartupPolicy {
  public JavaParameters createCommandLine(CommonStrategy commonModel) throws ExecutionException {
    JavaParameters result = new JavaParameters();
    try {
      File baseTempDir = FileUtil.createTempDirectory("tomcat", "base");
      baseTempDir.deleteOnExit();
      result.setWorkingDirectory(baseTempDir);
      // mkdir returns false when the subfolder cannot be created, and the launch stops here.
      if (!new File(baseTempDir, "webapps").mkdir()) {
        throw new ExecutionException("Can't create webapps directory");
      }

      result.setMainClass("com.staxnet.appserver.StaxSdkAppServer");

      // The cast assumes the server model is a CBLocalModel; any other model type raises
      // ClassCastException.
      CBLocalModel serverModel = (CBLocalModel)commonModel.getServerModel();
      ParametersList vmParams = result.getVMParametersList();
      // The JMX port is taken from JNDI_PORT and SSL is switched off for that connection.
      vmParams.defineProperty("com.sun.management.jmxremote", "");
      vmParams.defineProperty("com.sun.management.jmxremote.port", String.valueOf(serverModel.JNDI_PORT));
      vmParams.defineProperty("com.sun.management.jmxremote.ssl", "false");
      JmxRemoteUtil.prepare(serverModel, vmParams);

      PathsList classPath = result.getClassPath();
      for (File library : ClientLibraryManager.getInstance().getLibraries(CBConnector.LIBRARY_DESCRIPTION)) {
        classPath.add(library);
      }

      ParametersList programParams = result.getProgramParametersList();
      // The arguments end up in the order -dir <base> -web <path> -port <HTTP_PORT_X>; for
      // example, with HTTP_PORT_X at 8080 the tail is "-port 8080".
      programParams.add("-dir");
      programParams.add(baseTempDir.getAbsolutePath());

      programParams.add("-web");
      Collection<? extends DeploymentModel> deploymentModels = commonModel.getDeploymentModels();
      // "-web" has already been added at this point, but throwing discards the whole parameter
      // object.
      if (deploymentModels.isEmpty()) {
        throw new ExecutionException("No deployments specified");
      }
      // Only the first deployment is launched; any further ones are ignored.
      DeploymentModel deploymentModel = deploymentModels.iterator().next();

      String deploymentPath = deploymentModel.getDeploymentSource().getFilePath();
      if (deploymentPath == null) {
        throw new ExecutionException("Can't acquire deployment path");
      }
      programParams.add(deploymentPath);
      programParams.add("-port");
      programParams.add(String.valueOf(serverModel.HTTP_PORT_X));
    }
    catch (IOException e) {
      // Only the IOException from creating the temporary directory is wrapped here;
      // ExecutionExceptions thrown inside the try pass through unchanged.
      throw new ExecutionException("Can't configure temporary base directory", e);
    }

    return result;
  }
}
