/*
 * Adds gutter navigation markers to members of classes that take part in an EJB model.
 * collectNavigationMarkers looks only at identifiers whose parent is a field, method or annotation
 * inside a class, and it finds the highest EJB descriptor version for that class. It then runs up
 * to three annotators: injected EJB and resource references from version 3.0, EJB-QL finder and
 * selector queries from version 2.0, and CMP and CMR field accessors for any known version. Each
 * annotator appends right-aligned line marker infos to the shared result collection.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.impl.EjbXmlImplUtil;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbClassLineMarkerProvider extends RelatedItemLineMarkerProvider {
  /**
   * Orders beans by their ejb-name value so the navigation popup lists its targets in name order.
   */
  private static final Comparator<EnterpriseBean> EJB_COMPARATOR =
    (o1, o2) -> Comparing.compare(o1.getEjbName().getValue(), o2.getEjbName().getValue());

  @Override
  protected void collectNavigationMarkers(@NotNull final PsiElement element,
                                          @NotNull final Collection result) {
    // Only identifier tokens are examined, and the kind of element that owns the token decides
    // which markers can apply.
    if (element instanceof PsiIdentifier) {
      final PsiElement parent = element.getParent();
      if (parent instanceof PsiField || parent instanceof PsiMethod || parent instanceof PsiAnnotation) {
        // Finds the class that contains the member; an identifier outside any class produces no
        // markers.
        final PsiClass psiClass = PsiTreeUtil.getParentOfType(parent, PsiClass.class, false);
        if (psiClass == null) return;
        final EjbDescriptorVersion ejbVersion = EjbUtil.getMaxEjbVersion(psiClass);
        // Without a known EJB version no markers are added, not even the accessor ones.
        if (ejbVersion == null) return;
        // A result of zero or less means the detected version is at least 3.0. For example, a 2.1
        // version skips injection references here but still gets query markers below.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0) {
          annotateEjbAndResourcesReferences(parent, (PsiIdentifier)element, result);
        }
        if (EjbDescriptorVersion.EJB_VERSION_2_0.compareTo(ejbVersion) <= 0) {
          annotateQLFindersAndSelectors(parent, result);
        }
        // Runs for any detected version, but it only acts on methods.
        annotateFieldAccessors(parent, result);

      }
    }
  }

  private static void annotateFieldAccessors(PsiElement parent, Collection<? super RelatedItemLineMarkerInfo> result) {
    if (parent instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)parent;
      // Both the CMP and the CMR lookup run, so one accessor method can get two icons if both
      // resolve.
      addJavaeeFieldGutterIcon(result, method, JavaeeIcons.EJB_CMP_FIELD_ICON, EjbUtil.getCmpField(method));
      addJavaeeFieldGutterIcon(result, method, JavaeeIcons.EJB_CMR_FIELD_ICON, EjbUtil.getCmrField(method));
    }
  }

  /**
   * A null field means the method is not an accessor of that kind, and no marker is added.
   */
  private static void addJavaeeFieldGutterIcon(Collection<? super RelatedItemLineMarkerInfo> result, PsiMethod method, Icon icon, final JavaeeModelElement field) {
    if (field != null) {
      result.add(NavigationGutterIconBuilder
                     .create(icon)
                     .setTooltipText(EjbHighlightingBundle.message("ejb.field.popup.tooltip.navigate.to.field.declaration"))
                     .setTarget(field.getIdentifyingPsiElement())
                     .setAlignment(GutterIconRenderer.Alignment.RIGHT)
                     .createLineMarkerInfo(method.getNameIdentifier()));
    }
  }

  private static void annotateQLFindersAndSelectors(final PsiElement parent, final Collection<? super RelatedItemLineMarkerInfo> result) {
    if (!(parent instanceof PsiMethod)) return;
    final PsiMethod psiMethod = (PsiMethod)parent;
    // Asks only for the first match to decide whether an icon is needed; the full list for the
    // targets is computed separately below.
    final List<Query> queries = getMethodQueries(psiMethod, true);
    if (!queries.isEmpty()) {
      result.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJBQL_METHOD_GUTTER_ICON, Query.class)
                   .setTooltipTitle(EjbHighlightingBundle.message("text.queries"))
                   .setNamer(query -> (query).getEjbQl().getValue())
                   .setPopupTitle(EjbHighlightingBundle.message("ejb.references.popup.title.choose.query"))
                   .setTargets(getMethodQueries(psiMethod, false))
                   .setAlignment(GutterIconRenderer.Alignment.RIGHT)
                   .createLineMarkerInfo(psiMethod.getNameIdentifier()));
    }
  }

  private static void annotateEjbAndResourcesReferences(final PsiElement parent, PsiIdentifier element, final Collection<? super RelatedItemLineMarkerInfo> result) {
    // For fields and methods, the markers come from the references the injection model reports for
    // the member.
    if (parent instanceof PsiField || parent instanceof PsiMethod) {
      final PsiMember psiMember = (PsiMember)parent;
      final JavaeeReference[] injectedReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
      if (injectedReferences.length > 0) {
        final List<Resource> resList = new ArrayList<>();
        final List<EjbReference> ejbList = new ArrayList<>();
        for (JavaeeReference reference : injectedReferences) {
          // References without a DOM implementation are dropped, and a reference that is both an
          // EjbReference and a Resource goes into both lists.
          final DomElement resolvedDomElement = ModelMergerUtil.getImplementation(reference, DomElement.class);
          if (resolvedDomElement != null) {
            if (reference instanceof EjbReference) {
              ejbList.add((EjbReference)reference);
            }
            if (reference instanceof Resource) {
              resList.add((Resource)reference);
            }
          }
        }
        if (!ejbList.isEmpty()) {
          final THashSet<EnterpriseBean> set = new THashSet<>();
          // Links that resolve to no bean are skipped, and the hash set removes duplicates when
          // several references point at the same bean.
          for (EjbReference reference : ejbList) {
            final EnterpriseBean ejb = reference.getEjbLink().getValue();
            if (ejb != null) {
              set.add(ejb);
            }
          }
          createEjbGutterIconRenderer(result, element, set);
        }
        if (!resList.isEmpty()) {
          createResourceGutterIconRenderer(result, element, resList);
        }
      }
    }
    else if (parent instanceof PsiAnnotation) {
      final PsiAnnotation annotation = (PsiAnnotation)parent;
      // Annotations nested inside another annotation, such as an EJB inside an EJBs container, are
      // skipped so that only the outer annotation gets a marker.
      if (PsiTreeUtil.getParentOfType(annotation, PsiAnnotation.class) != null) return;
      // The member that owns the annotation is the scope for resolving beans and injected
      // references.
      final PsiMember psiMember = PsiTreeUtil.getParentOfType(annotation, PsiMember.class);
      if (psiMember == null) return;

      final String annotationName = annotation.getQualifiedName();
      if ("javax.ejb.EJB".equals(annotationName) || "javax.ejb.EJBs".equals(annotationName)) {
        final THashSet<EnterpriseBean> set = new THashSet<>();
        getEnterpriseBeans(annotation, psiMember, set);
        createEjbGutterIconRenderer(result, element, set);
      }
      else if ("javax.annotation.Resource".equals(annotationName) || "javax.annotation.Resources".equals(annotationName)) {
        final JavaeeReference[] injectedReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
        final HashSet<Resource> set = new HashSet<>();
        final List<PsiAnnotation> resources = AnnotationModelUtil.getAnnotationsValueIncludingSingle(
          psiMember, "javax.annotation.Resources", "javax.annotation.Resource"
        );
        // Keeps only the Resource references whose annotation element is, by identity, one of the
        // annotations collected under both the container and the single Resource name. The two
        // nested loops compare every annotation with every injected reference.
        for (PsiAnnotation psiAnnotation : resources) {
          for (JavaeeReference injectedReference : injectedReferences) {
            if (injectedReference instanceof Resource) {
              final JavaeeReferenceImpl ref = ModelMergerUtil.getImplementation(injectedReference, JavaeeReferenceImpl.class);
              if (ref != null && ref.getAnnotationRef().getPsiElement() == psiAnnotation) {
                set.add((Resource)injectedReference);
              }
            }
          }
        }
        createResourceGutterIconRenderer(result, element, set);
      }
    }
  }

  private static void createResourceGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> result, PsiElement element, Collection<Resource> resources) {
    result.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJB_JAR, Resource.class)
                 .setTooltipTitle(EjbHighlightingBundle.message("text.references"))
                 .setPopupTitle(EjbHighlightingBundle.message("ejb.references.popup.title.choose.resource"))
                 .setAlignment(GutterIconRenderer.Alignment.RIGHT)
                 .setTargets(resources)
                 .createLineMarkerInfo(element));
  }

  private static void createEjbGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> result, PsiElement element, THashSet<EnterpriseBean> set) {
    // The TreeSet sorts by name and keeps one bean per distinct name, so two beans that share an
    // ejb-name show up as a single target.
    final TreeSet<EnterpriseBean> treeSet = new TreeSet<>(EJB_COMPARATOR);
    treeSet.addAll(set);
    result.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJB_REFERENCE, EnterpriseBean.class)
                 .setTooltipTitle(EjbHighlightingBundle.message("text.references"))
                 .setPopupTitle(EjbHighlightingBundle.message("ejb.references.popup.title.choose.ejb.class"))
                 .setTargets(treeSet)
                 .setAlignment(GutterIconRenderer.Alignment.RIGHT)
                 .createLineMarkerInfo(element));
  }

  /**
   * Collects the queries for the method's finder-declaration and selector-implementation roles on
   * CMP 2.x entity beans. A query matches when the method is one of the methods its query-method
   * resolves to on that bean. With onlyFirst set, it returns at the first match, so the list holds
   * at most one query.
   */
  private static List<Query> getMethodQueries(PsiMethod method, boolean onlyFirst) {
    final List<Query> list = new ArrayList<>();
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL ||
          role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL) {
        // Roles whose bean is not CMP 2.x are ignored, so older CMP or session beans give no query
        // markers.
        if (EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
          final EntityBean entityBean = ModelMergerUtil.getImplementation(role.getEnterpriseBean(), EntityBean.class);
          if (entityBean != null) {
            for (final Query query : entityBean.getQueries()) {
              // The array is wrapped only to use contains, which compares against each resolved
              // method in turn.
              final List<PsiMethod> methods = Arrays.asList(EjbXmlImplUtil.findMethods(entityBean, query.getQueryMethod()));
              if (methods.contains(method)) {
                list.add(query);
                if (onlyFirst) return list;
              }
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * For an EJB annotation, adds the beans found by its beanName and beanInterface values within
   * the EJB facet of scope. For an EJBs container, it recurses into each nested EJB annotation, so
   * both forms fill the same set, and it returns the set it was given. Any other annotation adds
   * nothing.
   */
  private static Set<EnterpriseBean> getEnterpriseBeans(PsiAnnotation annotation, PsiMember scope, Set<EnterpriseBean> result) {
    if ("javax.ejb.EJB".equals(annotation.getQualifiedName())) {
      final AnnotationGenericValue<String> beanName = AnnotationModelUtil.getObjectValue(annotation, "beanName", String.class);
      final @NotNull AnnotationGenericValue<PsiClass> beanInterface =
        AnnotationModelUtil.getPsiClassValue(annotation, "beanInterface", AnnotationModelUtil.getPsiMemberType(scope));
      final PsiClass beanClass = beanInterface.getValue();
      final String link = beanName.getValue();
      result.addAll(EjbUtil.findEjbsByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(scope, EjbFacet.ID), beanClass, link));
    }
    else if ("javax.ejb.EJBs".equals(annotation.getQualifiedName())) {
      final List<PsiAnnotation> values = AnnotationModelUtil.getAnnotationsValue(annotation, "value", "javax.ejb.EJB");
      for (PsiAnnotation nested : values) {
        getEnterpriseBeans(nested, scope, result);
      }
    }
    return result;
  }
}
