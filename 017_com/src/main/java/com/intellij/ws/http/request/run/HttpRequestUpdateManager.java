/*
 * Entry points through which the client's own file changes are run. As written, each method runs
 * its action on the calling thread and returns, or rethrows, what the action gives.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the client's own changes to files: the history log, saved responses.
 */
public final class HttpRequestUpdateManager {
  private HttpRequestUpdateManager() {
  }

  /**
   * Generic over the action's checked exception type E, so callers keep their precise throws
   * clause.
   */
  public static <T, E extends Throwable> T computeUpdateAwareAction(@NotNull Project project,
                                                                    @Nullable Class<E> exceptionClass,
                                                                    @NotNull ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }

  public static void runUpdateAwareAction(@NotNull Project project, @NotNull Runnable action) {
    action.run();
  }
}
