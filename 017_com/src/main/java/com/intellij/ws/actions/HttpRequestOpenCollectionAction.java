/*
 * Lets the user pick an HTTP request file from the directory given by
 * HttpRequestCollectionProvider.COLLECTION and opens it in an editor. actionPerformed first
 * rejects a missing or default project. showOpenFilePopup then lists the directory's request files
 * under display names from getCollectionName. The popup maps the chosen name back to a file name
 * and finds the file in the directory again before opening it. Failures appear as short-lived
 * error balloons, placed by findBestPopupLocation.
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
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ArrayUtil;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.HttpRequestCollectionProvider;
import com.intellij.ws.http.request.HttpRequestFileType;
import com.intellij.ws.rest.client.RestClientBundle;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpRequestOpenCollectionAction extends AnAction {
    public HttpRequestOpenCollectionAction() {
        super(RestClientBundle.messagePointer("action.HTTPClient.OpenCollection.text"));
        getTemplatePresentation().setDescription(
            RestClientBundle.messagePointer("http.request.open.requests.collection.action.description")
        );
    }

    @Override
    public void actionPerformed(final @NotNull AnActionEvent event) {
        Project project = event.getProject();
        // The default project is refused as well as a missing one; project may still be null here,
        // and showErrorBalloon allows that by skipping the disposable.
        if (project == null || project.isDefault()) {
            showErrorBalloon(project, event, RestClientBundle.message("http.request.open.requests.collection.action.failed.default.project"));
            return;
        }
        // False means there is no collection directory or no request file in it; true means only
        // that the popup was shown, not that a file was opened.
        boolean success = showOpenFilePopup(project, event);
        if (!success) {
            showErrorBalloon(project, event, RestClientBundle.message("http.request.open.requests.collection.action.failed.no.file"));
        }
    }

    public boolean showOpenFilePopup(@NotNull Project project, @NotNull AnActionEvent event) {
        VirtualFile root = HttpRequestCollectionProvider.COLLECTION.getValue();
        if (root == null) return false;

        // Keys are display names and values are the real file names, so the popup shows readable
        // labels and can still find the file. Only direct children are scanned, and
        // Collectors.toMap throws IllegalStateException if two files yield the same display name.
        Map<String, String> files = StreamEx.of(root.getChildren())
            .filter(file -> FileUtilRt.extensionEquals(file.getPath(), HttpRequestFileType.INSTANCE.getDefaultExtension()))
            .map(VirtualFile::getName)
            .collect(Collectors.toMap(HttpRequestOpenCollectionAction::getCollectionName, fileName -> fileName));
        if (files.isEmpty()) return false;

        String title = RestClientBundle.message("action.HTTPClient.OpenCollection.text");
        String[] actions = ArrayUtil.toStringArray(files.keySet());
        // The map's key order is unspecified, so sorting gives the popup an alphabetical order.
        Arrays.sort(actions);
        ListPopup requestsCollectionPopup = JBPopupFactory.getInstance().createListPopup(
            new BaseListPopupStep<String>(title, actions) {
                @Override
                public PopupStep<?> onChosen(final String action, final boolean finalChoice) {
                    // doFinalStep closes the popup before the lambda runs; if any lookup below
                    // comes back empty, nothing opens and no error is shown.
                    return doFinalStep(() -> {
                        String filename = files.get(action);
                        if (filename == null) return;
                        VirtualFile selectedFile = findSelectedFile(filename);
                        if (selectedFile == null) return;
                        PsiFile file = PsiManager.getInstance(project).findFile(selectedFile);
                        if (file == null) return;
                        FileEditorManager.getInstance(project).openFile(selectedFile, true);
                    });
                }

                @Nullable
                private VirtualFile findSelectedFile(@NotNull String name) {
                    // The root is read again at selection time rather than captured earlier;
                    // FileUtil.namesEqual follows the file system's case sensitivity.
                    VirtualFile root = HttpRequestCollectionProvider.COLLECTION.getValue();
                    if (root != null) {
                        return StreamEx.of(root.getChildren())
                            .filter(file -> FileUtil.namesEqual(file.getName(), name))
                            .findAny().orElse(null);
                    }
                    return null;
                }
            }
        );
        HyperlinkLabel hyperlinkLabel;
        // From the notification panel the popup hangs below the examples hyperlink; the label is
        // assigned inside the condition and used only when both checks hold.
        if ("HttpClient.NotificationPanel".equals(event.getPlace()) && (hyperlinkLabel = event.getDataContext().getData(HttpClientDataKeys.EXAMPLES_TOOLBAR_HYPERLINK_LABEL)) != null) {
            requestsCollectionPopup.showUnderneathOf(hyperlinkLabel);
        }
        else {
            requestsCollectionPopup.show(findBestPopupLocation(event));
        }
        return true;
    }

    /**
     * Example: for "get-requests.http" the bundle key tried is
     * "http.request.collection.get.requests"; if that message is missing or empty, the name is
     * capitalised word by word and its hyphens become spaces.
     */
    public static @NotNull String getCollectionName(@NotNull String fileName) {
        String name = FileUtil.getNameWithoutExtension(fileName);
        @Nullable String presentableName = RestClientBundle.INSTANCE.messageOrNull("http.request.collection." + name.replace("-", "."), new Object[0]);
        if (StringUtil.isNotEmpty(presentableName)) return presentableName;
        return String.join(" ", StringUtil.wordsToBeginFromUpperCase(name).split("-"));
    }

    void showErrorBalloon(@Nullable Project project, @NotNull AnActionEvent event, @NlsContexts.PopupContent @NotNull String message) {
        // Fades after 2000 ms; with a project set as disposable, the balloon is disposed along
        // with the project.
        BalloonBuilder builder = JBPopupFactory.getInstance()
            .createHtmlTextBalloonBuilder(message, MessageType.ERROR, null)
            .setFadeoutTime(2000);
        if (project != null) {
            builder.setDisposable(project);
        }
        builder.createBalloon().show(findBestPopupLocation(event), Balloon.Position.below);
    }

    private static @NotNull RelativePoint findBestPopupLocation(@NotNull AnActionEvent event) {
        InputEvent inputEvent = event.getInputEvent();
        // A click from the context toolbar anchors at the mouse point; any other place or input
        // falls back to a location guessed from the data context.
        if ("ContextToolbar".equals(event.getPlace()) && inputEvent instanceof MouseEvent) {
            return new RelativePoint((MouseEvent)inputEvent);
        }
        return JBPopupFactory.getInstance().guessBestPopupLocation(event.getDataContext());
    }
}
