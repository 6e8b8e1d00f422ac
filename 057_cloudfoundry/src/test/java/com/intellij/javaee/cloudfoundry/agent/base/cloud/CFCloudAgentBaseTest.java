/*
 * Tests the shared agent base classes by subclassing them with an agent whose server state is an
 * in-memory list of applications. A test can change that list or plant exceptions, then watch
 * which callback fires. Connect, deploy and undeploy all report to a Result, which keeps the first
 * outcome as a string; failures are expected as "error: " followed by the exception's toString.
 * The deploy test expects the base deployment to keep checking the application list after
 * doDeploy. It should stay pending while the new entry is not running, and finish once the test
 * swaps in a running entry.
 */
package com.intellij.javaee.cloudfoundry.agent.base.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFApplication;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestClientException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each test builds its own agent, connects it before using it and disconnects it at the end.
 */
class CFCloudAgentBaseTest {
  /** An agent over a list of applications that the test changes, as the server's state would change. */
  static class ListAgent extends CFCloudAgentBase {
    /**
     * A thread-safe list, because the test thread replaces entries while the deployment's state
     * check may be reading them on another thread. doGetApplications returns this list itself, so
     * a replacement is seen by the next check.
     */
    final List<CFApplication> applications = new CopyOnWriteArrayList<>();
    /**
     * When set, connect throws this exception; null lets connect succeed.
     */
    RuntimeException connectFailure;
    /**
     * When set, every listing throws this exception, both direct listings and the deployment's
     * state checks; null returns the list.
     */
    RuntimeException listFailure;

    @Override
    protected void doConnect(CFCloudAgentConfiguration config) {
      if (connectFailure != null) throw connectFailure;
    }

    @Override
    public List<CFApplication> doGetApplications() {
      if (listFailure != null) throw listFailure;
      return applications;
    }

    @Override
    public CloudAgentDeployment createDeployment(CFCloudAgentDeploymentConfiguration deploymentConfiguration,
                                                 CloudAgentLoggingHandler loggingHandler) {
      // The deployment gets a fresh application wrapper named after the deployment, so deploy and
      // undeploy act on list entries by that name.
      return new ListDeployment(new ListApplication(this, deploymentConfiguration.getDeploymentName()), deploymentConfiguration);
    }

    @Override
    public CloudAgentApplication createApplication(CloudRemoteApplication application) {
      return new ListApplication(this, application.getName());
    }

    @Override
    public CFAppSettingsRange getAppSettingsRange() {
      // None of these tests uses a settings range, so none is built.
      return null;
    }
  }

  static class ListApplication extends CFCloudAgentApplicationBase {
    ListApplication(CFCloudAgentBase agent, String name) {
      super(agent, name);
    }

    @Override
    protected void doUndeploy() {
      // Names starting with "locked" stand in for a server refusal, which must reach the undeploy
      // callback as an error. Any other name removes every entry with that name.
      if (getApplicationName().startsWith("locked")) throw new RestClientException("403 forbidden");
      ((ListAgent)getAgent()).applications.removeIf(a -> a.getName().equals(getApplicationName()));
    }
  }

  static class ListDeployment extends CFCloudAgentDeploymentBase {
    ListDeployment(CFCloudAgentApplicationBase application, CFCloudAgentDeploymentConfiguration config) {
      super(application, config);
    }

    @Override
    protected void doDeploy() throws IOException {
      // With no file the deployment fails before touching the list. Otherwise it adds a stopped
      // entry with zero running instances, which the deploy test expects to keep the deployment
      // pending.
      if (getConfig().getFile() == null) throw new IOException("nothing to upload");
      ((ListAgent)getAgent()).applications.add(app(getDeploymentName(), false, 0));
    }
  }

  /**
   * Builds a fixed application snapshot. The deploy test varies only running and runningInstances;
   * memory is null, instances is 1 and the service list is empty.
   */
  static CFApplication app(String name, boolean running, int runningInstances) {
    return new CFApplication() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public boolean isStateRunning() {
        return running;
      }

      @Override
      public int getRunningInstances() {
        return runningInstances;
      }

      @Override
      public Integer getMemory() {
        return null;
      }

      @Override
      public Integer getInstances() {
        return 1;
      }

      @Override
      public List<String> getServices() {
        return List.of();
      }
    };
  }

  /**
   * Only the name and the file are set; every other getter returns null or an empty array.
   */
  static CFCloudAgentDeploymentConfiguration config(String name, java.io.File file) {
    return new CFCloudAgentDeploymentConfiguration() {
      @Override
      public String getDeploymentName() {
        return name;
      }

      @Override
      public java.io.File getFile() {
        return file;
      }

      public CFAppSettings getApplicationSettings() { return null; }
      public CFAppServices getApplicationServices() { return null; }
      public String[] getAppUrls() { return new String[0]; }
      public String getAppType() { return null; }
      public String getInfra() { return null; }
      public String getBuildPackUrl() { return null; }
      public String getCommand() { return null; }
      public Integer getDiskQuota() { return null; }
      public String getStack() { return null; }
      public CFEnvVar[] getEnvs() { return new CFEnvVar[0]; }
      public Integer getTimeout() { return null; }
    };
  }

  /**
   * Serves as both the connect callback and the deployment callback. CompletableFuture.complete
   * keeps only the first value, so a later callback cannot overwrite an outcome already recorded.
   */
  static class Result implements CloudAgentCallback, CloudAgentDeploymentCallback {
    final CompletableFuture<String> outcome = new CompletableFuture<>();

    @Override
    public void connected() {
      outcome.complete("connected");
    }

    @Override
    public void succeeded() {
      outcome.complete("succeeded");
    }

    @Override
    public void errorOccurred(String errorMessage) {
      outcome.complete("error: " + errorMessage);
    }

    String get() throws Exception {
      // The 60-second limit makes a callback that never fires fail the test with a
      // TimeoutException instead of hanging it.
      return outcome.get(60, TimeUnit.SECONDS);
    }
  }

  /**
   * A logger that overrides nothing; no test reads what is logged.
   */
  private static final CloudAgentLogger LOGGER = new CloudAgentLogger() {};

  @Test
  void deploySucceedsOnceThePolledApplicationRuns() throws Exception {
    ListAgent agent = new ListAgent();
    Result connect = new Result();
    // The error handler fails the test, because in this case nothing should be reported there.
    agent.connect(null, connect, LOGGER, message -> fail(message));
    assertEquals("connected", connect.get());

    Result deploy = new Result();
    agent.createDeployment(config("shop", new java.io.File("shop.war")), null).deploy(deploy);
    // Gives the state check half a second. The outcome must still be open, because the only entry
    // is stopped and has zero running instances.
    Thread.sleep(500);
    assertFalse(deploy.outcome.isDone(), "a started application with no running instance is still deploying");

    // Replacing index 0, the entry added by doDeploy, with a running entry that has one instance
    // is what lets the deployment succeed.
    agent.applications.set(0, app("shop", true, 1));
    assertEquals("succeeded", deploy.get());
    agent.disconnect();
  }

  @Test
  void failuresReachTheCallbacks() throws Exception {
    ListAgent agent = new ListAgent();
    agent.connectFailure = new RestClientException("401 unauthorized");
    Result refused = new Result();
    agent.connect(null, refused, LOGGER, message -> fail(message));
    // The expected text is the exception's toString, so the class name comes before the message.
    assertEquals("error: org.springframework.web.client.RestClientException: 401 unauthorized", refused.get());
    // The test expects a failed connect to leave no poller.
    assertNull(agent.getPoller());

    agent.connectFailure = null;
    // Reconnects the same agent with the failure cleared, before the deploy and undeploy cases.
    agent.connect(null, new Result(), LOGGER, message -> fail(message));
    Result noFile = new Result();
    agent.createDeployment(config("shop", null), null).deploy(noFile);
    assertEquals("error: java.io.IOException: nothing to upload", noFile.get());

    Result locked = new Result();
    agent.createApplication(app("locked-app", true, 1)).undeploy(locked);
    assertEquals("error: org.springframework.web.client.RestClientException: 403 forbidden", locked.get());

    Result deploy = new Result();
    agent.createDeployment(config("shop", new java.io.File("shop.war")), null).deploy(deploy);
    // The listing failure is planted only after deploy has started. The upload has a file and
    // succeeds, so the error must come from a later state check.
    agent.listFailure = new RestClientException("500 server error");
    assertEquals("error: org.springframework.web.client.RestClientException: 500 server error", deploy.get(),
                 "a failing state check ends the deployment with the error");
    agent.disconnect();
  }

  @Test
  void listingFailuresGoToTheErrorHandler() {
    ListAgent agent = new ListAgent();
    StringBuilder errors = new StringBuilder();
    // Errors collect in a buffer instead of failing the test, because this case causes one on
    // purpose.
    agent.connect(null, new Result(), LOGGER, errors::append);
    agent.applications.add(app("shop", true, 1));
    assertEquals("shop", agent.getApplications()[0].getName());

    agent.listFailure = new RestClientException("timeout");
    // A failing listing returns null to the caller and hands the exception's toString to the error
    // handler. The full-string check shows it is reported exactly once.
    assertNull(agent.getApplications());
    assertEquals("org.springframework.web.client.RestClientException: timeout", errors.toString());
    agent.disconnect();
  }
}
