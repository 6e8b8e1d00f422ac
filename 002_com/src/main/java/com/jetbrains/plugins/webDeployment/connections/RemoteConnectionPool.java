/*
 * Keeps a pool of connection handles that share one remote VFS file system per connectable and
 * limits how many server operations run at once. createConnection clones an existing handle when
 * the pool is non-empty. Otherwise it opens the root on a pooled thread, retrying some failures
 * with growing waits, while a one-permit semaphore lets only one opening run at a time. Each
 * handle runs its operations under the pool-wide FlexibleSemaphore and removes itself
 * asynchronously on release. The file system is closed once the pool is empty and
 * myCloseFSOnNoConnections is set, or forcibly by close().
 */
package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.EventDispatcher;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Connectable;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileSystemOptions;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maintains connection pool for remote host.
 */
class RemoteConnectionPool {
  /**
   * The logger is keyed by RemoteConnection, so pool messages appear under that class's logging
   * category.
   */
  private static final Logger LOG = Logger.getInstance(RemoteConnection.class);
  /**
   * Upper bound on attempts in createConnection; attempts after the first happen only when
   * shouldRetryConnecting accepts the last failure.
   */
  private static final int MAX_CONNECTION_ATTEMPTS = 5;
  /**
   * Base of the retry wait: with a progress indicator attempt n waits 3^n seconds (attempt 2 waits
   * 9 s, attempt 5 waits 243 s); without one every retry waits 3 s.
   */
  private static final int INITIAL_WAITING_RCONNECT_TIMEOUT_SECONDS = 3;
  /**
   * Shared placeholder dispatcher passed to getConnectionOptions when options are rebuilt for file
   * system lookup and the pool was built with a trigger.
   */
  private static final EventDispatcher<ForceDisconnectListener> DUMMY_DISCONNECT_TRIGGER =
    EventDispatcher.create(ForceDisconnectListener.class);

  /**
   * Guarded by myConnectionsLock; every read and write below happens inside a synchronized block
   * on it.
   */
  private final Collection<RemoteConnection> myConnections;
  private final Object myConnectionsLock;
  /**
   * Pool-wide limit on concurrent server operations, starting at the connectable's maximum
   * connections and resized by notifyServersUpdated.
   */
  private final FlexibleSemaphore mySemaphore;
  private final Connectable myConnectable;
  private final @NotNull String myTitle;
  private final FileTransferConfig.Origin myOrigin;
  private final @NotNull ConnectionOwner myConnectionOwner;
  /**
   * Volatile so pooled worker threads see close() at once; checked again inside locks because
   * closing can happen between checks.
   */
  private volatile boolean isClosed;

  /**
   * Single permit so only one connection is opened at a time; the worker's finally block and
   * close() release it.
   */
  private final Semaphore myConnectionCreationSemaphore;
  /**
   * Remembers the running opening task so close() can cancel it.
   */
  private volatile Future myConnectionCreationFuture;
  private final boolean hasDisconnectTrigger;

  /**
   * Whether {@link com.jetbrains.plugins.webDeployment.connections.RemoteConnectionPool#closeFileSystemIfEmpty} should close FileSystem (if exists) or not.
   */
  private volatile boolean myCloseFSOnNoConnections;

  /**
   * Order matters: the flag is set first so waiting creators fail, then the opening task is
   * cancelled, then the creation permit is released so a thread blocked in createConnection wakes
   * and hits checkClosed.
   */
  public void close() {
    isClosed = true;
    final Future future = myConnectionCreationFuture;
    if (future != null) {
      future.cancel(true);
    }
    myConnectionCreationSemaphore.release();
    synchronized (myConnectionsLock) {
      for (RemoteConnection connection : myConnections) {
        // Each release only schedules its removal on a pooled thread, so the list is not modified
        // during this loop.
        connection.release();
      }
    }
    // Forced and immediate: closes the file system even though handles may still be listed, and
    // the immediate flag also satisfies the dispatch-thread assertion.
    closeFileSystemIfEmpty(true, true);
  }

  /**
   * A handle onto the pool's shared file system; myIsReleased stops new operations after release,
   * and myLock makes a handle's operations and its removal run one after another.
   */
  private final class RemoteConnectionImpl extends RemoteConnection {
    private final AtomicBoolean myIsReleased = new AtomicBoolean(false);
    private final Object myLock = new Object();

    private RemoteConnectionImpl(FileName rootName) {
      super(rootName);
    }

    /**
     * Looks the file system up with the lookup options, creating it if needed; returns null if
     * that fails.
     */
    @Override
    @Deprecated
    public FileSystem getFileSystem() {
      DeploymentFileSystemManager manager = RemoteConnectionManager.getInstance().getManager();
      return findOrCreateFileSystem(false, manager);
    }

    /**
     * Resolves through the file system found or created with the lookup options, not the options
     * used when opening, which carried the indicator and caller's dispatcher.
     */
    @Override
    public FileObject resolveFile(String path) throws FileSystemException {
      final DeploymentFileSystemManager manager = RemoteConnectionManager.getInstance().getManager();
      FileSystemOptions options = getConsequentConnectionOptions();
      final FileSystem fileSystem = manager.findOrCreateFileSystem(myConnectable.getRootUri(), options, false);
      return fileSystem.resolveFile(path);
    }

    @Override
    public void release() {
      // The flag is set before scheduling, so an operation started afterwards fails at once even
      // if the pooled task has not yet taken myLock.
      myIsReleased.set(true);
      // Removal runs off the calling thread and under myLock, so it waits for an operation already
      // in progress on this handle to finish.
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        synchronized (myLock) {
          releaseConnection(RemoteConnectionImpl.this);
        }
      });
    }

    /**
     * Holds this handle's lock for the whole operation, so one handle runs one operation at a
     * time, and then waits for a pool-wide permit.
     */
    @Override
    public <T> T executeServerOperation(ThrowableComputable<T, FileSystemException> computable,
                                        @Nullable ProgressIndicator pi) throws FileSystemException {
      synchronized (myLock) {
        if (myIsReleased.get()) {
          if (pi != null) {
            pi.cancel();
          }
          throw new ProcessCanceledException();
        }

        // Saved so the indicator's text returns to the caller's text once the wait for a permit
        // ends, even if the wait throws.
        final String originalText = pi != null ? pi.getText() : null;
        try {
          if (pi != null) {
            pi.setText(WDBundle.message("waiting.for.free.connection"));
          }
          mySemaphore.take();
        }
        finally {
          if (pi != null) {
            pi.setText(originalText);
          }
        }
        try {
          return computable.compute();
        } finally {
          // The permit is returned even when compute throws.
          mySemaphore.release();
        }
      }
    }

    /**
     * The clone carries the same root name, is registered in the pool and shares its file system.
     */
    @Override
    public RemoteConnection clone() {
      final RemoteConnectionImpl result = new RemoteConnectionImpl(getRootName());
      synchronized (myConnectionsLock) {
        myConnections.add(result);
        LOG.debug("Added cloned connection to pool of" +
                  myConnectable.getRootUri() + getInDebugHash() + "; " + myConnections.size() + " connections exists");
      }
      // Outside unit tests this clears the flag, so a file system marked for closing by a settings
      // change stays open once the pool later empties.
      myCloseFSOnNoConnections = shouldCloseFSOnNoConnections();
      return result;
    }
  }

  /**
   * Options used only to find the pool's file system; no indicator is passed.
   */
  private @NotNull FileSystemOptions getConsequentConnectionOptions() {
    return myConnectable.getConnectionOptions(myConnectionOwner, myTitle, myOrigin, hasDisconnectTrigger ? DUMMY_DISCONNECT_TRIGGER : null, null);
  }

  /**
   * The connectable is copied to an immutable form so later edits to the caller's object do not
   * change this pool; only whether a trigger was given is kept.
   */
  RemoteConnectionPool(@NotNull Connectable connectable, @NotNull ConnectionOwner connectionOwner, @NotNull String title, FileTransferConfig.Origin origin,
                       EventDispatcher<ForceDisconnectListener> trigger) {
    myConnections = new ArrayList<>();
    myConnectionsLock = new Object();
    isClosed = false;
    myConnectionCreationSemaphore = new Semaphore(1);
    myConnectionCreationFuture = null;

    myConnectable = connectable.copyToImmutable();
    myConnectionOwner = connectionOwner;
    myTitle = title;
    myOrigin = origin;
    mySemaphore = new FlexibleSemaphore(myConnectable.getMaxConnections());
    myCloseFSOnNoConnections = shouldCloseFSOnNoConnections();
    hasDisconnectTrigger = trigger != null;
  }

  /**
   * True only in unit test mode; elsewhere the file system stays open when the pool empties unless
   * notifyServersUpdated finds changed settings.
   */
  private static boolean shouldCloseFSOnNoConnections() {
    return ApplicationManager.getApplication().isUnitTestMode();
  }

  /**
   * Uses the first server the connectable is based on; pools with no matching server are left
   * untouched.
   */
  void notifyServersUpdated(@NotNull List<@NotNull Pair<@NotNull WebServerConfig, @Nullable Project>> servers) {
    // Find server, if exists
    Pair<@NotNull WebServerConfig, @Nullable Project> basePair = null;
    for (@NotNull Pair<@NotNull WebServerConfig, @Nullable Project> server : servers) {
      if (myConnectable.isBasedOnServer(server.getFirst())) {
        basePair = server;
        break;
      }
    }
    if (basePair == null) {
      return;
    }
    // Update semaphore
    final int maxConnections = basePair.getFirst().getFileTransferConfig().getAdvancedOptions().getMaxConnections();
    mySemaphore.setAvailable(maxConnections);
    // Close file system if the connection settings were changed
    if (!myCloseFSOnNoConnections) {
      // Old and new options are built with no dispatcher and no indicator, so only the server
      // settings decide equality.
      FileSystemOptions options = myConnectable.getConnectionOptions(myConnectionOwner, myTitle, myOrigin, null, null);
      final Deployable newConnectable = Deployable.create(basePair.getFirst(), basePair.getSecond());
      FileSystemOptions newOptions = newConnectable.getConnectionOptions(myConnectionOwner, myTitle, myOrigin, null, null);
      if (options.equals(newOptions)) {
        return;
      }
      myCloseFSOnNoConnections = true;
      // Not forced: closes now only if no handles remain; otherwise the last releaseConnection
      // closes it.
      closeFileSystemIfEmpty(false, false);
    }
  }

  public RemoteConnection createConnection(@Nullable EventDispatcher<ForceDisconnectListener> forceDisconnectDispatcher,
                                           @Nullable final ProgressIndicator pi) throws FileSystemException {
    // Checked before the lock as a cheap early exit and again inside it, because close() may run
    // in between.
    checkClosed();
    synchronized (myConnectionsLock) {
      checkClosed();
      if (!myConnections.isEmpty()) {
        LOG.debug("Reusing connection to " + myConnectable.getRootUri() + getInDebugHash());
        // Any existing handle is cloned; all handles share one file system.
        final RemoteConnection existing = myConnections.iterator().next();
        return existing.clone();
      }
    }
    final DeploymentFileSystemManager manager = RemoteConnectionManager.getInstance().getManager();
    final AtomicReference<FileSystemException> exception = new AtomicReference<>();
    final AtomicReference<FileObject> root = new AtomicReference<>();

    // Serializes openings; a caller that waited here does not look at the pool again and runs its
    // own attempt.
    myConnectionCreationSemaphore.acquireUninterruptibly();
    if (isClosed) {
      myConnectionCreationSemaphore.release();
      // The pool may have been closed while waiting for the semaphore
      checkClosed();
    }

    // Results come back through the atomic references because the task cannot throw checked
    // exceptions; the permit is released in finally whatever happens.
    myConnectionCreationFuture = ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        try {
          checkClosed();
        }
        catch (FileSystemException e) {
          exception.set(e);
          return;
        }

        LOG.debug("Opening connection to " + myConnectable.getRootUri() + getInDebugHash());

        int iteration = 0;
        // The first attempt always runs; later ones only while the last error has a retryable
        // cause, so at most five attempts, after which the last exception stays set.
        while (iteration == 0 || (iteration < MAX_CONNECTION_ATTEMPTS && shouldRetryConnecting(exception.get()))) {
          try {
            iteration++;
            waitBeforeNextAttempt(pi, iteration);

            setProgressSecondText(pi, WDBundle.message("connecting"));

            checkClosed();

            root.set(manager.resolveFile(
              myConnectable.getRootUri(),
              myConnectable.getConnectionOptions(myConnectionOwner, myTitle, myOrigin, forceDisconnectDispatcher, pi)
            ));
            // Forces a round trip to the server; a failure here is caught as FileSystemException
            // and may be retried.
            root.get().getChild("."); //check that connection is really established
            // Clears the error left by an earlier failed attempt so success is detected below.
            exception.set(null);
            return;
          }
          catch (FileSystemException e) {
            LOG.warn("Retrying connecting to " + myConnectable.getRootUri() + getInDebugHash() + ": " + iteration + " iterations", e);
            exception.set(e);
          }
          catch (ProcessCanceledException e) {
            LOG.warn("Connection cancelled to " + myConnectable.getRootUri() + getInDebugHash());
            exception.set(new CustomFileSystemException("Connection was cancelled", e));
            return;
          }
          catch (Throwable e) {
            LOG.warn(e);
            exception.set(new CustomFileSystemException("Connection failed", e));
            return;
          }
        }
      }
      finally {
        myConnectionCreationSemaphore.release();
      }
    });

    try {
      // Blocks the caller until the task ends; connection errors arrive through exception, while
      // these catches cover interruption, cancellation by close() and unexpected task failures.
      myConnectionCreationFuture.get();
    }
    catch (InterruptedException e) {
      handleException(WDBundle.message("exception.connection.was.interrupted"), e, root, manager);
    }
    catch (ExecutionException e) {
      handleException(WDBundle.message("exception.connection.failed"), e, root, manager);
    }
    catch (CancellationException e) {
      handleException(WDBundle.message("exception.connection.was.cancelled"), e, root, manager);
    }

    checkClosed();
    setProgressSecondText(pi, null);
    // On failure the file system of a partly resolved root is closed (deferred) before the last
    // error is rethrown.
    if (exception.get() != null) {
      if (root.get() != null) {
        closeFileSystem(manager, root.get().getFileSystem(), false);
      }
      throw exception.get();
    }

    final RemoteConnection connection = new RemoteConnectionImpl(root.get().getName());
    synchronized (myConnectionsLock) {
      checkClosed();
      myConnections.add(connection);
      LOG.debug("Added connection to pool of" +
                myConnectable.getRootUri() + getInDebugHash() + "; " + myConnections.size() + " connections exists");
    }
    myCloseFSOnNoConnections = shouldCloseFSOnNoConnections();
    return connection;
  }

  /**
   * Always throws; the file system of a root resolved before the failure is closed first.
   */
  private static void handleException(String message, Exception e, AtomicReference<FileObject> root, DeploymentFileSystemManager manager)
    throws CustomFileSystemException {
    if (root.get() != null) {
      closeFileSystem(manager, root.get().getFileSystem(), false);
    }
    throw new CustomFileSystemException(message, e);
  }

  private void checkClosed() throws FileSystemException {
    if (isClosed) {
      throw new CustomFileSystemException("Connection pool already closed");
    }
  }

  /**
   * With an indicator it counts down one second at a time, updating the text and checking
   * cancellation each second; without one it sleeps the whole timeout at once.
   */
  private static void waitBeforeNextAttempt(final @Nullable ProgressIndicator pi, final int iteration) {
    checkProgressCancelled(pi);
    if (iteration == 1) {
      return;
    }
    int timeout;
    if (pi == null) {
      timeout = INITIAL_WAITING_RCONNECT_TIMEOUT_SECONDS;
    }
    else {
      timeout = (int) Math.pow(INITIAL_WAITING_RCONNECT_TIMEOUT_SECONDS, iteration);
    }

    setProgressSecondText(pi, WDBundle.message("attempt.0.failed.to.connect.waiting.for.1.to.retry", iteration, getPresentableTime(timeout)));

    if (pi != null) {
      while (timeout > 0) {
        checkProgressCancelled(pi);
        setProgressSecondText(pi, WDBundle.message("attempt.0.failed.to.connect.waiting.for.1.to.retry", iteration, getPresentableTime(timeout)));
        sleep(1);
        --timeout;
      }
    }
    else {
      sleep(timeout);
    }
    checkProgressCancelled(pi);
  }
  
  /**
   * Integer minutes above two minutes: 243 s gives 4 minutes, 81 s gives "a minute", 9 s gives 9
   * seconds, 1 s gives "a second".
   */
  private static String getPresentableTime(int timeout) {
    if (timeout > 120) {
      return WDBundle.message("0.minutes", timeout/60);
    }
    if (timeout > 60) {
      return WDBundle.message("a.minute");
    }
    if (timeout == 1) {
      return WDBundle.message("a.second");
    }
    return WDBundle.message("0.seconds", timeout);
  }

  /**
   * An interrupt ends the sleep early and is swallowed here, so the caller carries on with its
   * next step.
   */
  private static void sleep(int timeout) {
    try {
      TimeUnit.SECONDS.sleep(timeout);
    }
    catch (InterruptedException e) {
      //ignore
    }
  }

  private static void setProgressSecondText(final @Nullable ProgressIndicator pi, @NlsContexts.ProgressDetails final String text) {
    if (pi != null) {
      pi.setText2(text);
    }
  }

  /**
   * checkCanceled throws ProcessCanceledException, which the opening task catches and turns into a
   * cancelled failure.
   */
  private static void checkProgressCancelled(final @Nullable ProgressIndicator pi) {
    if (pi != null) {
      pi.checkCanceled();
    }
  }

  /**
   * Walks only the causes, not the exception itself; a refused connection or closed FTP link
   * anywhere in the chain makes the failure retryable.
   */
  private static boolean shouldRetryConnecting(FileSystemException exception) {
    for (Throwable cause = exception.getCause(); cause != null; cause = cause.getCause()) {
      if (cause instanceof ConnectException || cause instanceof FTPConnectionClosedException) {
        return true;
      }
    }
    return false;
  }

  /**
   * Removing a handle that is no longer listed is harmless: nothing is logged and the empty check
   * still runs.
   */
  private void releaseConnection(RemoteConnection connection) {
    synchronized (myConnectionsLock) {
      final boolean removed = myConnections.remove(connection);
      if (removed) {
        LOG.debug("Releasing one of the connections to " +
                  myConnectable.getRootUri() + getInDebugHash() + "; connections left " + myConnections.size());
      }
    }
    closeFileSystemIfEmpty(false, false);
  }

  /**
   * Null is ignored; immediate mode uses tryCloseFileSystem, otherwise closeFileSystem is used.
   */
  private static void closeFileSystem(@NotNull DeploymentFileSystemManager manager, final @Nullable FileSystem fileSystem, boolean tryToDoImmediately) {
    if (fileSystem == null) {
      return;
    }
    if (tryToDoImmediately) {
      manager.tryCloseFileSystem(fileSystem);
    }
    else {
      manager.closeFileSystem(fileSystem);
    }
  }

  /**
   * Unless closing is immediate, must not run on the dispatch thread; when not forced it needs
   * both the flag and an empty list.
   */
  private void closeFileSystemIfEmpty(boolean forceClosingOnNonEmpty, boolean tryToDoImmediately) {
    LOG.assertTrue(tryToDoImmediately || !ApplicationManager.getApplication().isDispatchThread());

    if (!forceClosingOnNonEmpty) {
      if (!myCloseFSOnNoConnections) {
        return;
      }
      synchronized (myConnectionsLock) {
        if (!myConnections.isEmpty()) {
          return;
        }
      }
    }
    if (forceClosingOnNonEmpty) {
      LOG.warn("Forced closing file system of " + myConnectable.getRootUri() + getInDebugHash());
    }
    else {
      LOG.debug("Empty connection pool for " + myConnectable.getRootUri() + getInDebugHash());
    }
    // Only use the connection manager if it already exists; it is not created here
    final RemoteConnectionManager connectionManager = ApplicationManager.getApplication().getServiceIfCreated(RemoteConnectionManager.class);
    if (connectionManager != null) {
      final DeploymentFileSystemManager manager = connectionManager.getManager();
      // cachedOnly is true so only an existing file system is found; none is opened just to be
      // closed.
      closeFileSystem(manager, findOrCreateFileSystem(true, manager), tryToDoImmediately);
    }
    LOG.debug("File system of " + myConnectable.getRootUri() + getInDebugHash() + " is closed.");
  }

  /**
   * Lookup failures are logged and reported as null rather than thrown.
   */
  private @Nullable FileSystem findOrCreateFileSystem(boolean cachedOnly, @NotNull DeploymentFileSystemManager manager) {
    final FileSystemOptions options = getConsequentConnectionOptions();
    try {
      return manager.findOrCreateFileSystem(myConnectable.getRootUri(), options, cachedOnly);
    } catch (FileSystemException e) {
      LOG.warn(e);
      return null;
    }
  }

  @Override
  @NonNls
  public String toString() {
    return "Pool for " + myConnectable.getRootUri() + getInDebugHash();
  }

  /**
   * Identity hash in hex tells pools for the same root apart in log messages.
   */
  @NonNls
  private String getInDebugHash() {
    return " in @" + Integer.toHexString(hashCode());
  }
}
