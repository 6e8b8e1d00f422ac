/*
 * Starts an import into one database element as a cancellable background task. importData builds
 * the input and an ImportDatabaseModifier for the element's local data source, registers the
 * element in a static set shared by every importer, and queues the task. The task waits for the
 * modifier to finish, removes the element again and shows any collected errors in one
 * notification. isBusy reads the same set from any thread.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Imports the input into its target element in the background; while it runs, the target and the
 * elements that hold it are busy (not modified or dropped by other actions).
 */
public class DataImporter {
  /**
   * A concurrent set, because background tasks remove entries while other threads call isBusy; an
   * element imported twice at once is held once, so the first run to end frees it.
   */
  private static final Set<DbElement> ourTargets = ConcurrentHashMap.newKeySet();

  private final Project myProject;
  private final DbElement myElement;
  private final ImportAction.InputType myInputType;
  private final ImportInfo myInfo;

  public DataImporter(@NotNull Project project,
                      @NotNull DbElement element,
                      @NotNull ImportAction.InputType inputType,
                      @NotNull ImportInfo info) {
    myProject = project;
    myElement = element;
    myInputType = inputType;
    myInfo = info;
  }

  /** Whether an import runs into the element or into an element it holds. */
  public static boolean isBusy(@Nullable DbElement element) {
    if (element == null) return false;
    for (DbElement target : ourTargets) {
      // Walks from each target up through its parents, so an element counts as busy when any
      // target is that element or lies below it.
      for (PsiElement e = target; e != null; e = e.getParent()) {
        if (e.equals(element)) return true;
      }
    }
    return false;
  }

  public void importData() throws IOException {
    LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(myElement.getDataSource());
    // Without a local data source nothing is imported and no task starts.
    if (dataSource == null) return;
    ReaderTask.Input input = myInputType.createInput(myInfo);
    SearchPath path = ObjectPaths.searchPathOf(DbImplUtil.getSearchPathObjectForSwitch(myElement));
    ImportDatabaseModifier modifier = new ImportDatabaseModifier(myProject, dataSource, myInfo, dataSource.getDbms(), input, path);
    ErrorHandler errorHandler = new ErrorHandler();
    // Added before the task is queued, so the element is busy from here on.
    ourTargets.add(myElement);
    new Task.Backgroundable(myProject, modifier.getTitle(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          // get() blocks this background thread until the modifier's work ends, so the element is
          // freed only afterwards.
          modifier.perform(indicator, JBIterable.empty(), errorHandler).toFuture().get();
        }
        catch (Exception e) {
          // Every exception from the run or the wait, cancellation included, is only collected
          // here and reported by the notification below.
          errorHandler.addError(null, e);
        }
        finally {
          ourTargets.remove(myElement);
        }
        if (errorHandler.hasErrors()) {
          DbUIUtil.createNotification(dataSource, errorHandler.getSummary(), NotificationType.ERROR).notify(myProject);
        }
      }
    }.queue();
  }
}
