package com.intellij.database.run;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps a holder's current transaction: a request that runs in a transaction makes it current, and a commit, a
 * rollback or the owner's disposal ends it (auto-commit stays; otherwise the next statement starts a new one).
 */
public class TxMarkerAuditor extends DataAuditor.Adapter {
  /** What has a current transaction: a session, a grid. */
  public interface TxMarkerHolder {
    @NotNull DataRequest.TxMarker getCurrentTx();

    void setCurrentTx(@NotNull DataRequest.TxMarker txMarker);
  }

  private final TxMarkerHolder myHolder;

  public TxMarkerAuditor(@NotNull TxMarkerHolder holder) {
    myHolder = holder;
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context ctx) {
    if (ctx.txMarker.isTransactionInProgress()) myHolder.setCurrentTx(ctx.txMarker);
  }

  @Override
  public void txCompleted(@NotNull DataRequest.Context ctx, @NotNull TxEvent event) {
    if (myHolder.getCurrentTx() != DataRequest.AUTO_COMMIT) myHolder.setCurrentTx(DataRequest.START_NEW);
  }
}
