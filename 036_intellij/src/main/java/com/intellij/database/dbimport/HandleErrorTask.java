/*
 * Drains batches of import error records from a blocking queue, sorts each batch and writes every
 * record's trimmed message as one line to a buffered writer. The loop ends on the POISON sentinel
 * or when the waiting thread is interrupted. The writer is obtained lazily from the import info
 * when the first real batch arrives. If no writer is available, the task returns at once. In every
 * case the writer is closed and the task marked stopped, and the queue is cleared unless the run
 * ended normally.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.util.DbUIUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandleErrorTask implements Runnable {
  /**
   * Sentinel that ends the loop; it is compared by reference, so only this exact instance stops
   * it, not any empty list.
   */
  public static final List<ErrorRecord> POISON = ContainerUtil.emptyList();
  private final Project myProject;
  private final BlockingQueue<List<ErrorRecord>> myErrorQueue;
  private final ImportInfo myInfo;
  /**
   * Set on the first init call even when no writer is obtained, so the writer factory is asked at
   * most once.
   */
  private boolean myInit;
  private Writer myWriter;
  /**
   * Volatile so other threads polling isStopped see the flag set by the worker thread.
   */
  private volatile boolean myStopped;

  public HandleErrorTask(@NotNull Project project, @NotNull BlockingQueue<List<ErrorRecord>> errorQueue, @NotNull ImportInfo info) {
    myProject = project;
    myErrorQueue = errorQueue;
    myInfo = info;
  }

  @Override
  public void run() {
    try {
      for (List<ErrorRecord> e = getNextError(); e != POISON; e = getNextError()) {
        if (!init()) {
          return;
        }

        ContainerUtil.sort(e);
        for (ErrorRecord errorRecord : e) {
          myWriter.append(errorRecord.getMessage().trim()).append(System.lineSeparator());
        }
      }

      // Marking stopped here makes finish skip clearing the queue after a normal end.
      stop();
    }
    catch (IOException ex) {
      DbUIUtil.createNotification(
        Objects.requireNonNull(myInfo.getContext().getDataSource()),
        DatabaseBundle.message("notification.content.can.t.access.file.while.processing.error.records"),
        NotificationType.ERROR).notify(myProject);
    }
    finally {
      closeWriter();
      // When run ends early, for example with no writer or after an IOException, finish marks the
      // task stopped and drops any batches still queued.
      finish();
    }
  }

  protected void closeWriter() {
    try {
      if (myWriter != null) {
        myWriter.close();
      }
    }
    catch (IOException ignore) {
    }
  }

  private void finish() {
    if (isStopped()) {
      return;
    }

    stop();

    myErrorQueue.clear();
  }

  private void stop() {
    myStopped = true;
  }

  @NotNull
  private List<ErrorRecord> getNextError() {
    List<ErrorRecord> next;
    try {
      next = myErrorQueue.take();
    }
    catch (InterruptedException e) {
      // An interrupt is handled like POISON, so the loop ends.
      next = POISON;
    }
    return next;
  }

  public boolean isStopped() {
    return myStopped;
  }

  private boolean init() throws IOException {
    if (myInit) {
      return true;
    }

    myInit = true;

    // A null writer means error records are not saved, and run then returns without reading
    // further batches.
    Writer errorRecordsWriter = myInfo.getErrorTaskInfo().getErrorRecordsWriter();
    if (errorRecordsWriter == null) {
      return false;
    }

    myWriter = new BufferedWriter(errorRecordsWriter);
    return true;
  }

  /**
   * Holds a deferred factory for the error-records writer together with an optional path;
   * getErrorRecordsWriter runs the factory on each call.
   */
  public static class ErrorTaskInfo {
    private final ThrowableComputable<Writer, IOException> myErrorRecordsWriterComputable;
    private final String myErrorRecordsPath;

    public ErrorTaskInfo(@NotNull ThrowableComputable<Writer, IOException> errorRecordsComputable, @Nullable String path) {
      myErrorRecordsWriterComputable = errorRecordsComputable;
      myErrorRecordsPath = path;
    }

    @Nullable
    public String getErrorRecordsPath() {
      return myErrorRecordsPath;
    }

    @Nullable
    public Writer getErrorRecordsWriter() throws IOException {
      return myErrorRecordsWriterComputable.compute();
    }
  }
}
