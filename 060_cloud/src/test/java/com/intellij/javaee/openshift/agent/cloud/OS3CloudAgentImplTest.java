/*
 * Drives OS3CloudAgentImpl against a fresh fake server for each test, preloaded with the demo
 * project whose pod is Running. Each test checks both the data the agent returns and the HTTP
 * requests it sends. Errors reach the test through the handler given on connect, which appends to
 * myErrors, so most tests assert that the list is empty or holds the expected messages.
 * Deployments are described by an anonymous config that always carries one parameter, NAME.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyGroup;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentDeploymentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfigImpl;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Template;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameter;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameterDefinition;
import com.intellij.javaee.openshift.cloud.OS3CloudConfiguration;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class OS3CloudAgentImplTest {
  /**
   * Template in the shared openshift namespace, with one required parameter NAME that defaults to
   * web, and one Service named by ${NAME}.
   */
  static final String TEMPLATE =
    "{\"kind\":\"Template\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"app\",\"namespace\":\"openshift\"}," +
    "\"parameters\":[{\"name\":\"NAME\",\"description\":\"Service name\",\"value\":\"web\",\"required\":true}]," +
    "\"objects\":[{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"${NAME}\"}}]}";
  /**
   * The fake's processing reply: the same template with NAME replaced by shop.
   */
  static final String PROCESSED =
    "{\"kind\":\"Template\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"app\"}," +
    "\"objects\":[{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"shop\"}}]}";
  /**
   * The Service that processing yields. It serves both as a create reply and as an already
   * existing resource.
   */
  static final String SHOP_SERVICE =
    "{\"kind\":\"Service\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"shop\",\"namespace\":\"demo\"}}";

  /**
   * Filled by the error handler each agent gets on connect. JUnit creates a new test instance per
   * method, so the list starts empty in every test.
   */
  private final List<String> myErrors = new ArrayList<>();
  private FakeOpenShiftServer myServer;

  @BeforeEach
  void startServer() throws Exception {
    myServer = new FakeOpenShiftServer().withDemoProject("Running");
  }

  @AfterEach
  void stopServer() {
    myServer.close();
  }

  /**
   * Token mode with the token in the safe, set to the one token the fake accepts for the current
   * user.
   */
  static OS3CloudConfiguration tokenConfiguration(String url) {
    OS3CloudConfiguration configuration = new OS3CloudConfiguration();
    configuration.setLibraServer(url);
    configuration.setAuthentication(OS3Authentication.Token);
    configuration.setTokenSafe("secret");
    return configuration;
  }

  private OS3CloudAgentImpl connect(String url) {
    OS3CloudAgentImpl agent = new OS3CloudAgentImpl();
    // The logger is an empty anonymous CloudAgentLogger, so only the error handler's output is
    // checked.
    agent.connect(tokenConfiguration(url), myErrors::add, new CloudAgentLogger() {});
    return agent;
  }

  /**
   * Builds a deployment config whose project, template name and file come from the arguments, and
   * whose single parameter NAME takes the given value.
   */
  private static OS3CloudAgentDeploymentConfig deployment(String project, String template, File file, String name) {
    return new OS3CloudAgentDeploymentConfig() {
      @Override
      public String getProjectName() {
        return project;
      }

      @Override
      public String getTemplateName() {
        return template;
      }

      @Override
      public File getFile() {
        return file;
      }

      @Override
      public OS3TemplateParameter[] getTemplateParameters() {
        return new OS3TemplateParameter[]{new OS3TemplateParameter() {
          @Override
          public String getName() {
            return "NAME";
          }

          @Override
          public String getValue() {
            return name;
          }
        }};
      }
    };
  }

  /**
   * Linear lookup by property name within one group. It returns null when the name is absent, so a
   * missing property fails the equality check instead of throwing.
   */
  private static String value(OS3ApplicationPropertyGroup group, String name) {
    for (OS3ApplicationProperty property : group.getProperties()) {
      if (property.getName().equals(name)) return property.getValue();
    }
    return null;
  }

  @Test
  void listsProjectsWithTheirServicesAndPodsUsingTheToken() {
    OS3Project[] projects = connect(myServer.getUrl()).getApplications();

    assertEquals(List.of(), myErrors);
    assertEquals(1, projects.length);
    assertEquals("demo", projects[0].getName());
    // Project groups come in this order, so index 1 is Labels, which holds the fake's label
    // team=a.
    assertEquals(List.of("General", "Labels", "Annotations"),
                 Arrays.stream(projects[0].getPropertyGroups()).map(OS3ApplicationPropertyGroup::getName).collect(Collectors.toList()));
    assertEquals("a", value(projects[0].getPropertyGroups()[1], "team"));
    OS3Service service = projects[0].getServices()[0];
    assertEquals("web", service.getName());
    // Port 8080 from the service spec appears as text under Container Port in the first group.
    assertEquals("8080", value(service.getPropertyGroups()[0], "Container Port"));
    OS3Pod pod = service.getPods()[0];
    assertEquals("web-1", pod.getName());
    assertEquals("Running", pod.getStatus());
    assertEquals("10.1.0.2", value(pod.getPropertyGroups()[0], "IP"));
    // The stored token is sent as a bearer header on the project list request.
    assertEquals("Bearer secret", myServer.requests("GET", "/oapi/v1/projects").get(0).authorization);
  }

  @Test
  void unreachableServerIsReportedToTheErrorHandlerOnConnect() {
    String url = myServer.getUrl();
    // Closing the server first leaves a URL whose port no longer answers.
    myServer.close();

    OS3CloudAgentImpl agent = connect(url);

    assertFalse(myErrors.isEmpty());
    // After the failed connect, the agent returns null for its applications rather than an empty
    // array.
    assertNull(agent.getApplications());
  }

  @Test
  void wrongTokenIsReportedOnConnect() {
    OS3CloudConfiguration configuration = tokenConfiguration(myServer.getUrl());
    // Only the user lookup checks the token, so a wrong token yields exactly one error. The
    // recorded request shows that the token was sent.
    configuration.setTokenSafe("wrong");

    new OS3CloudAgentImpl().connect(configuration, myErrors::add, new CloudAgentLogger() {});

    assertEquals(1, myErrors.size(), myErrors.toString());
    assertEquals("Bearer wrong", myServer.requests("GET", "/oapi/v1/users/~").get(0).authorization);
  }

  @Test
  void createsProjectThroughAProjectRequest() {
    // The project request reply is registered with 201; without it the fake would answer 404.
    myServer.on("POST", "/oapi/v1/projectrequests", 201,
                "{\"kind\":\"Project\",\"apiVersion\":\"v1\",\"metadata\":{\"name\":\"shop\"}}");
    OS3ProjectRequestConfigImpl request = new OS3ProjectRequestConfigImpl();
    request.setName("shop");
    request.setDisplayName("Shop");
    request.setDescription("The shop");

    connect(myServer.getUrl()).createProject(request);

    assertEquals(List.of(), myErrors);
    String body = myServer.requests("POST", "/oapi/v1/projectrequests").get(0).body;
    // The body must contain the kind and all three values. The message shows the body if the check
    // fails.
    assertTrue(body.contains("\"ProjectRequest\"") && body.contains("\"shop\"") && body.contains("\"Shop\"") &&
               body.contains("\"The shop\""), body);
  }

  @Test
  void readsServerTemplatesFromTheSharedNamespace() {
    // The agent reads server templates from the openshift namespace, and this list holds TEMPLATE.
    myServer.on("GET", "/oapi/v1/namespaces/openshift/templates",
                "{\"kind\":\"TemplateList\",\"apiVersion\":\"v1\",\"items\":[" + TEMPLATE + "]}");

    OS3Template[] templates = connect(myServer.getUrl()).getServerTemplates();

    assertEquals(1, templates.length);
    assertEquals("app", templates[0].getApplicationName());
    OS3TemplateParameterDefinition parameter = templates[0].getParameters()[0];
    assertEquals("NAME", parameter.getName());
    // The parameter's default value and required flag carry through from the template JSON.
    assertEquals("web", parameter.getValue());
    assertTrue(parameter.isRequired());
  }

  @Test
  void deploysLocalTemplateWithTheConfiguredParameterValues(@TempDir Path dir) throws Exception {
    // The local template is written to a temporary file that the deployment config points at.
    File file = dir.resolve("app.json").toFile();
    Files.writeString(file.toPath(), TEMPLATE);
    myServer.on("POST", "/oapi/v1/namespaces/demo/processedtemplates", 201, PROCESSED);
    myServer.on("POST", "/api/v1/namespaces/demo/services", 201, SHOP_SERVICE);

    connect(myServer.getUrl()).createDeployment(deployment("demo", "app", file, "shop")).deployLocalTemplate();

    assertEquals(List.of(), myErrors);
    // The processing request carries the configured value shop for NAME, and the one Service from
    // the processed objects is then created.
    assertTrue(myServer.requests("POST", "/oapi/v1/namespaces/demo/processedtemplates").get(0).body.contains("\"shop\""));
    assertEquals(1, myServer.requests("POST", "/api/v1/namespaces/demo/services").size());
  }

  @Test
  void refusesToDeployOverExistingResources() {
    myServer.on("GET", "/oapi/v1/namespaces/openshift/templates",
                "{\"kind\":\"TemplateList\",\"apiVersion\":\"v1\",\"items\":[" + TEMPLATE + "]}");
    myServer.on("POST", "/oapi/v1/namespaces/demo/processedtemplates", 201, PROCESSED);
    // Only a GET for service shop is registered, so the object that processing yields already
    // exists.
    myServer.on("GET", "/api/v1/namespaces/demo/services/shop", SHOP_SERVICE);

    connect(myServer.getUrl()).createDeployment(deployment("demo", "app", null, "shop")).deployServerTemplate();

    // Exactly one error names the existing Service, and no create request is sent.
    assertEquals(1, myErrors.size(), myErrors.toString());
    assertTrue(myErrors.get(0).contains("already exist") && myErrors.get(0).contains("\"shop\" Service"), myErrors.get(0));
    assertTrue(myServer.requests("POST", "/api/v1/namespaces/demo/services").isEmpty());
  }

  @Test
  void reportsMissingProjectAndMissingServerTemplate() {
    // The server template list is empty, so once the project is found the template lookup fails.
    myServer.on("GET", "/oapi/v1/namespaces/openshift/templates", "{\"kind\":\"TemplateList\",\"apiVersion\":\"v1\",\"items\":[]}");
    OS3CloudAgentImpl agent = connect(myServer.getUrl());

    // The first deployment targets a project the fake does not list. The second targets demo but
    // finds no template named app.
    agent.createDeployment(deployment("nope", "app", null, "shop")).deployServerTemplate();
    agent.createDeployment(deployment("demo", "app", null, "shop")).deployServerTemplate();

    // The errors arrive in call order.
    assertEquals(2, myErrors.size(), myErrors.toString());
    assertTrue(myErrors.get(0).contains("'nope' project has not been found."), myErrors.get(0));
    assertTrue(myErrors.get(1).contains("Can't find server template."), myErrors.get(1));
  }

  @Test
  void uploadsDescriptorAsUpdateOfTheResource() {
    // Only the PUT path for the descriptor's namespace and name is registered, so any other method
    // or path would get a 404.
    myServer.on("PUT", "/api/v1/namespaces/demo/services/shop", SHOP_SERVICE);

    connect(myServer.getUrl()).uploadDescriptor(SHOP_SERVICE);

    assertEquals(List.of(), myErrors);
    assertEquals(1, myServer.requests("PUT", "/api/v1/namespaces/demo/services/shop").size());
  }

  @Test
  void deletesThePodThatWasListed() {
    // Deletion reply for the pod listed under demo's web service.
    myServer.on("DELETE", "/api/v1/namespaces/demo/pods/web-1",
                "{\"kind\":\"Status\",\"apiVersion\":\"v1\",\"status\":\"Success\",\"code\":200}");
    // The pod object comes from the listing, and deleting it should send exactly one DELETE for
    // demo's web-1.
    OS3Pod pod = connect(myServer.getUrl()).getApplications()[0].getServices()[0].getPods()[0];

    pod.delete();

    assertEquals(List.of(), myErrors);
    assertEquals(1, myServer.requests("DELETE", "/api/v1/namespaces/demo/pods/web-1").size());
  }
}
