/*
 * Builds ConnectionOwner objects, which show SSH-related prompts and messages in IDE dialogs and
 * parent those dialogs either to a project or to a Swing component. The component-based owner runs
 * every dialog on the event dispatch thread through computeOnEDT, which blocks until an answer
 * exists, or through invokeLater, which does not wait. Both helpers take the modality from a live
 * progress indicator when one is given, and otherwise fall back to a supplied default.
 */
package com.intellij.ssh.interaction;

import com.intellij.CommonBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.messages.MessagesService;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.ssh.common.ServerDescription;
import com.intellij.util.WaitForProgressToShow;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionOwnerFactory {

  @NotNull
  public static ConnectionOwner createConnectionOwnerWithDialogMessages(@Nullable Project project,
                                                                        @Nullable Component component) {
    // without a project, dialogs are bound to the given component
    if (project == null && component != null) {
      // A non-null project always takes precedence, and in that case the component is ignored.
      return createConnectionOwner(component);
    }
    return createConnectionOwnerWithDialogMessages(project);
  }

  @NotNull
  public static ConnectionOwner createConnectionOwnerWithDialogMessages(@Nullable Project project) {
    // Only the plain message dialog is defined here, as a modal information dialog with one OK
    // button that carries the do-not-ask option through. All other behaviour comes from
    // ProjectBasedConnectionOwner.
    return new ProjectBasedConnectionOwner(project) {
      @Override
      protected void showMessageImpl(@NlsContexts.DialogMessage @NotNull String message,
                                     @NlsContexts.DialogTitle @NotNull String title,
                                     @Nullable ServerDescription serverDescription,
                                     @Nullable DoNotAskOption feedback) {
        MessagesService.getInstance().showMessageDialog(project, null, message, title,
                                                        new String[]{CommonBundle.getOkButtonText()}, 0, 0,
                                                        UIUtil.getInformationIcon(), feedback, false, null);
      }
    };
  }

  @NotNull
  public static ConnectionOwner createConnectionOwner(@NotNull Component component) {
    return new ComponentBasedConnectionOwner(component);
  }


  /**
   * Shows every dialog relative to one component and runs it in that component's modality.
   * Equality and hash both depend only on the component, so two owners made for the same component
   * are equal.
   */
  private static final class ComponentBasedConnectionOwner implements ConnectionOwner {
    @NotNull
    private final Component myComponent;

    ComponentBasedConnectionOwner(@NotNull Component component) {
      myComponent = component;
    }

    @Override
    public boolean promptYesNo(@NlsContexts.DialogMessage @NotNull String message,
                               @NlsContexts.DialogTitle @NotNull String title,
                               @Nullable ProgressIndicator indicator) {
      return computeOnEDT(() -> MessageDialogBuilder.yesNo(title, message)
                            .icon(UIUtil.getWarningIcon())
                            .ask(myComponent),
                          indicator,
                          ModalityState.stateForComponent(myComponent));
    }

    @Nullable
    @Override
    public String promptPassword(@NlsContexts.DialogMessage @NotNull String message,
                                 @NlsContexts.DialogTitle @NotNull String title,
                                 @Nullable ProgressIndicator indicator) {
      // No project is passed to the password dialog, so the component supplies only the modality
      // and does not act as the parent.
      return computeOnEDT(
        () -> MessagesService.getInstance().showPasswordDialog((Project)null, message, title, UIUtil.getQuestionIcon(), null),
        indicator,
        ModalityState.stateForComponent(myComponent));
    }

    @Override
    public void showMessage(@NlsContexts.DialogMessage @NotNull String message,
                            @NlsContexts.DialogTitle @NotNull String title,
                            @Nullable ServerDescription serverDescription,
                            @Nullable ProgressIndicator indicator,
                            @Nullable DoNotAskOption feedback) {
      // TODO pass feedback
      invokeLater(() -> Messages.showInfoMessage(myComponent, message, title),
                  indicator,
                  ModalityState.stateForComponent(myComponent));
    }

    @Override
    public String getHash() {
      // The hash is the decimal string of the component's hashCode, which is the same value
      // hashCode returns.
      return String.valueOf(myComponent.hashCode());
    }

    @Override
    public void registerUIDisposable(@Nullable Disposable disposable) {
      if (disposable == null) return;
      // The disposable is disposed when the component is next hidden, which ties its lifetime to
      // the component's visibility.
      new UiNotifyConnector(myComponent, new Activatable() {
        @Override
        public void hideNotify() {
          Disposer.dispose(disposable);
        }
      });
    }

    @Override
    public void checkDisposed() {

    }

    @Nullable
    @Override
    public Project getProjectForDialogCreation() {
      return null;
    }

    @Override
    public Component getComponentForDialogCreation() {
      return myComponent;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ComponentBasedConnectionOwner owner = (ComponentBasedConnectionOwner)o;
      return myComponent.equals(owner.myComponent);
    }

    @Override
    public int hashCode() {
      return myComponent.hashCode();
    }
  }

  /**
   * Passes a null explicit modality, so the modality is taken from the indicator or from the
   * default.
   */
  public static <T> T computeOnEDT(@NotNull Computable<? extends T> computable,
                                   @Nullable ProgressIndicator indicator,
                                   @NotNull ModalityState defaultModality) {
    return computeOnEDT(computable, indicator, defaultModality, null);
  }

  /**
   * An explicit modality is always used when one is given. Otherwise, a non-cancelled indicator is
   * first made visible and then supplies its own modality, and a null or cancelled indicator leads
   * to defaultModality. The caller blocks in invokeAndWait, and the Ref carries the value out of
   * the lambda run on the event dispatch thread.
   */
  public static <T> T computeOnEDT(@NotNull Computable<? extends T> computable,
                                   @Nullable ProgressIndicator indicator,
                                   @NotNull ModalityState defaultModality,
                                   @Nullable ModalityState modality) {
    if (modality == null) {
      if (indicator != null && !indicator.isCanceled()) {
        WaitForProgressToShow.execute(indicator);
        modality = indicator.getModalityState();
      }
      else {
        modality = defaultModality;
      }
    }
    Ref<T> result = new Ref<>();
    ApplicationManager.getApplication().invokeAndWait(() -> result.set(computable.compute()), modality);
    return result.get();
  }

  /**
   * Picks the modality the same way as computeOnEDT does without an explicit one, but queues the
   * runnable and returns at once.
   */
  public static void invokeLater(@NotNull Runnable r, @Nullable ProgressIndicator indicator, @NotNull ModalityState defaultModality) {
    ModalityState modality;
    if (indicator != null && !indicator.isCanceled()) {
      WaitForProgressToShow.execute(indicator);
      modality = indicator.getModalityState();
    }
    else {
      modality = defaultModality;
    }
    ApplicationManager.getApplication().invokeLater(r, modality);
  }
}
