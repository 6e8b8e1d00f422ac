/*
 * Adds gutter markers to Java sources that link a projection interface to the domain classes it
 * projects, and a projection method to the domain members it maps to. The list overload of
 * collectNavigationMarkers returns early on an empty batch or when the project has no Spring Data
 * support; otherwise it defers to the base implementation. The per-element overload acts only on
 * identifiers and lifts each one to its parent declaration. It then asks SpringDataProjectionUtil
 * for the matching domain classes or members. When that set is non-empty, it adds a mergeable
 * marker on the declaration's name whose navigation targets are that set.
 */
package com.intellij.spring.data.commons.projection;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.spring.gutter.groups.SpringGutterIconBuilder;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringApiIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataProjectionAnnotator extends RelatedItemLineMarkerProvider {
  @Override
  public String getId() {
    return "SpringDataProjectionAnnotator";
  }

  @Override
  public String getName() {
    return SpringDataBundle.message("spring.data.projections.annotator");
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return SpringApiIcons.InfrastructureBean;
  }

  @Nullable
  @Override
  protected PsiElement getElementToProcess(@NotNull PsiElement psiElement) {
    // Only identifiers are handled, and the parent declaration is returned. A declaration is
    // therefore reached from its name leaf, not from the larger declaration element. Any other
    // element yields null, which fails both instanceof checks in the per-element overload, so no
    // marker is added.
    if(psiElement instanceof PsiIdentifier) {
      return psiElement.getParent();
    } else {
      return null;
    }
  }

  /**
   * The result is never null. It falls back to the element itself when the element is not a name
   * owner or has no name identifier.
   */
  @NotNull
  protected static PsiElement getElementToAnnotate(@NotNull PsiElement psiElement) {
    if(psiElement instanceof PsiNameIdentifierOwner) {
      PsiElement nameIdentifier = ((PsiNameIdentifierOwner)psiElement).getNameIdentifier();
      if(nameIdentifier != null) return nameIdentifier;
    }
    return psiElement;
  }

  @Override
  public void collectNavigationMarkers(@NotNull final List<? extends PsiElement> elements,
                                       @NotNull final Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result,
                                       final boolean forNavigation) {
    // The first element serves only to reach the project, so the Spring Data support check runs
    // once per batch rather than once per element. An empty list returns with no markers.
    final PsiElement psiElement = ContainerUtil.getFirstItem(elements);
    if (psiElement == null) return;
    if (!SpringDataUtil.hasSpringDataSupport(psiElement.getProject())) return;
    super.collectNavigationMarkers(elements, result, forNavigation);
  }

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement, @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {
    PsiElement elementToProcess = getElementToProcess(psiElement);
    // Plain classes are skipped; only interfaces are checked as projections.
    if (elementToProcess instanceof PsiClass && ((PsiClass)elementToProcess).isInterface()) {
      Set<PsiClass> domainClasses = SpringDataProjectionUtil.getDomainProjectionClasses((PsiClass)elementToProcess);
      // An empty set means the interface projects no known domain class, so no marker is added.
      if (domainClasses.size() > 0) {
        annotateProjectionInterface((PsiClass) elementToProcess, result, domainClasses);
      }
    }
    else if (elementToProcess instanceof PsiMethod) {
      // The same rule applies to methods: a marker appears only when at least one domain member
      // matches.
      Set<PsiMember> members = SpringDataProjectionUtil.getDomainProjectionMembers((PsiMethod)elementToProcess);
      if(members.size() > 0) {
        annotateProjectionMethod((PsiMethod) elementToProcess, result, members);
      }
    }
  }

  private static void annotateProjectionInterface(PsiClass projectionInterfacesiElement,
                                                  Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result,
                                                  @NotNull final Set<PsiClass> domainClasses) {
    // The popup lists the domain classes as targets. The lazy value just returns the set that was
    // already computed in the per-element overload. The same message serves as both tooltip and
    // empty-popup text.
    final SpringGutterIconBuilder<PsiElement> builder = SpringGutterIconBuilder.createBuilder(SpringApiIcons.Gutter.InfrastructureBean);
    builder.setPopupTitle(SpringDataBundle.message("spring.data.domain.class.select"))
           .setEmptyPopupText(SpringDataBundle.message("spring.data.domain.class.from.projection"))
           .setTooltipText(SpringDataBundle.message("spring.data.domain.class.from.projection"))
           .setTargets(new NotNullLazyValue<Collection<? extends PsiElement>>() {
             @NotNull
             @Override
             protected Collection<? extends PsiElement> compute() {
               return domainClasses;
             }
           });

    // A class reached from an identifier's parent was reached through its own name, so the marker
    // sits on that same name leaf.
    PsiIdentifier identifier = projectionInterfacesiElement.getNameIdentifier();
    if(identifier != null)  {
      result.add(builder.createSpringRelatedMergeableLineMarkerInfo(identifier));
    }
  }

  private static void annotateProjectionMethod(PsiMethod projectionMethod,
                                               Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result,
                                               @NotNull final Set<PsiMember> psiMembers) {
    // This mirrors annotateProjectionInterface, but with the bean-method icon, member-specific
    // texts, and the matched domain members as targets.
    final SpringGutterIconBuilder<PsiElement> builder = SpringGutterIconBuilder.createBuilder(SpringApiIcons.Gutter.SpringBeanMethod);
    builder.setPopupTitle(SpringDataBundle.message("spring.data.domain.class.member.select"))
           .setEmptyPopupText(SpringDataBundle.message("spring.data.domain.member.from.projection"))
           .setTooltipText(SpringDataBundle.message("spring.data.domain.member.from.projection"))
           .setTargets(new NotNullLazyValue<Collection<? extends PsiElement>>() {
             @NotNull
             @Override
             protected Collection<? extends PsiElement> compute() {
               return psiMembers;
             }
           });

    PsiIdentifier identifier = projectionMethod.getNameIdentifier();
    if(identifier != null)  {
      result.add(builder.createSpringRelatedMergeableLineMarkerInfo(identifier));
    }
  }
}
