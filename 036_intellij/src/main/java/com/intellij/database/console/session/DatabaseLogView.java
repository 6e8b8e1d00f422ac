package com.intellij.database.console.session;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.audit.DatabaseSessionLogger;
import com.intellij.database.run.session.LogView;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import javax.swing.JComponent;

/**
 * The log of a session or of a session's client (its target): a console that prints the requests, messages and
 * errors of the target's bus, and the tabs (output, results, plan) that open next to it on first use.
 */
public abstract class DatabaseLogView<T extends DataRequest.OwnerEx> implements LogView<T>, Disposable {
  private final LanguageConsoleView myConsoleView;
  private final DatabaseServiceViewController<T> myController;
  private final @NlsContexts.StatusText String myPlaceholder;
  private final DatabaseSessionLogger myHistoryLogger;
  private T myTarget;
  private RunnerLayoutUi myUi;
  private boolean myDisposed;

  protected DatabaseLogView(@NotNull LanguageConsoleView consoleView,
                            @NotNull T target,
                            @NotNull DatabaseServiceViewController<T> controller,
                            @NlsContexts.StatusText @NotNull String placeholder) {
    myConsoleView = consoleView;
    myController = controller;
    myPlaceholder = placeholder;
    myHistoryLogger = new DatabaseSessionLogger(this);
    setTarget(target, target.getMessageBus());
  }

  public @NotNull LanguageConsoleView getConsoleView() {
    return myConsoleView;
  }

  public @NotNull T getTarget() {
    return myTarget;
  }

  /** The view follows its target to another bus: it logs what the new bus carries. */
  public void setTarget(@NotNull T target, @NotNull DataBus.Consuming bus) {
    myTarget = target;
    bus.addAuditor(myHistoryLogger);
  }

  public @NotNull DatabaseSessionLogger getHistoryLogger() {
    return myHistoryLogger;
  }

  public @NotNull Project getProject() {
    return myConsoleView.getProject();
  }

  protected abstract @NotNull LocalDataSource getDataSource();

  public @NlsContexts.StatusText @NotNull String getPlaceholder() {
    return myPlaceholder;
  }

  /** Whether a request of the owner is shown here: the target's own, or its children's. */
  public boolean shouldActivateFor(@NotNull DataRequest.Owner owner) {
    return owner == myTarget || owner instanceof DataRequest.OwnerEx ex && ex.isChildOf(myTarget);
  }

  @Override
  public boolean isValid() {
    // not the target's validity: a console asks its view (a cycle)
    return !myDisposed;
  }

  @Override
  public RunnerLayoutUi getUi() {
    return myUi;
  }

  /** Makes the tabs, with the console as the first, once. */
  public void ensureContentInitialized() {
    if (myUi != null) return;
    myUi = RunnerLayoutUi.Factory.getInstance(getProject()).create("Database", getDataSource().getName(), myPlaceholder, this);
    Content console = myUi.createContent("Output", getComponent(), myPlaceholder, null, getPreferredFocusedComponent());
    console.setCloseable(false);
    myUi.addContent(console, 0, PlaceInGrid.center, false);
  }

  /** Before a request runs: the tabs are made, so that its results have a place. */
  public void beforeExecution() {
    ensureContentInitialized();
  }

  public @Nullable JComponent getComponent() {
    return myConsoleView.getComponent();
  }

  public @Nullable JComponent getPreferredFocusedComponent() {
    return myConsoleView.getPreferredFocusableComponent();
  }

  @Override
  public @NotNull Promise<Void> show(boolean activate, boolean focus) {
    ensureContentInitialized();
    return myController.show(getProject(), activate, focus);
  }

  @Override
  public void dispose() {
    myDisposed = true;
    Disposer.dispose(myConsoleView);
  }
}
