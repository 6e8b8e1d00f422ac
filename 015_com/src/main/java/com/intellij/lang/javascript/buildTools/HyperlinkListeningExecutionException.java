package com.intellij.lang.javascript.buildTools;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;

/** An error whose message holds a link; following the link runs the action. */
public class HyperlinkListeningExecutionException extends ExecutionException {
  private final Runnable myLinkAction;

  public HyperlinkListeningExecutionException(@NotNull String message, @NotNull Runnable linkAction) {
    super(message);
    myLinkAction = linkAction;
  }

  /** The link was followed. */
  public void hyperlinkActivated() {
    myLinkAction.run();
  }
}
