/*
 * Checks the CloudBees run configuration type that the loaded host registers: how a local run is
 * built from a single war deployment, and how the model and its editor check deployments and
 * ports. Both tests take the type from the configuration-type extensions and create a template
 * through its only factory, whose server model is the local CloudBees model. The first sets a JRE
 * and an HTTP port, adds a war and reads the command line from the run state. The second adds no
 * deployment and then two, and drives the editor's text fields directly.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.execution.JavaCommandLineLocalState;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JTextField;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CBLocalRunTest {
  /**
   * The registered CloudBees run configuration type offers a local configuration only; its run state's command line starts
   * the SDK app server in a new base folder holding webapps, on the single deployment's war and the HTTP port, with JMX open
   * on the JNDI port; the deployment's context is the root and its name has no underscores.
   */
  @Test
  void localRunStartsTheAppServerOnTheDeployment(@TempDir Path dir) throws Exception {
    Launcher.load();
    CBConfiguration type = (CBConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(CBConfiguration.class::isInstance).findFirst().orElseThrow();
    // Exactly one factory, so index 0 below is the local one.
    assertEquals(1, type.getConfigurationFactories().length);
    CommonStrategy configuration = (CommonStrategy)type.getConfigurationFactories()[0].createTemplateConfiguration(Registry.project());
    // The run below uses the JVM running this test as its alternative JRE.
    configuration.setAlternativeJrePath(System.getProperty("java.home"));
    configuration.setAlternativeJreEnabled(true);
    CBLocalModel model = (CBLocalModel)configuration.getServerModel();
    // 8181 is the value the -port argument of the command line must show below.
    model.HTTP_PORT_X = 8181;
    // The underscore in my_shop is what the deployment name must turn into a dash below.
    File war = Files.createFile(dir.resolve("my_shop.war")).toFile();
    DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
    // getOrCreateModel adds the war as the configuration's only deployment, and its model is a
    // CloudBees deployment.
    CBDeploymentModel deployment = (CBDeploymentModel)settings.getOrCreateModel(new ExternalFileDeploymentSource(war));
    // With exactly one deployment the check passes; the second test shows it failing with none and
    // with two.
    model.checkConfiguration();
    assertEquals("/", deployment.getContextPath());
    // The name is the war's file name with the underscore replaced by a dash: my_shop.war becomes
    // my-shop.war.
    assertEquals("my-shop.war", CBIntegration.getInstance().createDeploymentName(deployment));

    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), Registry.project(), configuration);
    // getState for the default run executor gives a local Java command-line state, whose
    // parameters describe the process to launch.
    JavaParameters parameters = ((JavaCommandLineLocalState)configuration.getState(environment.getExecutor(), environment)).getJavaParameters();
    assertEquals("com.staxnet.appserver.StaxSdkAppServer", parameters.getMainClass());
    // The working directory is the new base folder, and it already has a webapps subfolder once
    // the state is made.
    String base = parameters.getWorkingDirectory();
    assertTrue(new File(base, "webapps").isDirectory());
    // The program arguments in order: the base folder, the war's path and the HTTP port set above.
    assertEquals(List.of("-dir", base, "-web", war.getPath(), "-port", "8181"), parameters.getProgramParametersList().getList());
    // JMX must listen on 1099, the model's JNDI port, which this test never sets; the list is
    // printed if the assertion fails.
    assertTrue(parameters.getVMParametersList().getList().contains("-Dcom.sun.management.jmxremote.port=1099"),
               parameters.getVMParametersList().getList().toString());
  }

  /** A local configuration needs exactly one deployment; the editor keeps a valid HTTP port even when the JNDI port is refused. */
  @Test
  void singleDeploymentAndPortsAreChecked(@TempDir Path dir) throws Exception {
    Launcher.load();
    CBConfiguration type = (CBConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(CBConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getConfigurationFactories()[0].createTemplateConfiguration(Registry.project());
    CBLocalModel model = (CBLocalModel)configuration.getServerModel();
    // A new template has no deployment, so the check throws.
    assertThrows(RuntimeConfigurationError.class, model::checkConfiguration);
    DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
    // Two wars fail the check just as none did; the files are never created on disk, which this
    // check does not need.
    settings.getOrCreateModel(new ExternalFileDeploymentSource(dir.resolve("a.war").toFile()));
    settings.getOrCreateModel(new ExternalFileDeploymentSource(dir.resolve("b.war").toFile()));
    assertThrows(RuntimeConfigurationError.class, model::checkConfiguration);

    // resetFrom fills the model's own editor from the configuration before its fields are read.
    CBLocalEditor editor = (CBLocalEditor)model.getEditor();
    editor.resetFrom(configuration);
    // The panel must hold exactly two text fields, HTTP port first and JNDI port second; a third
    // would overflow this array.
    JTextField[] fields = {null, null};
    int i = 0;
    // The editor's root panel is scanned child by child, so fields are collected in panel order.
    for (var component : ((javax.swing.JPanel)editor.$$$getRootComponent$$$()).getComponents()) {
      if (component instanceof JTextField) fields[i++] = (JTextField)component;
    }
    // A template's HTTP port shows as 8080.
    assertEquals("8080", fields[0].getText());
    fields[0].setText("9090");
    // jndi is not a number, so applying must refuse the JNDI port.
    fields[1].setText("jndi");
    assertThrows(ConfigurationException.class, () -> editor.applyTo(configuration));
    // The HTTP port was stored before the refusal, so a valid field is kept while the refused JNDI
    // port stays at 1099.
    assertEquals(9090, model.HTTP_PORT_X);
    assertEquals(1099, model.JNDI_PORT);
  }
}
