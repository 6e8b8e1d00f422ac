/*
 * Application-level service that starts Docker Compose applications and reports the Compose CLI
 * version. The public start method runs the work as a cancellable modal task, or inline under an
 * existing progress indicator, keeps the result or failure in refs and rethrows the failure on the
 * caller's thread. Both start variants mark the Compose project name busy in a shared blocking set
 * while they run. Version lookups go through a cache keyed by executable path and fall back to a
 * fixed default when no path is set or the lookup fails.
 */
package com.intellij.docker.compose;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerSettings;
import com.intellij.docker.compose.cli.DockerComposeCli;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.concurrency.BlockingSet;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class DockerComposeProjectService {
  private static final Logger LOG = Logger.getInstance(DockerComposeProjectService.class);

  private static final String DEFAULT_DOCKER_COMPOSE_VERSION = "1.11.2";

  /**
   * Names of projects currently being started; both start methods share it, so concurrent starts
   * of the same Compose project wait for each other.
   */
  private final BlockingSet<String> myBusyDockerComposeProjects = BlockingSet.newInstance();
  /**
   * Version per executable path; once an entry is older than 30 seconds, the next read triggers a
   * reload, so a replaced executable is noticed without a restart.
   */
  private final LoadingCache<String, String> myDockerComposeVersionsCache =
    Caffeine.newBuilder()
      .refreshAfterWrite(30, TimeUnit.SECONDS)
      .build(DockerComposeProjectService::fetchDockerComposeVersion);

  @NotNull
  public ProcessOutput runDockerComposeContainer(@NotNull Path configurationPath,
                                                 @NotNull RemoteDockerApplicationRuntime applicationRuntime,
                                                 @NotNull @NlsContexts.DialogTitle String taskTitle)
    throws InterruptedException, ServerRuntimeException, IOException {
    Ref<ProcessOutput> dockerComposeProcessOutputRef = Ref.create();
    Ref<Exception> exceptionRef = Ref.create();
    Task.Modal task = new Task.Modal(null, taskTitle, true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Captured so that cancelling from the progress UI can interrupt the thread doing the
        // blocking start.
        Thread currentThread = Thread.currentThread();
        AtomicBoolean running = new AtomicBoolean(true);
        if (indicator instanceof ProgressIndicatorEx) {
          ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
            @Override
            public void cancel() {
              // The flag is cleared in the finally below, so a cancel that arrives after the start
              // has finished no longer interrupts a thread that has moved on.
              if (running.get()) {
                currentThread.interrupt();
              }
            }
          });
        }
        try {
          dockerComposeProcessOutputRef.set(runDockerComposeContainer(configurationPath, applicationRuntime));
        }
        catch (InterruptedException | ServerRuntimeException | IOException e) {
          // Checked exceptions cannot leave run, so they are parked here and rethrown by the outer
          // method.
          exceptionRef.set(e);
        }
        finally {
          running.set(false);
        }
      }
    };
    // Under an existing indicator the task runs inline on the current thread; otherwise it is
    // shown as a modal task from the event thread, and invokeAndWait blocks the caller until it
    // ends.
    if (ProgressManager.getInstance().hasProgressIndicator()) {
      task.run(ProgressManager.getInstance().getProgressIndicator());
    }
    else {
      ApplicationManager.getApplication().invokeAndWait(() -> ProgressManager.getInstance().run(task), ModalityState.any());
    }
    // Rethrows the parked exception with its original checked type.
    if (!exceptionRef.isNull()) {
      Exception exception = exceptionRef.get();
      if (exception instanceof InterruptedException) {
        throw (InterruptedException)exception;
      }
      else if (exception instanceof ServerRuntimeException) {
        throw (ServerRuntimeException)exception;
      }
      else if (exception instanceof IOException) {
        throw (IOException)exception;
      }
    }
    return dockerComposeProcessOutputRef.get();
  }

  @NotNull
  private ProcessOutput runDockerComposeContainer(@NotNull Path configurationPath,
                                                  RemoteDockerApplicationRuntime applicationRuntime)
    throws InterruptedException, ServerRuntimeException, IOException {

    String projectName = DockerComposeConfigurationUtil.getDockerComposeProjectName(configurationPath);
    try {
      // Inside the try, so the name is released by the finally even when the start throws.
      myBusyDockerComposeProjects.put(projectName);
      return applicationRuntime.startAndGetOutput();
    }
    finally {
      myBusyDockerComposeProjects.remove(projectName);
    }
  }

  /**
   * Runs arbitrary work while the project name is marked busy, holding off the other start method
   * for the same project.
   */
  public void runDockerComposeContainer(@NotNull Path configurationPath, @NotNull Runnable runnable) {
    String projectName = DockerComposeConfigurationUtil.getDockerComposeProjectName(configurationPath);
    myBusyDockerComposeProjects.put(projectName);
    try {
      runnable.run();
    } finally {
      myBusyDockerComposeProjects.remove(projectName);
    }
  }

  @NotNull
  public String getDockerComposeVersion(@NotNull DockerCloudConfiguration dockerCloudConfiguration) {
    String dockerComposeExePath = DockerSettings.getInstance().getDockerComposePath();
    // With no configured executable there is no CLI call, and the default version is returned.
    if (!StringUtil.isEmpty(dockerComposeExePath)) {
      String dockerComposeVersion;
      try {
        dockerComposeVersion = myDockerComposeVersionsCache.get(dockerComposeExePath);
      }
      catch (Exception e) {
        logDockerComposeVersionException(dockerComposeExePath, e);
        return DEFAULT_DOCKER_COMPOSE_VERSION;
      }
      return dockerComposeVersion;
    }
    return DEFAULT_DOCKER_COMPOSE_VERSION;
  }

  @NotNull
  public static DockerComposeProjectService getInstance() {
    return ApplicationManager.getApplication().getService(DockerComposeProjectService.class);
  }

  private static String fetchDockerComposeVersion(String key) throws Exception {
    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    try {
      return DockerComposeCli.INSTANCE.getVersion(key, indicator);
    } catch (Exception e) {
      logDockerComposeVersionException(key, e);
    }
    // Reached only after a logged failure; this default is cached like a real version until the
    // next refresh.
    return "1.11.2";
  }

  private static void logDockerComposeVersionException(@NotNull String executable, @NotNull Exception e) {
    // Debug level keeps the full stack trace; otherwise only the exception message is logged at
    // info level.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Unable to get Docker Compose version using \"" + executable + "\" executable", e);
    }
    else {
      LOG.info("Unable to get Docker Compose version using \"" + executable + "\" executable. " + e.getMessage());
    }
  }
}
