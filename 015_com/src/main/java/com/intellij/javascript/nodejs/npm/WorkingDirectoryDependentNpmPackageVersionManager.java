/*
 * Finds the version an npm package reports when run with --version in a working directory, and
 * caches the result per package and directory. fetchVersion gives the caller an immediate answer
 * from the cache or from the package's own version. When the cache entry is missing or stale, it
 * shares one background Fetch per key through a map of in-progress fetches. Each Fetch runs on one
 * shared queue, writes its outcome to the cache, and calls the consumer again only if the result
 * differs from the first answer. Entries go stale when the IDE loses focus, when the virtual file
 * system changes, or when the package's own version changes.
 */
package com.intellij.javascript.nodejs.npm;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationActivationListener;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.concurrency.SequentialTaskExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkingDirectoryDependentNpmPackageVersionManager implements Disposable {
  private static final Logger LOG = Logger.getInstance(WorkingDirectoryDependentNpmPackageVersionManager.class);
  /**
   * Single-threaded queue. A waiter that is reached before its fetch task runs the task itself
   * before blocking on its result, so the only thread is never blocked on a task behind it.
   */
  private static final ExecutorService ourExecutorService = SequentialTaskExecutor.createSequentialApplicationPoolExecutor(
    WorkingDirectoryDependentNpmPackageVersionManager.class.getSimpleName() + " Pool");
  private final Project myProject;
  /**
   * Last finished result per key. It is kept even when the fetch failed, with a null project-root
   * version, so callers then fall back to the package's own version.
   */
  private final ConcurrentMap<InputData, VersionInfo> myVersionCache = new ConcurrentHashMap<>();
  /**
   * Holds at most one live Fetch per key. fetchVersion adds entries with putIfAbsent, and the task
   * removes its own entry after writing the cache.
   */
  private final ConcurrentMap<InputData, Fetch> myFetchInProgressByPkgMap = new ConcurrentHashMap<>();
  /**
   * createModCounts reads these in list order and isModCountsUpToDate compares the snapshots
   * element by element, so the order of this list must not change.
   */
  private final List<ModificationTracker> myModificationTrackers;

  public WorkingDirectoryDependentNpmPackageVersionManager(@NotNull 
  Project project) {
    myProject = project;
    // Bumped each time the application is deactivated, so switching away from the IDE and back
    // forces a refetch on the next request. VirtualFileManager adds file system changes as the
    // second count.
    SimpleModificationTracker switchedOutModificationTracker = new SimpleModificationTracker();
    myModificationTrackers = ContainerUtil.newArrayList(switchedOutModificationTracker, VirtualFileManager.getInstance());

    // The connection is tied to this instance and closes when the service is disposed, so dispose
    // has nothing left to release.
    MessageBusConnection messageBusConnection = project.getMessageBus().connect(this);
    messageBusConnection.subscribe(ApplicationActivationListener.TOPIC, new ApplicationActivationListener() {
      @Override
      public void applicationDeactivated(@NotNull IdeFrame ideFrame) {
        switchedOutModificationTracker.incModificationCount();
      }
    });
  }

  @Override
  public void dispose() {
  }

  @NotNull
  public static WorkingDirectoryDependentNpmPackageVersionManager getInstance(@NotNull 
  Project project) {
    return ServiceManager.getService(project, WorkingDirectoryDependentNpmPackageVersionManager.class);
  }

  public void fetchVersion(@NotNull NodePackage pkg, @NotNull Consumer<SemVer> versionConsumer) {
    fetchVersion(pkg, null, versionConsumer);
  }

  public void fetchVersion(@NotNull NodePackage pkg, @Nullable File workingDirectory, @NotNull Consumer<SemVer> versionConsumer) {
    // With no directory given, the guessed project directory is used, or the user's home directory
    // if none is found.
    File effectiveWorkingDirectory = workingDirectory != null ? workingDirectory : getDefaultWorkingDir();

    // Keys use the absolute path string, so two spellings of one directory get separate cache
    // entries and separate fetches.
    InputData inputData = new InputData(pkg, effectiveWorkingDirectory.getAbsolutePath());
    VersionInfo info = myVersionCache.get(inputData);

    // Lazy, so the package's own version is read at most once per call, whether by the first
    // answer, the staleness check or both.
    NullableLazyValue<SemVer> pkgVersionFromPackageJsonValue = NullableLazyValue.createValue(() -> pkg.getVersion());
    SemVer initialVersion = info != null && info.myPkgVersionInProjectRoot != null ? info.myPkgVersionInProjectRoot
                                                                                   : pkgVersionFromPackageJsonValue.getValue();
    // The consumer always gets a first answer on the calling thread, possibly null. A second call
    // may follow from the background fetch.
    versionConsumer.accept(initialVersion);

    // Refetch when nothing is cached, when a tracker has moved since the snapshot, or when the
    // package's own version changed. For example, an entry built while the package reported 1.2.0
    // is stale once it reports 1.3.0.
    if (info == null
        || !info.isModCountsUpToDate()
        || !Objects.equals(pkgVersionFromPackageJsonValue.getValue(), info.myPkgVersionFromPackageJson)) {
      Fetch newFetch = new Fetch(inputData);
      // A caller with an equal key joins the fetch already registered instead of starting another
      // one.
      Fetch prevFetch = myFetchInProgressByPkgMap.putIfAbsent(inputData, newFetch);
      Fetch fetch = ObjectUtils.notNull(prevFetch, newFetch);
      fetch.notifyWhenDone(versionConsumer, initialVersion);
    }
  }

  @NotNull
  private SemVer fetchProjectVersion(@NotNull 
  NodePackage pkg, @NotNull 
  File workingDirectory) throws ExecutionException {
    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(myProject).getInterpreter();

    if (interpreter == null) {
      throw new ExecutionException("Unresolved interpreter");
    }

    // Electron interpreters are rejected before any process is started.
    if (interpreter instanceof NodeJsLocalInterpreter && ((NodeJsLocalInterpreter)interpreter).isElectron()) {
      throw new ExecutionException("Electron Node.js interpreter is not supported");
    }

    GeneralCommandLine commandLine = NpmUtil.createNpmCommandLine(workingDirectory, interpreter, pkg, null, Collections.singletonList("--version"));

    ProcessOutput out;
    try {
      // Runs with a 5000 ms limit. A timeout shows up in the output rather than as an exception,
      // which is why it is checked below.
      out = NodeCommandLineUtil.execute(commandLine, 5000);
    }
    catch (ExecutionException e) {
      throw new ExecutionException("Cannot fetch version (" + commandLine.getCommandLineString() + ")", e);
    }
    if (out.isTimeout()) {
      throw new ExecutionException("Cannot fetch version: timed out (" + commandLine.getCommandLineString() + ")");
    }
    if (out.getExitCode() != 0) {
      throw new ExecutionException("Cannot fetch version: non-zero exit code " + out.getExitCode() + " (" + commandLine.getCommandLineString() + "), stdout: " + out.getStdout() + ", stderr: " + out.getStderr());
    }

    List<String> stdoutLines = out.getStdoutLines(true);
    // The output must be exactly one line; anything else is treated as a failure.
    if (stdoutLines.size() != 1) {
      throw new ExecutionException("Cannot parse version: expected single line, actual lines " + stdoutLines + " (" + commandLine.getCommandLineString() + ")");
    }

    // A leading v is dropped before parsing, so "v6.4.1" and "6.4.1" both give 6.4.1.
    SemVer version = SemVer.parseFromText(StringUtil.trimStart(stdoutLines.get(0), "v"));
    if (version == null) {
      throw new ExecutionException("Cannot parse version from '" + stdoutLines.get(0) + "' (" + commandLine.getCommandLineString() + ")");
    }

    return version;
  }

  @NotNull
  private File getDefaultWorkingDir() {
    VirtualFile projectRoot = ProjectUtil.guessProjectDir(myProject);
    return projectRoot != null ? VfsUtilCore.virtualToIoFile(projectRoot) : new File(SystemProperties.getUserHome());
  }

  private final class Fetch {
    private final AtomicBoolean myStarted;
    private final FutureTask<SemVer> myFuture;

    private Fetch(@NotNull final InputData inputData) {
      myStarted = new AtomicBoolean(false);
      myFuture = new FutureTask<>(() -> {
        long[] modCounts = createModCounts();
        SemVer version = null;
        try {
          // Failures are logged and cached as a null version, so the same key is not retried until
          // a tracker moves or the package's own version changes.
          version = fetchProjectVersion(inputData.myPkg, new File(inputData.myWorkingDirectory));
        }
        catch (Throwable t) {
          LOG.warn("Failed to fetch version for " + inputData.myPkg.getSystemDependentPath(), t);
        } finally {
          // Runs on success and failure alike, and writes the cache before the key leaves the
          // in-progress map.
          myVersionCache.put(inputData, new VersionInfo(inputData.myPkg.getVersion(), version, modCounts));
          myFetchInProgressByPkgMap.remove(inputData);
        }
        return version;
      });
    }

    public void notifyWhenDone(@NotNull Consumer<SemVer> consumer, @Nullable SemVer initialVersion) {
      // Only the first caller for a Fetch queues the task itself. Later callers queue just a
      // waiter, which runs the task itself if it gets there first.
      if (myStarted.compareAndSet(false, true)) {
        ourExecutorService.execute(myFuture);
      }

      ourExecutorService.execute(() -> {
        SemVer version = null;
        try {
          // run does nothing if the task already ran or is running, and get then waits for its
          // result, so every waiter sees the same outcome.
          myFuture.run();
          version = myFuture.get();
        }
        catch (InterruptedException e) {
          // On interrupt or failure the version stays null and is compared below like any other
          // result.
          LOG.warn("Fetch interrupted", e);
        }
        catch (java.util.concurrent.ExecutionException e) {
          LOG.warn("Unexpected exception", e);
        }
        // The consumer is called again only when the fetch changes the answer. With a first answer
        // of 1.2.0, a fetched 1.3.0 is delivered, a fetched 1.2.0 is not, and a failed fetch
        // delivers null.
        if (!Objects.equals(initialVersion, version)) {
          consumer.accept(version);
        }
      });
    }
  }

  /**
   * Key for both maps. Two keys are equal only with an equal package and an identical absolute
   * path string.
   */
  private static class InputData {
    private final NodePackage myPkg;
    private final String myWorkingDirectory;

    private InputData(@NotNull NodePackage pkg, @NotNull String workingDirectory) {
      myPkg = pkg;
      myWorkingDirectory = workingDirectory;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      InputData data = (InputData)o;
      return myPkg.equals(data.myPkg) &&
             myWorkingDirectory.equals(data.myWorkingDirectory);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myPkg, myWorkingDirectory);
    }
  }

  @NotNull
  private long[] createModCounts() {
    // Takes a snapshot of every tracker's current count, in list order.
    long[] modCounts = new long[myModificationTrackers.size()];
    for (int i = 0; i < myModificationTrackers.size(); i++) {
      modCounts[i] = myModificationTrackers.get(i).getModificationCount();
    }
    return modCounts;
  }

  /**
   * Cached outcome for one key: the package's own version at fetch time, the version the command
   * reported (null on failure), and the tracker snapshot the entry is valid for.
   */
  private class VersionInfo {
    private final SemVer myPkgVersionFromPackageJson;
    private final SemVer myPkgVersionInProjectRoot;
    private final long[] myModificationCounts;

    VersionInfo(@Nullable SemVer pkgVersionFromPackageJson,
                @Nullable SemVer pkgVersionInProjectRoot) {
      myPkgVersionFromPackageJson = pkgVersionFromPackageJson;
      myPkgVersionInProjectRoot = pkgVersionInProjectRoot;
      // Counts are taken when the entry is built.
      myModificationCounts = createModCounts();
    }

    VersionInfo(@Nullable SemVer pkgVersionFromPackageJson,
                @Nullable SemVer pkgVersionInProjectRoot,
                @NotNull long[] modificationCounts) {
      myPkgVersionFromPackageJson = pkgVersionFromPackageJson;
      myPkgVersionInProjectRoot = pkgVersionInProjectRoot;
      // Counts taken before the fetch started, so changes during it leave the entry stale.
      myModificationCounts = modificationCounts;
    }

    boolean isModCountsUpToDate() {
      // The entry is stale as soon as any tracker's count differs from the snapshot. Both arrays
      // come from the same final tracker list, so their lengths match.
      return Arrays.equals(myModificationCounts, createModCounts());
    }
  }
}
