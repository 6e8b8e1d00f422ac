// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

/** Helpers over the EJB model. */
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

  /**
   * What the mapper gives (null left out) for each of the bean's class references with its role, as asked: its ejb-class,
   * its home interfaces, its component and business interfaces.
   */
  public static <T> List<T> collectEjbClasses(EnterpriseBean ejb, boolean ejbClass, boolean homes, boolean components,
                                              com.intellij.util.Function<? super com.intellij.openapi.util.Pair<com.intellij.util.xml.GenericValue<PsiClass>, com.intellij.javaee.ejb.role.EjbClassRoleEnum>, ? extends T> mapper) {
    List<com.intellij.openapi.util.Pair<com.intellij.util.xml.GenericValue<PsiClass>, com.intellij.javaee.ejb.role.EjbClassRoleEnum>> pairs = new java.util.ArrayList<>();
    java.util.function.BiConsumer<com.intellij.util.xml.GenericValue<PsiClass>, com.intellij.javaee.ejb.role.EjbClassRoleEnum> add =
      (value, role) -> { if (value != null) pairs.add(com.intellij.openapi.util.Pair.create(value, role)); };
    if (ejbClass) add.accept(ejb.getEjbClass(), com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
    if (ejb instanceof EjbWithHome withHome) {
      if (homes) {
        add.accept(withHome.getHome(), com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE);
        add.accept(withHome.getLocalHome(), com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
      }
      if (components) {
        add.accept(withHome.getRemote(), com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE);
        add.accept(withHome.getLocal(), com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE);
      }
    }
    if (components && ejb instanceof SessionBean session) {
      for (com.intellij.util.xml.GenericValue<PsiClass> value : session.getBusinessLocals()) {
        add.accept(value, com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE);
      }
      for (com.intellij.util.xml.GenericValue<PsiClass> value : session.getBusinessRemotes()) {
        add.accept(value, com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE);
      }
    }
    List<T> result = new java.util.ArrayList<>();
    for (com.intellij.openapi.util.Pair<com.intellij.util.xml.GenericValue<PsiClass>, com.intellij.javaee.ejb.role.EjbClassRoleEnum> pair : pairs) {
      T mapped = mapper.fun(pair);
      if (mapped != null) result.add(mapped);
    }
    return result;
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
