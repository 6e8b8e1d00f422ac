/*
 * Builds CDI bean descriptors from PSI elements. Any class becomes a managed-bean descriptor. A
 * method or field becomes a producer descriptor only when it carries the
 * javax.enterprise.inject.Produces annotation. Both factory methods are static and keep no state.
 */
package com.intellij.cdi.manager;

import com.intellij.cdi.beans.CdiBeanPsiClassDescriptor;
import com.intellij.cdi.beans.FieldProducerBeanDescriptor;
import com.intellij.cdi.beans.ManagedBeanDescriptor;
import com.intellij.cdi.beans.MethodProducerBeanDescriptor;
import com.intellij.cdi.beans.ProducerBeanDescriptor;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiDescriptorsFactory {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private CdiDescriptorsFactory() {
    }

    @NotNull
    public static CdiBeanPsiClassDescriptor createCdiBeanDescriptor(PsiClass psiClass) {
        return new ManagedBeanDescriptor(psiClass);
    }

    @Nullable
    public static ProducerBeanDescriptor<? extends PsiMember> createProducerCdiBeanDescriptor(@NotNull PsiMember psiMember) {
        // A null member throws IllegalArgumentException before the annotation lookup runs.
        if (psiMember == null) $$$reportNull$$$0(0);
        if (AnnotationUtil.isAnnotated(psiMember, "javax.enterprise.inject.Produces", 1)) {
            if (psiMember instanceof PsiMethod) {
                return new MethodProducerBeanDescriptor((PsiMethod) psiMember);
            }
            if (psiMember instanceof PsiField) {
                return new FieldProducerBeanDescriptor((PsiField) psiMember);
            }
        }
        // Reached for a member without @Produces, or for an annotated member that is neither a
        // method nor a field, such as an annotated class.
        return null;
    }

    private static void $$$reportNull$$$0(int n) {
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "member", "com/intellij/cdi/manager/CdiDescriptorsFactory", "createProducerCdiBeanDescriptor");
        throw new IllegalArgumentException(format);
    }
}
