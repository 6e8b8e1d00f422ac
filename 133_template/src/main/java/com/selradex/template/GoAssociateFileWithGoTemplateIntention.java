/*
 * Offers to map the current file's extension to the Go template file type when the file is treated
 * as HTML. This covers a plain HTML file, or a template-language file whose data language is HTML
 * and whose base language is not Go template. After the mapping, it shows an information balloon
 * with two actions. One opens the file type settings with the Go template type selected. The other
 * maps the extension back to the standard HTML type. Both of them read the extension captured when
 * the intention ran.
 */
package com.selradex.template;

import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.selradex.template.file.GoTemplateFileType;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.impl.FileTypeConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class GoAssociateFileWithGoTemplateIntention extends BaseElementAtCaretIntentionAction {
  @NotNull
  @Override
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.template.intention.associate.file.extension.with.go.template");
  }

  @IntentionName
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    String extension = file.getVirtualFile().getExtension();
    // Files without an extension are excluded, since there is nothing to associate.
    if (extension == null) return false;
    FileViewProvider viewProvider = file.getViewProvider();
    TemplateLanguageFileViewProvider templateLanguageFileViewProvider =
      ObjectUtils.tryCast(viewProvider, TemplateLanguageFileViewProvider.class);
    if (templateLanguageFileViewProvider != null) {
      // A template-language file counts only if its HTML part is data and its base language isn't
      // already Go template, so files already associated are skipped.
      return templateLanguageFileViewProvider.getTemplateDataLanguage() == HTMLLanguage.INSTANCE &&
             templateLanguageFileViewProvider.getBaseLanguage() != GoTemplateLanguage.INSTANCE;
    }
    Language language = file.getLanguage();
    return language == HTMLLanguage.INSTANCE;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    String extension = element.getContainingFile().getVirtualFile().getExtension();
    if (extension == null) return;
    FileTypeManager.getInstance().associateExtension(GoTemplateFileType.INSTANCE, extension);

    showNotification(project, extension);
  }

  private static void showNotification(@NotNull Project project, @NotNull String extension) {
    String message = GoBundle.message("go.template.intention.extension.associated.with.template", extension);
    Notification notification =
      GoNotifications.getGeneralGroup().createNotification(message, NotificationType.INFORMATION);

    notification.addAction(new NotificationAction(GoBundle.message("go.template.intention.open.file.type.settings")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        // Expiring first dismisses the balloon so the action can't be clicked again once it has
        // opened the settings.
        notification.expire();
        // The dialog is opened later on the event thread rather than directly inside the
        // notification callback.
        ApplicationManager.getApplication().invokeLater(() -> ShowSettingsUtil.getInstance()
          .showSettingsDialog(project, FileTypeConfigurable.class, it -> it.selectFileType(GoTemplateFileType.INSTANCE)));
      }
    });
    // The HTML type is looked up when the balloon is built, and undo always restores it rather
    // than a recorded earlier type.
    FileType htmlFileType = FileTypeManager.getInstance().getStdFileType("HTML");
    notification.addAction(new NotificationAction(GoBundle.message("go.template.intention.undo")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();
        // Changing an extension mapping modifies application state, so undo wraps it in a write
        // action.
        ApplicationManager.getApplication().runWriteAction(() ->
                                                             FileTypeManager.getInstance().associateExtension(htmlFileType, extension)
        );
      }
    });
    Notifications.Bus.notify(notification, project);
  }
}
