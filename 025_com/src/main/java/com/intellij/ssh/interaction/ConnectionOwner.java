package com.intellij.ssh.interaction;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ssh.common.ServerDescription;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

/**
 * Whom a connection asks (yes or no, a password) and tells (messages), and what its dialogs are shown over:
 * a project or a component.
 */
public interface ConnectionOwner {
  boolean promptYesNo(@NlsContexts.DialogMessage @NotNull String message,
                      @NlsContexts.DialogTitle @NotNull String title,
                      @Nullable ProgressIndicator indicator);

  @Nullable
  String promptPassword(@NlsContexts.DialogMessage @NotNull String message,
                        @NlsContexts.DialogTitle @NotNull String title,
                        @Nullable ProgressIndicator indicator);

  void showMessage(@NlsContexts.DialogMessage @NotNull String message,
                   @NlsContexts.DialogTitle @NotNull String title,
                   @Nullable ServerDescription serverDescription,
                   @Nullable ProgressIndicator indicator,
                   @Nullable DoNotAskOption feedback);

  /** What tells owners apart, such as in the keys of pooled connections. */
  String getHash();

  /** The disposable ends with the owner's project or component. */
  void registerUIDisposable(@Nullable Disposable disposable);

  /** Throws when the owner is gone, so that work for it stops. */
  void checkDisposed();

  @Nullable
  Project getProjectForDialogCreation();

  @Nullable
  Component getComponentForDialogCreation();
}
