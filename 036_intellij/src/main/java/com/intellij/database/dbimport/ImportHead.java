package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs one import: reads the input batch by batch and writes each batch to the target; the records
 * that fail on either side go to the error task, which writes them to the error file.
 */
public class ImportHead {
  private final Project myProject;
  private final ImportInfo myInfo;
  private final ReaderTask.Input myInput;

  public ImportHead(@NotNull Project project, @NotNull ImportInfo info, @NotNull ReaderTask.Input input) {
    myProject = project;
    myInfo = info;
    myInput = input;
  }

  /** Imports every batch; false when the run failed (the failure is in the error handler). */
  public boolean start(@NotNull ProgressIndicator indicator, @NotNull ImportTarget target, @NotNull ErrorHandler errorHandler)
    throws Exception {
    BlockingQueue<List<ErrorRecord>> errors = new LinkedBlockingQueue<>();
    Thread errorThread = new Thread(new HandleErrorTask(myProject, errors, myInfo), "Import error records");
    errorThread.start();
    try {
      target.beforeImportStart(myInfo);
      try {
        for (ReaderTask.Result result = myInput.read(); result != null; result = myInput.read()) {
          indicator.checkCanceled();
          if (!result.getErrors().isEmpty()) errors.put(result.getErrors());
          convert(result.getRecords(), errors);
          List<ErrorRecord> failed = target.importBatch(myInfo, result.getRecords());
          if (!failed.isEmpty()) errors.put(failed);
        }
      }
      finally {
        target.afterImportEnd(myInfo);
      }
      return true;
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception e) {
      errorHandler.addError(null, e);
      return false;
    }
    finally {
      myInput.close();
      errors.put(HandleErrorTask.POISON);
      errorThread.join();
    }
  }

  /**
   * Each row as the target's columns take it ({@link ImportInfo.Cache#convertLine}); a row that does not convert is an
   * error record and is left out.
   */
  private void convert(@NotNull BatchRecords records, @NotNull BlockingQueue<List<ErrorRecord>> errors) throws InterruptedException {
    List<Object[]> rows = records.getRecords();
    for (int i = rows.size() - 1; i >= 0; i--) {
      try {
        rows.set(i, myInfo.cache().convertLine(rows.get(i)));
      }
      catch (ImportInfo.ConversionException e) {
        errors.put(List.of(records.getErrorRecord(e, i)));
        rows.remove(i);
      }
    }
  }
}
