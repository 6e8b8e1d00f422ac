/*
 * Represents the role a class plays for an enterprise bean or an interceptor, plus the facet that
 * supplies the module. A bean-backed role passes the bean to the superclass, and an
 * interceptor-backed role stores the interceptor here instead. From its role type the object
 * answers several questions: whether the class is a declaring interface, which class implements
 * it, its title, its icon and whether it is remote. getMethodRole delegates to EjbMethodRoleImpl
 * and filters the result. The static title and icon lookups switch over the role enum and can be
 * used without an instance.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbClassRoleImpl extends EjbRoleImpl implements EjbClassRole {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.role.EjbClassRole");

  public static final EjbClassRoleImpl[] EMPTY_ARRAY = new EjbClassRoleImpl[0];

  private final EjbClassRoleEnum myType;
  private final EjbFacet myFacet;
  /**
   * Set only by the interceptor constructor, so it stays null for bean-backed roles.
   */
  private Interceptor myInterceptor;

  public EjbClassRoleImpl(EjbClassRoleEnum type, EnterpriseBean ejb, EjbFacet facet) {
    super(ejb);
    myFacet = facet;
    myType = type;
  }

  public EjbClassRoleImpl(EjbClassRoleEnum type, Interceptor interceptor, EjbFacet facet) {
    // No bean goes to the superclass, so toString falls through to the interceptor branch for this
    // kind of role.
    super(null);
    myInterceptor = interceptor;
    myType = type;
    myFacet = facet;
  }

  public Module getModule() {
    return myFacet.getModule();
  }

  public EjbFacet getFacet() {
    return myFacet;
  }

  public final EjbClassRoleEnum getType() {
    return myType;
  }

  public Interceptor getInterceptor() {
    return myInterceptor;
  }

  /**
   * Takes the role EjbMethodRoleImpl suggests for the method and drops it (returns null) when
   * pairing methods fail their check. Message-driven beans skip that check and keep the suggested
   * role. A null suggestion is returned as is.
   */
  public EjbMethodRoleImpl getMethodRole(PsiMethod method) {
    EjbMethodRoleImpl role = EjbMethodRoleImpl.suggestMethodRole(this, method);
    if (role != null && !(role.getEnterpriseBean() instanceof MessageDrivenBean) && !role.checkPairingMethods()) {
      role = null;
    }
    return role;
  }

  /**
   * Holds for the seven interface kinds only; the EJB class and interceptor class roles return
   * false.
   */
  public boolean isDeclarationRole() {
    return getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE ||
           getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE;
  }

  /**
   * Home and local home interfaces yield no implementations. Every other declaring interface maps
   * to the bean class alone, or to an empty array when that class does not resolve. An
   * interceptor-backed role has no bean and also returns an empty array.
   */
  public PsiClass[] findImplementations() {
    LOG.assertTrue(isDeclarationRole());
    EnterpriseBean ejb = getEnterpriseBean();
    if (ejb != null) {
      if (getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ||
          getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) {
        return PsiClass.EMPTY_ARRAY;
      }
      PsiClass ejbClass = ejb.getEjbClass().getValue();
      return ejbClass != null ? new PsiClass[] {ejbClass} : PsiClass.EMPTY_ARRAY;
    }
    return PsiClass.EMPTY_ARRAY;
  }

  public String getTitle() {
    return getClassRoleTitle(getType());
  }

  public boolean isRemote() {
    return getType().isRemote();
  }

  /**
   * The bean name is preferred, then the interceptor class text, and the superclass representation
   * is used only when neither exists.
   */
  public String toString() {
    if (getEnterpriseBean() != null) {
      return J2EEBundle.message("role.for.ejb.name.string.representation", getTitle(), getEnterpriseBean().getEjbName().getValue());
    }
    if (getInterceptor() != null) {
      return J2EEBundle.message("role.for.interceptor.name.string.representation", getTitle(), getInterceptor().getInterceptorClass().getStringValue());
    }
    return super.toString();
  }

  public Icon getIcon() {
    return getClassRoleIcon(getType());
  }

  /**
   * Several kinds share icons: business local uses the local icon, while business remote and
   * service endpoint both use the remote icon. A constant with no case here yields null.
   */
  public static Icon getClassRoleIcon(@NotNull EjbClassRoleEnum roleEnum) {
    Icon icon = null;

    switch (roleEnum) {
      case EJB_CLASS_ROLE_EJB_CLASS:
        icon = JavaeeIcons.EJB_CLASS_ICON;
        break;
      case EJB_CLASS_ROLE_REMOTE_INTERFACE:
        icon = JavaeeIcons.EJB_REMOTE_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_HOME_INTERFACE:
        icon = JavaeeIcons.EJB_HOME_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
        icon = JavaeeIcons.EJB_LOCAL_HOME_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_LOCAL_INTERFACE:
        icon = JavaeeIcons.EJB_LOCAL_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
        icon = JavaeeIcons.EJB_LOCAL_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
        icon = JavaeeIcons.EJB_REMOTE_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
        icon = JavaeeIcons.EJB_REMOTE_INTERFACE_ICON;
        break;
      case EJB_CLASS_ROLE_INTERCEPTOR_CLASS:
        icon = JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
        break;
    }

    return icon;
  }

  /**
   * Unlike the icon lookup, any constant without a case falls to the default and gets the
   * unknown-class message, so the result is never null.
   */
  public static String getClassRoleTitle(EjbClassRoleEnum roleEnum) {
    String desc = null;

    switch (roleEnum) {
      case EJB_CLASS_ROLE_EJB_CLASS:
        desc = J2EEBundle.message("class.role.ejb.class");
        break;
      case EJB_CLASS_ROLE_REMOTE_INTERFACE:
        desc = J2EEBundle.message("class.role.remote.interface");
        break;
      case EJB_CLASS_ROLE_HOME_INTERFACE:
        desc = J2EEBundle.message("class.role.home.interface");
        break;
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
        desc = J2EEBundle.message("class.role.local.home.interface");
        break;
      case EJB_CLASS_ROLE_LOCAL_INTERFACE:
        desc = J2EEBundle.message("class.role.local.interface");
        break;
      case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
        desc = J2EEBundle.message("class.role.business.local.interface");
        break;
      case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
        desc = J2EEBundle.message("class.role.business.remote.interface");
        break;
      case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
        desc = J2EEBundle.message("class.role.service.endpoint.interface");
        break;
      case EJB_CLASS_ROLE_INTERCEPTOR_CLASS:
        desc = J2EEBundle.message("class.role.interceptor.class");
        break;
      default:
        desc = J2EEBundle.message("class.role.unknown.ejb.class");
        break;
    }

    return desc;
  }
}
