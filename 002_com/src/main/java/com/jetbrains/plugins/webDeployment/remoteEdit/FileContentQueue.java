/*
 * Thread-safe holder of remote file content waiting to be saved, plus a minimal execution context
 * for that upload. pushFile records the latest bytes for a file and puts the file at the head of
 * the queue. getNextFile pops files and pairs each with its bytes, removing the bytes so each
 * stored content is handed out once. Repeated pushes of one file leave several queue entries but
 * one map value, so the later entries find no bytes and are skipped. All access to the queue and
 * map goes through LOCK.
 */
package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.IgnoreOverwritingStrategy;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class FileContentQueue {
  private final Object LOCK = new Object();

  /**
   * Order in which files are handed out; it may hold the same file more than once.
   */
  private final LinkedList<RemoteVirtualFile> myQueue = new LinkedList<>();
  /**
   * Latest content for each file; a newer push replaces older bytes that have not yet been taken.
   */
  private final Map<RemoteVirtualFile, byte[]> myContentToSave = new HashMap<>();

  /**
   * Returns null only when the queue runs out; entries whose bytes were already taken by an
   * earlier entry are dropped, and the loop continues. Example: push(f, A) then push(f, B) gives
   * queue [f, f] and map {f: B}; the first call returns (f, B), and the second finds no bytes,
   * drops the entry and returns null.
   */
  @Nullable
  public Pair<RemoteVirtualFile, byte[]> getNextFile() {
    while (true) {
      final RemoteVirtualFile virtualFile;
      final byte[] bytes;

      synchronized (LOCK) {
        virtualFile = myQueue.poll();
        if (virtualFile == null) return null;
        bytes = myContentToSave.remove(virtualFile);
        if (bytes == null) continue;
        return Pair.create(virtualFile, bytes);
      }
    }
  }

  public void pushFile(final RemoteVirtualFile file, final byte[] content) {
    synchronized (LOCK) {
      myContentToSave.put(file, content);
      // push adds at the head, so the most recently pushed file is taken first.
      myQueue.push(file);
    }
  }

  public ExecutionContext createContext(@NotNull Deployable config,
                                        @NotNull final Project project,
                                        @NotNull final ProgressIndicator pi) {
    return new MyExecutionContext(project, pi, config);
  }

  /**
   * Reports empty when either structure is empty; once the map is drained, the queue may still
   * hold entries for which getNextFile returns null.
   */
  public boolean isEmpty() {
    synchronized (LOCK) {
      return myQueue.isEmpty() || myContentToSave.isEmpty();
    }
  }

  /**
   * Supports only progress, project, server, cancellation and server-side-modification queries;
   * the other operations throw UnsupportedOperationException, except addAffectedRoot, which does
   * nothing.
   */
  private static final class MyExecutionContext implements ExecutionContext {

    private final Project myProject;
    private final ProgressIndicator myPi;
    private final Deployable myConfig;

    private MyExecutionContext(Project project, ProgressIndicator pi, Deployable config) {
      myProject = project;
      myPi = pi;
      myConfig = config;
      // Switched to determinate so that fractions passed to setCurrentFileFraction are shown.
      myPi.setIndeterminate(false);
    }

    @Override
    public PublishConfig getConfig() {
      throw new UnsupportedOperationException("getConfig is not supported");
    }

    @Override
    public void incBytesTransmitted(long bytes) {
      throw new UnsupportedOperationException("incBytesTransmitted is not supported");
    }

    @Override
    public void incCounter(@PropertyKey(resourceBundle = "messages.WDBundle") String counterTitle) {
      throw new UnsupportedOperationException("incCounter is not supported");
    }

    @Override
    public void console(String message, ConsoleViewContentType type) {
      throw new UnsupportedOperationException("console is not supported");
    }

    @Override
    public boolean isMultipleOperations() {
      throw new UnsupportedOperationException("isMultipleOperations is not supported");
    }

    @Override
    public void showBalloon(@NlsContexts.NotificationContent String message, MessageType type) {
      throw new UnsupportedOperationException("showBalloon is not supported");
    }

    @Override
    public boolean promptForOverwrite(@Nullable FileObject source, @NotNull FileObject target) {
      throw new UnsupportedOperationException("promptForOverwrite is not supported");
    }

    @Override
    public boolean isServerSideModification() {
      return true;
    }

    @Override
    public boolean isTolerateSetPermissionsErrors() {
      throw new UnsupportedOperationException("isTolerateSetPermissionsErrors is not supported");
    }

    @Override
    @Nullable
    public Project getProject() {
      return myProject;
    }

    @Override
    public boolean isCancellable() {
      return true;
    }

    @Override
    public DeploymentRevisionTracker getRevisionTracker() {
      throw new UnsupportedOperationException("getRevisionTracker is not supported");
    }

    @Override
    public void setCurrentFileFraction(double fraction) {
      myPi.setFraction(fraction);
    }

    @Override
    public void setIgnoreOverwritingStrategy(@NotNull IgnoreOverwritingStrategy strategy) {
      throw new UnsupportedOperationException("setIgnoreOverwriting is not supported");
    }

    /**
     * Accepts and discards affected roots instead of throwing like most of the other unsupported
     * methods.
     */
    @Override
    public void addAffectedRoot(FileName fileName, boolean remote) {

    }

    @Override
    public ProgressIndicator getProgressIndicator() {
      return myPi;
    }

    @Override
    public FileObject findRemoteFile(WebServerConfig.RemotePath path, boolean refreshUpRecursively) {
      throw new UnsupportedOperationException("findRemoteFile is not supported");
    }

    @Override
    public Deployable getServer() {
      return myConfig;
    }

    @Override
    public void scheduleForSelection(WebServerConfig.RemotePath remotePath, Object requestor) {
      throw new UnsupportedOperationException("scheduleForSelection is not supported");
    }

    @Override
    public DeploymentMode getDeploymentMode() {
      throw new UnsupportedOperationException("getDeploymentMode is not supported");
    }
  }
}
