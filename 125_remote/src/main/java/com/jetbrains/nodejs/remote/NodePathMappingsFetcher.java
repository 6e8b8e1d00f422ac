/*
 * Project service that computes path mappings for remote Node.js SDK data on a one-thread pool and
 * keeps per-data futures. Each call schedules a new fetch and waits up to the given timeout; on
 * timeout it falls back to the last fetch that actually ran for the same data. A queued fetch
 * checks the latest-scheduled map and does nothing if a newer fetch replaced it. Fetch failures
 * reach callers as the platform ExecutionException.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.nodejs.NodeJSBundle;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodePathMappingsFetcher {
  private static final Logger LOG = Logger.getInstance(NodePathMappingsFetcher.class);

  private final ExecutorService myExecutorService;
  /**
   * Per data, the future of the latest fetch that ran setupMappings, whether it succeeded or
   * failed; a skipped fetch is never stored here.
   */
  private final Map<NodeJSRemoteSdkAdditionalData, Future<PathMappingSettings>> myLastCalculatedFetchMap;
  /**
   * Per data, the most recently scheduled future; a queued task compares itself with this entry to
   * tell if it was superseded.
   */
  private final Map<NodeJSRemoteSdkAdditionalData, Future<PathMappingSettings>> myLastScheduledFetchMap;
  private final Project myProject;

  public NodePathMappingsFetcher(@NotNull Project project) {
    // A bound of one thread makes fetches run one at a time.
    myExecutorService = AppExecutorUtil.createBoundedApplicationPoolExecutor("Node Remote Path Mappings", 1);
    myLastCalculatedFetchMap = new ConcurrentHashMap<>();
    myLastScheduledFetchMap = new ConcurrentHashMap<>();
    myProject = project;
  }

  @NotNull
  public static NodePathMappingsFetcher getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, NodePathMappingsFetcher.class);
  }

  @Nullable
  public PathMappingSettings calcPathMappingsOrGetLastResult(@NotNull NodeJSRemoteSdkAdditionalData data,
                                                             long timeout,
                                                             @NotNull TimeUnit unit) throws ExecutionException {
    PathMappingSettings result = doCalcPathMappingsOrGetLastResult(data, timeout, unit);
    if (result == null) {
      LOG.info("No path mappings available yet");
    }
    return result;
  }

  @Nullable
  private PathMappingSettings doCalcPathMappingsOrGetLastResult(@NotNull NodeJSRemoteSdkAdditionalData data,
                                                                long timeout,
                                                                @NotNull TimeUnit unit)
    throws ExecutionException {

    // A new fetch is scheduled on every call, even while an earlier one for the same data is
    // queued or running.
    Future<PathMappingSettings> future = schedulePathMappingsFetch(data);

    try {
      // Example: with a 1000 ms timeout and a fetch that takes 3 s, this times out and the code
      // below falls back; the task keeps running and later becomes the last calculated result.
      return future.get(timeout, unit);
    }
    catch (InterruptedException e) {
      LOG.info("Interrupted");
      return null;
    }
    catch (java.util.concurrent.ExecutionException e) {
      return rethrow(e);
    }
    catch (TimeoutException ignored) {
      LOG.info("Timed out fetching path mappings, checking the last result...");
    }

    // This may be an older fetch, or the current one if it finished after the timeout; it is
    // stored from inside its own task just before that task completes, so get waits at most
    // briefly.
    future = myLastCalculatedFetchMap.get(data);

    if (future != null) {
      try {
        return future.get();
      }
      catch (InterruptedException e) {
        LOG.info("Interrupted last result");
        return null;
      }
      catch (java.util.concurrent.ExecutionException e) {
        return rethrow(e);
      }
    }

    LOG.info("Last result is unavailable");

    return null;
  }

  @NotNull
  private Future<PathMappingSettings> schedulePathMappingsFetch(@NotNull NodeJSRemoteSdkAdditionalData data) {
      AtomicReference<Future<PathMappingSettings>> futureReference = new AtomicReference<>();
      FutureTask<PathMappingSettings> future = new FutureTask<>(() -> {
        Future<PathMappingSettings> thisFuture = Objects.requireNonNull(futureReference.get());
        // Example: calls A then B queue up behind a running fetch; when A starts, the map holds B,
        // so A returns null without recording itself, and only B contacts the remote host.
        if (thisFuture != myLastScheduledFetchMap.get(data)) {
          // current fetch is not relevant anymore, return
          return null;
        }

        try {
          NodeJSRemoteInterpreterManager manager =
            Objects.requireNonNull(NodeJSRemoteInterpreterManager.getInstance());
          return manager.setupMappings(myProject, data);
        }
        finally {
          // Stored in finally so a failed fetch also becomes the last result, and later callers
          // that time out rethrow its failure.
          myLastCalculatedFetchMap.put(data, thisFuture);
        }
      });
      futureReference.set(future);
      // Registered before execute, so the task's comparison finds its own future unless a newer
      // call has already replaced it.
      myLastScheduledFetchMap.put(data, future);
      myExecutorService.execute(future);
      return future;
  }

  /**
   * Rethrows a platform ExecutionException cause as is and wraps any other cause with a generic
   * message. It never returns normally; the return type only lets callers write return rethrow(e).
   */
  private static PathMappingSettings rethrow(java.util.concurrent.ExecutionException e)
  throws ExecutionException{
    ExecutionException ije = ObjectUtils.tryCast(e.getCause(), ExecutionException.class);
    if (ije != null) {
      throw ije;
    }
    throw new ExecutionException(NodeJSBundle.message("node.remote.cannot_failed_path_mappings.error.message"), e);
  }
}
