package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;

import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * Base of the method roles: the method, the role of its class, and what the method is to the EJB. The role of a method
 * follows from its class's role and the EJB naming rules (create, find, ejbCreate, ejbPostCreate, ejbFind, ejbSelect,
 * ejbHome prefixes; accessors of the CMP and CMR fields).
 */
public abstract class EjbMethodRoleImpl implements EjbMethodRole {
  private final PsiMethod myMethod;
  private final EjbClassRole myClassRole;
  private final EjbMethodRoleEnum myType;

  protected EjbMethodRoleImpl(PsiMethod method, EjbClassRole classRole, EjbMethodRoleEnum type) {
    myMethod = method;
    myClassRole = classRole;
    myType = type;
  }

  @Override
  public PsiMethod getMethod() {
    return myMethod;
  }

  @Override
  public EjbMethodRoleEnum getType() {
    return myType;
  }

  @Override
  public EjbClassRole getClassRole() {
    return myClassRole;
  }

  @Override
  public EnterpriseBean getEnterpriseBean() {
    return myClassRole.getEnterpriseBean();
  }

  @Override
  public EjbFacet getFacet() {
    return myClassRole.getFacet();
  }

  /** The role's methods on the other side (declarations of an implementation, or the reverse) are as the rules want. */
  protected boolean checkPairingMethods() {
    return myMethod.isValid();
  }

  /** The role of the method in a class of the role, or null where the method has none. */
  public static EjbMethodRoleImpl suggestMethodRole(EjbClassRole classRole, PsiMethod method) {
    if (classRole == null || method == null || method.isConstructor()) return null;
    EnterpriseBean ejb = classRole.getEnterpriseBean();
    if (ejb == null) return null;
    String name = method.getName();
    switch (classRole.getType()) {
      case EJB_CLASS_ROLE_HOME_INTERFACE:
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
        return new EjbDeclMethodRoleImpl(method, classRole, name.startsWith("create") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL
                                                            : name.startsWith("find") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL
                                                            : EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_DECL);
      case EJB_CLASS_ROLE_REMOTE_INTERFACE:
      case EJB_CLASS_ROLE_LOCAL_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
      case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE: {
        EjbMethodRoleEnum accessor = accessorRole(ejb, method, true);
        return new EjbDeclMethodRoleImpl(method, classRole, accessor != null ? accessor : EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_DECL);
      }
      case EJB_CLASS_ROLE_EJB_CLASS: {
        EjbMethodRoleEnum type = name.startsWith("ejbPostCreate") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_POST_CREATE_IMPL
                               : name.startsWith("ejbCreate") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL
                               : name.startsWith("ejbFind") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_IMPL
                               : name.startsWith("ejbSelect") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL
                               : name.startsWith("ejbHome") ? EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL
                               : accessorRole(ejb, method, false);
        if (type == null && method.hasModifierProperty(PsiModifier.PUBLIC) && !method.hasModifierProperty(PsiModifier.STATIC)) {
          type = EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL;
        }
        return type == null ? null : new EjbImplMethodRoleImpl(method, classRole, type);
      }
      default:
        return null;
    }
  }

  /** A getter or setter of one of the entity's CMP or CMR fields: its role, else null. */
  private static EjbMethodRoleEnum accessorRole(EnterpriseBean ejb, PsiMethod method, boolean declaration) {
    if (!(ejb instanceof EntityBean)) return null;
    String name = method.getName();
    boolean getter = name.startsWith("get") && method.getParameterList().getParametersCount() == 0;
    boolean setter = name.startsWith("set") && method.getParameterList().getParametersCount() == 1;
    if (!getter && !setter) return null;
    String field = StringUtil.decapitalize(name.substring(3));
    for (CmpField cmpField : ((EntityBean)ejb).getCmpFields()) {
      if (field.equals(cmpField.getFieldName().getValue())) {
        return getter ? declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL
                      : declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL;
      }
    }
    for (CmrField cmrField : ((EntityBean)ejb).getCmrFields()) {
      if (field.equals(cmrField.getCmrFieldName().getValue())) {
        return getter ? declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL
                      : declaration ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL;
      }
    }
    return null;
  }

  /** The mark laid over a method's icon for its role: the field icons for the CMP and CMR accessors, else none. */
  public static Icon getIcon(EjbMethodRoleEnum roleType) {
    return switch (roleType) {
      case EJB_METHOD_ROLE_CMP_GETTER_DECL, EJB_METHOD_ROLE_CMP_GETTER_IMPL, EJB_METHOD_ROLE_CMP_SETTER_DECL, EJB_METHOD_ROLE_CMP_SETTER_IMPL ->
        JavaeeIcons.EJB_CMP_FIELD_ICON;
      case EJB_METHOD_ROLE_CMR_GETTER_DECL, EJB_METHOD_ROLE_CMR_GETTER_IMPL, EJB_METHOD_ROLE_CMR_SETTER_DECL, EJB_METHOD_ROLE_CMR_SETTER_IMPL ->
        JavaeeIcons.EJB_CMR_FIELD_ICON;
      default -> null;
    };
  }
}
