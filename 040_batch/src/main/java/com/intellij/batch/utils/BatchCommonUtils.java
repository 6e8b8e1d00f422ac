/*
 * Static helpers that answer batch questions about a module. isBatchInstalled checks whether the
 * Batchlet API class can be found from the module. getBatchArtifactRefs merges CDI named beans
 * with the artifact refs from the module's batch XML models into one set. getAllIdentified
 * flattens the direct children of a job or other container into the list that the finder panels
 * display.
 */
package com.intellij.batch.utils;

import com.intellij.batch.model.BatchArtifactRefBean;
import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.batch.model.BatchXmlModel;
import com.intellij.batch.model.batch.BatchArtifactRef;
import com.intellij.batch.model.job.Identified;
import com.intellij.batch.model.job.IdentifiedContainer;
import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.CdiNamedBean;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchCommonUtils {

    private BatchCommonUtils() {}

    /**
     * Returns false for a null or disposed module before touching the project, so callers can pass
     * any module from the module manager. The scope includes dependencies and libraries, so the
     * API only has to be reachable, not declared in the module itself.
     */
    public static boolean isBatchInstalled(@Nullable Module module) {
        return module != null && !module.isDisposed()
                && JavaPsiFacade.getInstance(module.getProject()).findClass(
                        "javax.batch.api.Batchlet", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null;
    }

    public static Set<BatchArtifactRefBean> getBatchArtifactRefs(@NotNull Module module) {
        if (module.isDisposed()) {
            return Collections.emptySet();
        }
        // Both sources are wrapped so they share one type, and the HashSet keeps only one of any
        // wrappers that compare equal.
        Set<BatchArtifactRefBean> all = new HashSet<>();
        CdiJamModel jamModel = CdiJamModel.getModel(module);
        for (CdiNamedBean namedBean : jamModel.getNamedBeans()) {
            all.add(new BatchArtifactRefBean.NAMED_BEAN(namedBean));
        }
        List<BatchXmlModel> models =
                BatchXmlDomModelManager.getInstance(module.getProject()).getAllBatchXmlModels(module);
        for (BatchXmlModel model : models) {
            for (BatchArtifactRef ref : model.getBatchArtifacts().getRefs()) {
                all.add(new BatchArtifactRefBean.BATCH_ARTIFACT_REF(ref));
            }
        }
        return all;
    }

    @NotNull
    public static List<Identified> getAllIdentified(@Nullable IdentifiedContainer identifiedContainer){
        // A null container, such as when nothing is selected in the jobs column, yields an empty
        // list, so callers can test the size without a null check.
        if (identifiedContainer == null) {
            return Collections.emptyList();
        }
        List<Identified> identifiedList = new ArrayList<>();
        addIdentified(identifiedContainer, identifiedList);
        return identifiedList;
    }

    /**
     * Elements are added by kind (decisions, splits, steps, then flows), not in document order.
     * Only direct children are added; nested containers are not walked.
     */
    private static void addIdentified(IdentifiedContainer identifiedContainer, List<Identified> identifiedList) {
        identifiedList.addAll(identifiedContainer.getDecisions());
        identifiedList.addAll(identifiedContainer.getSplits());
        identifiedList.addAll(identifiedContainer.getSteps());
        identifiedList.addAll(identifiedContainer.getFlows());
    }
}
