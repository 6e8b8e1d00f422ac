/*
 * Base for a query console that is bound to a target of type T, lives as long as its project, and
 * receives data events through a message bus filtered for this console. Subclasses supply the
 * title, view, script model, idle state and help id. Validity combines a disposal flag with the
 * view's own state.
 */
package com.intellij.database.run;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.session.LogView;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractQueryLanguageConsole<T> extends UserDataHolderBase implements DataProvider, Disposable.Parent, DataRequest.Owner {
  protected static final Logger LOG = Logger.getInstance(AbstractQueryLanguageConsole.class);

  private final Project myProject;
  private final DataBus.Consuming myMessageBus;
  private final T myTarget;
  private boolean myDisposed;

  public AbstractQueryLanguageConsole(@NotNull Project project,
                                      @NotNull T target,
                                      @NotNull DataBus.Consuming messageBus) {
    myProject = project;
    myTarget = target;
    // Keeps a view of the bus restricted to this console rather than the shared bus.
    myMessageBus = messageBus.filterFor(this);

    // Registering with the project ties this console's disposal to the project's.
    Disposer.register(getProject(), this);
  }

  public @NotNull T getTarget() {
    return myTarget;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    // The title is inserted into the "console.0" bundle message.
    return DatabaseBundle.message("console.0", getTitle());
  }

  public @NotNull DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @Override
  public boolean isValid() {
    return !isDisposed() && isViewValid();
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  @NotNull
  public abstract String getTitle();

  @Override
  public @Nullable Object getData(@NotNull @NonNls String dataId) {
    // Only the help id is answered; any other key yields null.
    if (PlatformDataKeys.HELP_ID.is(dataId)) return getHelpID();
    return null;
  }

  public abstract boolean beforeExecuteQueries(@NotNull ScriptModel<?> model);

  /**
   * Disposable.Parent calls this before its children are disposed, so isValid turns false before
   * the view goes away.
   */
  public void beforeTreeDispose() {
    myDisposed = true;
  }

  @Override
  public void dispose() {
  }

  protected boolean isViewValid() {
    return getView().isValid();
  }

  /**
   * Set only by beforeTreeDispose; dispose() itself leaves it unchanged.
   */
  protected final boolean isDisposed() {
    return myDisposed;
  }

  public abstract boolean isIdle();

  protected abstract @Nullable String getHelpID();

  public abstract @NotNull LogView getView();

  public abstract @NotNull ScriptModel<?> getScriptModel();
}
