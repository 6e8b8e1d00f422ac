// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.rmi;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Gives the entry point of a helper process for a target and its run parameters, one for each pair until it is
 * released. The stand-in host runs the helpers in its own process, through the entry that
 * {@link #acquireInProcessFactory} makes.
 */
public abstract class RemoteProcessSupport<Target, EntryPoint, Parameters> {
  public static final com.intellij.openapi.diagnostic.Logger LOG = com.intellij.openapi.diagnostic.Logger.getInstance(RemoteProcessSupport.class);

  private final Class<EntryPoint> myValueClass;
  private final Map<Pair<Target, Parameters>, EntryPoint> myActive = new LinkedHashMap<>();

  protected RemoteProcessSupport(Class<EntryPoint> valueClass) {
    myValueClass = valueClass;
  }

  protected abstract void fireModificationCountChanged();

  protected abstract String getName(Target target);

  protected void logText(Parameters configuration, ProcessEvent event, Key outputType) {
  }

  protected abstract RunProfileState getRunProfileState(Target target, Parameters configuration, Executor executor) throws ExecutionException;

  /** The entry point run in this process; the stand-in's has none of its own. */
  protected ThrowableComputable<EntryPoint, Exception> acquireInProcessFactory(Target target, Parameters configuration) throws Exception {
    return () -> null;
  }

  public EntryPoint acquire(Target target, Parameters configuration) throws Exception {
    Pair<Target, Parameters> key = Pair.create(target, configuration);
    synchronized (myActive) {
      EntryPoint active = myActive.get(key);
      if (active != null) return active;
    }
    EntryPoint entryPoint = myValueClass.cast(acquireInProcessFactory(target, configuration).compute());
    if (entryPoint == null) throw new ExecutionException("Cannot start " + getName(target));
    synchronized (myActive) {
      myActive.put(key, entryPoint);
    }
    fireModificationCountChanged();
    return entryPoint;
  }

  public Future<?> release(Target target, Parameters configuration) {
    boolean removed;
    synchronized (myActive) {
      removed = configuration == null
                ? myActive.keySet().removeIf(key -> key.first == target)
                : myActive.remove(Pair.create(target, configuration)) != null;
    }
    if (removed) fireModificationCountChanged();
    return CompletableFuture.completedFuture(null);
  }

  public List<Pair<Target, Parameters>> getActiveConfigurations() {
    synchronized (myActive) {
      return new ArrayList<>(myActive.keySet());
    }
  }

  public List<Parameters> getActiveConfigurations(Target target) {
    List<Parameters> result = new ArrayList<>();
    for (Pair<Target, Parameters> key : getActiveConfigurations()) {
      if (key.first == target) result.add(key.second);
    }
    return result;
  }

  public void stopAll() {
    stopAll(false);
  }

  /**
   * The wait flag is ignored: the entries are only dropped, while the platform also stops the
   * helper processes and, when asked, waits for them.
   */
  public void stopAll(boolean wait) {
    boolean any;
    synchronized (myActive) {
      any = !myActive.isEmpty();
      myActive.clear();
    }
    if (any) fireModificationCountChanged();
  }
}
