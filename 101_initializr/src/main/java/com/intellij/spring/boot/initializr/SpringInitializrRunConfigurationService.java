/*
 * Project-level service that owns one background pool and hands it to
 * SpringInitializrRunConfigUtil each time a module's run configuration is requested. The pool runs
 * at most one task at a time, so requests from several modules queue behind each other rather than
 * running in parallel.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;

public final class SpringInitializrRunConfigurationService {

  private final ExecutorService myExecutorService;

  public static SpringInitializrRunConfigurationService getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SpringInitializrRunConfigurationService.class);
  }

  public SpringInitializrRunConfigurationService(@NotNull Project project) {
    myExecutorService = AppExecutorUtil.createBoundedApplicationPoolExecutor(SpringInitializrRunConfigurationService.class.getSimpleName() + " Pool", 1);
    // The pool lives as long as the project; on project disposal shutdownNow drops queued tasks
    // and interrupts any task that is running.
    Disposer.register(project, () -> myExecutorService.shutdownNow());
  }

  public void createRunConfiguration(@NotNull Module module) {
    // A fresh helper is built per call, but the executor is shared across calls.
    SpringInitializrRunConfigUtil runConfigUtil = new SpringInitializrRunConfigUtil(module);
    runConfigUtil.createRunConfiguration(myExecutorService);
  }
}
