/*
 * Resolves, for each go.mod file, a module description for its parent directory by running `go
 * list -m -json all` and parsing the JSON stream into a main module plus its dependencies. The
 * production implementation queues one background task that runs a per-root executor task after
 * another, each appending one VgoRootToModule to a shared list, then resolves the returned promise
 * with that list. Cancelling the caller's indicator is forwarded to the background task. When the
 * SDK and a registry flag allow it, the command runs against a temporary copy of go.mod (and
 * go.sum), and output paths are rewritten back to the real root. The test implementation answers
 * from a static map without running any process, while the default methods do the JSON parsing
 * shared by both.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonToken;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.execution.OutputListener;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.ProgressIndicatorListenerAdapter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.io.JsonReaderEx;

public interface VgoModuleInfoProvider {
  /**
   * Production implementation: the per-root go list tasks are not queued on their own but run one
   * after another on the thread of a single Backgroundable.
   */
  class VgoModuleInfoProviderImpl implements VgoModuleInfoProvider{

    private static final Logger LOG = Logger.getInstance(VgoModuleInfoProvider.class);

    @Override
    public Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                                  @NotNull Module module,
                                                                  @Nullable ProgressIndicatorEx progressIndicator) {
      // Handed back to the caller at once; resolved at the end of run, rejected in onThrowable or
      // cancelled in onCancel.
      AsyncPromise<Collection<VgoModuleInfoProvider.@NotNull VgoRootToModule>> promise = new AsyncPromise<>();
      new Task.Backgroundable(module.getProject(), GoBundle.message("go.modules.background.task.updating.dependencies.title"), true,
                              PerformInBackgroundOption.ALWAYS_BACKGROUND) {

        // The per-root task being run, kept so onThrowable and onCancel can pass the failure or
        // cancellation on to it; after the loop it still points at the last task.
        @Nullable private Task myCurrentTask = null;

        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          indicator.setIndeterminate(false);
          indicator.setText(GoBundle.message("go.modules.background.task.updating.dependencies.text", goModFiles.size()));
          // Cancelling the caller's indicator cancels this task's indicator, so checkCanceled at
          // the top of the next iteration stops the loop.
          if (progressIndicator != null) {
            new ProgressIndicatorListenerAdapter() {
              @Override
              public void cancelled() {
                indicator.cancel();
              }
            }.installToProgress(progressIndicator);
          }

          // Counts only roots that got a task, so skipped roots don't advance progress; with 4
          // files the first task sets fraction 0/4 and then shows position 1 of 4.
          int i = 0;
          Collection<VgoModuleInfoProvider.@NotNull VgoRootToModule> vgoModules = new ArrayList<>();
          for (VirtualFile goModFile : goModFiles) {
            indicator.checkCanceled();

            VirtualFile moduleRoot = goModFile.getParent();
            // A go.mod without a parent directory yields no entry at all, so the result can be
            // shorter than goModFiles.
            if (moduleRoot == null) continue;

            // The task's completion callback appends to vgoModules itself, so the list is filled
            // as a side effect of running it; the cast yields null when the indicator is not a
            // ProgressIndicatorEx.
            myCurrentTask = createTask(module, ObjectUtils.tryCast(indicator, ProgressIndicatorEx.class), vgoModules, moduleRoot, goModFile);
            if (myCurrentTask != null) {
              indicator.setFraction((double)i++ / goModFiles.size());
              indicator.setText2(myCurrentTask.getTitle() + " (" + CodeInsightBundle.message("n.of.m", i, goModFiles.size()) + ")");
              // Runs synchronously on this background thread with a throwaway indicator.
              myCurrentTask.run(new EmptyProgressIndicator());
              // The inner task's onFinished runs on the UI thread while this thread waits, so it
              // completes before the next root starts.
              ApplicationManager.getApplication().invokeAndWait(() -> {
                myCurrentTask.onFinished();
              });
            } else {
              // Without a task the root is still reported, with a null module.
              vgoModules.add(new VgoRootToModule(moduleRoot, null));
            }
          }
          promise.setResult(vgoModules);
        }

        @Override
        public void onFinished() {
          // Refreshes the go.mod files asynchronously and non-recursively so the virtual file
          // system sees any change made on disk.
          VfsUtil.markDirtyAndRefresh(true, false, false, goModFiles.toArray(VirtualFile.EMPTY_ARRAY));
        }

        @Override
        public void onThrowable(@NotNull Throwable error) {
          // Only the task active when the error occurred hears of it; tasks already finished are
          // not notified.
          if (myCurrentTask != null) {
            myCurrentTask.onThrowable(error);
          }
          promise.setError(error);
        }

        @Override
        public void onCancel() {
          if (myCurrentTask != null) {
            myCurrentTask.onCancel();
          }
          promise.cancel();
        }
      }.queue();
      return promise;
    }

    @Nullable
    private Task.Backgroundable createTask(@NotNull Module module,
                                           @Nullable ProgressIndicatorEx progressIndicator,
                                           @NotNull Collection<@NotNull VgoRootToModule> vgoModules,
                                           @NotNull VirtualFile moduleRoot,
                                           @NotNull VirtualFile goModFile) {
      // Builds the command for one root; its completion callback parses stdout and adds exactly
      // one VgoRootToModule to the list shared by the caller.
      String moduleRootPath = moduleRoot.getPath();
      Project project = module.getProject();

      // Gathers the full stdout, which is parsed only after the process completes.
      OutputListener outputListener = new OutputListener();
      @NlsSafe String presentableName = "go list -m -json all (" + moduleRoot.getName() + ")";
      GoExecutor executor = GoExecutor.in(project, module)
        .withTargetEnvironmentFactory(getTargetEnvironmentFactory(moduleRoot))
        .withPresentableName(presentableName)
        .withParameters("list")
        .withWorkDirectory(moduleRootPath)
        .withProcessListener(outputListener)
        .disablePty()
        .showNotifications(false, false);

      // When a copy exists, go list reads it via -modfile, e.g. a temp dir T gives
      // "-modfile=T/go.mod".
      String tmpModuleRootPath = copyGoModFile(module, moduleRoot);
      if (tmpModuleRootPath != null) {
        executor.withParameters("-modfile=" + tmpModuleRootPath + "/go.mod");
      }

      executor
        .withParameters("-m", "-json")
        .withParameters(GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault() ? "-mod=mod" : "-mod=")
        .withParameters("all");

      GoHistoryProcessListener historyProcessListener = new VgoHistoryProcessListener() {
        @Override
        @SuppressWarnings("DataFlowIssue")
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          // Rewrites the temp directory path to the real root in each output chunk before it
          // reaches the history, e.g. "T/go.mod: error" becomes "<root>/go.mod: error".
          if (tmpModuleRootPath != null) {
            ProcessEvent newEvent = new ProcessEvent(event.getProcessHandler(), event.getText().replace(tmpModuleRootPath, moduleRootPath));
            super.onTextAvailable(newEvent, outputType);
          } else {
            super.onTextAvailable(event, outputType);
          }
        }
      };
      return executor.createTask(
        true, true, historyProcessListener,
        commandKey(moduleRoot), progressIndicator, result -> {
        // A failed run is only logged, and only in headless mode; parsing still proceeds on
        // whatever stdout holds.
        if (ApplicationManager.getApplication().isHeadlessEnvironment() && result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          LOG.info("Couldn't run go list: " + result.message);
        }


        VgoDependency mainModule = null;
        List<VgoDependency> dependencies = new ArrayList<>();
        try {
          final var pair = readDependencies(moduleRoot, outputListener.getOutput().getStdout());
          mainModule = pair.first;
          dependencies = pair.second;
        }
        catch (JsonParseException e) {
          LOG.debug("Failed to parse `go list` output: " + e.getMessage());
          // The finally block still runs after this return, so the temp copy is deleted and an
          // entry is still added, built from the go.mod name since mainModule stays null.
          return;
        }
        finally {
          if (tmpModuleRootPath != null) {
            // Deleting in finally removes the copy whether parsing succeeded or not.
            FileUtil.asyncDelete(new File(tmpModuleRootPath));
          }

          VgoModule vgoModule = null;
          if (mainModule != null) {
            vgoModule = new VgoModule(moduleRoot, mainModule.getImportPath(), dependencies);
          } else {
            // Fallback when go list gave no main module: the module name read from go.mod, with no
            // dependency list; if that is null too, the module stays null.
            String moduleName = GoUtil.getModuleName(goModFile);
            if (moduleName != null) {
              vgoModule = new VgoModule(moduleRoot, moduleName);
              LOG.debug("Module " + moduleName + " was created with unknown set of dependencies");
            }
          }

          vgoModules.add(new VgoRootToModule(moduleRoot, vgoModule));

          if (vgoModule == null) {
            LOG.debug("No modules were extracted from `go list` output");
          }
        }
      });
    }

    @Nullable
    private static String copyGoModFile(@NotNull Module module, @NotNull VirtualFile moduleRoot) {
      // Returns null, so go list uses the real go.mod, unless the registry flag is on and the SDK
      // supports a temporary go.mod.
      if (!Registry.is("go.modules.run.go.list.on.file.copy") ||
          !GoSdkService.getInstance(module.getProject()).getSdk(module).supportsTempGoModFile()) return null;
      File moduleIoRoot = VfsUtilCore.virtualToIoFile(moduleRoot);
      try {
        File tmpModuleRoot = FileUtil.createTempDirectory(moduleRoot.getName(), "goland");
        FileUtil.copy(new File(moduleIoRoot, "go.mod"), new File(tmpModuleRoot, "go.mod"));
        // A failed go.sum copy is tolerated and the go.mod copy is still used; a failed go.mod
        // copy makes the method return null.
        try {
          File goSum = new File(moduleIoRoot, "go.sum");
          if (goSum.exists()) {
            FileUtil.copy(goSum, new File(tmpModuleRoot, "go.sum"));
          }
        }
        catch (IOException e) {
          LOG.debug("Couldn't copy go.sum file", e);
        }
        return tmpModuleRoot.getAbsolutePath();
      }
      catch (IOException e) {
        LOG.info("Couldn't copy go.mod file", e);
      }
      return null;
    }

    @Nullable
    protected TargetEnvironmentFactory getTargetEnvironmentFactory(@NotNull VirtualFile moduleRoot) {
      return null;
    }

    @NotNull
    private static String commandKey(@NotNull VirtualFile moduleRoot) {
      // One key per root path, e.g. root "/p/a" gives "vgo.command.executor.key./p/a".
      return "vgo.command.executor.key." + moduleRoot.getPath();
    }

    /**
     * Treats the command's output as errors only when the exit code is non-zero.
     */
    private static class VgoHistoryProcessListener extends GoHistoryProcessListener {
      @Override
      public boolean hasErrorsToOutput(boolean isZeroExitCode) {
        return !isZeroExitCode;
      }
    }
  }

  /**
   * Test implementation that returns an already resolved promise; roots never registered get a
   * null module.
   */
  class VgoModuleInfoProviderForTests implements VgoModuleInfoProvider{

    /**
     * Static, so shared by all instances and tests until cleared.
     */
    private static final Map<VirtualFile, VgoModule> myModules = new HashMap<>();

    @Override
    public Promise<Collection<VgoModuleInfoProvider.@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                                                        @NotNull Module module,
                                                                                        @Nullable ProgressIndicatorEx progressIndicator) {
      Collection<VgoModuleInfoProvider.@NotNull VgoRootToModule> vgoModules = StreamEx.of(goModFiles)
        .map(VirtualFile::getParent)
        .map(root -> new VgoRootToModule(root, myModules.get(root)))
        .toList();
      return Promises.resolvedPromise(vgoModules);
    }

    @TestOnly()
    public static void putTestingVgoModule(@NotNull VgoModule vgoModule, @NotNull Disposable disposable) {
      myModules.put(vgoModule.getRoot(), vgoModule);
      // Disposing any registered disposable clears the whole map, not just this entry.
      Disposer.register(disposable, myModules::clear);
    }
  }

  static VgoModuleInfoProvider getInstance() {
    // Looks up the application-level service, so one implementation serves every project.
    return ApplicationManager.getApplication().getService(VgoModuleInfoProvider.class);
  }

  Promise<Collection<@NotNull VgoRootToModule>> getInfos(@NotNull Collection<@NotNull VirtualFile> goModFiles,
                                                                 @NotNull Module module,
                                                                 @Nullable ProgressIndicatorEx progressIndicatorEx);

  /**
   * Builds a dependency with its directory converted to forward slashes; an override point for the
   * JSON parsing below.
   */
  default @NotNull VgoDependencyImpl createDependency(@NotNull VirtualFile moduleRoot,
                                                      @NotNull String path,
                                                      String version,
                                                      String dir,
                                                      VgoDependencyImpl replace,
                                                      boolean indirect) {
    return new VgoDependencyImpl(path, version, PathUtil.toSystemIndependentName(dir), replace, indirect);
  }

  /**
   * `go list -json` prints JSON objects one after another rather than an array, so lenient mode is
   * needed to read several top-level values.
   */
  default @NotNull Pair<@Nullable VgoDependency, @NotNull List<VgoDependency>> readDependencies(@NotNull VirtualFile moduleRoot,
                                                                                                @NotNull String jsonText)
    throws JsonParseException {
    VgoDependency mainModule = null;
    List<VgoDependency> dependencies = new ArrayList<>();
    try (JsonReaderEx reader = new JsonReaderEx(jsonText)) {
      reader.setLenient(true);
      while (reader.peek() != JsonToken.END_DOCUMENT) {
        // Any top-level token that doesn't begin an object is read as a string and dropped.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          reader.nextString();
          continue;
        }

        Pair<VgoDependencyImpl, Boolean> pair = readDependency(moduleRoot, reader);
        if (pair != null) {
          VgoDependency dependency = pair.first;
          if (pair.second) {
            // If several objects are flagged Main, the last one wins.
            mainModule = dependency;
          }
          else {
            dependencies.add(dependency);
          }
        }
      }
    }
    return Pair.pair(mainModule, dependencies);
  }

  /**
   @return Pair&lt;Dependency, IsMain&gt;
   */
  default @Nullable Pair<VgoDependencyImpl, Boolean> readDependency(@NotNull VirtualFile moduleRoot,
                                                                    @NotNull JsonReaderEx reader) {
    // Returns null without consuming anything when the reader is not at an object.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) return null;

    reader.beginObject();

    String path = null;
    String version = null;
    String dir = null;
    VgoDependencyImpl replace = null;
    boolean main = false;
    boolean indirect = false;

    while (reader.hasNext()) {
      String name = reader.nextNameOrNull();
      if ("Path".equals(name)) {
        path = reader.nextString();
      }
      else if ("Version".equals(name)) {
        version = reader.nextString();
      }
      else if ("Dir".equals(name)) {
        dir = reader.nextString();
      }
      else if ("Replace".equals(name)) {
        // A Replace object is parsed by the same method; its Main flag is ignored.
        Pair<VgoDependencyImpl, Boolean> pair = readDependency(moduleRoot, reader);
        replace = pair != null ? pair.first : null;
      }
      else if ("Main".equals(name)) {
        main = reader.nextBoolean();
      }
      else if ("Indirect".equals(name)) {
        indirect = reader.nextBoolean();
      }
      else {
        // Unknown fields are skipped whole, including nested values.
        reader.skipValue();
      }
    }

    // Once hasNext is false the reader sits at the closing brace, so this usually just calls
    // endObject; if the document ends first, the loop stops without it.
    while (reader.peek() != JsonToken.END_DOCUMENT) {
      if (reader.peek() == JsonToken.END_OBJECT) {
        reader.endObject();
        break;
      }
      reader.nextString();
    }
    // Objects without a Path are consumed but dropped, so readDependencies ignores them.
    if (path == null) return null;

    // Example: {"Path":"example.com/m","Main":true} yields the dependency with true, making it the
    // main module.
    return Pair.create(createDependency(moduleRoot, path, version, dir, replace, indirect), main);
  }


  /**
   * Pairs a module root with its module, or with null when neither go list nor go.mod gave a name.
   */
  class VgoRootToModule {
    @NotNull public final VirtualFile root;
    @Nullable public final VgoModule module;

    public VgoRootToModule(@NotNull VirtualFile root, @Nullable VgoModule module) {
      this.root = root;
      this.module = module;
    }

    @NotNull
    public VirtualFile getRoot() {
      return root;
    }

    @Nullable
    public VgoModule getModule() {
      return module;
    }
  }
}
