package com.intellij.database.debugger;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.xdebugger.XDebugProcessStarter;
import org.jetbrains.annotations.NotNull;

/**
 * Drives a routine's debugging in a database: the debug process it starts, and the calls around the debugged
 * statement (begin before it runs, end after it).
 */
public abstract class SqlDebugController {
  public abstract @NotNull XDebugProcessStarter getStarter();

  /** Prepares the debugging before the first request is sent. */
  public abstract void getReady();

  public abstract void debugBegin();

  public abstract void debugEnd();

  public abstract void close();

  /** A request the debugger sends in the console's transaction to move it along; it runs nothing itself and is not logged. */
  public class AuxiliaryRequest extends DataRequest.RawRequest {
    public AuxiliaryRequest(@NotNull DataRequest.OwnerEx owner) {
      super(owner);
    }

    @Override
    public void processRaw(DataRequest.Context context, DatabaseConnection connection) {
    }
  }
}
