package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Shows a delve variable: as text, or as a presentation of its own. A renderer that applies to a value can be
 * chosen for it in the variables view.
 */
public interface DlvValueRenderer {
  @NotNull
  @Nls
  String getName();

  default boolean isApplicable(@Nullable DlvXValue value) {
    return true;
  }

  /** The variable's text; by default its value as delve gives it. */
  @NotNull
  default Promise<String> render(@NotNull DlvApi.Variable var) {
    return Promises.resolvedPromise(var.value);
  }

  /** A presentation of the variable's own, or null to show its text. */
  @Nullable
  default Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
    return null;
  }
}
