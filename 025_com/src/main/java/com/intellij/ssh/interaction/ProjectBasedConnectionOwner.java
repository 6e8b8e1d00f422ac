package com.intellij.ssh.interaction;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.messages.MessagesService;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.ssh.common.ServerDescription;
import com.intellij.util.ui.UIUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;
import java.util.Objects;

/**
 * Owner whose dialogs are shown over a project (or with no parent when there is none); equality and hash follow the
 * project. Subclasses say how a message is shown.
 */
public abstract class ProjectBasedConnectionOwner implements ConnectionOwner {
  @Nullable protected final Project myProject;

  protected ProjectBasedConnectionOwner(@Nullable Project project) {
    myProject = project;
  }

  protected abstract void showMessageImpl(@NlsContexts.DialogMessage @NotNull String message,
                                          @NlsContexts.DialogTitle @NotNull String title,
                                          @Nullable ServerDescription serverDescription,
                                          @Nullable DoNotAskOption feedback);

  @Override
  public boolean promptYesNo(@NotNull String message, @NotNull String title, @Nullable ProgressIndicator indicator) {
    return ConnectionOwnerFactory.computeOnEDT(() -> MessageDialogBuilder.yesNo(title, message)
                                                 .icon(UIUtil.getWarningIcon())
                                                 .ask(myProject),
                                               indicator, ModalityState.defaultModalityState());
  }

  @Nullable
  @Override
  public String promptPassword(@NotNull String message, @NotNull String title, @Nullable ProgressIndicator indicator) {
    return ConnectionOwnerFactory.computeOnEDT(
      () -> MessagesService.getInstance().showPasswordDialog(myProject, message, title, UIUtil.getQuestionIcon(), null),
      indicator, ModalityState.defaultModalityState());
  }

  @Override
  public void showMessage(@NotNull String message, @NotNull String title, @Nullable ServerDescription serverDescription,
                          @Nullable ProgressIndicator indicator, @Nullable DoNotAskOption feedback) {
    ConnectionOwnerFactory.invokeLater(() -> showMessageImpl(message, title, serverDescription, feedback), indicator,
                                       ModalityState.defaultModalityState());
  }

  @Override
  public String getHash() {
    return String.valueOf(Objects.hashCode(myProject));
  }

  @Override
  public void registerUIDisposable(@Nullable Disposable disposable) {
    if (disposable != null && myProject != null) {
      Disposer.register(myProject, disposable);
    }
  }

  @Override
  public void checkDisposed() {
    if (myProject != null && myProject.isDisposed()) {
      throw new ProcessCanceledException();
    }
  }

  @Nullable
  @Override
  public Project getProjectForDialogCreation() {
    return myProject;
  }

  @Nullable
  @Override
  public Component getComponentForDialogCreation() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ProjectBasedConnectionOwner)) return false;
    return Objects.equals(myProject, ((ProjectBasedConnectionOwner)o).myProject);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myProject);
  }
}
