/*
 * Adds batch jobs to the Java EE tool window. A module is offered only when the batch API is
 * reachable and it has at least one batch job XML model. Both the module view and the project view
 * start with a BatchJobsRecursivePanel, scoped to the given module or, for the project view, to
 * every batch-enabled module.
 */
package com.intellij.batch.view;

import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class BatchViewFrameworkProvider extends JavaeeViewFrameworkProvider {

    public boolean isAvailable(@NotNull Module module) {
        return BatchCommonUtils.isBatchInstalled(module)
                && BatchXmlDomModelManager.getInstance(module.getProject()).getAllBatchJobModels(module).size()>0;
    }

    @NotNull
    public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull DefaultActionGroup actions) {
        return new BatchJobsRecursivePanel(parent, module, actions);
    }

    @NotNull
    @Override
    public JComponent createProjectView(@NotNull FinderRecursivePanel parent,
                                        @NotNull Project project,
                                        @NotNull DefaultActionGroup actions) {
        // A null module makes the panel scan every module of the project.
        return new BatchJobsRecursivePanel(parent, null, actions);
    }
}
