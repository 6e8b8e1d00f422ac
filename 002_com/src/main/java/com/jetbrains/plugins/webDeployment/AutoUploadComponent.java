package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.autoupload.MuteFilter;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's automatic upload: paths that a running transfer writes are muted (not uploaded back) until it ends.
 */
public class AutoUploadComponent {
  public static final Logger LOG = Logger.getInstance(AutoUploadComponent.class);

  private final List<MuteLock> myLocks = new ArrayList<>();

  public static AutoUploadComponent getInstance(@NotNull Project project) {
    return project.getService(AutoUploadComponent.class);
  }

  /** What unmutes the paths again. */
  public static final class MuteLock {
    private final MuteFilter myFilter;

    private MuteLock(@NotNull MuteFilter filter) {
      myFilter = filter;
    }
  }

  public synchronized @NotNull MuteLock mutePaths(@NotNull MuteFilter filter) {
    MuteLock lock = new MuteLock(filter);
    myLocks.add(lock);
    return lock;
  }

  public synchronized void unmutePaths(@NotNull MuteLock lock) {
    myLocks.remove(lock);
  }

  public synchronized boolean isMuted(@NotNull String path) {
    for (MuteLock lock : myLocks) {
      if (lock.myFilter.accepts(path)) return true;
    }
    return false;
  }
}
