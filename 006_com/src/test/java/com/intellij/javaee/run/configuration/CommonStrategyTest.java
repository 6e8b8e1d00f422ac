/*
 * Checks that a J2EE run configuration made through the registered configuration factory survives
 * a write to a JDOM element and a read into a fresh configuration, and that a clone copies it.
 * TestType stands in for a server plug-in's configuration type. Its template method asks
 * J2EEConfigurationFactory for a run configuration built around a new TestServerModel. That model
 * supplies the SERVER_HOME macro and stores its own admin port inside the same element.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.Pair;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.Icon;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommonStrategyTest {
  /**
   * A server run configuration made by the registered configuration factory writes its common settings (a path under
   * the server's home as the server model's macro), its server's name, its JRE and its server model's settings, and
   * reads them back; a copy gets the same settings and a server model of its own.
   */
  @Test
  void settingsAreWrittenAndReadBack(@TempDir Path home) throws Exception {
    // Loads the host first; the factory lookup and Registry.project below run after it.
    Launcher.load();
    J2EEConfigurationFactory configurations = J2EEConfigurationFactory.getInstance();
    assertInstanceOf(J2EEConfigurationFactoryImpl.class, configurations);
    TestType type = new TestType(home.toString());
    ConfigurationFactory local = type.getLocalFactory();
    // The cast holds because TestType's template method returns what createJ2EERunConfiguration
    // builds; the local factory makes it a local configuration, as checked with isLocal below.
    CommonStrategy configuration = (CommonStrategy)local.createTemplateConfiguration(Registry.project());

    configuration.getSettingsBean().PORT = 8081;
    configuration.getSettingsBean().OPEN_IN_BROWSER_URL = "http://localhost:8081/app";
    configuration.setApplicationServerName("Server 9");
    configuration.setAlternativeJreEnabled(true);
    configuration.setAlternativeJrePath("/opt/jre");
    // A path under the temporary home, so writing it can replace the home with the server model's
    // macro.
    configuration.getSettingsBean().WORKING_DIRECTORY = home.resolve("bin").toString();
    ((TestServerModel)configuration.getServerModel()).myAdminPort = "9990";

    Element element = new Element("configuration");
    configuration.writeExternal(element);
    String written = new XMLOutputter().outputString(element);
    assertEquals("Server 9", element.getAttributeValue("APPLICATION_SERVER_NAME"));
    // The SERVER_HOME macro is written as %IDEA_RUN:SERVER_HOME% with the rest of the path kept:
    // home/bin becomes %IDEA_RUN:SERVER_HOME%/bin.
    assertTrue(written.contains("%IDEA_RUN:SERVER_HOME%/bin"), written);
    // No literal copy of the home path may remain anywhere in the written XML, not only in the
    // working directory.
    assertFalse(written.contains(home.toString()), written);

    // A second template from the same factory, so every value asserted below has to come from the
    // element.
    CommonStrategy read = (CommonStrategy)local.createTemplateConfiguration(Registry.project());
    read.readExternal(element);
    assertEquals(8081, read.getRemotePort());
    assertEquals("http://localhost:8081/app", read.getUrlToOpenInBrowser());
    assertEquals("Server 9", read.getApplicationServerName());
    assertTrue(read.isAlternativeJreEnabled());
    assertEquals("/opt/jre", read.getAlternativeJrePath());
    assertTrue(read.isLocal());
    // Reading expands the macro back to the absolute home path.
    assertEquals(home.resolve("bin").toString(), read.getWorkingDirectory());
    assertEquals("9990", ((TestServerModel)read.getServerModel()).myAdminPort);

    // The clone must hold its own server model; the admin port carries over because
    // TestServerModel.clone copies its fields.
    CommonStrategy copy = read.clone();
    assertNotSame(read.getServerModel(), copy.getServerModel());
    assertEquals("9990", ((TestServerModel)copy.getServerModel()).myAdminPort);
    assertEquals(8081, copy.getRemotePort());
  }

  /** An application server's configuration type, as a server plug-in makes one: local configurations started as Java programs. */
  private static final class TestType extends J2EEConfigurationType {
    /**
     * Home path that getExternalizationMacros maps to SERVER_HOME.
     */
    private final String myHome;
    private final AppServerIntegration myIntegration = new AppServerIntegration() {
      @Override
      public String getPresentableName() {
        return "Test Server";
      }
    };

    TestType(String home) {
      myHome = home;
    }

    @Override
    public AppServerIntegration getIntegration() {
      return myIntegration;
    }

    @Override
    protected RunConfiguration createJ2EEConfigurationTemplate(ConfigurationFactory factory, Project project, boolean isLocal) {
      // A new TestServerModel per template, so configurations never share a model; the startup
      // policy only returns empty JavaParameters.
      return J2EEConfigurationFactory.getInstance().createJ2EERunConfiguration(factory, project, new TestServerModel(myHome), myIntegration, isLocal,
                                                                                (JavaCommandLineStartupPolicy)strategy -> new JavaParameters());
    }

    @Override
    public Icon getLocalIcon() {
      return null;
    }

    @Override
    public Icon getRemoteIcon() {
      return null;
    }
  }

  /** A server plug-in's model: its admin port, and the server's home as the path macro of the saved settings. */
  private static final class TestServerModel implements ServerModel, JDOMExternalizable {
    private final String myHome;
    /**
     * Package-private so the test can set and read it directly; null means not set.
     */
    String myAdminPort;

    TestServerModel(String home) {
      myHome = home;
    }

    @Override public void setCommonModel(CommonModel commonModel) { }
    @Override public SettingsEditor<CommonStrategy> getEditor() { return null; }
    @Override public J2EEServerInstance createServerInstance() { return null; }
    @Override public String getDefaultUrlForBrowser() { return "http://localhost:8080/"; }
    @Override public int getDefaultPort() { return 8080; }
    @Override public int getLocalPort() { return 8080; }
    @Override public void checkConfiguration() { }
    @Override public OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance) { return null; }
    @Override public List<Pair<String, Integer>> getAddressesToCheck() { return List.of(); }
    /**
     * One macro: SERVER_HOME, standing for the home path given to the constructor.
     */
    @Override public List<Pair<String, String>> getExternalizationMacros() { return List.of(Pair.create("SERVER_HOME", myHome)); }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Object.clone gives a new instance with the same field values, so the copy keeps myHome and
      // myAdminPort.
      return super.clone();
    }

    @Override
    public void readExternal(Element element) {
      // An absent attribute yields null.
      myAdminPort = element.getAttributeValue("adminPort");
    }

    @Override
    public void writeExternal(Element element) {
      // Skips the attribute when the port is null, so reading that element back restores null.
      if (myAdminPort != null) element.setAttribute("adminPort", myAdminPort);
    }
  }
}
