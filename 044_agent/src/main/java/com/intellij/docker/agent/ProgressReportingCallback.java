/*
 * Turns the response items of a pull or push stream into calls on the progress callback. onNext
 * reports each item as a step or, for an error item, as a failure. onError reports the stream's
 * own failure. onComplete reports success only if neither happened, using the subclass's message.
 * cancel closes the stream and await blocks until the adapter sees its end.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.model.ResponseItem;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

import java.io.IOException;

/**
 * Passes the items of a pull or push to the progress callback: each status with its byte counts,
 * an error item or a stream error as failure, and the end of the stream as success.
 */
abstract class ProgressReportingCallback<RI extends ResponseItem> extends ResultCallback.Adapter<RI> implements OngoingProcess {
  private final DockerAgentProgressCallback myProgressCallback;
  private final CloudAgentLogger myLogger;
  /**
   * Volatile because the stream's callbacks and the completion check may run on different threads;
   * once set, onComplete reports no success.
   */
  private volatile boolean myFailed;

  ProgressReportingCallback(DockerAgentProgressCallback progressCallback, CloudAgentLogger logger) {
    myProgressCallback = progressCallback;
    myLogger = logger;
  }

  protected abstract String successMessage();

  @Override
  public void onNext(RI item) {
    if (item.isErrorIndicated()) {
      myFailed = true;
      // The error detail's message is preferred; the plain error text is used only when no detail
      // is present.
      myProgressCallback.failed(item.getErrorDetail() != null ? item.getErrorDetail().getMessage() : item.getError());
      return;
    }
    final ResponseItem.ProgressDetail detail = item.getProgressDetail();
    // A missing detail or count becomes 0, so an item without progress yields step(status, 0, 0).
    final long current = detail != null && detail.getCurrent() != null ? detail.getCurrent() : 0;
    final long total = detail != null && detail.getTotal() != null ? detail.getTotal() : 0;
    // Item statuses are prefixed with the item's id when one is present, e.g. id "abc" and status
    // "Downloading" give "abc: Downloading".
    final String status = item.getId() != null ? item.getId() + ": " + item.getStatus() : item.getStatus();
    myProgressCallback.step(status, current, total);
  }

  @Override
  public void onError(Throwable throwable) {
    myFailed = true;
    myProgressCallback.failed(throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName());
    // Passed on so the adapter records the error and ends the stream, which lets await return.
    super.onError(throwable);
  }

  @Override
  public void onComplete() {
    if (!myFailed) {
      myProgressCallback.succeeded(successMessage());
    }
    super.onComplete();
  }

  @Override
  public void cancel() {
    try {
      close();
    }
    catch (IOException e) {
      // A failure to close is only logged; cancel never throws.
      myLogger.debugEx(e);
    }
  }

  @Override
  public void await() {
    try {
      awaitCompletion();
    }
    catch (InterruptedException e) {
      // The interrupt flag is restored so the caller still sees it; await then returns without the
      // stream having ended.
      Thread.currentThread().interrupt();
    }
  }
}
