/*
 * Runs the current HTTP request file after the user picks an environment from a popup. update
 * enables and shows the action only when the context PSI file is an HttpRequestPsiFile, and
 * actionPerformed repeats that check before building the popup. getActionsForPopup maps localized
 * labels to run actions that all share one file execution config: default environment, no
 * environment, and one entry per environment found by HttpRequestIndex. Choosing an entry runs its
 * action with the original event.
 */
package com.intellij.ws.actions;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.HttpClientDataKeys;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.environment.HttpRequestIndex;
import com.intellij.ws.http.request.run.RunHttpRequestAction;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HttpRequestRunFileAction extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
        Project project = e.getProject();
        // Nothing happens without a project or for a non-request file, the same file test that
        // update uses to hide the action.
        if (project != null && file instanceof HttpRequestPsiFile) {
            showEnvironmentsPopup(e.getProject(), e, (HttpRequestPsiFile) file);
        }
    }

    private static void showEnvironmentsPopup(@NotNull Project project, @NotNull AnActionEvent event, @NotNull HttpRequestPsiFile containingFile) {
        String title = RestClientBundle.message("rest.client.request.execute.environment.popup.header");
        Map<String, AnAction> actions = getActionsForPopup(project, containingFile);
        // Entries appear in the HashMap's key order, which is not sorted.
        ListPopup runActionsPopup = JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<String>(title, new ArrayList<>(actions.keySet())) {
            @Override
            public PopupStep onChosen(String requestName, boolean finalChoice) {
                // Labels come from the map's own keys, so get finds an action here; it runs with
                // this action's event after the popup has closed.
                return doFinalStep(() -> actions.get(requestName).actionPerformed(event));
            }
        });
        // Anchors below the run-all hyperlink when the data context supplies one, otherwise the
        // platform picks a position from the data context.
        HyperlinkLabel hyperlinkLabel = event.getDataContext().getData(HttpClientDataKeys.RUN_ALL_TOOLBAR_HYPERLINK_LABEL);
        if (hyperlinkLabel != null) {
            runActionsPopup.showUnderneathOf(hyperlinkLabel);
        }
        else {
            runActionsPopup.showInBestPositionFor(event.getDataContext());
        }
    }

    @NotNull
    private static Map<String, AnAction> getActionsForPopup(@NotNull Project project, @NotNull HttpRequestPsiFile containingFile) {
        HttpRequestEnvironment.clearDefaultIfInvalid(project, containingFile);
        Collection<String> envs = HttpRequestIndex.getAllEnvironments(project, containingFile);
        // All entries share this one config; the actions differ only in the environment they run
        // with.
        HttpRequestExecutionConfig config = new HttpRequestFileExecutionConfig(containingFile);
        // The run executor's action name is put into every label.
        String actionName = DefaultRunExecutor.getRunExecutorInstance().getActionName();
        Map<String, AnAction> actions = ContainerUtil.newHashMap(
            Pair.create(
                RestClientBundle.message("rest.client.request.execute.with.default.environment", actionName),
                new RunHttpRequestAction.RunRequestWithDefaultEnvAction(config, null)
            ),
            Pair.create(
                RestClientBundle.message("rest.client.request.execute.with.no.environment", actionName),
                new RunHttpRequestAction.RunRequestWithoutEnvAction(config, null)
            )
        );
        // Each environment adds one labelled entry; a label equal to an existing key replaces that
        // entry, since put overwrites.
        for (String env : envs) {
            actions.put(
                RestClientBundle.message("rest.client.request.execute.with.environment", actionName, env),
                new RunHttpRequestAction.RunRequestWithEnvAction(config, env, null)
            );
        }
        return actions;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
        e.getPresentation().setEnabledAndVisible(file instanceof HttpRequestPsiFile);
    }
}
