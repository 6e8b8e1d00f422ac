/*
 * Builds the class-level node of an EJB transaction view, whose children are nodes for the methods
 * that can carry transaction settings. getChildren fills a method list through addMethods, which
 * picks the entity, session or message-driven rules from the bean held by the parent node. It then
 * wraps each method in a method child descriptor typed by its first EJB role. The bean-class role
 * lists only the bean's timeout method. Other roles list interface methods, with those from
 * javax.ejb interfaces filtered out.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbTransactionClassNodeDescriptor extends EjbClassNodeDescriptor {
  /**
   * Compared with startsWith against the declaring interface's qualified name, so any package
   * under javax.ejb matches.
   */
  @NonNls
  protected static final String JAVAX_EJB_PREFIX = "javax.ejb";

  public EjbTransactionClassNodeDescriptor(EjbClassRoleEnum ejbClassRoleEnum, PsiClass aClass, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(ejbClassRoleEnum, aClass, parentDescriptor, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    List<PsiMethod> methods = new ArrayList<PsiMethod>();
    // Fills methods in place; it stays empty when the parent element is not an EnterpriseBean or
    // is none of the three bean kinds.
    addMethods(getJamElement(), methods);

    for (PsiMethod method : methods) {
      // A method with no roles gets a null role type; with several roles only the first one's type
      // is used.
      EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
      result.add(createMethodChildDescriptor(method, roles.length > 0 ? roles[0].getType() : null, true));
    }

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public DeleteProvider getDeleteProvider() {
    // Returns null, so this node offers no delete action.
    return null;
  }

  protected void addMethods(PsiClass aClass, List<PsiMethod> list) {
    // The bean comes from the parent node's element, not from the class this node wraps.
    if (!(getParent().getElement() instanceof EnterpriseBean)) return;
    EnterpriseBean ejb = (EnterpriseBean) getParent().getElement();
    if (ejb instanceof EntityBean) {
      addEntityMethods(ejb, aClass, list);
    } else if (ejb instanceof SessionBean) {
      addSessionMethods(ejb, aClass, list);
    } else if (ejb instanceof MessageDrivenBean) {
      addMessageDrivenMethods(ejb, aClass, list);
    }
  }

  protected void addMessageDrivenMethods(EnterpriseBean ejb, PsiClass aClass, List<PsiMethod> list) {
    // Message-driven beans follow the session rules unchanged.
    addSessionMethods(ejb, aClass, list);
  }

  /**
   * Method names left out for entity beans, but only when declared in a javax.ejb interface.
   */
  @NonNls private static final List<String> nonTransactableEntityMethods = Arrays.asList("getEJBHome", "getEJBLocalHome", "getHandle", "getPrimaryKey", "isIdentical", "getEJBMetaData", "getHomeHandle");

  protected void addEntityMethods(EnterpriseBean ejb, PsiClass anInterface, List<PsiMethod> list) {
    if (anInterface == null) return;
    // For the bean class itself only the timeout method is listed; addIfNotNull skips it when the
    // value does not resolve.
    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      ContainerUtil.addIfNotNull(list, ejb.getTimeoutMethodValue().getValue());
    } else {
      // getAllMethods includes inherited methods; those declared in classes, or in types without a
      // qualified name, are skipped. For example getPrimaryKey declared in a javax.ejb interface
      // is dropped, while the bean's own getPrimaryKey in its remote interface is kept.
      for (PsiMethod method : anInterface.getAllMethods()) {
        PsiClass aClass = method.getContainingClass();
        String qualifiedName = aClass.getQualifiedName();
        if (qualifiedName != null && aClass.isInterface()) {
          String methodName = method.getName();
          if (!(qualifiedName.startsWith(JAVAX_EJB_PREFIX) && nonTransactableEntityMethods.contains(methodName))) {
            list.add(method);
          }
        }
      }
    }
  }

  protected void addSessionMethods(EnterpriseBean ejb, PsiClass anInterface, List<PsiMethod> list) {
    if (anInterface == null) return;
    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      ContainerUtil.addIfNotNull(list, ejb.getTimeoutMethodValue().getValue());
    } else {
      for (PsiMethod method : anInterface.getAllMethods()) {
        PsiClass aClass = method.getContainingClass();
        String qualifiedName = aClass.getQualifiedName();
        if (qualifiedName != null && aClass.isInterface()) {
          // Unlike the entity rules, every method of a javax.ejb interface is dropped here,
          // whatever its name.
          if (!(qualifiedName.startsWith(JAVAX_EJB_PREFIX))) {
            list.add(method);
          }
        }
      }
    }
  }
}
