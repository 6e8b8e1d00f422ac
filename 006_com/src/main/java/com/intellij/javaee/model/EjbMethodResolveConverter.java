/*
 * Collects the classes whose methods an ejb-jar.xml method element can refer to, keeping only the
 * bean's interfaces that match its method-intf value. Beans with home interfaces contribute home,
 * remote, local home and local; session beans add their business remotes, business locals and
 * service endpoint; the bean class comes last, and only when asked for. A LinkedHashSet keeps that
 * order and drops a class named twice.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Where an ejb-jar.xml method element's methods are looked up.
 */
public final class EjbMethodResolveConverter {
  /**
   * No instances; only static helpers.
   */
  private EjbMethodResolveConverter() {
  }

  /**
   * The bean's interfaces of the kind that the method-intf names (all of them where it names none), then the bean class where
   * asked; unresolved ones left out.
   */
  public static Collection<PsiClass> getTargetClasses(EnterpriseBean ejb, MethodIntf methodIntf, boolean includeEjbClass) {
    // Insertion order is the order callers see: with methodIntf LOCAL, a session bean with homes
    // gives its local interface, then its business locals, then the bean class if asked for.
    final Set<PsiClass> result = new LinkedHashSet<>();
    if (ejb instanceof EjbWithHome withHome) {
      if (methodIntf == null || methodIntf == MethodIntf.HOME) add(result, withHome.getHome());
      if (methodIntf == null || methodIntf == MethodIntf.REMOTE) add(result, withHome.getRemote());
      if (methodIntf == null || methodIntf == MethodIntf.LOCAL_HOME) add(result, withHome.getLocalHome());
      if (methodIntf == null || methodIntf == MethodIntf.LOCAL) add(result, withHome.getLocal());
    }
    if (ejb instanceof SessionBean session) {
      if (methodIntf == null || methodIntf == MethodIntf.REMOTE) addAll(result, session.getBusinessRemotes());
      if (methodIntf == null || methodIntf == MethodIntf.LOCAL) addAll(result, session.getBusinessLocals());
      if (methodIntf == null || methodIntf == MethodIntf.SERVICE_ENDPOINT) add(result, session.getServiceEndpoint());
    }
    if (includeEjbClass) add(result, ejb.getEjbClass());
    return result;
  }

  private static void add(Set<PsiClass> result, GenericValue<PsiClass> value) {
    // A missing value, or one that resolves to no class, adds nothing.
    if (value != null) ContainerUtil.addIfNotNull(result, value.getValue());
  }

  private static void addAll(Set<PsiClass> result, List<? extends GenericValue<PsiClass>> values) {
    for (GenericValue<PsiClass> value : values) {
      add(result, value);
    }
  }
}
