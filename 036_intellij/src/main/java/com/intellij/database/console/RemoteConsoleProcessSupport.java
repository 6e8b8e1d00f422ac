/*
 * Runs a database console's remote process support for a target, either as a launched run
 * configuration or inside the IDE through a separate class loader. getRunProfileState clones the
 * configuration under a target-specific name, runs each before-run task through performTask, and
 * then returns the environment's state. acquireInProcessFactory builds the same class path and
 * main class as a launch would, loads that class in a new UrlClassLoader and returns a factory
 * that calls its static entryPoint. createRunContext is called once on each path and supplies the
 * target-specific class path, parameters and main class.
 */
package com.intellij.database.console;

import com.google.common.net.UrlEscapers;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ExecutionManagerImpl;
import com.intellij.execution.rmi.RemoteProcessSupport;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.ClassLoaderUtil;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.lang.UrlClassLoader;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteConsoleProcessSupport<T, V> extends RemoteProcessSupport<T, V, ConsoleRunConfiguration> implements Disposable {
  public RemoteConsoleProcessSupport(@NotNull Class<V> valueClass) {super(valueClass);}

  protected abstract ConsoleRunConfiguration.RunContext createRunContext(@NotNull T target);

  @Override
  protected RunProfileState getRunProfileState(@NotNull T target, @NotNull ConsoleRunConfiguration configuration, @NotNull Executor executor)
    throws ExecutionException {
    // The clone gets the "target:configuration" name and the run context, so the shared
    // configuration passed in is never renamed. Before-run tasks are still read from the original.
    ConsoleRunConfiguration cloned = configuration.clone();
    cloned.setName(getName(target) + ":" + configuration.getName());
    ExecutionEnvironment environment = ExecutionEnvironmentBuilder.create(executor, cloned).
      runnerSettings(createRunContext(target)).build();
    DataContext context = environment.getDataContext();
    // Falls back to the project's data context so that performTask always receives a non-null
    // context.
    if (context == null) {
      context = SimpleDataContext.getProjectContext(environment.getProject());
    }

    for (BeforeRunTask<?> task : configuration.getBeforeRunTasks()) {
      // The raw cast lets the wildcard task bind to performTask's self-typed parameter U.
      performTask(configuration, environment, context, (BeforeRunTask)task);
    }

    return environment.getState();
  }

  private <U extends BeforeRunTask<U>> void performTask(@NotNull ConsoleRunConfiguration configuration,
                                                       ExecutionEnvironment environment,
                                                       DataContext context,
                                                       U task) throws ExecutionException {
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null) {
      indicator.setText2(DatabaseBundle.message("before.connection.task", task.getProviderId()));
    }
    long id = environment.getExecutionId();
    BeforeRunTaskProvider<U> provider = BeforeRunTaskProvider.getProvider(configuration.getProject(), task.getProviderId());
    // A task whose provider is missing or refuses it is skipped without error. Only a provider
    // that runs the task and returns false stops the launch.
    if (provider != null && provider.canExecuteTask(configuration, task)) {
      // Each task gets its own environment copied from the console's, with no content to reuse and
      // the default run executor when one exists. It keeps the same execution id and session id,
      // so the task's run is tied to this console launch.
      ExecutionEnvironmentBuilder builder = new ExecutionEnvironmentBuilder(environment).contentToReuse(null);
      Executor executor = DefaultRunExecutor.getRunExecutorInstance();
      if (executor != null) {
        builder.executor(executor);
      }
      ExecutionEnvironment taskEnvironment = builder.build();
      taskEnvironment.setExecutionId(id);
      ExecutionManagerImpl.EXECUTION_SESSION_ID_KEY.set(taskEnvironment, id);
      if (!provider.executeTask(context, configuration, taskEnvironment, task)) {
        throw new ExecutionException(DatabaseBundle.message("dialog.message.failed.to.perform.before.task", task.getProviderId()));
      }
    }
  }

  @Override
  public void dispose() {
    // In unit-test mode the flag is passed on so that every process this support started is
    // stopped.
    stopAll(ApplicationManager.getApplication().isUnitTestMode());
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  protected ThrowableComputable<@Nullable V, Exception> acquireInProcessFactory(final T target, ConsoleRunConfiguration configuration) throws Exception {
    final SimpleJavaParameters params = new SimpleJavaParameters();
    ConsoleRunConfiguration.RunContext context = createRunContext(target);
    // Class path, parameters and main class are filled inside a read action because the run
    // context reads project data.
    ReadAction.run(() -> {
      context.collectClassPath(params.getClassPath());
      context.tuneParams(configuration.getProject(), params);
      params.setMainClass(context.getMainClassName());
    });

    final String[] args = params.getProgramParametersList().getArray();
    List<URL> urls = new ArrayList<>();
    for (String path : params.getClassPath().getPathList()) {
      // Each path is escaped as one URL path segment and the escaped slashes are then put back.
      // For example "/my dir/x.jar" becomes "%2Fmy%20dir%2Fx.jar" and then "/my%20dir/x.jar".
      urls.add(new URL("file", "", UrlEscapers.urlPathSegmentEscaper().escape(path).replace("%2F", "/")));
    }

    final UrlClassLoader loader = UrlClassLoader.build()
      .parent(getClass().getClassLoader())
      .urls(urls)
      .get();
    return ClassLoaderUtil.computeWithClassLoader(loader, () -> {
      Method method = null;
      boolean withParameters = false;
      try {
        // prefer a no-arg entryPoint, fall back to one taking the program arguments
        Class aClass = Class.forName(params.getMainClass(), true, loader);
        method = ReflectionUtil.getMethod(aClass, "entryPoint");
        if (method == null) {
          withParameters = true;
          method = ReflectionUtil.getMethod(aClass, "entryPoint", String[].class);
        }
      }
      catch (ClassNotFoundException ignore) {}

      final Method finalMethod = method;
      final boolean finalAddArgs = withParameters;

      return finalMethod == null ? (ThrowableComputable<@Nullable V, Exception>)() -> null : (ThrowableComputable<@Nullable V, Exception>)() -> ClassLoaderUtil.computeWithClassLoader(
        loader, () -> {
          try {
            // entryPoint is called as a static method, with the program arguments as a single
            // String[] only for the one-argument form. The call runs again under the loader so
            // that the context class loader is correct when the factory is invoked later.
            return (V)finalMethod.invoke(null, finalAddArgs ? new Object[]{args} : new Object[0]);
          }
          catch (Throwable e) {
            throw sneakyRethrow(e);
          }
        });
    });
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
