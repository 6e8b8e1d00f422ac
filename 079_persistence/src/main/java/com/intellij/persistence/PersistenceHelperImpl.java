/*
 * Supplies the persistence model helpers and runs a sequence of edits as one undoable command
 * under a modal, cancellable progress dialog. runCompositeWriteCommandAction opens the command on
 * the calling thread, then the background task calls runInner, which hands each runnable to the
 * dispatch thread as a write action. Whatever happens, the finally block saves documents and
 * closes the command on the dispatch thread, then reports the first failure in a dialog. The
 * command token and the error pass between threads through Ref holders.
 */
package com.intellij.persistence;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.CommandProcessorEx;
import com.intellij.openapi.command.CommandToken;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceModelBrowserImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class PersistenceHelperImpl extends PersistenceHelper {

  private static final Logger LOG = Logger.getInstance(PersistenceHelperImpl.class);
  /**
   * One registry per helper instance, returned unchanged on every call.
   */
  private final ManipulatorsRegistry myManipulatorsRegistry = new ManipulatorsRegistryImpl();

  @NotNull
  @Override
  public ManipulatorsRegistry getManipulatorsRegistry() {
    return myManipulatorsRegistry;
  }

  @NotNull
  @Override
  public PersistenceModelBrowser createModelBrowser() {
    // Returns a new browser on each call, unlike getSharedModelBrowser, which returns the single
    // static instance.
    return new PersistenceModelBrowserImpl();
  }

  @Override
  public PersistenceModelBrowser getSharedModelBrowser() {
    return PersistenceModelBrowserImpl.INSTANCE;
  }

  @Override
  public void runCompositeWriteCommandAction(@NotNull final Project project, @NotNull final String actionName, @NotNull final Collection<PsiElement> affectedElements, @NotNull final Ref<ProgressIndicator> indicatorRef, @NotNull final Runnable... runnables) {
    if (runnables.length == 0) return;
    // Nothing starts if there is no work or if the affected files cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementsForWrite(affectedElements)) return;

    final Ref<CommandToken> commandRef = Ref.create(null);
    final CommandProcessorEx commandProcessorEx = (CommandProcessorEx)CommandProcessor.getInstance();
    // The command must be open before the task runs, because it is only finished in the task's
    // finally block.
    commandRef.set(commandProcessorEx.startCommand(project, actionName, actionName, UndoConfirmationPolicy.REQUEST_CONFIRMATION));

    // Committing first keeps PSI in step with the document text before edits begin, and marking
    // the command global makes it undoable as a project-wide change.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);
    ProgressManager.getInstance().run(new Task.Modal(project, actionName, true) {

      @Override
      public void run(@NotNull final ProgressIndicator indicator) {
        // Lets the caller see the indicator while the task runs.
        indicatorRef.set(indicator);
        final Ref<Throwable> ex = Ref.<Throwable>create(null);
        try {
          runInner(project, indicator, runnables);
        }
        catch (ProcessCanceledException ignored) {
        }
        catch (final Exception e) {
          // Cancellation is swallowed above, so a cancelled run closes the command with no error
          // and shows no dialog. Other failures are unwrapped one level, so a wrapper around an
          // IOException is logged and reported as the IOException.
          final Throwable reason = e.getCause() != null ? e.getCause() : e;
          LOG.error(reason);
          ex.set(reason);
        } finally {
          runInDispatchThread(() -> {
            try {
              // Saving happens even when a step failed, and the nested finally makes sure the
              // command is finished even if saving throws.
              FileDocumentManager.getInstance().saveAllDocuments();
            } finally {
              final CommandToken command = commandRef.get();
              if (command != null) {
                commandProcessorEx.finishCommand(command, ex.get());
              }
            }
            if (!ex.isNull()) {
              final String message = StringUtil.getMessage(ex.get());
              // A failure with no message text is only logged, with no dialog.
              if (StringUtil.isNotEmpty(message)) {
                Messages.showMessageDialog(project, message, actionName, Messages.getErrorIcon());
              }
            }
          });
        }
      }
    });
  }

  /**
   * Runs the runnables one at a time. Each is committed and wrapped in a write action on the
   * dispatch thread and waited for. The method stops at the first exception and then rethrows it.
   */
  private static void runInner(final Project project, final ProgressIndicator indicator, final Runnable... runnables) throws Exception {
    final Ref<Exception> throwableRef = Ref.create(null);
    try {
      indicator.setIndeterminate(false);
      indicator.setFraction(0.0);
      final Runnable[] clone = runnables.clone();
      // The loop ends as soon as a step records an exception, so later runnables never run.
      for (int i = 0; i < runnables.length && throwableRef.isNull(); i++) {
        Thread.yield();
        final int index = i;
        // Progress is the share of steps done before this one: with 4 runnables, the third step
        // sets 2/4 = 0.5.
        indicator.setFraction(index * 1.0 / runnables.length);
        // A cancel throws ProcessCanceledException here. The outer catch stores it and rethrows it
        // to the task, which ignores it.
        indicator.checkCanceled();
        runInDispatchThread(() -> {
          try {
            PsiDocumentManager.getInstance(project).commitAllDocuments();
            ApplicationManager.getApplication().runWriteAction(clone[index]);
          }
          catch (Exception e) {
            // Only the first exception is kept.
            if (throwableRef.isNull()) {
              throwableRef.set(e);
            }
          } finally {
            // Drops the finished runnable from the copy so it is not held afterwards.
            clone[index] = null;
          }
        });
      }
    }
    catch (Exception e) {
      if (throwableRef.isNull()) {
        throwableRef.set(e);
      }
    }
    if (!throwableRef.isNull()) {
      throw throwableRef.get();
    }
  }

  /**
   * invokeAndWait blocks the background thread until the runnable finishes on the dispatch thread,
   * which keeps the steps strictly sequential.
   */
  private static void runInDispatchThread(final Runnable runnable) {
    ApplicationManager.getApplication().invokeAndWait(runnable);
  }
}
