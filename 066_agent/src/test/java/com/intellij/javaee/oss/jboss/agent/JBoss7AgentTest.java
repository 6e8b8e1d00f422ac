/*
 * Tests the JBoss 7 agent against a fake management client that records each request and answers
 * it through a function. Each test puts the client into the agent's client field by reflection, so
 * no server or connect step is needed. The tests then drive the agent and check the recorded
 * requests by operation and address: add then deploy, the extra server-group steps in domain mode,
 * the rollback after a failed deploy, and a failed connect. One test checks the callback answers
 * given for login.
 */
package com.intellij.javaee.oss.jboss.agent;

import com.intellij.javaee.oss.agent.SimpleAgentException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.RealmCallback;

import org.jboss.as.controller.client.ModelControllerClient;
import org.jboss.as.controller.client.Operation;
import org.jboss.as.controller.client.OperationMessageHandler;
import org.jboss.as.controller.client.OperationResponse;
import org.jboss.dmr.ModelNode;
import org.jboss.threads.AsyncFuture;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Deployment through the management client: the requests the agent sends, with a recording client
 * in place of a server.
 */
class JBoss7AgentTest {

  /**
   * Answers each request through the given function and records it.
   */
  static final class RecordingClient implements ModelControllerClient {
    /**
     * Kept in the order the agent sends them; tests read them by index.
     */
    final List<ModelNode> requests = new ArrayList<>();
    private final Function<ModelNode, ModelNode> myResponder;

    RecordingClient(Function<ModelNode, ModelNode> responder) {
      myResponder = responder;
    }

    @Override
    public OperationResponse executeOperation(Operation operation, OperationMessageHandler messageHandler) {
      // A clone, so any later change to the node the agent sent does not alter the record.
      requests.add(operation.getOperation().clone());
      // The response is whatever the test's function gives for that request.
      return OperationResponse.Factory.createSimple(myResponder.apply(operation.getOperation()));
    }

    @Override
    public AsyncFuture<ModelNode> executeAsync(Operation operation, OperationMessageHandler messageHandler) {
      // The async paths throw, so a test fails at once if the agent uses them.
      throw new UnsupportedOperationException();
    }

    @Override
    public AsyncFuture<OperationResponse> executeOperationAsync(Operation operation, OperationMessageHandler messageHandler) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
    }

    String summary(int index) {
      final ModelNode request = requests.get(index);
      // Whitespace is removed so that addresses compare the same however they are printed, giving
      // for example: add [("deployment"=>"app")].
      return request.get("operation").asString() + " " + request.get("address").asString().replaceAll("\\s", "");
    }
  }

  /**
   * A successful response whose result is the given boolean.
   */
  static ModelNode success(boolean result) {
    final ModelNode response = new ModelNode();
    response.get("outcome").set("success");
    response.get("result").set(result);
    return response;
  }

  /** The server's answer to validate-address: whether the address sent as its value is valid. */
  static ModelNode valid(boolean valid) {
    final ModelNode response = new ModelNode();
    response.get("outcome").set("success");
    response.get("result").get("valid").set(valid);
    return response;
  }

  /**
   * A failed response that carries the description, which the agent passes on in its exception.
   */
  static ModelNode failure(String description) {
    final ModelNode response = new ModelNode();
    response.get("outcome").set("failed");
    response.get("failure-description").set(description);
    return response;
  }

  /**
   * Init parameters are looked up in the given map; a missing key gives null.
   */
  private static JBoss7Agent agent(Map<String, String> initParameters, RecordingClient client) throws ReflectiveOperationException {
    final JBoss7Agent agent = new JBoss7Agent();
    agent.init("localhost", 9990, "admin", "secret", initParameters::get, null);
    // stands where doConnect puts the client that it creates for the server
    final Field field = JBoss7Agent.class.getDeclaredField("myClient");
    // Lets the reflective write get past the field's access check.
    field.setAccessible(true);
    field.set(agent, client);
    return agent;
  }

  @Test
  void deployAddsContentThenDeploysIt(@TempDir Path dir) throws Exception {
    final File war = Files.createFile(dir.resolve("app.war")).toFile();
    final RecordingClient client = new RecordingClient(request -> success(true));
    final JBoss7Agent agent = agent(Map.of(), client);

    // With "app" and the extension "war", the runtime name becomes "app.war".
    agent.doDeploy("app", war, Map.of("source.path", war.getPath(), "runtime.name.extension", "war")::get);

    // Exactly two requests: content is added at the root, then deployed.
    assertEquals(2, client.requests.size());
    assertEquals("add [(\"deployment\"=>\"app\")]", client.summary(0));
    final ModelNode add = client.requests.get(0);
    assertEquals(war.getPath(), add.get("content").get(0).get("path").asString());
    // The content is an archive because the source is a file.
    assertTrue(add.get("content").get(0).get("archive").asBoolean());
    assertEquals("app.war", add.get("runtime-name").asString());
    assertEquals("deploy [(\"deployment\"=>\"app\")]", client.summary(1));
  }

  @Test
  void inADomainTheServerGroupGetsTheDeployment(@TempDir Path dir) throws Exception {
    // A directory stands for an exploded deployment.
    final File exploded = Files.createDirectory(dir.resolve("app")).toFile();
    final RecordingClient client = new RecordingClient(request -> success(true));
    final JBoss7Agent agent = agent(Map.of("is.domain", "true", "server.group", "main"), client);

    agent.doDeploy("app", exploded, Map.of("source.path", exploded.getPath())::get);

    assertEquals("add [(\"deployment\"=>\"app\")]", client.summary(0));
    // A directory is sent with archive false.
    assertFalse(client.requests.get(0).get("content").get(0).get("archive").asBoolean());
    // In a domain the content is added at the root first, then added to and deployed in server
    // group "main", making three requests in all.
    assertEquals("add [(\"server-group\"=>\"main\"),(\"deployment\"=>\"app\")]", client.summary(1));
    assertEquals("deploy [(\"server-group\"=>\"main\"),(\"deployment\"=>\"app\")]", client.summary(2));
  }

  @Test
  void aFailedDeployIsRolledBack(@TempDir Path dir) throws Exception {
    final File war = Files.createFile(dir.resolve("app.war")).toFile();
    // Deploy fails, validate-address says the address is valid, read-attribute answers false, and
    // every other request succeeds.
    final RecordingClient client = new RecordingClient(request -> {
      final String operation = request.get("operation").asString();
      if (operation.equals("deploy")) return failure("WFLYSRV0153: failed to process phase");
      if (operation.equals("validate-address")) return valid(true);
      return success(!operation.equals("read-attribute"));
    });
    final JBoss7Agent agent = agent(Map.of(), client);

    final SimpleAgentException e = assertThrows(SimpleAgentException.class, () -> agent.doDeploy("app", war, Map.of("source.path", war.getPath())::get));
    // The server's failure description reaches the exception's cause.
    assertTrue(e.getCause().getMessage().contains("WFLYSRV0153"));
    final List<String> operations = client.requests.stream().map(r -> r.get("operation").asString()).toList();
    // After the failed deploy the agent checks the address, reads an attribute and then removes
    // the deployment.
    assertEquals(List.of("add", "deploy", "validate-address", "read-attribute", "remove"), operations);
  }

  @Test
  void authAnswersAnonymousOrWithTheCredentials() throws Exception {
    final JBoss7Agent.AuthHandler handler = new JBoss7Agent.AuthHandler(new com.intellij.remoteServer.agent.util.ILogger() {
    }, "admin", "secret");

    final NameCallback alone = new NameCallback("user");
    // A name callback on its own is taken as anonymous login.
    handler.handle(new Callback[]{alone});
    assertEquals("anonymous CLI user", alone.getName());

    final NameCallback name = new NameCallback("user");
    final PasswordCallback password = new PasswordCallback("password", false);
    final RealmCallback realm = new RealmCallback("realm", "ManagementRealm");
    // When a password is asked for, the handler gives the configured user and password.
    handler.handle(new Callback[]{realm, name, password});
    assertEquals("admin", name.getName());
    assertArrayEquals("secret".toCharArray(), password.getPassword());
    // The realm's text is set to its default, "ManagementRealm".
    assertEquals("ManagementRealm", realm.getText());
  }

  @Test
  void connectionFailsWhenTheRootAddressDoesNotValidate() throws Exception {
    // Every request fails, so the first check of the root address fails too.
    final RecordingClient client = new RecordingClient(request -> failure("not ready"));
    final JBoss7Agent agent = agent(Map.of(), client);
    assertFalse(agent.doConnect());
    // Connect sends only one request, validate-address on the empty root address, and gives up
    // after it.
    assertEquals("validate-address []", client.summary(0));
  }
}
