/*
 * Finder column that lists batch jobs, either for one module or for every module where the batch
 * API is found. Jobs are gathered from each module's batch job XML models and sorted by id.
 * Selecting a job that has decisions, splits, steps or flows opens a BatchStepsPanel to its right,
 * and that panel reads the selection back from this one. The selected job's XML element is offered
 * as the navigation target.
 */
package com.intellij.batch.view;

import com.intellij.batch.model.BatchJobXmlModel;
import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.batch.model.job.Job;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.FinderRecursivePanel;

import icons.BatchCoreIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchJobsRecursivePanel extends FinderRecursivePanel<Job> {

    /**
     * Null means project-wide mode: getListItems() then scans all modules instead of a single one.
     */
    private final Module myModule;

    public BatchJobsRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module, DefaultActionGroup actions) {
        super(parent);
        myModule = module;
    }

    @Override
    @Nullable
    protected JComponent createRightComponent(@NotNull Job job) {
        // A job with no direct children falls back to the default right component rather than
        // showing an empty steps column.
        if (hasChildren(job)) {
            return new BatchStepsPanel(this, getModule());
        }
        return super.createRightComponent(job);
    }

    private JComponent getJobDescriptorInfoPanel(Job job) {
        return DocumentationComponent.createAndFetch(getProject(), job.getXmlElement(), this);
    }

    @Override
    @NotNull
    protected String getItemText(@NotNull Job job) {
        // A job without an id is shown with an empty label.
        return StringUtil.notNullize(job.getId().getStringValue(), "");
    }

    @Override
    @Nullable
    protected Icon getItemIcon(@NotNull Job job) {
        return BatchCoreIcons.Batch;
    }

    @NotNull
    protected Set<Job> getListItems(@NotNull Module module) {
        // Uses a set, so a Job object returned by more than one model is listed once;
        // getListItems() applies the ordering later.
        Set<Job> points = new HashSet<>();
        for (BatchJobXmlModel model : BatchXmlDomModelManager.getInstance(module.getProject())
                .getAllBatchJobModels(module)) {
            points.add(model.getJob());
        }
        return points;
    }

    @Nullable
    @Override
    public Object getData(@NotNull @NonNls String dataId) {
        Job value = getSelectedValue();
        // Only navigation requests, and only when a job is selected, are answered with the job's
        // XML element; every other key goes to the base panel.
        if (CommonDataKeys.NAVIGATABLE.is(dataId) && value != null) {
            return value.getXmlElement();
        }
        return super.getData(dataId);
    }

    @NotNull
    protected List<Job> getListItems() {
        List<Job> jobs = new ArrayList<>();
        if (myModule != null) {
            jobs.addAll(getListItems(myModule));
        } else {
            for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
                if (BatchCommonUtils.isBatchInstalled(module)) {
                    jobs.addAll(getListItems(module));
                }
            }
        }
        // Ids are compared lexically; if either id is null, the pair counts as equal.
        Collections.sort(jobs, (o1, o2) -> {
            String value1 = o1.getId().getStringValue();
            String value2 = o2.getId().getStringValue();
            return (value1 != null && value2 != null) ? value1.compareTo(value2) : 0;

        });
        return jobs;
    }

    protected boolean hasChildren(@NotNull Job job) {
        return BatchCommonUtils.getAllIdentified(job).size() > 0;
    }

    public Module getModule() {
        return myModule;
    }
}
