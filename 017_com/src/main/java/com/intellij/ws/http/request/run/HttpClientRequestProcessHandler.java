package com.intellij.ws.http.request.run;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "process" of running requests: stopping it cancels the response handler that runs, and ends it with code 1,
 * which the requests still running read as interrupted.
 */
public class HttpClientRequestProcessHandler extends ProcessHandler {
  private volatile ProgressIndicator myPostProcessorIndicator;

  public void setPostProcessorIndicator(@Nullable ProgressIndicator indicator) {
    myPostProcessorIndicator = indicator;
  }

  @Override
  public void destroyProcess() {
    ProgressIndicator indicator = myPostProcessorIndicator;
    if (indicator != null) indicator.cancel();
    notifyProcessTerminated(1);
  }

  /**
   * All requests ran.
   */
  public void onFinished() {
    notifyProcessTerminated(0);
  }
}
