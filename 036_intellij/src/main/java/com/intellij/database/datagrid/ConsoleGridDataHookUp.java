/*
 * A session hook-up that reports a console-side parent owner, its own transaction disposable and
 * the last search path pushed by the console. When a sender is given, the constructor subscribes a
 * receiver that stores each pushed path. Both the receiver and the transaction disposable are
 * registered as children of the hook-up, so disposing the hook-up disposes them too. isReadOnly
 * combines the result's own read-only flag with the inherited check.
 */
package com.intellij.database.datagrid;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The hook-up of a result that a console shows: its reloads and edits are the console's requests (its parent), in
 * the search path the console last told it, so the console's log and transaction see them.
 */
public class ConsoleGridDataHookUp extends DatabaseGridDataHookUp implements DataRequest.CrossSessionOwner {
  private final boolean myReadOnlyResult;
  private final Disposable myTxDisposable = Disposer.newDisposable();
  /**
   * Both fields are volatile because setParent and the receiver write them, and request code reads
   * them, possibly on different threads.
   */
  private volatile @Nullable DataRequest.Owner myParent;
  private volatile @Nullable SearchPath mySearchPath;

  ConsoleGridDataHookUp(@NotNull Project project,
                        @NotNull DatabaseSession session,
                        @NotNull DatabaseDepartment department,
                        @Nullable DataRequest.Owner parent,
                        @Nullable JdbcConsole.SearchPathSender sender,
                        boolean readOnly) {
    super(project, session, department);
    myParent = parent;
    myReadOnlyResult = readOnly;
    Disposer.register(this, myTxDisposable);
    if (sender != null) {
      JdbcConsole.SearchPathReceiver receiver = new JdbcConsole.SearchPathReceiver() {
        @Override
        public void receive(@Nullable SearchPath schemaPath) {
          mySearchPath = schemaPath;
        }

        @Override
        public void dispose() {
        }
      };
      Disposer.register(this, receiver);
      sender.subscribe(receiver);
    }
  }

  /** The hook-up follows its console to another client. */
  public void setParent(@NotNull DataRequest.Owner parent) {
    myParent = parent;
  }

  @Override
  public @NotNull DataRequest.Owner getParentOwner() {
    DataRequest.Owner parent = myParent;
    // With no parent, because null was passed and setParent was never called, the hook-up's own
    // session serves as the parent owner.
    return parent != null ? parent : getSession();
  }

  @Override
  public @NotNull Disposable getTxDisposable() {
    return myTxDisposable;
  }

  @Override
  public @Nullable SearchPath getSearchPath() {
    // This is null until the sender pushes a path. It stays null when no sender was given.
    return mySearchPath;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnlyResult || super.isReadOnly();
  }
}
