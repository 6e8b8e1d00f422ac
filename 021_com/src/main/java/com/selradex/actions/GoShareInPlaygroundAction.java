/*
 * Posts the text of the selected Go file to the Go playground share service and reports the
 * resulting link. update shows the action only when the selection resolves to a Go PSI file.
 * actionPerformed asks for confirmation, which the user can turn off with a remembered choice. It
 * then sends the code from a pooled thread, builds the view URL from the returned id, and shows a
 * notification with a clickable link and a copy action.
 */
package com.selradex.actions;

import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.util.GoUtil;
import com.intellij.CommonBundle;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.HttpRequests;

import java.awt.datatransfer.StringSelection;
import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoShareInPlaygroundAction extends AnAction implements DumbAware {
  /**
   * Application-level flag that defaults to true when absent, so the confirmation keeps showing
   * until the user ticks do-not-ask and presses OK.
   */
  @NonNls private static final String SHOW_SHARE_IN_PLAYGROUND_CONFIRMATION = "go.show.share.in.playground.confirmation";

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(getFile(e) != null);
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    GoFile file = getFile(e);
    // A cancelled confirmation stops here, before any network call.
    if (project == null || file == null || !confirmShare(file)) return;
    // Text and file kind are read before the work moves off this thread, so the pooled task uses
    // only these captured values.
    String goCode = file.getText();
    boolean go2 = GoUtil.isGo2File(file.getName());
    // The HTTP request blocks, so it runs off the calling thread; the request error dialog below is
    // shown on the UI thread, the rest from this pooled thread.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // Files that GoUtil.isGo2File accepts go to the go2go playground; the share and view hosts
      // must stay paired with the flag below. The setting go.playground.share.url replaces the share address.
      String url = System.getProperty("go.playground.share.url", go2 ? "https://go2goplay.golang.org/share" : "https://golang.org/share");
      try {
        // The code is posted as a text/plain body, and the whole response body is read as the
        // snippet id.
        String id = HttpRequests
          .post(url, "text/plain")
          .connect(request -> {
            request.write(goCode);
            return request.readString();
          });
        // A blank response counts as a failure, and no link is built from it.
        if (StringUtil.isEmptyOrSpaces(id)) {
          String errorMessage = GoBundle.message("action.GoShareInPlaygroundAction.empty.id");
          Messages.showErrorDialog(project, 
                                   GoBundle.message("action.GoShareInPlaygroundAction.error", errorMessage), 
                                   CommonBundle.getErrorTitle());
          return;
        }

        String shareUrl = (go2 ? "https://go2goplay.golang.org/p/" : "https://play.golang.org/p/") + id;
        // The title is empty and the text holds the link, which URL_OPENING_LISTENER opens when
        // clicked.
        Notification notification = GoNotifications.getGeneralGroup().createNotification(
          "",
          GoBundle.message("action.GoShareInPlaygroundAction.notification.text", shareUrl),
          NotificationType.INFORMATION,
          NotificationListener.URL_OPENING_LISTENER
        );
        // Puts the same share URL on the clipboard.
        notification.addAction(NotificationAction.createSimple(GoBundle.message("action.GoShareInPlaygroundAction.notification.copyUrl"),
                                            () -> CopyPasteManager.getInstance().setContents(new StringSelection(shareUrl))));
        notification.notify(project);
      }
      catch (IOException ex) {
        String message = ex.getMessage();
        // Some IOExceptions carry no message; the class name is used instead so the dialog is not
        // blank.
        if (message == null) message = ex.getClass().getName();
        // Copied to an effectively final local because the lambda below cannot capture message,
        // which is reassigned above.
        String shownMessage = message;
        ApplicationManager.getApplication().invokeLater(() ->
        Messages.showErrorDialog(project, 
                                 GoBundle.message("action.GoShareInPlaygroundAction.error", shownMessage), 
                                 CommonBundle.getErrorTitle()));
      }
    });
  }
  
  @Nullable
  private static GoFile getFile(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // Gives null unless there is a project and a selected virtual file whose PSI file is a GoFile;
    // tryCast returns null for other file types.
    VirtualFile virtualFile = e.getData(CommonDataKeys.VIRTUAL_FILE);
    PsiManager psiManager = project != null ? PsiManager.getInstance(project) : null;
    return ObjectUtils.tryCast(psiManager != null && virtualFile != null ? psiManager.findFile(virtualFile) : null, GoFile.class);
  }

  /**
   * Returns true at once when the confirmation is turned off. Otherwise it shows an OK/Cancel
   * dialog naming the file and returns whether OK was pressed.
   */
  public boolean confirmShare(@NotNull GoFile file) {
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance();
    boolean showConfirmation = propertiesComponent.getBoolean(SHOW_SHARE_IN_PLAYGROUND_CONFIRMATION, true);
    if (!showConfirmation) {
      return true;
    }
    DialogWrapper.DoNotAskOption doNotAskOption = new DialogWrapper.DoNotAskOption.Adapter() {
      @Override
      public void rememberChoice(boolean isSelected, int exitCode) {
        // Only a ticked box together with OK turns off future prompts; ticking the box and then
        // cancelling keeps them.
        if (isSelected && exitCode == Messages.OK) {
          propertiesComponent.setValue(SHOW_SHARE_IN_PLAYGROUND_CONFIRMATION, false, true);
        }
      }
    };
    int confirm = Messages.showOkCancelDialog(
      GoBundle.message("action.GoShareInPlaygroundAction.confirmation", file.getName()),
      GoBundle.message("action.GoShareInPlaygroundAction.text"),
      Messages.getOkButton(),
      Messages.getCancelButton(),
      Messages.getQuestionIcon(),
      doNotAskOption);
    return confirm == Messages.OK;
  }
}
