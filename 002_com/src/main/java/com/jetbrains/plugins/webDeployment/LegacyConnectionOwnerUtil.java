/*
 * Adapts an SSH-layer connection owner to the deployment's own ConnectionOwner type. An owner that
 * already is one comes back as it is. Any other is wrapped in an anonymous class whose methods all
 * forward to the wrapped owner, so the adapter keeps no state of its own.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.ssh.common.ServerDescription;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

/**
 * Turns the SSH layer's connection owner into the deployment's older one.
 */
public final class LegacyConnectionOwnerUtil {
  private LegacyConnectionOwnerUtil() {
  }

  @SuppressWarnings("deprecation")
  public static @NotNull ConnectionOwner adapt(@NotNull com.intellij.ssh.interaction.ConnectionOwner owner) {
    // No wrapping is done when the object already implements both types, so repeated calls do not
    // stack adapters.
    if (owner instanceof ConnectionOwner) return (ConnectionOwner)owner;
    return new ConnectionOwner() {
      @Override
      public void registerDisposable(@NotNull Disposable disposable) {
        // registerDisposable has no counterpart on the wrapped owner, so both it and
        // registerUIDisposable go to registerUIDisposable, and a disposable passed either way ends
        // up in the same place.
        owner.registerUIDisposable(disposable);
      }

      @Override
      public boolean promptYesNo(@NotNull String message, @NotNull String title, @Nullable ProgressIndicator indicator) {
        return owner.promptYesNo(message, title, indicator);
      }

      @Override
      public @Nullable String promptPassword(@NotNull String message, @NotNull String title, @Nullable ProgressIndicator indicator) {
        return owner.promptPassword(message, title, indicator);
      }

      @Override
      public void showMessage(@NotNull String message, @NotNull String title, @Nullable ServerDescription serverDescription,
                              @Nullable ProgressIndicator indicator, @Nullable DoNotAskOption feedback) {
        owner.showMessage(message, title, serverDescription, indicator, feedback);
      }

      // The hash passes through unchanged, so the adapter and the owner it wraps report the same
      // one.
      @Override
      public String getHash() {
        return owner.getHash();
      }

      @Override
      public void registerUIDisposable(@Nullable Disposable disposable) {
        owner.registerUIDisposable(disposable);
      }

      @Override
      public void checkDisposed() {
        owner.checkDisposed();
      }

      @Override
      public @Nullable Project getProjectForDialogCreation() {
        return owner.getProjectForDialogCreation();
      }

      @Override
      public @Nullable Component getComponentForDialogCreation() {
        return owner.getComponentForDialogCreation();
      }
    };
  }
}
