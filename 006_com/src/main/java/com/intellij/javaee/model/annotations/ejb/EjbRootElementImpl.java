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

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The EJB model of a facet's annotated classes: its session and message-driven beans and its interceptors,
 * found by their annotations in the module.
 */
public class EjbRootElementImpl extends CommonModelElement.ModuleBase implements EjbRootElement {
  private final EjbFacet myFacet;

  public EjbRootElementImpl(final EjbFacet facet) {
    myFacet = facet;
  }

  @Override
  public @NotNull Module getModule() {
    return myFacet.getModule();
  }

  private JamService getJamService() {
    return JamService.getJamService(getModule().getProject());
  }

  private GlobalSearchScope getScope() {
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getModule());
  }

  @Override
  public EnterpriseBeanSet getEnterpriseBeans() {
    return new EnterpriseBeanSet() {
      @Override
      public List<? extends SessionBean> getSessions() {
        final List<SessionBean> result = new ArrayList<>();
        result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATEFUL_META, "javax.ejb.Stateful", getScope()));
        result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATELESS_META, "javax.ejb.Stateless", getScope()));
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
