/*
 * Converts between the text of a batch artifact reference in DOM XML and a BatchArtifactRefBean
 * taken from the module's artifact refs, and supplies completion for it. fromString looks the text
 * up by name among the refs that BatchCommonUtils.getBatchArtifactRefs returns, and toString
 * writes the name back. getVariants narrows those refs to the ones whose type fits a class that
 * RequiredArtifactTypeInspection reports as required for the element being edited.
 * createLookupElement turns each variant into a completion item that shows its type, and
 * createReferences adds no references of its own.
 */
package com.intellij.batch.model.converters;

import com.intellij.batch.inspections.RequiredArtifactTypeInspection;
import com.intellij.batch.model.BatchArtifactRefBean;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchArtifactRefConverter extends ResolvingConverter<BatchArtifactRefBean> implements CustomReferenceConverter<BatchArtifactRefBean> {


    @Nullable
    @Override
    public BatchArtifactRefBean fromString(@Nullable @NonNls String s, ConvertContext context) {
        Module module = context.getModule();
        // A null text and a missing module both give null, because without a module there is no
        // set of refs to search.
        if (s == null || module == null) {
            return null;
        }

        Set<BatchArtifactRefBean> refBeans = BatchCommonUtils.getBatchArtifactRefs(module);
        // This is a linear scan with an exact, case-sensitive name match that returns the first
        // hit. If two beans share a name, set iteration order decides which one is returned.
        for (BatchArtifactRefBean refBean : refBeans) {
            if (s.equals(refBean.getName())) {
                return refBean;
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String toString(@Nullable BatchArtifactRefBean refBean, ConvertContext context) {
        // A null bean is written as an empty string rather than null.
        return refBean == null ? "" : refBean.getName();
    }

    @NotNull
    @Override
    public PsiReference[] createReferences(GenericDomValue<BatchArtifactRefBean> genericDomValue, PsiElement psiElement, ConvertContext context) {
        // Returning the empty array means this converter contributes no custom PsiReferences for
        // the value.
        return PsiReference.EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public Collection<? extends BatchArtifactRefBean> getVariants(ConvertContext context) {
        final Module module = context.getModule();
        // Outside a module no artifact refs are known, so there are no variants.
        if(module != null) {
            return getSmartVariants(module, context);
        }
        return Collections.emptySet();
    }

    @NotNull
    private static Set<BatchArtifactRefBean> getSmartVariants(@NotNull Module module, final ConvertContext context) {
        List<PsiClass> requiredArtifactsTypes = RequiredArtifactTypeInspection.getRequiredArtifactTypeClasses(context.getInvocationElement());
        Set<BatchArtifactRefBean> variants = BatchCommonUtils.getBatchArtifactRefs(module);
        // An empty list of required types means there is no constraint, so every ref in the module
        // is offered unfiltered.
        return requiredArtifactsTypes.size() == 0 ? variants :
            filterArtifactsByType(variants, requiredArtifactsTypes, module.getProject());
    }

    @NotNull
    private static Set<BatchArtifactRefBean> filterArtifactsByType(@NotNull Set<BatchArtifactRefBean> beans, @NotNull List<PsiClass> requiredClasses, @NotNull Project project) {
        Set<BatchArtifactRefBean> result = new HashSet<BatchArtifactRefBean>();

        PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(project);

        // A bean is kept if its type is assignable to at least one required class. Because the
        // result is a set, a bean that matches two classes appears once. For example, with
        // Runnable required, a bean typed as a class implementing Runnable is kept, while a bean
        // with a null type never is.
        for (BatchArtifactRefBean prop : beans) {
            for (PsiClass requiredType : requiredClasses) {
                PsiType propType = prop.getType();
                if (propType != null && elementFactory.createType(requiredType).isAssignableFrom(propType)) {
                    result.add(prop);
                }
            }
        }
        return result;
    }

    @Nullable
    @Override
    public LookupElement createLookupElement(BatchArtifactRefBean batchArtifactRef) {
        String name = batchArtifactRef.getName();
        PsiType type = batchArtifactRef.getType();
        // A bean that lacks either a name or a type gets no lookup element.
        if(name != null && type != null)
            return LookupElementBuilder.create(name).withTypeText(type.getPresentableText());
        else
            return null;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement(@Nullable BatchArtifactRefBean batchProperty) {
        // The returned element is the bean's own PSI element, or null when there is no bean.
        return batchProperty == null ? null : batchProperty.getPsiElement();
    }
}
