/*
 * Entry point of the OpenShift agent. connect builds a REST client from the configuration and
 * checks it; the other operations list projects and templates, create projects, update resources
 * from a JSON descriptor and hand out deployment objects. Every server call runs inside an
 * ApiTask, so failures go to the error handler saved by connect and the call returns null. connect
 * must run first, because the client, factory, handler and logger fields are set only there.
 * OS3AgentContextImpl reads these fields on every call.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3AgentDeployment;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentDeploymentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Template;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.log.LogAgentManager;
import com.openshift.internal.restclient.ResourceFactory;
import com.openshift.internal.restclient.model.project.OpenshiftProjectRequest;
import com.openshift.restclient.ClientBuilder;
import com.openshift.restclient.IClient;
import com.openshift.restclient.IResourceFactory;
import com.openshift.restclient.ISSLCertificateCallback;
import com.openshift.restclient.OpenShiftException;
import com.openshift.restclient.model.IProject;
import com.openshift.restclient.model.IResource;
import com.openshift.restclient.model.template.ITemplate;

import javax.net.ssl.SSLSession;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class OS3CloudAgentImpl implements OS3CloudAgent {
  /**
   * Name of the system property set to the configured oc binary location before the client is
   * built.
   */
  private static final String OPENSHIFT_BINARY_LOCATION = "openshift.restclient.oc.location";
  private static final String VERSION = "v1";
  /**
   * The namespace whose templates are listed as server templates.
   */
  private static final String OPENSHIFT_NAMESPACE = "openshift";

  /**
   * Set by connect. If the authorization check fails, myClient is already assigned but myFactory
   * is not.
   */
  private IClient myClient;
  private IResourceFactory myFactory;
  private final LogAgentManager myLogManager = new LogAgentManager();
  private CloudAgentLogger myLogger;
  private CloudAgentErrorHandler myErrorHandler;

  @Override
  public void connect(final OS3CloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger) {
    // The handler and logger are stored before the task runs, so the ApiTask and every later
    // context use this same handler.
    myErrorHandler = errorHandler;
    myLogger = logger;


    new ApiTask(myErrorHandler) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        String binaryLocation = config.getOSBinaryLocation();
        if (binaryLocation != null) {
          System.setProperty(OPENSHIFT_BINARY_LOCATION, binaryLocation);
        }
        ClientBuilder builder = new ClientBuilder(config.getLibraServer());
        // Token authentication sends only the token; any other mode sends the user name and
        // password.
        if (OS3Authentication.fromString(config.getAuthenticationAsString()) == OS3Authentication.Token) {
          builder.usingToken(config.getTokenSafe());
        }
        else {
          builder.withUserName(config.getEmail()).withPassword(config.getPasswordSafe());
        }
        // The certificate callback answers false for every certificate chain and hostname it is
        // asked about.
        myClient = builder.sslCertificateCallback(new ISSLCertificateCallback() {
          @Override
          public boolean allowCertificate(X509Certificate[] certificateChain) {
            return false;
          }

          @Override
          public boolean allowHostname(String hostname, SSLSession session) {
            return false;
          }
        }).build();
        // requests the current user with the credentials to check that the connection works
        myClient.getAuthorizationContext().isAuthorized();
        // The factory is created only after that request succeeds; createProject needs it.
        myFactory = new ResourceFactory(myClient);
        return null;
      }
    }.perform();
  }

  @Override
  public OS3Project[] getApplications() {
    return new ApiTask<OS3Project[]>(myErrorHandler) {
      @Override
      protected OS3Project[] doPerform() throws OpenShiftException {
        // Each project gets its own new context, but all contexts read this agent's current
        // fields.
        List<IProject> projects = myClient.list("Project");
        List<OS3Project> result = new ArrayList<OS3Project>();
        for (IProject project : projects) {
          result.add(new OS3ProjectImpl(project, new OS3AgentContextImpl()));
        }
        return result.toArray(new OS3Project[0]);
      }
    }.perform();
  }

  @Override
  public void createProject(final OS3ProjectRequestConfig config) {
    new ApiTask(myErrorHandler) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        // Builds a v1 ProjectRequest with the factory made in connect and creates it. The config
        // supplies the name, description and display name.
        OpenshiftProjectRequest projectRequest = myFactory.create(VERSION, "ProjectRequest");
        projectRequest.setName(config.getName());
        projectRequest.setDescription(config.getDescriptions());
        projectRequest.setDisplayName(config.getDisplayName());
        myClient.create(projectRequest);
        return null;
      }
    }.perform();
  }

  @Override
  public OS3AgentDeployment createDeployment(OS3CloudAgentDeploymentConfig config) {
    // No server call is made here; the deployment contacts the server only when one of its deploy
    // methods runs.
    return new OS3AgentDeploymentImpl(config, new OS3AgentContextImpl());
  }

  @Override
  public OS3Template[] getServerTemplates() {
    return new ApiTask<OS3Template[]>(myErrorHandler) {
      @Override
      protected OS3Template[] doPerform() throws OpenShiftException {
        // Wraps each template of the openshift namespace. On failure the caller gets null, not an
        // empty array.
        return getTemplatesFromServer().stream().map(OS3AgentTemplate::new).toArray(OS3Template[]::new);
      }
    }.perform();
  }

  /**
   * Used both by getServerTemplates and by contexts. It has no error handling of its own, so the
   * calling ApiTask handles failures.
   */
  private List<ITemplate> getTemplatesFromServer() {
    return myClient.list("Template", OPENSHIFT_NAMESPACE);
  }

  @Override
  public void uploadDescriptor(String descriptor) {
    new ApiTask(myErrorHandler) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        // The descriptor is parsed by the client's own resource factory, not myFactory, and then
        // sent with update.
        IClient client = myClient;
        IResource newResource = client.getResourceFactory().create(descriptor);
        client.update(newResource);
        return null;
      }
    }.perform();
  }

  /**
   * A live view of the agent's fields rather than a snapshot, so contexts made before a reconnect
   * see the new client.
   */
  private class OS3AgentContextImpl implements OS3Context {
    @Override
    public IClient getClient() {
      return myClient;
    }

    @Override
    public CloudAgentErrorHandler getErrorHandler() {
      return myErrorHandler;
    }

    @Override
    public LogAgentManager getLogManager() {
      return myLogManager;
    }

    @Override
    public CloudAgentLogger getLogger() {
      return myLogger;
    }

    @Override
    public List<ITemplate> getServerTemplates() {
      return getTemplatesFromServer();
    }
  }
}
