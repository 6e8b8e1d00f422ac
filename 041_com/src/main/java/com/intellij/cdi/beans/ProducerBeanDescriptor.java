/*
 * Base for producer beans declared on a field or method, whose default deployment type is taken
 * from the bean declared by the containing class when exactly one such bean resolves, else from
 * the javax.enterprise.inject.deployment.Production annotation class. Identity rests on the member
 * given to the constructor.
 */
package com.intellij.cdi.beans;

import com.intellij.cdi.manager.CdiManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;

import java.util.Set;

public abstract class ProducerBeanDescriptor<T extends PsiMember> extends AbstractCdiBeanDescriptor<T> {

    private final PsiMember myMember;

    protected ProducerBeanDescriptor(final PsiMember member) {
        myMember = member;
    }

    @Override
    public PsiClass getDefaultDeploymentType() {
        final PsiClass psiClass = getAnnotatedItem().getContainingClass();
        if (psiClass != null) {
            final Set<CdiBeanDescriptor<?>> beans = CdiManager.resolveBeanByClass(getModule(), psiClass);
            // With zero or several matching beans the owner is ambiguous, so the Production
            // default below applies.
            if (beans.size() == 1) {
                return beans.iterator().next().getDeploymentType();
            }
        }
        return getAnnotationClass("javax.enterprise.inject.deployment.Production");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ProducerBeanDescriptor)) return false;

        final ProducerBeanDescriptor<?> that = (ProducerBeanDescriptor<?>)o;

        // Null-safe comparison of the constructor member; two descriptors with null members are
        // equal.
        if (myMember != null ? !myMember.equals(that.myMember) : that.myMember != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null member, consistent with equals treating two nulls as equal.
        return myMember != null ? myMember.hashCode() : 0;
    }
}
