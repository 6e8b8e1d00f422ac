/*
 * Builds VendorSpecificAgent proxies whose calls run in a separate JVM, reached through a
 * JavaeeProcessConnection socket. createProxy only creates the connection and a proxy object; the
 * child JVM is started when the proxy's init runs. It gets the connection's port and the agent
 * class name as program arguments, and init is then forwarded through a delegate that serializes
 * calls over the connection. Child output goes to the server's process handler, and the child's
 * exit closes the connection and shuts the server instance down. Subclasses can change the JDK,
 * the process classes and the launch parameters.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ShortenCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.process.JavaeeProcess;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.process.JavaeeProcessConnection;
import com.intellij.javaee.process.JavaeeProcessObject;
import com.intellij.javaee.process.JavaeeProcessObjectBase;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.agent.impl.util.UrlCollector;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProcessAgentProxyFactory implements AgentProxyFactory {
  private static final Logger LOG = Logger.getInstance(ProcessAgentProxyFactory.class);
  /**
   * Substring looked for in child output; the JVM prints this error when a class was compiled for
   * a newer Java version than the one running it, so its presence adds an incompatible-JDK hint to
   * the console.
   */
  private static final String INCOMPATIBLE_JDK_MARK = "java.lang.UnsupportedClassVersionError";

  private final JavaeeServerInstance myServer;

  public ProcessAgentProxyFactory(final JavaeeServerInstance server) {
    myServer = server;
  }

  @Override
  public <T> T createProxy(final List<File> libraries, final Class<T> agentInterface, final String agentClassName) throws Exception {
    // ProcessAgentProxy implements VendorSpecificAgent alone, so for any other interface the cast
    // below throws ClassCastException.
    LOG.assertTrue(VendorSpecificAgent.class.equals(agentInterface), "VendorSpecificAgent is the only interface supported by ProcessAgentProxyFactory");
    final JavaeeProcessConnection connection = new JavaeeProcessConnection(this.getClass().getClassLoader());
    // Ties the connection to the project's lifetime, so the socket is also closed on project
    // disposal when destroy is never called.
    Disposer.register(myServer.getProject(), new Disposable() {
      @Override
      public void dispose() {
        connection.close();
      }
    });
    // No process is started here; the proxy starts it in init.
    return agentInterface.cast(new ProcessAgentProxy(connection, libraries, agentClassName));
  }

  /**
   * Returns false when the project has no SDK or the SDK is not a Java SDK, so such cases take the
   * pre-9 launch path.
   */
  protected final boolean isJava9Plus() {
    final Sdk jdk = getJdk();
    if (jdk != null) {
      final SdkTypeId sdkType = jdk.getSdkType();
      if (sdkType instanceof JavaSdkType) {
        return JavaSdk.getInstance().isOfVersionOrHigher(jdk, JavaSdkVersion.JDK_1_9);
      }
    }
    return false;
  }

  private void createProcess(final JavaeeProcessConnection connection, final List<File> libraries, final String agentClassName)
    throws ExecutionException {
    Class<?> processClass = getProcessClass();
    JavaParameters javaParameters = new JavaParameters();
    javaParameters.setMainClass(processClass.getName());
    javaParameters.setJdk(getJdk());
    // Agent libraries come first on the classpath, then the jars holding the process main class
    // and the process object class that the child needs to talk back.
    javaParameters.getClassPath().addAllFiles(new UrlCollector().collectFiles(libraries));
    javaParameters.getClassPath().add(PathUtil.getJarPathForClass(processClass));
    javaParameters.getClassPath().add(PathUtil.getJarPathForClass(getProcessObjectClass()));
    // The child receives the port first and the agent class name second, which it needs to connect
    // back and load the agent.
    javaParameters.getProgramParametersList().add(String.valueOf(connection.getSocketConnection().getPort()));
    javaParameters.getProgramParametersList().add(agentClassName);

    final Sdk jdk = getJdk();
    if (jdk != null) {
      // Starts from the project's default shortening for this JDK home. Java 9+ always uses
      // MANIFEST, and NONE becomes CLASSPATH_FILE. So a JDK 8 project with default NONE launches
      // with CLASSPATH_FILE, and a JDK 11 project uses MANIFEST whatever the default.
      ShortenCommandLine method = ShortenCommandLine.getDefaultMethod(myServer.getProject(), jdk.getHomePath());
      if (isJava9Plus()) {
        method = ShortenCommandLine.MANIFEST;
      }
      if (method == ShortenCommandLine.NONE) {
        method = ShortenCommandLine.CLASSPATH_FILE;
      }
      javaParameters.setShortenCommandLine(method, myServer.getProject());
    }
    else {
      // Without a project SDK no JDK home is known, so the dynamic classpath setting is used
      // instead of a shortening method.
      javaParameters.setUseDynamicClasspath(myServer.getProject());
    }
    // Runs after every default is set, so an override can replace any of them.
    customizeParameters(javaParameters);
    final OSProcessHandler processHandler = javaParameters.createOSProcessHandler();
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Any exit of the child, normal or not, ends the connection and the server instance.
        connection.close();
        myServer.shutdown();
      }

      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        String text = StringUtil.notNullize(event.getText());
        // Marked text is reflowed and wrapped in a localized message. For example,
        // "<Non-response-exception> foo\n  bar" loses the prefix, and each whitespace run becomes
        // one space, giving " foo bar".
        if (text.startsWith("<Non-response-exception>")) {
          text = StringUtil.trimStart(text, "<Non-response-exception>").replaceAll("\\s+", " ");
          text = JavaeeBundle.getText("ProcessAgentProxyFactory.non.response.exception", text);
        }

        // With no server process handler the text only reaches the log at info level; otherwise it
        // is logged at debug and echoed to the server console with the same output type.
        ProcessHandler processHandler = myServer.getProcessHandler();
        if (processHandler == null) {
          LOG.info(text);
        }
        else {
          LOG.debug(text);
          processHandler.notifyTextAvailable(text, outputType);

          if (text.contains(INCOMPATIBLE_JDK_MARK)) {
            processHandler.notifyTextAvailable(JavaeeBundle.getText("ProcessAgentProxyFactory.incompatible.jdk"), outputType);
          }
        }
      }
    });
    // Output reading starts here, after the listener is attached, so no early output or
    // termination event is missed.
    processHandler.startNotify();
  }

  @Nullable
  protected Sdk getJdk() {
    return ProjectRootManager.getInstance(myServer.getProject()).getProjectSdk();
  }

  protected void customizeParameters(final JavaParameters javaParameters) {
  }

  protected Class<?> getProcessClass(){
    return JavaeeProcess.class;
  }

  protected Class<?> getProcessObjectClass(){
    return JavaeeProcessObject.class;
  }

  /**
   * Through JavaeeProcessObjectBase, provides a VendorSpecificAgent proxy whose method calls are
   * sent over the connection. The constructor registers serializers for the two callback types and
   * for ParametersMap so those arguments can cross the process boundary.
   */
  private static class ProcessAgentProxyDelegate extends JavaeeProcessObjectBase<VendorSpecificAgent> {

    ProcessAgentProxyDelegate(final JavaeeProcessConnection connection) {
      super(VendorSpecificAgent.class, connection, "");

      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentDeploymentCallback>(AgentDeploymentCallback.class));
      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentCallback>(AgentCallback.class));
      // ParametersMap values are serialized as the string produced by save().
      getMethodParamSerializer().addType(new MethodResultTypeSerializer<ParametersMap>(ParametersMap.class) {
        @Override
        protected String doSerializeResult(final ParametersMap methodResult) throws JavaeeProcessUtilException {
          return methodResult.save();
        }
      });
    }

    public VendorSpecificAgent getAgentProxy() {
      return getProxy();
    }

  }

  /**
   * Forwards every VendorSpecificAgent call to the delegate's remote proxy; only init and destroy
   * add their own steps around the forwarded call.
   */
  private class ProcessAgentProxy implements VendorSpecificAgent {
    private final JavaeeProcessConnection myConnection;
    private final List<File> myLibraries;
    private final String myAgentClassName;
    private final ProcessAgentProxyDelegate myDelegate;

    ProcessAgentProxy(final JavaeeProcessConnection connection, final List<File> libraries, final String agentClassName) {
      myConnection = connection;
      myLibraries = libraries;
      myAgentClassName = agentClassName;
      myDelegate = new ProcessAgentProxyDelegate(connection);
    }

    private VendorSpecificAgent getProxy() {
      return myDelegate.getAgentProxy();
    }

    @Override
    public void init(final String host, final int port, final String username, final String password, final ParametersMap initParameters,
                     final AgentCallback callback) throws Exception {
      // The child JVM is launched before the remote init call, since the call needs the process on
      // the other end of the connection.
      createProcess(myConnection, myLibraries, myAgentClassName);

      // log messages coming from the agent process are Base64-encoded
      AgentCallback loggerWrapper = new AgentCallback() {
        // Exceptions and status updates pass through unchanged; only the String messages in debug,
        // error and info are Base64-decoded.
        @Override
        public void debugEx(Exception e) {
          callback.debugEx(e);
        }

        @Override
        public void errorEx(Exception e) {
          callback.errorEx(e);
        }

        @Override
        public void debug(String message) {
          callback.debug(EncodingUtil.decodeBase64(message));
        }

        @Override
        public void error(String message) {
          callback.error(EncodingUtil.decodeBase64(message));
        }

        @Override
        public void info(String message) {
          callback.info(EncodingUtil.decodeBase64(message));
        }

        @Override
        public void fireUpdateDeploymentStatus() {
          callback.fireUpdateDeploymentStatus();
        }
      };


      // The wrapper, not the caller's callback, goes to the remote side, so the caller receives
      // decoded log text.
      getProxy().init(host, port, username, password, initParameters, loggerWrapper);
    }

    @Override
    public void destroy() {
      // The remote destroy is sent while the connection is still open; the connection is closed
      // only afterwards.
      getProxy().destroy();
      myConnection.close();
    }

    @Override
    public void startDeploy(final String deploymentName, final File source, final ParametersMap deployParameters,
                            final AgentDeploymentCallback callback) {
      getProxy().startDeploy(deploymentName, source, deployParameters, callback);
    }

    @Override
    public void startUndeploy(final String deploymentName, final AgentDeploymentCallback callback) {
      getProxy().startUndeploy(deploymentName, callback);
    }

    @Override
    public void updateDeploymentStatus(final String deploymentName, final AgentDeploymentCallback callback) {
      getProxy().updateDeploymentStatus(deploymentName, callback);
    }

    @Override
    public boolean connect() {
      // The result is computed in the child process and returned over the connection.
      return getProxy().connect();
    }

    @Override
    public void disconnect() {
      getProxy().disconnect();
    }

    @Override
    public AgentExtension getExtension() {
      return getProxy().getExtension();
    }
  }
}
