/*
 * A table's data-editor hook-up that also serves as a client of its database session, giving it
 * the file, log view, icon and title. Editors register through retain, which counts them and
 * disposes the hook-up once the count falls back to zero. Disposal sets a flag that makes isActive
 * and isValid report false.
 */
package com.intellij.database.datagrid;

import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.session.DatabaseClientLogView;
import com.intellij.database.console.session.DatabaseLogViewService;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** A table's data editor hook-up as a client of its session: shared by the editors of the file, disposed when the last goes. */
public class DataGridSessionClient extends DatabaseTableGridDataHookUp implements DatabaseSessionClientWithFile {
  /**
   * Number of users still holding this hook-up; it is changed only under the instance lock.
   */
  private int myUsers;
  private boolean myDisposed;

  DataGridSessionClient(@NotNull Project project, @NotNull DatabaseSession session, @NotNull VirtualFile file,
                        @NotNull DatabaseDepartment department) {
    super(project, session, file, department);
  }

  /** One more user (an editor): when the last one's disposable goes, the hook-up goes too. */
  synchronized void retain(@NotNull Disposable user) {
    myUsers++;
    Disposer.register(user, () -> {
      boolean last;
      synchronized (this) {
        // The count drops under the lock, but disposal runs outside it. For example, after two
        // retains the count is 2. The first user's disposal leaves 1 and does nothing; the second
        // reaches 0 and disposes the hook-up.
        last = --myUsers == 0;
      }
      // Only the call that brought the count to zero disposes, so the hook-up is disposed once.
      if (last) Disposer.dispose(this);
    });
  }

  @Override
  public @NotNull DatabaseSession getSession() {
    return super.getSession();
  }

  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @Nullable DatabaseClientLogView getView() {
    return DatabaseLogViewService.getViewIfAny(this);
  }

  @Override
  public @Nullable Icon getIcon() {
    return DatabaseIcons.Table;
  }

  @Override
  public @NotNull String getTitle() {
    return getDisplayName();
  }

  @Override
  public boolean getShowOnActivity() {
    return false;
  }

  @Override
  public boolean showOnAttention(@NotNull DataRequest.Context context) {
    return true;
  }

  @Override
  public boolean focusOnError(@NotNull DataRequest.Context context) {
    return false;
  }

  /** Its session changed under it (the user picked another): it follows. */
  @Override
  public void detached(@NotNull DetachTrigger trigger) {
  }

  @Override
  public boolean isActive() {
    return !myDisposed;
  }

  @Override
  public boolean isValid() {
    // The client also stops being valid once its file is no longer valid, even while it is not
    // disposed.
    return !myDisposed && myFile.isValid();
  }

  @Override
  public void dispose() {
    // The flag is set before the parent's teardown, so isActive already reports false during it.
    myDisposed = true;
    super.dispose();
  }
}
