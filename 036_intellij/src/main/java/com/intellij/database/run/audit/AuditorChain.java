/*
 * A composite auditor: each event is passed, with the same arguments, to every auditor given to
 * the constructor, in that order. Its only state is the fixed list. An exception from one auditor
 * ends the loop, so the auditors after it miss that event.
 */
package com.intellij.database.run.audit;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Tells several auditors, in turn, what it is told. */
public class AuditorChain implements DataAuditor {
  /**
   * An empty list makes a chain that does nothing on every event.
   */
  private final List<DataAuditor> myAuditors;

  public AuditorChain(@NotNull DataAuditor @NotNull ... auditors) {
    // List.of copies the array, so later changes to the caller's array do not reach the chain; a
    // null element throws NullPointerException here.
    myAuditors = List.of(auditors);
  }

  @Override
  public void print(@NotNull DataRequest.Context ctx, @Nullable String text) {
    for (DataAuditor auditor : myAuditors) auditor.print(ctx, text);
  }

  @Override
  public void warn(@NotNull DataRequest.Context ctx, @Nullable String text) {
    for (DataAuditor auditor : myAuditors) auditor.warn(ctx, text);
  }

  @Override
  public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
    for (DataAuditor auditor : myAuditors) auditor.error(ctx, text, t);
  }

  @Override
  public void beforeStatement(@NotNull DataRequest.Context ctx) {
    // Every event walks the list from the start, so closing events are not reversed. With auditors
    // A and B, the order is A.before, B.before, then later A.after, B.after.
    for (DataAuditor auditor : myAuditors) auditor.beforeStatement(ctx);
  }

  @Override
  public void afterStatement(@NotNull DataRequest.Context ctx) {
    for (DataAuditor auditor : myAuditors) auditor.afterStatement(ctx);
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context ctx) {
    for (DataAuditor auditor : myAuditors) auditor.requestStarted(ctx);
  }

  @Override
  public void updateCountReceived(@NotNull DataRequest.Context ctx, int updates) {
    for (DataAuditor auditor : myAuditors) auditor.updateCountReceived(ctx, updates);
  }

  @Override
  public void fetchStarted(@NotNull DataRequest.Context ctx, int idx) {
    for (DataAuditor auditor : myAuditors) auditor.fetchStarted(ctx, idx);
  }

  @Override
  public void fetchFinished(@NotNull DataRequest.Context ctx, int idx, int count) {
    for (DataAuditor auditor : myAuditors) auditor.fetchFinished(ctx, idx, count);
  }

  /**
   * The request's finish is told to each auditor before its job's finish is.
   */
  @Override
  public void requestFinished(@NotNull DataRequest.Context ctx) {
    for (DataAuditor auditor : myAuditors) auditor.requestFinished(ctx);
  }

  @Override
  public void txCompleted(@NotNull DataRequest.Context ctx, @NotNull TxEvent event) {
    for (DataAuditor auditor : myAuditors) auditor.txCompleted(ctx, event);
  }

  @Override
  public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    // Job events carry the request and producer instead of a context; both are forwarded
    // unchanged.
    for (DataAuditor auditor : myAuditors) auditor.jobSubmitted(request, producer);
  }

  @Override
  public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    for (DataAuditor auditor : myAuditors) auditor.jobFinished(request, producer);
  }
}
