package com.intellij.javascript.nodejs.interpreter;

import com.intellij.util.text.SemVer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * A Node.js interpreter that a run configuration runs its code with: a local one or one on a remote host.
 */
public abstract class NodeJsInterpreter {
  /** The name a reference to it stores: a local interpreter's path, a remote one's URL. */
  public abstract @NotNull String getReferenceName();

  /** The name shown to the user: its reference name (a local interpreter's path, a remote one's URL). */
  public @NotNull String getPresentableName() {
    return getReferenceName();
  }

  /** The kind of interpreter this is. */
  public abstract @NotNull NodeJsInterpreterType<? extends NodeJsInterpreter> getType();

  public @NotNull NodeJsInterpreterRef toRef() {
    return NodeJsInterpreterRef.create(this);
  }

  /** The interpreter's version: the one known, else asked of the interpreter; null where it cannot be told. */
  public @NotNull Promise<SemVer> provideCachedVersionOrFetch() {
    return Promises.resolvedPromise(null);
  }

  /** The version known without asking the interpreter; null where it was not asked yet. */
  public @org.jetbrains.annotations.Nullable com.intellij.openapi.util.Ref<SemVer> getCachedVersion() {
    return null;
  }

  /** Hands the consumer the version (null where it cannot be told), as {@link #provideCachedVersionOrFetch()} gives it. */
  public void provideCachedVersionOrFetch(@NotNull java.util.function.Consumer<? super SemVer> consumer) {
    provideCachedVersionOrFetch().onProcessed(consumer);
  }

  /** What keeps the interpreter from running; null where it can run. */
  public @org.jetbrains.annotations.Nullable String validate(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    return NodeInterpreterUtil.validateAndGetErrorMessage(this);
  }
}
