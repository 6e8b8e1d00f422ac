/*
 * Tests the OpenShift 3 runtime against a FakeOpenShiftServer that each test gets fresh, holding a
 * project "demo" whose pod is in the "Failed" phase. connect() points a token-authenticated
 * configuration at the fake server's URL, connects through OSConnector and returns the runtime the
 * callback received. The registered-type tests instead call Launcher.load() first and go through
 * RemoteServersManager, ServerConnectionManager and the registered action and editor. Extra
 * responses are stubbed with myServer.on before the call that needs them, and afterwards a test
 * may read back the requests the server got. Error messages from any callback are collected in
 * myErrors, which the tests check is still empty after connecting or deploying.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.FakeOpenShiftServer;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfigImpl;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSource;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSourceType;
import com.intellij.javaee.openshift.cloud.view.OS3ViewContribution;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import host.Registry;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.runtime.ConnectionStatus;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import host.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class OS3ServerRuntimeInstanceTest {
  /**
   * Replaced before every test and closed after it, so no stubs or recorded requests carry over
   * between tests.
   */
  private FakeOpenShiftServer myServer;
  /**
   * JUnit Jupiter makes a new test instance for each test method by default, so this list starts
   * empty in every test.
   */
  private final List<String> myErrors = new ArrayList<>();

  @BeforeEach
  void startServer() throws Exception {
    // The argument becomes the pod's phase, which the first test expects back as the status text
    // "Failed".
    myServer = new FakeOpenShiftServer().withDemoProject("Failed");
  }

  @AfterEach
  void stopServer() {
    myServer.close();
  }

  private OS3ServerRuntimeInstance connect() {
    OS3CloudConfiguration configuration = new OS3CloudConfiguration();
    configuration.setLibraServer(myServer.getUrl());
    configuration.setAuthentication(OS3Authentication.Token);
    configuration.setTokenSafe("secret");
    // A minimal server whose only customised member returns the configuration built just above.
    RemoteServer<OS3CloudConfiguration> server = new RemoteServer<>() {
      @Override
      public OS3CloudConfiguration getConfiguration() {
        return configuration;
      }
    };
    // The list is read right after connect() returns, so the callback must already have run by
    // then.
    List<ServerRuntimeInstance<OSDeploymentConfiguration>> connected = new ArrayList<>();
    new OSConnector(server, new ServerTaskExecutor() {}).connect(new ServerConnector.ConnectionCallback<>() {
      @Override
      public void connected(ServerRuntimeInstance<OSDeploymentConfiguration> instance) {
        connected.add(instance);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        myErrors.add(errorMessage);
      }
    });
    // Checked before get(0) so that a refused connection fails with the server's message rather
    // than with an index error on an empty list.
    assertEquals(List.of(), myErrors);
    return (OS3ServerRuntimeInstance)connected.get(0);
  }

  @Test
  void connectorBuildsTheProjectTreeWithFailedPodsMarked() throws Exception {
    OS3ServerRuntimeInstance runtime = connect();

    List<CloudApplicationRuntime> applications = runtime.getApplications();

    // The expected order has the service, then its pod, then the project: the pod's parent is
    // index 0 and the service's parent is index 2.
    assertEquals(List.of("web", "web-1", "demo"),
                 applications.stream().map(CloudApplicationRuntime::getApplicationName).collect(Collectors.toList()));
    OS3ApplicationRuntime<?> pod = (OS3ApplicationRuntime<?>)applications.get(1);
    assertInstanceOf(OS3ServerRuntimeInstance.OS3PodApplicationRuntime.class, pod);
    assertSame(applications.get(0), pod.getParent());
    assertSame(applications.get(2), applications.get(0).getParent());
    // A pod in the "Failed" phase is shown with the error balloon icon and that phase as its text.
    assertSame(AllIcons.General.BalloonError, pod.getStatus().getIcon());
    assertEquals("Failed", pod.getStatus().getPresentableText());
    assertEquals(List.of("demo"), runtime.getProjects().stream().map(OS3Project::getName).collect(Collectors.toList()));
  }

  @Test
  @SuppressWarnings("unchecked")
  void serverOfTheRegisteredTypeConnectsThroughTheHostsConnectionAndOffersCreateProject() throws Exception {
    // Loads the host before the registered cloud type, the connection manager, the project and the
    // action are looked up.
    Launcher.load();
    RemoteServer<OS3CloudConfiguration> server = RemoteServersManager.getInstance().createServer(OSCloudType.getInstance(), "OpenShift test");
    server.getConfiguration().setLibraServer(myServer.getUrl());
    server.getConfiguration().setAuthentication(OS3Authentication.Token);
    server.getConfiguration().setTokenSafe("secret");
    ServerConnection<OSDeploymentConfiguration> connection = ServerConnectionManager.getInstance().getOrCreateConnection(server);
    List<ServerRuntimeInstance<OSDeploymentConfiguration>> connected = new ArrayList<>();
    ServersTreeStructure tree = new OS3ViewContribution().createTreeStructure(Registry.project(), null);
    // RemoteServerNode is an inner class of the tree structure, so it is created through the tree
    // instance.
    ServersTreeStructure.RemoteServerNode node = tree.new RemoteServerNode(server);
    AnAction createProject = (AnAction)Registry.action("OS3.CreateProject");
    try {
      // Before any connection the create-project action stays disabled on the server's node.
      assertFalse(update(createProject, node).isEnabled());
      connection.connectIfNeeded(new ServerConnector.ConnectionCallback<>() {
        @Override
        public void connected(ServerRuntimeInstance<OSDeploymentConfiguration> instance) {
          connected.add(instance);
        }

        @Override
        public void errorOccurred(String errorMessage) {
          myErrors.add(errorMessage);
        }
      });

      // connectIfNeeded is expected to have finished connecting by the time it returns, since the
      // status and callback results are checked straight away.
      assertEquals(List.of(), myErrors);
      assertEquals(ConnectionStatus.CONNECTED, connection.getStatus());
      assertEquals(List.of("demo"), ((OS3ServerRuntimeInstance)connected.get(0)).getProjects().stream().map(OS3Project::getName)
        .collect(Collectors.toList()));
      Presentation presentation = update(createProject, node);
      // Once connected, the same node makes the action both visible and enabled.
      assertTrue(presentation.isVisible() && presentation.isEnabled());
    }
    finally {
      // Disconnects in finally so the connection does not outlive the test when an assertion
      // fails.
      connection.disconnect();
    }
  }

  /**
   * Runs the action's update as if the servers tool window had the node selected and returns the
   * presentation update changed.
   */
  @SuppressWarnings("unchecked")
  private static Presentation update(AnAction action, Object node) {
    AnActionEvent event = AnActionEvent.createFromDataContext("ServersToolWindow", new Presentation(), new DataContext() {
      @Override
      public <T> T getData(DataKey<T> key) {
        // Only SELECTED_ITEMS is answered, as a one-element array holding the node; every other
        // key gets null.
        return key == PlatformDataKeys.SELECTED_ITEMS ? (T)new Object[]{node} : null;
      }
    });
    action.update(event);
    return event.getPresentation();
  }

  @Test
  @SuppressWarnings("unchecked")
  void serverTemplateEditorOfTheRegisteredTypeOffersTheServersProjectsAndTemplates() throws Exception {
    Launcher.load();
    // Serves TEMPLATE as the only template of the "openshift" namespace, so the editor has one
    // template to offer.
    myServer.on("GET", "/oapi/v1/namespaces/openshift/templates",
                "{\"kind\":\"TemplateList\",\"apiVersion\":\"v1\",\"items\":[" + TEMPLATE + "]}");
    RemoteServer<OS3CloudConfiguration> server = RemoteServersManager.getInstance().createServer(OSCloudType.getInstance(), "OpenShift editor");
    server.getConfiguration().setLibraServer(myServer.getUrl());
    server.getConfiguration().setAuthentication(OS3Authentication.Token);
    server.getConfiguration().setTokenSafe("secret");

    SettingsEditor<OSDeploymentConfiguration> editor = (SettingsEditor<OSDeploymentConfiguration>)OSCloudType.getInstance()
      .createDeploymentConfigurator(Registry.project())
      .createEditor(OS3ServerTemplateDeploymentSourceType.getInstance().getDeploymentSource(), server);
    // An empty invokeAndWait returns only after the events already queued on the Swing thread have
    // run, so anything the editor has posted there is done before applyTo reads it.
    javax.swing.SwingUtilities.invokeAndWait(() -> {});
    OSDeploymentConfiguration configuration = new OSDeploymentConfiguration();
    editor.applyTo(configuration);

    // "demo" is the fake server's only project, "app" the only template, and "web" is the default
    // value of its parameter NAME.
    assertEquals("demo", configuration.getProjectName());
    assertEquals("app", configuration.getTemplateName());
    assertEquals("web", configuration.getTemplateParameters().get(0).getValue());
  }

  @Test
  void deploysServerTemplateIntoTheConfiguredProject() {
    // Stubs the template list, processing the template into PROCESSED and creating a service, the
    // last two answering 201.
    myServer.on("GET", "/oapi/v1/namespaces/openshift/templates",
                "{\"kind\":\"TemplateList\",\"apiVersion\":\"v1\",\"items\":[" + TEMPLATE + "]}");
    myServer.on("POST", "/oapi/v1/namespaces/demo/processedtemplates", 201, PROCESSED);
    myServer.on("POST", "/api/v1/namespaces/demo/services", 201, SHOP_SERVICE);
    OSDeploymentConfiguration configuration = new OSDeploymentConfiguration();
    configuration.setProjectName("demo");
    configuration.setTemplateName("app");
    // Sets NAME to "shop" in place of the template's default "web".
    OS3TemplateParameterDefinitionImpl name = new OS3TemplateParameterDefinitionImpl();
    name.setName("NAME");
    name.setValue("shop");
    configuration.setTemplateParameters(List.of(name));
    List<DeploymentRuntime> deployed = new ArrayList<>();

    connect().deploy(new DeploymentTask<>() {
      @Override
      public DeploymentSource getSource() {
        return new OS3ServerTemplateDeploymentSource();
      }

      @Override
      public OSDeploymentConfiguration getConfiguration() {
        return configuration;
      }
    }, null, new ServerRuntimeInstance.DeploymentOperationCallback() {
      @Override
      public com.intellij.remoteServer.runtime.Deployment succeeded(DeploymentRuntime deployment) {
        deployed.add(deployment);
        // The returned deployment is not used by the test, so null is enough.
        return null;
      }

      @Override
      public void errorOccurred(String errorMessage) {
        myErrors.add(errorMessage);
      }
    });

    assertEquals(List.of(), myErrors);
    assertEquals(1, deployed.size());
    // The value "shop" must have reached the request that processes the template.
    assertTrue(myServer.requests("POST", "/oapi/v1/namespaces/demo/processedtemplates").get(0).body.contains("\"shop\""));
    // PROCESSED holds one Service object, so exactly one service is created in the project.
    assertEquals(1, myServer.requests("POST", "/api/v1/namespaces/demo/services").size());
  }

  @Test
  void refusedProjectRequestIsShownToTheUser() throws Exception {
    Launcher.load();
    // A 409 Status whose message says the project "shop" already exists, which the runtime should
    // pass on as printed output.
    myServer.on("POST", "/oapi/v1/projectrequests", 409, "{\"kind\":\"Status\",\"apiVersion\":\"v1\",\"status\":\"Failure\"," +
                "\"message\":\"project \\\"shop\\\" already exists\",\"reason\":\"AlreadyExists\",\"code\":409}");
    OS3ProjectRequestConfigImpl request = new OS3ProjectRequestConfigImpl();
    request.setName("shop");
    OS3ServerRuntimeInstance runtime = connect();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Captures System.out while the project is created; the original stream is put back in finally
    // so later output is not lost.
    System.setOut(new PrintStream(printed, true));
    try {
      runtime.createProject(request);
    }
    finally {
      System.setOut(out);
    }

    // The captured text is also the failure message, so a failing run shows what was printed.
    assertTrue(printed.toString().contains("already exists"), printed.toString());
  }

  /**
   * Template "app" in the "openshift" namespace with one required parameter NAME defaulting to
   * "web" and one Service object named after it.
   */
  static final String TEMPLATE =
    "{\"kind\":\"Template\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"app\",\"namespace\":\"openshift\"}," +
    "\"parameters\":[{\"name\":\"NAME\",\"value\":\"web\",\"required\":true}]," +
    "\"objects\":[{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"${NAME}\"}}]}";
  /**
   * The processed form of that template, with NAME set to "shop" and substituted into the
   * service's name.
   */
  static final String PROCESSED =
    "{\"kind\":\"Template\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"app\"}," +
    "\"objects\":[{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"shop\"}}]}";
  /**
   * The service the server answers with once it has been created in "demo".
   */
  static final String SHOP_SERVICE =
    "{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"shop\",\"namespace\":\"demo\"}}";
}
