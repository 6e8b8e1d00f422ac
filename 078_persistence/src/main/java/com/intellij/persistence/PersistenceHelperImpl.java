/*
 * Supplies the manipulator registry and model browsers, and runs a list of runnables as one global
 * command inside a modal, cancellable progress task. The command is started and documents are
 * committed on the calling thread. The task then runs each runnable on the dispatch thread as its
 * own write action and stops at the first failure. Finally it saves all documents, finishes the
 * command with any error, and shows that error's message in a dialog.
 */
package com.intellij.persistence;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.openapi.application.Application;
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

    protected static Logger LOG = Logger.getInstance("com.intellij.persistence.PersistenceHelperImpl");
    /**
     * Built eagerly, so extensions register their manipulators as soon as this helper is created.
     */
    private final ManipulatorsRegistry myManipulatorsRegistry = new ManipulatorsRegistryImpl();

    @NotNull
    public ManipulatorsRegistry getManipulatorsRegistry() {
        return myManipulatorsRegistry;

    }

    @NotNull
    public PersistenceModelBrowser createModelBrowser() {
        // Returns a new browser on each call, whereas getSharedModelBrowser always returns the one
        // static instance.
        return new PersistenceModelBrowserImpl();
    }

    @Override
    public PersistenceModelBrowser getSharedModelBrowser() {
        return PersistenceModelBrowserImpl.INSTANCE;
    }

    /**
     * Returns without starting a command when there are no runnables or the affected elements
     * cannot be prepared for writing. indicatorRef receives the task's progress indicator once the
     * task starts.
     */
    public void runCompositeWriteCommandAction(@NotNull final Project project, @NotNull final String actionName,
                                                                 @NotNull final Collection<PsiElement> affectedElements,
                                                                 @NotNull Ref<ProgressIndicator> indicatorRef,
                                                                 @NotNull Runnable... runnables) {
        if (runnables.length == 0) return;

        if (!FileModificationService.getInstance().preparePsiElementsForWrite(affectedElements)) return;


        final Ref<CommandToken> commandRef = Ref.create(null);
        final CommandProcessorEx commandProcessorEx = (CommandProcessorEx)CommandProcessor.getInstance();

        // The token is kept so the finally block below closes exactly this command, even after a
        // failure or cancellation.
        commandRef.set(commandProcessorEx.startCommand(project, actionName, actionName, UndoConfirmationPolicy.REQUEST_CONFIRMATION));

        PsiDocumentManager.getInstance(project).commitAllDocuments();
        CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);

        ProgressManager.getInstance().run(new Task.Modal(project, actionName, true) {
            public void run(@NotNull final ProgressIndicator indicator) {
                indicatorRef.set(indicator);

                Ref<Throwable> ex = Ref.create(null);
                // Cancellation is swallowed: the command is still saved and finished, but no
                // dialog appears. Other exceptions are logged and reported by their cause when one
                // exists, otherwise by themselves.
                try {
                    runInner(project, indicator, runnables);
                } catch (ProcessCanceledException ignored) {
                } catch (Exception e) {
                    final Throwable reason = e.getCause() != null ? e.getCause() : e;
                    LOG.error(reason);
                    ex.set(reason);
                }
                finally {
                    // Saving and finishing run on the dispatch thread while the task waits.
                    // finishCommand runs even if saving throws, and receives the recorded error,
                    // or null after success or cancellation.
                    runInDispatchThread(() -> {
                        try {
                            FileDocumentManager.getInstance().saveAllDocuments();
                        } finally {
                            commandProcessorEx.finishCommand(commandRef.get(), ex.get());
                        }

                        if (!ex.isNull()) {
                            final String message = StringUtil.getMessage(ex.get());
                            // An error with an empty message still finishes the command but shows
                            // no dialog.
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
     * Runs the runnables one at a time on the dispatch thread, waiting for each to finish before
     * starting the next. The first exception, from a runnable or from checkCanceled, is kept; the
     * remaining runnables are skipped and that exception is rethrown after the loop.
     */
    private static void runInner(Project project, final ProgressIndicator indicator, Runnable... runnables) throws Exception {
        Ref<Exception> throwableRef = Ref.create(null);
        try {
            indicator.setIndeterminate(false);
            indicator.setFraction(0.0);
            // The slots of this copy are cleared after use, releasing each runnable once it has
            // run without altering the caller's array.
            final Runnable[] clone = runnables.clone();
            for (int i = 0; i < runnables.length && throwableRef.isNull(); i++) {
                Thread.yield();
                final int index = i;
                // Progress is set before each step, so with 4 runnables the fractions are 0, 0.25,
                // 0.5 and 0.75; it never reaches 1 here.
                indicator.setFraction(index * 1d/ runnables.length);
                indicator.checkCanceled();
                runInDispatchThread(() -> {
                    try {
                        // Committing before every runnable lets each one see PSI that matches the
                        // document edits left by the previous one.
                        PsiDocumentManager.getInstance(project).commitAllDocuments();
                        ApplicationManager.getApplication().runWriteAction(clone[index]);
                    } catch (Exception e) {
                        if (throwableRef.isNull()) {
                            throwableRef.set(e);
                        }
                    } finally {
                        clone[index] = null;
                    }
                });
            }
        } catch (Exception e) {
            if (throwableRef.isNull()) {
                throwableRef.set(e);
            }
        }

        if (!throwableRef.isNull()) {
            throw throwableRef.get();
        }
    }

    /**
     * invokeAndWait blocks the calling thread until the runnable has finished on the dispatch
     * thread.
     */
    private static void runInDispatchThread(Runnable runnable) {
        final Application application = ApplicationManager.getApplication();
        application.invokeAndWait(runnable);
    }
}
