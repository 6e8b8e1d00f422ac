/*
 * Answers, as an application service, whether a folder on PATH holds an executable rsync or
 * rsync.exe; the first call scans and stores the status, and later calls return the stored one.
 */
package com.intellij.ssh;

import com.intellij.openapi.application.ApplicationManager;

import java.io.File;

/**
 * Whether rsync is installed on this machine, looked for once on the PATH and then kept.
 */
public final class RsyncService {
  private volatile Status myCachedRsyncStatus;

  public static RsyncService getInstance() {
    return ApplicationManager.getApplication().getService(RsyncService.class);
  }

  public Status getCachedRsyncStatus() {
    Status status = myCachedRsyncStatus;
    // The volatile field is read once into a local, so concurrent first calls may each scan and
    // store a status; with no PATH the answer is NOT_INSTALLED.
    if (status == null) {
      status = Status.NOT_INSTALLED;
      String path = System.getenv("PATH");
      if (path != null) {
        for (String folder : path.split(File.pathSeparator)) {
          if (new File(folder, "rsync").canExecute() || new File(folder, "rsync.exe").canExecute()) {
            status = Status.INSTALLED;
            break;
          }
        }
      }
      myCachedRsyncStatus = status;
    }
    return status;
  }

  public enum Status {INSTALLED, NOT_INSTALLED}
}
