/*
 * Per-project service that collects edited remote file contents in a FileContentQueue and keeps an
 * upload task running to drain it. Each call pushes the content, then, under a lock, starts a new
 * RemoteEditUploadFilesTask only when the queue holds items and the last task is absent or
 * finished. The task receives the same queue instance the service pushes into.
 */
package com.jetbrains.plugins.webDeployment.remoteEdit.fs;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.remoteEdit.FileContentQueue;
import com.jetbrains.plugins.webDeployment.remoteEdit.RemoteEditUploadFilesTask;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class RemoteEditedFilesUploadingService {
  private static final Logger LOG = Logger.getInstance(RemoteEditedFilesUploadingService.class);

  private final Project myProject;
  private final FileContentQueue myQueue = new FileContentQueue();

  /**
   * Guards myTask, so two callers that both see a finished task cannot start two tasks.
   */
  private final Object TASK_LOCK = new Object();
  private RemoteEditUploadFilesTask myTask;

  @NotNull
  public static RemoteEditedFilesUploadingService getInstance(Project project) {
    return ServiceManager.getService(project, RemoteEditedFilesUploadingService.class);
  }

  public RemoteEditedFilesUploadingService(Project project) {
    myProject = project;
  }

  /**
   * Reads the file's current content; on IOException the error is logged and nothing is queued.
   */
  public void queueUpload(RemoteVirtualFile file) {
    try {
      byte[] content = file.contentsToByteArray();
      queueUpload(file, content);
    }
    catch (IOException e) {
      LOG.error(e);
    }
  }

  public void queueUpload(@NotNull final RemoteVirtualFile file, final byte @NotNull [] content) {
    // The push happens outside the lock; if a running task has already drained the queue, isEmpty
    // below prevents starting a new task.
    myQueue.pushFile(file, content);

    synchronized (TASK_LOCK) {
      if (!myQueue.isEmpty() && (myTask == null || myTask.isFinished())) {
        myTask = new RemoteEditUploadFilesTask(myProject,
                                               ConnectionOwnerFactory.createConnectionOwner(myProject),
                                               WDBundle.message("remote.edit.uploading.edited.content.of.remote.files"), myQueue);
        myTask.queue();
      }
    }
  }
}
