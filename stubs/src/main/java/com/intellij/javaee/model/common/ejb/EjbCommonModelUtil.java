// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

/** Helpers over the EJB model (the stand-in has no Java classes, so a bean's classes are none). */
public class EjbCommonModelUtil {
  public static java.util.Set<PsiClass> getEjbClasses(EnterpriseBean ejb, boolean ejbClass, boolean homes, boolean components) {
    return java.util.Set.of();
  }

  /** The bean's class references: its ejb-class, its home interfaces, its component and business interfaces, as asked. */
  public static List<com.intellij.util.xml.GenericValue<PsiClass>> getEjbClassesReferences(EnterpriseBean ejb, boolean ejbClass, boolean homes,
                                                                                          boolean components) {
    List<com.intellij.util.xml.GenericValue<PsiClass>> result = new java.util.ArrayList<>();
    if (ejbClass && ejb.getEjbClass() != null) result.add(ejb.getEjbClass());
    if (ejb instanceof EjbWithHome withHome) {
      if (homes) {
        if (withHome.getHome() != null) result.add(withHome.getHome());
        if (withHome.getLocalHome() != null) result.add(withHome.getLocalHome());
      }
      if (components) {
        if (withHome.getRemote() != null) result.add(withHome.getRemote());
        if (withHome.getLocal() != null) result.add(withHome.getLocal());
      }
    }
    if (components) result.addAll(ejb.getBusinessInterfaces());
    return result;
  }

  public static <T> List<T> collectEjbClasses(EnterpriseBean ejb, boolean ejbClass, boolean homes, boolean components,
                                              com.intellij.util.Function<? super com.intellij.openapi.util.Pair<com.intellij.util.xml.GenericValue<PsiClass>, com.intellij.javaee.ejb.role.EjbClassRoleEnum>, ? extends T> mapper) {
    return List.of();
  }

  /** The EJBs (entities, sessions, message-driven beans) of the facet, else of the module's EJB facets, else of the project's. */
  public static List<EnterpriseBean> getAllEjbs(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module,
                                                com.intellij.javaee.ejb.facet.EjbFacet facet) {
    Collection<com.intellij.javaee.ejb.facet.EjbFacet> facets =
      facet != null ? List.of(facet) : module != null ? com.intellij.javaee.ejb.facet.EjbFacet.getInstances(module)
                                                      : com.intellij.javaee.facet.JavaeeFacetUtil.getInstance().getJavaeeFacets(com.intellij.javaee.ejb.facet.EjbFacet.ID, project);
    List<EnterpriseBean> result = new java.util.ArrayList<>();
    for (com.intellij.javaee.ejb.facet.EjbFacet each : facets) {
      EjbRootElement root = each.getMergedRoot();
      EnterpriseBeanSet beans = root == null ? null : root.getEnterpriseBeans();
      if (beans == null) continue;
      result.addAll(beans.getEntities());
      result.addAll(beans.getSessions());
      result.addAll(beans.getMessageDrivens());
    }
    return result;
  }

  /** The EJBs of the project's EJB facets. */
  public static List<EnterpriseBean> getAllEjbs(com.intellij.openapi.project.Project project) {
    return getAllEjbs(project, null, null);
  }

  /** Adds what the mapper gives for each EJB class role of the scope (the stand-in knows no roles). */
  public static <C extends Collection<T>, T> C mapEjbClassRoles(C result, com.intellij.openapi.project.Project project,
                                                                com.intellij.openapi.module.Module module, com.intellij.javaee.ejb.facet.EjbFacet facet,
                                                                com.intellij.util.Function<Object, T> mapper) {
    return result;
  }

  /** The interceptors of the project's EJB facets (the stand-in's facets hold no EJB model). */
  public static List<Interceptor> getAllInterceptors(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module,
                                                     com.intellij.javaee.ejb.facet.EjbFacet facet) {
    return List.of();
  }
}
