/*
 * Runs three failure paths of a script-started local server configuration in one test: the
 * shutdown script of the local runner settings when the startup policy has no helpers, an agent
 * proxy built over a connection that is already closed, and a process handler whose start callback
 * throws. The start callback blocks on the listening latch, and the test releases that latch only
 * after its terminate listener is attached. The terminate event is therefore observed through the
 * second latch. ScriptType supplies the configuration and reuses ProcessAgentProxyFactoryTest's
 * process server model for both the local and the remote model.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.process.JavaeeProcessConnection;
import com.intellij.javaee.process.JavaeeProcessObjectBase;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.J2EEProcessHandlerWrapper;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LocalRunFailuresTest {
  /**
   * A local run of a server with no shutdown script (its policy's helper is null) has no default shutdown script; an agent whose
   * connection has closed reads as not connected; a start that fails with an unchecked error ends the run with the terminate events.
   */
  @Test
  void failuresEndTheRun() throws Exception {
    Launcher.load();
    // The template comes from the type's first factory and is cast to CommonStrategy, which gives
    // access to both createRunnerSettings and getServerModel.
    CommonStrategy configuration = (CommonStrategy)new ScriptType().getConfigurationFactories()[0].createTemplateConfiguration(Registry.project());
    // The provider returns the same configuration, so the runner settings are bound to it.
    RunnerSpecificLocalConfigurationBit bit = (RunnerSpecificLocalConfigurationBit)configuration.createRunnerSettings(new ConfigurationInfoProvider() {
      @Override
      public RunConfiguration getConfiguration() {
        return configuration;
      }
    });
    // The shutdown helper is null, so no script is set and the default script is empty.
    assertNull(bit.getShutdownInfo().getScript());
    assertEquals("", bit.getShutdownInfo().getDefaultScript());

    // The cast holds because the server model is a ProcessServerModel.
    JavaeeServerInstance instance = (JavaeeServerInstance)configuration.getServerModel().createServerInstance();
    JavaeeProcessConnection connection = new JavaeeProcessConnection(getClass().getClassLoader());
    // The connection is closed before the proxy is made, so every agent call goes over a closed
    // connection.
    connection.close();
    // The anonymous subclass exists only to reach getProxy through agent().
    VendorSpecificAgent agent = new JavaeeProcessObjectBase<VendorSpecificAgent>(VendorSpecificAgent.class, connection, "") {
      VendorSpecificAgent agent() {
        return getProxy();
      }
    }.agent();
    // On a closed connection, connect answers false instead of throwing.
    assertFalse(agent.connect());

    CountDownLatch listening = new CountDownLatch(1);
    CountDownLatch terminated = new CountDownLatch(1);
    // The callback is the run's start step, and it ends by throwing, so the handler must end the
    // run on its own.
    J2EEProcessHandlerWrapper handler = new J2EEProcessHandlerWrapper(instance, DefaultRunExecutor.getRunExecutorInstance(), configuration, wrapper -> {
      try {
        listening.await(); // the run's listener is added first
      }
      catch (InterruptedException e) {
        // The interrupt flag is restored, and the callback still goes on to throw.
        Thread.currentThread().interrupt();
      }
      throw new IllegalStateException("no admin");
    }, false);
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(ProcessEvent event) {
        terminated.countDown();
      }
    });
    // The latch is released only after the terminate listener is attached.
    listening.countDown();
    // A false result here means the terminate event never arrived within 60 seconds.
    assertTrue(terminated.await(60, TimeUnit.SECONDS));
    assertTrue(handler.waitFor());
    assertTrue(handler.isProcessTerminated());
    // The start failed, so the run ends with exit code 1.
    assertEquals(1, handler.getExitCode());
  }

  /** A server started and stopped by scripts, with no shutdown script. */
  private static final class ScriptType extends JavaeeConfigurationType {
    ScriptType() {
      super("ScriptTestServerConfiguration", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Script Test Server";
        }
      });
    }

    @Override
    protected ServerModel createLocalModel() {
      return new ProcessAgentProxyFactoryTest.ProcessServerModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new ProcessAgentProxyFactoryTest.ProcessServerModel();
    }

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      // All three helpers are null, so the run has no startup script, no shutdown script and no
      // environment script.
      return new ExecutableObjectStartupPolicy() {
        @Override
        public ScriptsHelper getStartupHelper() {
          return null;
        }

        @Override
        public ScriptsHelper getShutdownHelper() {
          return null;
        }

        @Override
        public EnvironmentHelper getEnvironmentHelper() {
          return null;
        }
      };
    }
  }
}
