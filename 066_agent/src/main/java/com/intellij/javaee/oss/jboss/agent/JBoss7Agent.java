/*
 * Deploys to and undeploys from a JBoss 7 style management endpoint by building DMR request nodes
 * and sending them through one ModelControllerClient. init reads the standalone or domain
 * settings, and doConnect creates the client once, then checks that the root address is valid; for
 * a local domain it also checks that every listed server is STARTED. Deploy, undeploy and status
 * checks are built from Operation objects: each writes its name, fills in its address through an
 * AddressSetup, executes, and keeps the response's "result" node. In domain mode, group-level
 * steps are addressed under the configured server group, and content is also added at the
 * top-level deployment address.
 */
package com.intellij.javaee.oss.jboss.agent;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.SimpleAgentBase;
import com.intellij.javaee.oss.agent.SimpleAgentException;
import com.intellij.remoteServer.agent.util.ILogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;
import javax.security.sasl.RealmChoiceCallback;

import org.jboss.as.controller.client.ModelControllerClient;
import org.jboss.as.controller.client.OperationBuilder;
import org.jboss.dmr.ModelNode;

public class JBoss7Agent extends SimpleAgentBase {

  /**
   * Bounds the retry loop in doConnect: attempts 1 and 2 may sleep and retry, and a failure on
   * attempt 3 is rethrown.
   */
  private static final int MAX_CONNECTION_ATTEMPTS = 3;
  /**
   * Pause between retries, so a remote connection waits at most two seconds in total before
   * failing.
   */
  private static final int CONNECTION_DELAY_MS = 1000;

  /**
   * True only when "is.domain" parses as true; a missing parameter gives false.
   */
  private boolean myDomain;
  /**
   * Read only by JointDeploymentAddressSetup, and only in domain mode.
   */
  private String myServerGroup;
  private ModelControllerClient myClient;

  /**
   * Set only for a local domain; used by the server status check in doConnect and by the
   * host-level shutdown in destroy.
   */
  private String myHost;
  private String[] myDomainServers;

  @Override
  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    super.init(host, port, username, password, initParameters, callback);

    myDomain = Boolean.parseBoolean(initParameters.get("is.domain"));
    myServerGroup = initParameters.get("server.group");

    // A local domain requires "server.names" to be present; e.g. "a;b" yields the two servers "a"
    // and "b".
    if (isLocalDomain()) {
      myHost = initParameters.get("domain.host");
      myDomainServers = initParameters.get("server.names").split(";");
    }
  }

  /**
   * The client is built on the first call and reused later, but every call validates again; the
   * result is true only when the root address is valid and, for a local domain, all listed servers
   * report STARTED.
   */
  protected boolean doConnect() throws IOException, SimpleAgentException {
    if (myClient == null) {
      CallbackHandler authHandler = createAuthHandler();

      // A secured connection uses the "remote+https" protocol with the JVM's default SSL context.
      boolean isSecured = Boolean.parseBoolean(getInitParameters().get("is.secured"));
      if (isSecured) {
        SSLContext sslContext;
        try {
          sslContext = SSLContext.getDefault();
        }
        catch (NoSuchAlgorithmException e) {
          throw new SimpleAgentException(e);
        }
        myClient = ModelControllerClient.Factory.create("remote+https", getHost(), getPort(), authHandler, sslContext);
      }
      else {
        myClient = ModelControllerClient.Factory.create(getHost(), getPort(), authHandler);
      }
    }

    // Trace: a remote server failing twice with JBAS012144 sleeps after attempts 1 and 2 and
    // succeeds or rethrows on attempt 3; any other IOException, or any failure on a local server,
    // is rethrown at once.
    int connectionAttempts = 0;
    while (true) {
      connectionAttempts++;
      try {
        return createValidateOperation(new RootAddressSetup()).validate() && (!isLocalDomain() || isDomainServersStarted(myHost, myDomainServers));
      }
      catch (IOException e) {
        // a remote server reporting this error is retried a limited number of times
        if (!isLocal() && e.getMessage().contains("JBAS012144") && connectionAttempts != MAX_CONNECTION_ATTEMPTS) {
          getLog().debugEx(e);

          try {
            Thread.sleep(CONNECTION_DELAY_MS);
          }
          catch (InterruptedException e1) {
            // An interrupted wait ends the connection attempt as an agent failure instead of
            // retrying.
            throw new SimpleAgentException(e1);
          }
        }
        else {
          throw e;
        }
      }
    }
  }

  /**
   * Called only when the client is first created, so the credentials are captured at that moment;
   * subclasses may override it.
   */
  protected AuthHandler createAuthHandler() {
    return new AuthHandler(getLog(), getUsername(), getPassword());
  }

  /**
   * Adds content at the top-level deployment address, adds it to the server group in domain mode,
   * then enables it with "deploy"; a SimpleAgentException from any step triggers doUndeploy before
   * it is rethrown, while an IOException skips that cleanup.
   */
  protected void doDeploy(final String deploymentName, final File source, final ParametersMap deployParameters) throws IOException, SimpleAgentException {
    try {
      final boolean nativeDeploymentMethod = Boolean.parseBoolean(deployParameters.get("native.deployment.method"));

      if (!new DeploymentOperation("add", deploymentName) {

        @Override
        protected void setup(ModelNode request) {
          super.setup(request);

          ModelNode contentItem = request.get("content").get(0);

          // Native mode sends the file bytes with the request as stream 0; otherwise the server
          // reads "source.path" itself, and a directory is marked as not an archive.
          if (nativeDeploymentMethod) {
            contentItem.get("input-stream-index").set(0);
          }
          else {
            contentItem.get("path").set(deployParameters.get("source.path"));
            contentItem.get("archive").set(!source.isDirectory());
          }

          // E.g. name "app" and extension "war" give runtime-name "app.war"; a null or empty
          // extension leaves runtime-name unset.
          String extension = deployParameters.get("runtime.name.extension");
          if (extension != null && !extension.isEmpty()) {
            request.get("runtime-name").set(deploymentName + "." + extension);
          }
        }

        @Override
        protected ModelNode doExecute(ModelNode request) throws IOException {
          if (nativeDeploymentMethod) {
            // The file stream is attached to the operation; closing it in finally runs even when
            // execute throws, and a close error is ignored so it cannot hide the result.
            final OperationBuilder builder = new OperationBuilder(request);
            builder.addInputStream(new FileInputStream(source));
            final org.jboss.as.controller.client.Operation operation = builder.build();
            try {
              return myClient.execute(operation);
            }
            finally {
              try {
                operation.close();
              }
              catch (IOException ignored) {
              }
            }
          }
          else {
            return super.doExecute(request);
          }
        }
      }.executeOrFail()) {
        // A non-success outcome without a failure description returns quietly, with no cleanup.
        return;
      }

      if (myDomain) {
        if (!new JointDeploymentOperation("add", deploymentName).executeOrFail()) return;
      }

      new JointDeploymentOperation("deploy", deploymentName).executeOrFail();
    }
    catch (SimpleAgentException e) {
      doUndeploy(deploymentName);
      throw e;
    }
  }

  /**
   * Reverses doDeploy: undeploy only when enabled, remove from the group in domain mode, then
   * remove the content; each step uses execute, so a failed step returns false and the later steps
   * still run.
   */
  protected void doUndeploy(String deploymentName) throws IOException {
    // Nothing is done when the top-level deployment address is not valid, including after a failed
    // first add.
    if (!isDeploymentRegistered(deploymentName)) return;

    if (isDeploymentEnabled(deploymentName)) {
      new JointDeploymentOperation("undeploy", deploymentName).execute();
    }

    if (myDomain) {
      new JointDeploymentOperation("remove", deploymentName).execute();
    }
    new DeploymentOperation("remove", deploymentName).execute();
  }

  /**
   * Registration is checked at the top-level address, while enablement is read at the group
   * address in domain mode.
   */
  protected boolean doIsDeployed(String deploymentName) throws IOException {
    return isDeploymentRegistered(deploymentName) && isDeploymentEnabled(deploymentName);
  }

  private boolean isLocal() {
    return isLocal(getInitParameters());
  }

  /**
   * Null parameters count as not local.
   */
  private static boolean isLocal(ParametersMap initParams) {
    return initParams != null && Boolean.parseBoolean(initParams.get("is.local"));
  }

  private boolean isLocalDomain() {
    return isLocal() && myDomain;
  }

  private boolean isDeploymentRegistered(String deploymentName) throws IOException {
    return createValidateOperation(new DeploymentAddressSetup(deploymentName)).validate();
  }

  /**
   * A failed read gives false, and an undefined attribute value defaults to false.
   */
  private boolean isDeploymentEnabled(final String deploymentName) throws IOException {
    final JointDeploymentOperation readEnabledOp = new JointDeploymentOperation("read-attribute", deploymentName) {

      @Override
      protected void setup(ModelNode request) {
        super.setup(request);

        request.get("name").set("enabled");
      }
    };

    if (!readEnabledOp.execute()) {
      return false;
    }

    return readEnabledOp.getResult().asBoolean(false);
  }

  /**
   * Servers are checked in order and the first failed read or non-STARTED status returns false; an
   * empty list returns true.
   */
  private boolean isDomainServersStarted(String hostName, String... serverNames) throws IOException {
    for (String serverName : serverNames) {
      ReadServerStatusOperation readServerStatus = new ReadServerStatusOperation(new HostServerConfigAddressSetup(hostName, serverName));

      if (!readServerStatus.execute()) {
        return false;
      }

      if (!"STARTED".equals(readServerStatus.getResult().get("status").asString())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Without a client no connection was made, so nothing is shut down; a local server is shut down
   * at its host address in domain mode or at the root otherwise, and errors are only logged.
   */
  public void destroy() {
    if (myClient == null) return;

    if (isLocal()) {
      try {
        new Operation("shutdown", myDomain ? new HostAddressSetup(myHost) : new RootAddressSetup()).execute();
      }
      catch (IOException e) {
        getLog().debugEx(e);
      }
    }
    try {
      myClient.close();
    }
    catch (IOException ignored) {
    }
  }

  protected ValidateOperation createValidateOperation(AddressSetup addressSetup) {
    return new ValidateOperation(addressSetup);
  }

  /**
   * Each instance describes one request; myResult holds the last response's "result" node and is
   * null before execution.
   */
  private class Operation {
    private final String myName;
    private final AddressSetup myAddressSetup;
    private ModelNode myResult;

    Operation(String name, AddressSetup addressSetup) {
      myName = name;
      myAddressSetup = addressSetup;
    }

    /**
     * Turns a failure description into false; IOException still propagates.
     */
    public boolean execute() throws IOException {
      try {
        return executeOrFail();
      }
      catch (SimpleAgentException e) {
        return false;
      }
    }

    /**
     * A null response or a failed outcome without a description returns false instead of throwing.
     */
    public boolean executeOrFail() throws IOException, SimpleAgentException {
      ModelNode request = new ModelNode();
      request.get("operation").set(myName);
      setup(request);

      ModelNode response = doExecute(request);
      if (response == null) return false;

      // Stored before the outcome is checked, so it is set even for a failed response.
      myResult = response.get("result");

      ModelNode outcome = response.get("outcome");
      boolean success = outcome != null && outcome.asString().equals("success");

      if (!success) {
        ModelNode failureDescription = response.get("failure-description");
        if (failureDescription != null) {
          throw new SimpleAgentException(new Exception(failureDescription.asString()));
        }
      }

      return success;
    }

    protected ModelNode doExecute(ModelNode request) throws IOException {
      return myClient.execute(request);
    }

    /**
     * Subclasses call this first so the address is in place before they add parameters.
     */
    protected void setup(ModelNode request) {
      ModelNode address = request.get("address");
      setupAddress(address);
    }

    protected final void setupAddress(ModelNode address) {
      myAddressSetup.setupAddress(address);
    }

    public ModelNode getResult() {
      return myResult;
    }
  }

  private class ReadServerStatusOperation extends Operation {

    ReadServerStatusOperation(HostServerConfigAddressSetup addressSetup) {
      super("read-resource", addressSetup);
    }

    @Override
    protected void setup(ModelNode request) {
      super.setup(request);

      // include-runtime makes the read return runtime attributes such as "status", which
      // isDomainServersStarted reads.
      request.get("include-runtime").set("true");
    }
  }

  /**
   * Targets the server group's deployment in domain mode and the top-level deployment otherwise.
   */
  private class JointDeploymentOperation extends Operation {
    JointDeploymentOperation(String name, String deploymentName) {
      super(name, new JointDeploymentAddressSetup(deploymentName));
    }
  }

  private class DeploymentOperation extends Operation {
    DeploymentOperation(String name, String deploymentName) {
      super(name, new DeploymentAddressSetup(deploymentName));
    }
  }

  protected class ValidateOperation extends Operation {
    private final AddressSetup myTargetSetup;

    public ValidateOperation(AddressSetup addressSetup) {
      // The server checks an address sent as the operation's value, at the root, and answers whether it is valid.
      super("validate-address", new RootAddressSetup());
      // The address under test, as opposed to the root address the request itself is sent to.
      myTargetSetup = addressSetup;
    }

    @Override
    protected void setup(ModelNode request) {
      super.setup(request);
      myTargetSetup.setupAddress(request.get("value"));
    }

    public boolean validate() throws IOException {
      // False when execution fails or when the "valid" flag is missing or false.
      return execute() && getResult().get("valid").asBoolean(false);
    }
  }

  private static class RootAddressSetup implements AddressSetup {

    @Override
    public void setupAddress(ModelNode address) {
      // An empty address list names the root resource.
      address.setEmptyList();
    }
  }

  /**
   * E.g. host "h1" and server "s1" give the address [host=h1, server-config=s1].
   */
  private static class HostServerConfigAddressSetup extends HostAddressSetup {

    private final String myServerName;

    private HostServerConfigAddressSetup(String hostName, String serverName) {
      super(hostName);
      myServerName = serverName;
    }

    @Override
    public void setupAddress(ModelNode address) {
      super.setupAddress(address);

      address.add("server-config", myServerName);
    }
  }

  private static class HostAddressSetup implements AddressSetup {

    private final String myHostName;

    private HostAddressSetup(String hostName) {
      myHostName = hostName;
    }

    @Override
    public void setupAddress(ModelNode address) {
      address.add("host", myHostName);
    }
  }

  /**
   * Not static because it reads myDomain and myServerGroup at the moment the address is built; in
   * domain mode group "g" and deployment "app" give [server-group=g, deployment=app].
   */
  private class JointDeploymentAddressSetup extends DeploymentAddressSetup {
    private JointDeploymentAddressSetup(String deploymentName) {
      super(deploymentName);
    }

    @Override
    public void setupAddress(ModelNode address) {
      if (myDomain) {
        address.add("server-group", myServerGroup);
      }
      super.setupAddress(address);
    }
  }

  private static class DeploymentAddressSetup implements AddressSetup {
    private final String myDeploymentName;

    DeploymentAddressSetup(String deploymentName) {
      myDeploymentName = deploymentName;
    }

    @Override
    public void setupAddress(ModelNode address) {
      address.add("deployment", myDeploymentName);
    }
  }

  protected interface AddressSetup {
    void setupAddress(ModelNode address);
  }

  /**
   * Answers the client's SASL callbacks with the stored user name and password.
   */
  protected static class AuthHandler implements CallbackHandler {
    private final ILogger myLog;
    private final String myPassword;
    private final String myUsername;

    protected AuthHandler(ILogger log, String username, String password) {
      myLog = log;
      myUsername = username;
      myPassword = password;
    }

    protected ILogger getLog() {
      return myLog;
    }

    protected String getPassword() {
      return myPassword;
    }

    protected String getUsername() {
      return myUsername;
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
      // a lone name callback is answered with an anonymous user name
      if (callbacks.length == 1 && callbacks[0] instanceof NameCallback) {
        getLog().debug("Auth: anonymous");
        ((NameCallback)callbacks[0]).setName("anonymous CLI user");
        return;
      }
      // Unknown callbacks are logged and skipped rather than rejected, so the rest of the array is
      // still filled in.
      for (final Callback current : callbacks) {
        final boolean handled = handleAuthCallback(current);
        if (!handled) {
          getLog().debug("Auth: unknown callback: " + current);
        }
      }
    }

    /**
     * Returns true when the callback type is recognised; the realm choice callback is acknowledged
     * without making a choice.
     */
    protected boolean handleAuthCallback(Callback authCallback) throws IOException, UnsupportedCallbackException {
      if (authCallback instanceof RealmCallback) {
        getLog().debug("Auth: realm");
        RealmCallback rcb = (RealmCallback)authCallback;
        String defaultText = rcb.getDefaultText();
        rcb.setText(defaultText); // Use the suggested realm.
        return true;
      }
      if (authCallback instanceof RealmChoiceCallback) {
        getLog().debug("Auth: realm choice");
        return true;
      }
      if (authCallback instanceof NameCallback) {
        getLog().debug("Auth: username");
        NameCallback ncb = (NameCallback)authCallback;
        ncb.setName(getUsername());
        return true;
      }
      if (authCallback instanceof PasswordCallback) {
        getLog().debug("Auth: password");
        PasswordCallback pcb = (PasswordCallback)authCallback;
        pcb.setPassword(getPassword().toCharArray());
        return true;
      }
      return false;
    }
  }
}
