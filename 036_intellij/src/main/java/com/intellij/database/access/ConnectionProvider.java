/*
 * Holds at most one connection to an element's local data source at a time. acquire opens it,
 * getConnection reads it and release closes it, and runWithProvider ties these into one call whose
 * provider is always released.
 */
package com.intellij.database.access;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.util.ThrowableConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A connection to an element's data source, made when first acquired and closed when released. */
public final class ConnectionProvider implements ConnectionRequestor {
  private final DbElement myElement;
  private final DatabaseDepartment myDepartment;
  private GuardedRef<DatabaseConnection> myRef;
  private Exception myLastException;

  private ConnectionProvider(@NotNull DbElement element, @NotNull DatabaseDepartment department) {
    myElement = element;
    myDepartment = department;
  }

  public static @NotNull ConnectionProvider forElement(@NotNull DbElement element, @NotNull DatabaseDepartment department) {
    return new ConnectionProvider(element, department);
  }

  /** Runs the consumer with the element's connection, released afterwards; a failure to connect is thrown. */
  public static void runWithProvider(@NotNull DbElement element,
                                     @NotNull DatabaseDepartment department,
                                     @NotNull ThrowableConsumer<? super ConnectionProvider, ? extends Exception> consumer) throws Exception {
    ConnectionProvider provider = forElement(element, department);
    // release sits in finally and does nothing when nothing was acquired, so it runs safely
    // whether acquire fails or the consumer throws.
    try {
      if (!provider.acquire()) {
        Exception e = provider.getLastException();
        // Where no local data source was found, no exception was kept, so the call returns without
        // running the consumer.
        if (e != null) throw e;
        return;
      }
      consumer.consume(provider);
    }
    finally {
      provider.release();
    }
  }

  public @NotNull DatabaseDepartment getDepartment() {
    return myDepartment;
  }

  /** Connects to the element's local data source; false (with the exception kept) where it cannot. */
  public boolean acquire() {
    // A second acquire reuses the open connection rather than making another.
    if (myRef != null) return true;
    LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(myElement.getDataSource());
    // This path keeps no exception, so getLastException stays as it was.
    if (dataSource == null) return false;
    try {
      myRef = DatabaseConnectionManager.getInstance().build(myElement.getProject(), dataSource).setRequestor(this).create();
      return myRef != null;
    }
    catch (Exception e) {
      // Kept until a later failure replaces it; a successful acquire does not clear it.
      myLastException = e;
      return false;
    }
  }

  public @NotNull DatabaseConnection getConnection() {
    // Valid only between a successful acquire and release.
    if (myRef == null) throw new IllegalStateException("not acquired");
    return myRef.get();
  }

  public @Nullable Exception getLastException() {
    return myLastException;
  }

  public void release() {
    if (myRef != null) {
      myRef.close();
      // Cleared so that a later acquire connects anew instead of returning true for a closed
      // reference.
      myRef = null;
    }
  }
}
