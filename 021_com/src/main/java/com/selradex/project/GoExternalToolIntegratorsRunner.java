/*
 * Runs the external-tool integrations of a project once its setup has finished. A group is skipped
 * if any of its integrations is already enabled. Otherwise its integrators are checked in order in
 * a background read action, and the first one that can be enabled is enabled later on the UI
 * thread. If none can, advertisers are started for the group and then stopped when any of its
 * integrations reports being enabled. The group named "go.dependency.management" runs first, and
 * the other groups start only from its completion callback.
 */
package com.selradex.project;

import com.selradex.GoPluginDisposable;
import com.selradex.tools.GoCanEnableIntegrationResult;
import com.selradex.tools.GoExternalToolAdvertiser;
import com.selradex.tools.GoExternalToolIntegrationListener;
import com.selradex.tools.GoExternalToolIntegrator;
import com.selradex.tools.GoExternalToolIntegratorGroup;
import com.selradex.tools.GoToolsUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.ui.GuiUtils;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class GoExternalToolIntegratorsRunner {
  /**
   * Key for Runnable to be executed during indexing in unit tests.
   */
  public static final Key<Runnable> ACTION_PERFORMED_DURING_INDEXING_IN_TESTS =
    Key.create("GoExternalToolIntegratorsRunner.ACTION_PERFORMED_DURING_INDEXING_IN_TESTS");

  /**
   * Key for a consumer that, in unit-test mode, receives each newly created advertiser before any
   * of them is started.
   */
  public static final Key<Consumer<GoExternalToolAdvertiser>> ADVERTISERS_CONSUMER_FOR_TESTS =
    Key.create("GoExternalToolIntegratorsRunner.ADVERTISERS_CONSUMER_FOR_TESTS");

  public static void run(@NotNull Project project) {
    // The disposal check runs inside the callback because the project can be closed before setup
    // finishes.
    GoProjectLifecycle.runWhenProjectSetupFinished(project, () -> {
      if (!project.isDisposed()) {
        run(project, GoExternalToolIntegratorGroup.getGroups(project));
      }
    });
  }

  private static void run(@NotNull Project project, @NotNull List<GoExternalToolIntegratorGroup> groups) {
    GoExternalToolIntegratorGroup dependencyManagers = ContainerUtil.find(
      groups,
      g -> "go.dependency.management".equals(g.getName()));

    if (dependencyManagers == null) {
      runIntegrators(project, groups);
    }
    else {

      // The other groups wait for dependency management to finish. onFinish can be called from the
      // background task or from the UI thread, so invokeLaterIfNeeded routes both cases to the UI
      // thread.
      List<GoExternalToolIntegratorGroup> others = ContainerUtil.filter(groups, g -> g != dependencyManagers);
      runDependencyManagementIntegrators(
        project,
        dependencyManagers,
        () -> GuiUtils.invokeLaterIfNeeded(
          () -> runIntegrators(project, others),
          ModalityState.defaultModalityState()));
    }
  }

  private static void runIntegrators(@NotNull Project project, @NotNull List<GoExternalToolIntegratorGroup> groups) {
    groups.forEach(group -> runIntegrators(project, group));
  }

  private static void runIntegrators(@NotNull Project project, @NotNull GoExternalToolIntegratorGroup group) {
    // An already enabled integration leaves nothing to offer for this group, so no checks or
    // advertisers run.
    if (group.isAnyIntegrationEnabled()) {
      return;
    }

    backgroundRepeatableSmartReadActionWithWriteActionPriority(project, indicator -> {
      for (GoExternalToolIntegrator integrator : group.getIntegrators()) {
        GoCanEnableIntegrationResult result = integrator.checkCanEnableIntegration(indicator);

        // The first integrator that can be enabled wins, so the order of getIntegrators sets
        // priority. The return skips the advertisers entirely.
        if (result.canEnable()) {
          ApplicationManager.getApplication().invokeLater(() -> integrator.enableIntegration(indicator, result.getReason()));

          return;
        }
      }

      // This point is reached only when no integrator in the group can be enabled.
      ApplicationManager.getApplication().invokeLater(() -> {
        if (project.isDisposed()) {
          return;
        }

        runAdvertisers(project, group);
      });
    });
  }

  /**
   * Run dependency management tools integration trying to disable GOPATH indexing.
   */
  private static void runDependencyManagementIntegrators(@NotNull Project project,
                                                         @NotNull GoExternalToolIntegratorGroup dependencyManagers,
                                                         @NotNull Runnable onFinish) {
    // onFinish still has to run here, or the remaining groups would never start.
    if (dependencyManagers.isAnyIntegrationEnabled()) {
      onFinish.run();
      return;
    }

    // The previous value is kept so it can be restored. Indexing stays off if a dependency manager
    // gets enabled.
    boolean gopathIndexingEnabled = GoProjectLibrariesService.getInstance(project).isIndexEntireGopath();
    if (gopathIndexingEnabled) {
      GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(false);
    }

    backgroundRepeatableSmartReadActionWithWriteActionPriority(project, indicator -> {
      for (GoExternalToolIntegrator integrator : dependencyManagers.getIntegrators()) {
        GoCanEnableIntegrationResult result = integrator.checkCanEnableIntegration(indicator);

        if (result.canEnable()) {
          ApplicationManager.getApplication().invokeLater(() -> integrator.enableIntegration(indicator, result.getReason()));

          // This runs in the background task right away, before the posted enableIntegration has
          // executed.
          onFinish.run();
          return;
        }
      }

      ApplicationManager.getApplication().invokeLater(() -> {
        // On a disposed project onFinish is not called, so the other groups do not run.
        if (project.isDisposed()) {
          return;
        }

        runAdvertisers(project, dependencyManagers);

        // Whole-GOPATH indexing is turned back on only when no dependency manager could be enabled
        // and it had been on before.
        if (gopathIndexingEnabled) {
          GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(true);
        }
        onFinish.run();
      });
    });
  }

  private static void runAdvertisers(@NotNull Project project, @NotNull GoExternalToolIntegratorGroup group) {
    List<GoExternalToolAdvertiser> advertisers = createAdvertisers(group);
    advertisers.forEach(a -> a.start());

    // The disposable is a child of the plugin's per-project disposable, and every listener below
    // is registered against it.
    Disposable advertisersStopperDisposable = Disposer.newDisposable("advertisers stopper disposable");
    Disposer.register(GoPluginDisposable.getInstance(project), advertisersStopperDisposable);

    GoExternalToolIntegrationListener advertisersStopper = new GoExternalToolIntegrationListener() {
      @Override
      public void integrationEnabled() {
        // The advertisers are stopped on the UI thread. The disposable is disposed at once, ending
        // the listeners' registration.
        ApplicationManager.getApplication().invokeLater(() -> advertisers.forEach(GoExternalToolAdvertiser::stop));
        Disposer.dispose(advertisersStopperDisposable);
      }
    };
    group.getIntegrators().forEach(i -> i.addListener(advertisersStopper, advertisersStopperDisposable));
  }

  private static void backgroundRepeatableSmartReadActionWithWriteActionPriority(@NotNull Project project,
                                                                                 @NotNull Consumer<? super ProgressIndicator> task) {
    // In unit-test mode the task runs synchronously on the calling thread with an
    // EmptyProgressIndicator, after the optional test action.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      Runnable actionPerformedDuringIndexingInTests = TestModeFlags.get(ACTION_PERFORMED_DURING_INDEXING_IN_TESTS);
      if (actionPerformedDuringIndexingInTests != null) {
        actionPerformedDuringIndexingInTests.run();
      }

      task.consume(new EmptyProgressIndicator());
    }
    else {
      GoToolsUtil.backgroundRepeatableSmartReadActionWithWriteActionPriority(project, task);
    }
  }

  @NotNull
  private static List<GoExternalToolAdvertiser> createAdvertisers(@NotNull GoExternalToolIntegratorGroup group) {
    // One advertiser is created per integrator, in the integrators' order.
    List<GoExternalToolAdvertiser> advertisers = ContainerUtil.map(group.getIntegrators(), GoExternalToolIntegrator::createAdvertiser);

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      Consumer<GoExternalToolAdvertiser> advertisersConsumerForTests = TestModeFlags.get(ADVERTISERS_CONSUMER_FOR_TESTS);
      if (advertisersConsumerForTests != null) {
        advertisers.forEach(advertisersConsumerForTests::consume);
      }
    }

    return advertisers;
  }

  @TestOnly
  public static void run(@NotNull Project project, @NotNull String testedGroup) {
    // Only the named group runs. If it is the dependency-management group, its completion callback
    // runs an empty list.
    run(project, Collections.singletonList(GoExternalToolIntegratorGroup.getGroup(project, testedGroup)));
  }
}
