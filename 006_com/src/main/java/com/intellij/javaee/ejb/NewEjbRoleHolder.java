/*
 * Records, for each Java class in a project, the roles it plays in EJB facets: bean class, home,
 * remote and local interfaces, business interfaces, service endpoint or interceptor class. Two
 * cached tables are stored as project user data. One is built from each facet's XML root and the
 * other from its merged root, and each is recalculated when the out-of-code-block modification
 * count changes. Each table maps classes to role lists and also lists all roles, including one
 * EMPTY_ROLE entry per bean and interceptor. A role assigned to a class is also recorded for that
 * class's non-EJB supertypes.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NewEjbRoleHolder {
  /**
   * The getters below read these keys without a null check, so they rely on the constructor having
   * stored both cached values.
   */
  private static final Key<CachedValue<Info>> XML_KEY = Key.create("EJB_XML_ROLES");
  private static final Key<CachedValue<Info>> MERGED_KEY = Key.create("EJB_MERGED_ROLES");

  private final Project myProject;

  public static NewEjbRoleHolder getInstance(Project project) {
    return ServiceManager.getService(project, NewEjbRoleHolder.class);
  }

  public NewEjbRoleHolder(@NotNull Project project) {
    myProject = project;

    PsiManager psiManager = PsiManager.getInstance(myProject);
    // The provider runs lazily on getValue and again after an out-of-code-block PSI change.
    CachedValue<Info> xmlValue = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
      () -> new CachedValueProvider.Result<>(calculateXmlRoles(myProject), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT),
      false);
    myProject.putUserData(XML_KEY, xmlValue);

    CachedValue<Info> mergedValue = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
      () -> new CachedValueProvider.Result<>(calculateMergedRoles(myProject), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT),
      false);
    myProject.putUserData(MERGED_KEY, mergedValue);
  }

  public EjbClassRole[] getXmlRoles(PsiClass psiClass) {
    // A null class gives an empty array without touching the cache.
    if (psiClass == null) return EjbClassRoleImpl.EMPTY_ARRAY;
    return getRoles(psiClass, myProject.getUserData(XML_KEY).getValue());
  }

  public EjbClassRole[] getAllXmlRoles() {
    // This list also holds the EMPTY_ROLE entries added for every bean and interceptor, even when
    // the bean's class is unresolved.
    List<EjbClassRole> roleList = myProject.getUserData(XML_KEY).getValue().allRoles;
    return roleList.toArray(new EjbClassRole[0]);
  }

  public EjbClassRole[] getMergedRoles(PsiClass psiClass) {
    if (psiClass == null) return EjbClassRoleImpl.EMPTY_ARRAY;
    return getRoles(psiClass, myProject.getUserData(MERGED_KEY).getValue());
  }

  public EjbClassRole[] getAllMergedRoles() {
    List<EjbClassRole> roleList = myProject.getUserData(MERGED_KEY).getValue().allRoles;
    return roleList.toArray(new EjbClassRole[0]);
  }

  private static EjbClassRole[] getRoles(PsiClass psiClass, Info info) {
    if (info.map.isEmpty()) {
      return EjbClassRoleImpl.EMPTY_ARRAY;
    }

    // The map is keyed by PsiClass, so the lookup finds roles only for classes reached during
    // calculation, including supertypes.
    List<EjbClassRole> roleList = info.map.get(psiClass);
    if (roleList == null || roleList.isEmpty()) {
      return EjbClassRoleImpl.EMPTY_ARRAY;
    }
    return roleList.toArray(new EjbClassRole[0]);
  }

  private static Info calculateMergedRoles(Project project) {
    Info info = new Info();
    for (EjbFacet ejbFacet : EjbUtil.getAllEjbFacets(project)) {
      // The merged root is used without a null check, unlike the XML root below.
      EjbRootElement ejbRootElement = ejbFacet.getMergedRoot();
      processRootElement(info, ejbFacet, ejbRootElement);
    }
    return info;
  }

  private static Info calculateXmlRoles(Project project) {
    Info info = new Info();
    for (EjbFacet ejbFacet : EjbUtil.getAllEjbFacets(project)) {
      EjbRootElement ejbRootElement = ejbFacet.getXmlRoot();
      // Facets without an XML descriptor root are skipped.
      if (ejbRootElement == null) continue;
      processRootElement(info, ejbFacet, ejbRootElement);
    }

    return info;
  }

  private static void processRootElement(Info info, EjbFacet ejbFacet, EjbRootElement ejbRootElement) {
    EnterpriseBeanSet enterpriseBeanSet = ejbRootElement.getEnterpriseBeans();
    // Entities and sessions are processed with home interfaces; only sessions also get the
    // endpoint and business interfaces; message-driven beans take the listener-interface branch.
    processBeans(info, ejbFacet, enterpriseBeanSet.getEntities(), true, false);
    processBeans(info, ejbFacet, enterpriseBeanSet.getSessions(), true, true);
    processBeans(info, ejbFacet, enterpriseBeanSet.getMessageDrivens(), false, false);

    for (Interceptor interceptor : ejbRootElement.getInterceptors().getInterceptors()) {
      processInterceptorClass(info, ejbFacet, interceptor.getInterceptorClass().getValue(), interceptor);
    }
  }

  private static void processBeans(Info info,
                                   EjbFacet facet,
                                   Collection<? extends EnterpriseBean> beans,
                                   boolean withHome,
                                   boolean session) {
    for (EnterpriseBean ejb : beans) {
      // Each bean contributes one EMPTY_ROLE to allRoles; class-specific roles go only into the
      // map, and only for resolved classes.
      info.allRoles.add(new EjbClassRoleImpl(EjbClassRoleEnum.EMPTY_ROLE, ejb, facet));
      processClass(info, ejb.getEjbClass().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, facet, ejb);

      if (withHome) {
        // The cast holds because withHome is passed as true only for entities and sessions.
        EjbWithHome elementWithHome = (EjbWithHome)ejb;
        processClass(info, elementWithHome.getHome().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE, facet, ejb);
        processClass(info, elementWithHome.getRemote().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE, facet, ejb);
        processClass(info, elementWithHome.getLocalHome().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE, facet, ejb);
        processClass(info, elementWithHome.getLocal().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE, facet, ejb);
      }
      else {
        MessageDrivenBean mdb = (MessageDrivenBean)ejb;
        // The message listener interface is recorded under the business local interface role.
        processClass(info, mdb.getMessageListenerInterface().getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE, facet, ejb);
      }


      if (session) {
        SessionBean sessionBean = (SessionBean)ejb;
        processClass(info,
                     sessionBean.getServiceEndpoint().getValue(),
                     EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE,
                     facet,
                     ejb);
        for (GenericValue<PsiClass> genericValue : sessionBean.getBusinessLocals()) {
          processClass(info, genericValue.getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE, facet, ejb);
        }
        for (GenericValue<PsiClass> genericValue : sessionBean.getBusinessRemotes()) {
          processClass(info, genericValue.getValue(), EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE, facet, ejb);
        }
      }
    }
  }

  private static void processInterceptorClass(Info info,
                                              EjbFacet facet,
                                              PsiClass psiClass,
                                              Interceptor interceptor) {
    // The interceptor's EMPTY_ROLE is recorded before the null check, so unresolved interceptor
    // classes still appear in allRoles.
    info.allRoles.add(new EjbClassRoleImpl(EjbClassRoleEnum.EMPTY_ROLE, interceptor, facet));
    if (psiClass == null) return;

    EjbClassRoleImpl classRole = new EjbClassRoleImpl(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS, interceptor, facet);
    processClass(info, psiClass, classRole);
  }

  private static void processClass(final Info info, PsiClass psiClass, EjbClassRoleEnum ejbClassRole, final EjbFacet facet, @NotNull EnterpriseBean ejb){
    if (psiClass != null) {
      processClass(info, psiClass, new EjbClassRoleImpl(ejbClassRole, ejb, facet));
    }
  }

  private static void processClass(final Info info, PsiClass psiClass, EjbClassRoleImpl classRole){
    // Lets a long role calculation be aborted by a cancelled progress.
    ProgressManager.checkCanceled();
    // the role also applies to every supertype, except the javax.ejb and serialization ones
    ArrayList<PsiClass> psiClasses = new ArrayList<PsiClass>(5);
    psiClasses.add(psiClass);
    // The loop walks the list by index while it grows, visiting supertypes breadth-first. The
    // contains check stops revisits and cycles. For example, FooLocal extends
    // javax.ejb.EJBLocalObject and BaseLocal, so the role goes to FooLocal and BaseLocal only.
    for(int i=0; i<psiClasses.size(); i++){
      PsiClass aClass = psiClasses.get(i);
      for (PsiClassType superClassType : aClass.getExtendsListTypes()) {
        PsiClass superClass = superClassType.resolve();
        if (superClass == null) continue;
        String name = superClass.getQualifiedName();
        // Supertypes without a qualified name are skipped.
        if (name != null && !name.startsWith("javax.ejb.")
            && !name.equals("java.io.Serializable")
            && !name.equals("java.io.Externalizable")
            && !psiClasses.contains(superClass)
          ) {
          psiClasses.add(superClass);
        }
      }
    }

    for (PsiClass aClass : psiClasses) {
      List<EjbClassRole> roleList = info.map.get(aClass);
      if (roleList == null) {
        // One class can collect several roles, one per call that reaches it, for instance as both
        // bean class and supertype of an interface.
        info.map.put(aClass, roleList = new ArrayList<EjbClassRole>(1));
      }

      roleList.add(classRole);
    }
  }

  private static class Info {
    final Map<PsiClass, List<EjbClassRole>> map = new THashMap<PsiClass, List<EjbClassRole>>();
    final List<EjbClassRole> allRoles = new ArrayList<EjbClassRole>();
  }
}
