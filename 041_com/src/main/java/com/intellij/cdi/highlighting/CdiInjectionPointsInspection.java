/*
 * Reports CDI injection points that match no bean or more than one bean, and flags @New used
 * together with other qualifiers. checkClass takes the injection points CdiInjectionUtils finds
 * for the class. It keeps only those whose owner's nearest enclosing class is the inspected class,
 * then runs both checks on each one. The dependency check first skips container-provided types and
 * @Delegate or @ConfigProperty targets, then counts the beans CdiInjectionUtils resolves for the
 * point.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.manager.CdiManager;
import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CdiInjectionPointsInspection extends CdiBaseInspection {
    @Override
    protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
        // inspect injection points declared in this class
        Set<InjectionPointDescriptor> ips = CdiInjectionUtils.getInjectionPoints(psiClass);
        for (InjectionPointDescriptor ip : ips) {
            // Because the match uses the nearest enclosing class, an injection point declared in a
            // nested class is skipped here and only passes when that nested class itself is
            // inspected.
            if (isInjectionPointDefinedInClass(psiClass, ip)) {
                checkInjectionPointAmbiguousDependency(ip, holder);
                checkNewAnnotationInjectionPoint(ip, holder);
            }
        }
    }

    private static boolean isInjectionPointDefinedInClass(@NotNull PsiClass psiClass, @NotNull InjectionPointDescriptor ip) {
        PsiModifierListOwner owner = ip.getOwner();
        return psiClass.equals(PsiTreeUtil.getParentOfType(owner, PsiClass.class));
    }

    private static void checkNewAnnotationInjectionPoint(InjectionPointDescriptor injectionPoint, ProblemsHolder holder) {
        // @New must not be combined with other qualifiers
        PsiAnnotation newAnnotation = AnnotationUtil.findAnnotation(injectionPoint.getOwner(), "javax.enterprise.inject.New");
        if (newAnnotation != null) {
            for (PsiAnnotation annotation : injectionPoint.getQualifierAnnotations()) {
                String annotationName = annotation.getQualifiedName();
                // @Named and @New itself are tolerated; the first other qualifier triggers the
                // report, and the break stops any duplicate reports.
                if (!"javax.inject.Named".equals(annotationName) && !"javax.enterprise.inject.New".equals(annotationName)) {
                    holder.registerProblem(newAnnotation,
                            CdiInspectionBundle.message("CdiInspectionPointsInspection.new.annotation.with.other.qualifiers"));
                    break;
                }
            }
        }
    }

    /**
     * Problems are anchored on the variable's name identifier, or on the owner itself when it is
     * not a variable. Exactly one resolved bean produces no problem.
     */
    private static void checkInjectionPointAmbiguousDependency(@NotNull InjectionPointDescriptor injectionPoint, ProblemsHolder holder) {
        // unsatisfied or ambiguous dependency
        PsiType type = injectionPoint.getType();
        if (type != null) {
            String canonicalText = type.getCanonicalText();
            // check type for build-in types
            if (canonicalText.startsWith("javax.enterprise.event.Event")) {
                return;
            } else if (canonicalText.startsWith("javax.enterprise.context.Conversation")) {
                return;
            } else if (canonicalText.startsWith("javax.enterprise.inject.spi.InjectionPoint") &&
                    injectionPoint.getQualifierAnnotations().length == 0) {
                return;
            } else {
                // This is an exact text comparison, so a parameterized form of a listed class does
                // not match here.
                for (String buildInType : CdiManager.BUILD_IN_CLASSES) {
                    if (canonicalText.equals(buildInType)) {
                        return;
                    }
                }
            }
        }
        // These inheritance checks also exempt subtypes of Instance and InterceptionFactory, not
        // just the exact types.
        if (InheritanceUtil.isInheritor(type, "javax.enterprise.inject.Instance")) {
            return;
        }
        if (InheritanceUtil.isInheritor(type, "javax.enterprise.inject.spi.InterceptionFactory")) {
            return;
        }
        PsiElement injectionTarget = injectionPoint.getOwner();
        // The flag 1 also searches the member's hierarchy for @Delegate; @ConfigProperty is looked
        // for only on the element itself.
        if (AnnotationUtil.isAnnotated((PsiModifierListOwner) injectionTarget, "javax.decorator.Delegate", 1)
                || AnnotationUtil.isAnnotated((PsiModifierListOwner) injectionTarget, "org.eclipse.microprofile.config.inject.ConfigProperty",
                0)) {
            return;
        }
        Set<CdiBeanDescriptor<?>> injectedBeans = CdiInjectionUtils.getInjectedBeans(injectionPoint);
        PsiElement target = injectionTarget;
        // Highlighting just the field or parameter name keeps the warning off the annotations and
        // the type.
        if (target instanceof PsiVariable) {
            target = ((PsiVariable) target).getNameIdentifier();
        }
        // A variable without a name identifier gets no report at all.
        if (target == null) {
            return;
        }
        if (injectedBeans.size() == 0) {
            holder.registerProblem(target,
                    CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency"));
        } else if (injectedBeans.size() > 1) {
            holder.registerProblem(target,
                    CdiInspectionBundle.message("CdiInspectionPointsInspection.ambiguous.dependency"));
        }
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return CdiInspectionBundle.message("inspection.name.ambiguous.dependencies");
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        return "CdiInjectionPointsInspection";
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        // Reported as a warning by default, unlike the error level of the interceptor and
        // managed-bean inspections.
        return HighlightDisplayLevel.WARNING;
    }
}
