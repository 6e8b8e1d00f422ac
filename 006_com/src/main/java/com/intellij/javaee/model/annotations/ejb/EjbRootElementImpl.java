/*
 * Builds the annotation-based EJB view of one facet's module. It asks the project's JAM service
 * for classes that carry the session, message-driven and interceptor annotations, searching the
 * module with its dependencies and libraries. The bean and interceptor sets are anonymous objects
 * made on each call, and they run a new query each time their lists are read, so nothing is cached
 * here. A static helper walks every EJB facet in a project and collects the interceptor classes
 * that its annotated beans list.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The EJB model of a facet's annotated classes: its session (stateful, stateless, singleton) and message-driven beans and its interceptors,
 * found by their annotations in the module.
 */
public class EjbRootElementImpl extends CommonModelElement.ModuleBase implements EjbRootElement {
  /**
   * The facet supplies the module, and through it the project and the search scope.
   */
  private final EjbFacet myFacet;

  public EjbRootElementImpl(final EjbFacet facet) {
    myFacet = facet;
  }

  @Override
  public @NotNull Module getModule() {
    return myFacet.getModule();
  }

  /** The classes that the @Interceptors annotations of the project's annotated beans name. */
  public static Set<PsiClass> getInterceptorClasses(Project project) {
    // A linked set keeps a class named by several beans only once and keeps first-seen order.
    final Set<PsiClass> result = new LinkedHashSet<>();
    for (EjbFacet facet : JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, project)) {
      final EjbRootElement root = facet.getAnnotationRoot();
      // Facets without an annotation root add nothing.
      if (root == null) continue;
      // Sessions are copied first so that message-driven beans can be appended; entity beans are
      // not scanned here.
      final List<EnterpriseBean> beans = new ArrayList<>(root.getEnterpriseBeans().getSessions());
      beans.addAll(root.getEnterpriseBeans().getMessageDrivens());
      for (EnterpriseBean bean : beans) {
        for (GenericValue<PsiClass> value : bean.getClassInterceptors()) {
          // Interceptor values that do not resolve to a class give null and are skipped.
          ContainerUtil.addIfNotNull(result, value.getValue());
        }
      }
    }
    return result;
  }

  private JamService getJamService() {
    return JamService.getJamService(getModule().getProject());
  }

  private GlobalSearchScope getScope() {
    // Beans declared in dependency modules and libraries fall inside this scope too.
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getModule());
  }

  @Override
  public EnterpriseBeanSet getEnterpriseBeans() {
    return new EnterpriseBeanSet() {
      @Override
      public List<? extends SessionBean> getSessions() {
        final List<SessionBean> result = new ArrayList<>();
        // Results come in a fixed order: stateful, then stateless, then singleton. A class
        // carrying two of these annotations matches two queries.
        result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATEFUL_META, "javax.ejb.Stateful", getScope()));
        result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATELESS_META, "javax.ejb.Stateless", getScope()));
        result.addAll(getJamService().getJamClassElements(SessionBeanImpl.SINGLETON_META, "javax.ejb.Singleton", getScope()));
        return result;
      }

      @Override
      public List<? extends MessageDrivenBean> getMessageDrivens() {
        return getJamService().getJamClassElements(MessageDrivenBeanImpl.MDB_META, "javax.ejb.MessageDriven", getScope());
      }
    };
  }

  @Override
  public InterceptorSet getInterceptors() {
    return new InterceptorSet() {
      @Override
      public List<? extends Interceptor> getInterceptors() {
        return getJamService().getJamClassElements(InterceptorImpl.INTERCEPTOR_META, "javax.interceptor.Interceptor", getScope());
      }
    };
  }
}
