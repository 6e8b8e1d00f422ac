/*
 * Reads and edits EJB descriptor method elements that tie a setting (a transaction attribute, a
 * permitted role or an exclusion) to a whole bean, to one interface of a bean, or to one method.
 * The base class filters the Method elements that a subclass streams from its container in
 * processMethods. The setXxxAttribute methods then either get or create one element through
 * getRelevantMethodAttribute and fill it, or delete it. Each nested subclass works on one
 * container of the descriptor it was built with. A static processMethods turns a container's
 * elements into object arrays of facet, bean, class and method.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.jam.view.JamUserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.ExcludeList;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MethodContainerHelper {
  /**
   * Subclasses must pass every Method element of their container to the processor, because
   * collectAttributes filters only what arrives here.
   */
  protected abstract void processMethods(Processor<? super Method> processor);

  @NotNull
  private List<Method> collectAttributes(Condition<Method> condition) {
    ArrayList<Method> result = new ArrayList<>();
    // FilteringProcessor forwards only the elements the condition accepts to CollectProcessor,
    // which appends them to result, so the list keeps the order in which processMethods visits
    // elements.
    processMethods(new FilteringProcessor<>(condition, new CommonProcessors.CollectProcessor<>(result)));
    return result;
  }

  @NotNull
  public final List<Method> getEjbAttributes(final EnterpriseBean ejb) {
    // A bean-level element has the same ejb-name, no method-intf and the method name "*";
    // Comparing.equal treats two nulls as equal.
    return collectAttributes(attr -> Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue())
                                       && attr.getMethodIntf().getValue() == null
                                       && "*".equals(attr.getMethod().getStringValue()));
  }

  @Nullable
  private static PsiClass getPsiClassByType(EnterpriseBean ejb, final MethodIntf methodIntf) {
    // A missing method-intf resolves to no class, so class filters compare the element against
    // null.
    if (methodIntf == null) {
      return null;
    }

    switch (methodIntf) {
      case HOME:            return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getHome().getValue() : null;
      case LOCAL:           return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getLocal().getValue() : null;
      case LOCAL_HOME:      return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getLocalHome().getValue() : null;
      case MESSAGE_ENDPOINT:return ejb instanceof MessageDrivenBean ? ((MessageDrivenBean)ejb).getMessageListenerInterface().getValue() : null;
      case REMOTE:          return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getRemote().getValue() : null;
      case SERVICE_ENDPOINT:return ejb instanceof SessionBean? ((SessionBean)ejb).getServiceEndpoint().getValue() : null;
      // TIMER maps to the bean class itself, for any kind of bean.
      case TIMER:
        return ejb.getEjbClass().getValue();
      default: return null;
    }
  }

  /**
   * Hook that lets a subclass turn a set request into a removal; the base returns the flag
   * unchanged.
   */
  protected boolean set(boolean set, String role) {
    return set;
  }

  public final List<Method> getClassAttributes(final PsiClass psiClass, final EnterpriseBean ejb) {
    // Class-level match: the interface resolved from the element's method-intf must equal
    // psiClass. When psiClass is null, elements whose interface does not resolve also match, since
    // both sides are then null.
    return collectAttributes(attr -> Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue())
                                       && Comparing.equal(psiClass, getPsiClassByType(ejb, attr.getMethodIntf().getValue()))
                                       && "*".equals(attr.getMethod().getStringValue()));
  }

  public final List<Method> getMethodAttributes(final PsiMethod psiMethod, final PsiClass psiClass, final EnterpriseBean ejb) {
    return collectAttributes(attr -> {
      if (!Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue())) return false;

      final PsiClass methodClass = getPsiClassByType(ejb, attr.getMethodIntf().getValue());
      // An element whose interface does not resolve applies to the method on any class, so only a
      // resolved but different class rejects it.
      if (methodClass != null && !Comparing.equal(psiClass, methodClass)) return false;

      return methodsHaveEqualSignatures(psiMethod, attr);
    });
  }

  private static boolean methodsHaveEqualSignatures(final PsiMethod psiMethod, final Method attr) {
    // The name must match exactly, and the element's method-params must fit the PSI method's
    // parameter list.
    return Comparing.equal(psiMethod.getName(), attr.getMethod().getStringValue())
           && AbstractMethodResolveConverter.methodParamsMatchSignature(attr.getMethodParams(), psiMethod);
  }

  /**
   * When forSetting is true, implementations in this file return an existing element or create
   * one, so the result is never null. Otherwise they return null when nothing fits. They may also
   * write the role or attribute into the element's parent.
   */
  @Nullable
  protected abstract Method getRelevantMethodAttribute(List<? extends Method> ejbAttributes, final String role, final boolean forSetting);

  public final void setEjbAttribute(final EnterpriseBean ejb, final String role, boolean set, JamUserResponse response) {
    final List<Method> list = getEjbAttributes(ejb);
    // The value after set() decides the branch, so a set request can end as a deletion.
    set = set(set, role);
    final Method newAttr = getRelevantMethod(list, ejb, role, set);
    if (set) {
      // With set true, getRelevantMethodAttribute creates an element if none fits, so newAttr is
      // present.
      assert newAttr != null;
      newAttr.getMethod().setStringValue("*");
    }
    else {
      // newAttr is null here when no element matched, and it is passed on unchanged.
      deleteMethod(newAttr, response);
    }
  }

  private static void deleteMethod(final Method newAttr, JamUserResponse response) {
    EjbUtil.deleteModelElement(newAttr, response);
  }

  @Nullable
  private Method getRelevantMethod(final List<? extends Method> list, final EnterpriseBean ejb, final String role, final boolean set) {
    final Method attr = getRelevantMethodAttribute(list, role, set);
    if (attr != null) {
      // The ejb-name is written even onto a reused element, so an element created just now gets
      // its bean name.
      attr.getEnterpriseBean().setStringValue(ejb.getEjbName().getValue());
    }
    return attr;
  }

  @NotNull
  private static MethodIntf[] getClassRoles(final PsiClass psiClass, final EnterpriseBean ejb) {
    // With no class there are no roles, so callers leave method-intf alone.
    if (psiClass == null) {
      return new MethodIntf[0];
    }

    final PsiManager manager = psiClass.getManager();

    // Each interface is tested on its own, so a class serving several roles yields several
    // entries, in the order HOME, LOCAL, LOCAL_HOME, MESSAGE_ENDPOINT, REMOTE, SERVICE_ENDPOINT.
    // areElementsEquivalent compares PSI elements rather than calling equals.
    final ArrayList<MethodIntf> result = new ArrayList<>();
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getHome().getValue())) {
      result.add(MethodIntf.HOME);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getLocal().getValue())) {
      result.add(MethodIntf.LOCAL);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getLocalHome().getValue())) {
      result.add(MethodIntf.LOCAL_HOME);
    }
    if (ejb instanceof MessageDrivenBean && manager.areElementsEquivalent(psiClass,
                                                                         ((MessageDrivenBean)ejb).getMessageListenerInterface().getValue())) {
      result.add(MethodIntf.MESSAGE_ENDPOINT);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getRemote().getValue())) {
      result.add(MethodIntf.REMOTE);
    }
    if (ejb instanceof SessionBean
        && manager.areElementsEquivalent(psiClass, ((SessionBean)ejb).getServiceEndpoint().getValue())) {
      result.add(MethodIntf.SERVICE_ENDPOINT);
    }
    return result.toArray(new MethodIntf[0]);
  }

  public final void setClassAttribute(final PsiClass psiClass, final EnterpriseBean ejb, final String role, boolean set, JamUserResponse response) {
    final List<Method> ejbAttributes = getClassAttributes(psiClass, ejb);
    set = set(set, role);
    final Method newAttr = getRelevantMethod(ejbAttributes, ejb, role, set);
    if (set) {
      assert newAttr != null;
      final MethodIntf[] roles = getClassRoles(psiClass, ejb);
      // Only the first role is written: a class that is both local and remote interface gets
      // LOCAL. With no roles, a reused element keeps its old method-intf.
      if (roles.length > 0) {
        newAttr.getMethodIntf().setValue(roles[0]);
      }
      newAttr.getMethod().setStringValue("*");
    }
    else {
      deleteMethod(newAttr, response);
    }
  }

  public final void setMethodAttribute(final PsiMethod psiMethod, final PsiClass psiClass, final EnterpriseBean ejb, final String role, boolean set, JamUserResponse response) {
    final List<Method> ejbAttributes = getMethodAttributes(psiMethod, psiClass, ejb);
    set = set(set, role);
    final Method newAttr = getRelevantMethod(ejbAttributes, ejb, role, set);
    if (set) {
      assert newAttr != null;
      final MethodIntf[] roles = getClassRoles(psiClass, ejb);
      if (roles.length > 0) {
        newAttr.getMethodIntf().setValue(roles[0]);
      }
      newAttr.getMethod().setStringValue(psiMethod.getName());
      final MethodParams methodParams = newAttr.getMethodParams();
      // Old parameters are cleared first, so a reused element gets exactly one method-param per
      // parameter type, in declaration order, with nothing left over.
      methodParams.undefine();
      for (final PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
        methodParams.addMethodParam().setValue(parameter.getType());
      }
    }
    else {
      deleteMethod(newAttr, response);
    }
  }

  /**
   * @param facet a suitable EJB facet
   * @param container the method container to enumerate methods of.
   * @param consumer consumes combinations (EjbFacet, EnterpriseBean, PsiClass = null/ and PsiMethod = null).
   */
  public static void processMethods(EjbFacet facet, MethodContainer container, ArrayConsumer<Object> consumer) {
    for (final Method method : container.getMethods()) {
      // The bean is resolved from the element's ejb-name reference.
      final EnterpriseBean bean = method.getEnterpriseBean().getValue();
      final PsiClass psiClass = getPsiClassByType(bean, method.getMethodIntf().getValue());
      final String name = method.getMethod().getStringValue();

      // A "*" element yields a bean-level array of two items, or a class-level array of three
      // items when its interface resolves.
      if ("*".equals(name)) {
        if (psiClass != null) {
          consumer.consume(new Object[]{facet, bean, psiClass});
        }
        else {
          consumer.consume(new Object[]{facet, bean});
        }
      }

      if (psiClass != null) {
        // Methods are looked up by name including inherited ones, and each one with a matching
        // signature yields a four-item array.
        for (final PsiMethod psiMethod : psiClass.findMethodsByName(name, true)) {
          if (methodsHaveEqualSignatures(psiMethod, method)) {
            consumer.consume(new Object[]{facet, bean, psiClass, psiMethod});
          }
        }
      }
    }
  }


  public static class ContainerTransactionHelper extends MethodContainerHelper {
    /**
     * The assembly descriptor whose container-transaction elements are read and to which new ones
     * are added.
     */
    private final AssemblyDescriptor myAssemblyDescriptor;

    public ContainerTransactionHelper(final AssemblyDescriptor assemblyDescriptor) {
      myAssemblyDescriptor = assemblyDescriptor;
    }

    protected void processMethods(final Processor<? super Method> processor) {
      for (final ContainerTransaction permission : myAssemblyDescriptor.getContainerTransactions()) {
        for (final Method method : permission.getMethods()) {
          processor.process(method);
        }
      }
    }

    protected boolean set(boolean set, String role) {
      // strEqual with null is true only for a null role, so setting a null transaction attribute
      // becomes a removal.
      return set && !Comparing.strEqual(role, null);
    }

    protected Method getRelevantMethodAttribute(final List<? extends Method> ejbAttributes, final String transAttribute, final boolean forSetting) {
      final boolean list_empty = ejbAttributes.isEmpty();
      // When removing and nothing matched, there is nothing to return.
      if (list_empty && !forSetting) return null;

      // The first matching element is reused; otherwise a new container-transaction holding one
      // method is added. The attribute lives on the parent, so writing it changes it for every
      // method in that container-transaction.
      final Method attr = list_empty ? myAssemblyDescriptor.addContainerTransaction().addMethod() : ejbAttributes.get(0);
      if (forSetting) {
        ((ContainerTransaction)attr.getParent()).getTransAttribute().setStringValue(transAttribute);
      }
      return attr;
    }
  }

  /**
   * A permission with no role names matches only a null role, which stands for the unchecked case.
   * Otherwise the role is compared as a string: with role names ["admin", "user"] and role "user"
   * the result is true.
   */
  public static boolean containsRoleWithName(final MethodPermission permission, final String role) {
    final List<GenericDomValue<SecurityRole>> names = permission.getRoleNames();
    if (names.isEmpty()) return role == null;

    for (final GenericDomValue<SecurityRole> name : names) {
      if (Comparing.strEqual(name.getStringValue(), role)) return true;
    }

    return false;
  }

  public static class MethodPermissionHelper extends MethodContainerHelper {
    private final AssemblyDescriptor myAssemblyDescriptor;

    public MethodPermissionHelper(final AssemblyDescriptor assemblyDescriptor) {
      myAssemblyDescriptor = assemblyDescriptor;
    }

    protected void processMethods(final Processor<? super Method> processor) {
      for (final MethodPermission permission : myAssemblyDescriptor.getMethodPermissions()) {
        for (final Method method : permission.getMethods()) {
          processor.process(method);
        }
      }
    }

    protected Method getRelevantMethodAttribute(final List<? extends Method> ejbAttributes, final String role, final boolean forSetting) {
      Method attr = null;

      for (final Method methodAttribute : ejbAttributes) {
        // The cast holds because processMethods here yields only children of method-permission
        // elements.
        final MethodPermission permission = (MethodPermission)methodAttribute.getParent();
        // The first element whose permission lists the role is chosen.
        if (containsRoleWithName(permission,role)) {
          attr = methodAttribute;
          break;
        }
      }

      if (attr == null) {
        if (!forSetting) return null;
        // When setting and nothing matched, a new method-permission with one method is created.
        attr = myAssemblyDescriptor.addMethodPermission().addMethod();
      }

      final MethodPermission permission = (MethodPermission)attr.getParent();
      // This runs for removals too whenever an element was found. The role goes into the first
      // role-name, and a role-name is added only if the list is empty.
      if (role != null) {
        final List<GenericDomValue<SecurityRole>> names = permission.getRoleNames();

        if (names.isEmpty()) {
          permission.addRoleName().setStringValue(role);
        }
        else {
          names.get(0).setStringValue(role);
        }
      }
      else {
        // A null role marks the permission as unchecked.
        permission.getUnchecked().setValue(Boolean.TRUE);
      }

      return attr;
    }
  }

  public static class ExcludeListHelper extends MethodContainerHelper {
    /**
     * The exclude-list whose methods are scanned and to which new methods are added.
     */
    private final ExcludeList myExcludeList;

    public ExcludeListHelper(final ExcludeList excludeList) {
      myExcludeList = excludeList;
    }

    protected void processMethods(final Processor<? super Method> processor) {
      for (final Method method : myExcludeList.getMethods()) {
        processor.process(method);
      }
    }

    protected Method getRelevantMethodAttribute(final List<? extends Method> ejbAttributes, final String role, final boolean forSetting) {
      final boolean list_empty = ejbAttributes.isEmpty();
      if (list_empty && !forSetting) return null;

      // The role is ignored, since exclusion is just membership in the list; the first match is
      // reused, or a new method is appended.
      return list_empty ? myExcludeList.addMethod() : ejbAttributes.get(0);
    }
  }
}
