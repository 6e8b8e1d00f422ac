/*
 * Opens the current project's HTTP request history log file in an editor. The log file comes from
 * HttpRequestHistoryManager. When it throws HttpRequestInvalidLogFileException, the exception's
 * message appears in an error balloon. If the exception also supplies a configuration opener, the
 * balloon gains a link that runs it.
 */
package com.intellij.ws.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.http.request.run.HttpRequestInvalidLogFileException;
import com.intellij.ws.rest.client.RestClientBundle;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestShowHistoryAction extends AnAction {
    public HttpRequestShowHistoryAction() {
        super(RestClientBundle.messagePointer("action.RESTClient.ShowHistory.text"));
        getTemplatePresentation().setDescription(
            RestClientBundle.messagePointer("http.request.show.log.file.action.description")
        );
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        Project project = event.getProject();
        if (project == null || project.isDefault()) {
            // Null is passed even when a default project exists, so this balloon is not tied to
            // any project.
            showErrorBalloon(null, event, RestClientBundle.message("http.request.show.log.file.action.failed.default.project"), null);
            return;
        }
        try {
            HttpRequestPsiFile logFile = HttpRequestHistoryManager.getInstance(project).getLogFile();
            // Opens the log file's virtual file and gives focus to its editor.
            FileEditorManager.getInstance(project).openFile(logFile.getVirtualFile(), true);
        }
        catch (HttpRequestInvalidLogFileException e) {
            showErrorBalloon(project, event, e.getMessage(), e.getOpenConfiguration());
        }
    }

    protected void showErrorBalloon(@Nullable Project project, @NotNull AnActionEvent event, @NlsContexts.PopupContent @NotNull String message, @Nullable Runnable openConfig) {
        InputEvent inputEvent = event.getInputEvent();
        // A mouse-triggered action anchors the balloon at the click; keyboard or other input falls
        // back to a location guessed from the data context.
        RelativePoint point = (inputEvent instanceof MouseEvent) ? new RelativePoint((MouseEvent)inputEvent) : JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext());
        String fullMessage = (openConfig != null) ? openConfigMessage(message) : message;
        // A listener is created only when there is a link; it ignores which link was clicked and
        // runs openConfig on every activation, and the message holds only the one link.
        HyperlinkAdapter listener = (openConfig != null) ? new HyperlinkAdapter() {
            @Override
            protected void hyperlinkActivated(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    openConfig.run();
                }
            }
        } : null;

        BalloonBuilder builder = JBPopupFactory.getInstance()
            .createHtmlTextBalloonBuilder(fullMessage, MessageType.ERROR, listener)
            .setFadeoutTime(fullMessage.length() > 100 ? 5000 : 2000);
        if (project != null) {
            builder.setDisposable(project);
        }
        builder.createBalloon().show(point, Balloon.Position.below);
    }

    /**
     * Puts a line break and a single link after the original message; the link's "config" target
     * is never read, because the listener runs openConfig on any link.
     */
    private static @NlsContexts.PopupContent @NotNull String openConfigMessage(@Nls @NotNull String message) {
        return new HtmlBuilder()
            .append(message)
            .br()
            .appendLink(
                "\"config\"", // not localized
                RestClientBundle.message("http.request.show.log.file.action.failed.open.config")
            )
            .toString();
    }
}
