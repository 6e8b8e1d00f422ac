/*
 * Builds the per-method EJB settings that an ejb-jar deployment descriptor declares for one
 * enterprise bean, and resolves descriptor method references to PSI methods. getXmlEjbMethods
 * drives the work. It fills one map from PsiMethod to EjbMethodInfo, first from session-bean
 * remove and init methods, then from the assembly descriptor's exclude list, container
 * transactions, method permissions and interceptor bindings. Finally it copies settings found on
 * interface methods onto the implementing bean-class methods. The findMethods overloads turn a
 * bean name, an interface kind, a method name and optional parameters into PSI methods. They treat
 * "*" as every method and a missing method-params tag as every overload.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.model.EjbMethodResolveConverter;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.InitMethod;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.javaee.model.xml.ejb.RemoveMethod;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.SmartList;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor blocks instantiation.
 */
public class EjbXmlImplUtil {

    private EjbXmlImplUtil() {
    }

    /**
     * Finds the assembly descriptor for the ejb-jar that owns the element, or null when no ejb-jar
     * can be reached.
     */
    @Nullable
    public static AssemblyDescriptor getAssemblyDescriptor(JavaeeModelElement element) {
        // A DOM-backed element is located in its own XML tree. An element with no DOM
        // implementation, such as one from annotations, falls back to the root of the module's EJB
        // facet.
        final JavaeeDomModelElement domModelElement = ModelMergerUtil.getImplementation(element, JavaeeDomModelElement.class);
        final EjbJar ejbJar;
        if (domModelElement == null) {
            final EjbFacet ejbFacet = EjbUtil.getEjbFacet(element);
            ejbJar = ejbFacet == null ? null : ejbFacet.getXmlRoot();
        } else {
            ejbJar = domModelElement.getParentOfType(EjbJar.class, true);
        }
        return ejbJar == null ? null : ejbJar.getAssemblyDescriptor();
    }

    /**
     * Every processing step goes through this map, so settings from different descriptor sections
     * pile up on a single info object per PSI method instead of on separate entries.
     */
    @NotNull
    static EjbMethodInfo getOrCreateEjbMethodInfo(final Map<PsiMethod, EjbMethodInfo> methods, final PsiMethod psiMethod) {
        EjbMethodInfo info = methods.get(psiMethod);
        if (info == null) {
            info = new EjbMethodInfo();
            info.psiMethod = psiMethod;
            methods.put(psiMethod, info);
        }
        return info;
    }

    /**
     * Collects name matches from the class and each class in JamCommonUtil's super-class list,
     * keeping one method per parameter-type list. The first method met in that list's order wins.
     * Example: if both a class and its superclass declare foo(String), only the one seen first is
     * kept.
     */
    private static Collection<PsiMethod> findMethodsByName(final PsiClass psiClass, final String methodName) {
        final HashMap<Object,PsiMethod> result = new HashMap<Object,PsiMethod>();
        for (PsiClass aClass : JamCommonUtil.getSuperClassList(psiClass)) {
            for (PsiMethod psiMethod : aClass.findMethodsByName(methodName, false)) {
                // Parameter types are taken with the empty substitutor, so generic parameters
                // compare as declared and are not substituted.
                final List<PsiType> key = Arrays.asList(psiMethod.getSignature(PsiSubstitutor.EMPTY).getParameterTypes());
                if (!result.containsKey(key)) {
                    result.put(key, psiMethod);
                }
            }
        }
        // The values come from a HashMap, so the order of the returned methods is unspecified.
        return result.values();
    }

    /**
     * A missing method-params tag means the descriptor names the method without a signature, so
     * every overload is returned. Otherwise only the one exact match, or nothing, is returned.
     */
    public static PsiMethod[] findMethods(final PsiClass psiClass, final String methodName, final MethodParams methodParams) {
        if (methodParams.getXmlTag() == null) {
            return findMethodsByName(psiClass, methodName).toArray(PsiMethod.EMPTY_ARRAY);
        }
        final PsiMethod method = AbstractMethodResolveConverter.findMethod(psiClass, methodName, methodParams);
        return method == null ? PsiMethod.EMPTY_ARRAY : new PsiMethod[] { method };
    }

    public static PsiMethod[] findMethods(final EnterpriseBean ejb, final Method method, boolean includeEjbClass) {
        return findMethods(
                ejb,
                method.getEnterpriseBean().getStringValue(),
                method.getMethodIntf().getValue(),
                method.getMethod().getStringValue(),
                method.getMethodParams(),
                includeEjbClass
        );
    }

    /**
     * Looks only in the bean class, not in its interfaces. Gives null when the class or the method
     * cannot be resolved.
     */
    @Nullable
    public static PsiMethod findMethod(final EnterpriseBean ejb, final NamedMethod method) {
        return AbstractMethodResolveConverter.findMethod(ejb.getEjbClass().getValue(), method.getMethod().getStringValue(), method.getMethodParams());
    }

    /**
     * Resolves a query method. Names starting with "find" are finder methods, looked up in both
     * the remote home and the local home. Any other name, such as a select method, is looked up in
     * the bean class.
     */
    public static PsiMethod[] findMethods(final EntityBean ejb, final QueryMethod method) {
        String name = method.getMethodName().getStringValue();
        if (name == null) return PsiMethod.EMPTY_ARRAY;
        PsiMethod first = null;
        PsiMethod second = null;
        if (name.startsWith("find")) {
            first =
            AbstractMethodResolveConverter.findMethod(ejb.getHome().getValue(), name, method.getMethodParams());
            second = AbstractMethodResolveConverter.findMethod(ejb.getLocalHome().getValue(), name, method.getMethodParams());

        } else {
            first =
            AbstractMethodResolveConverter.findMethod(ejb.getEjbClass().getValue(), name, method.getMethodParams());

        }
        // The result holds 0, 1 or 2 methods. Example: "findByName" declared only in the local
        // home leaves first null and second set, so the array is just the local-home method.
        if (first == null && second == null) return PsiMethod.EMPTY_ARRAY;
        if (first != null && second != null) return new PsiMethod[] { first, second };
        return new PsiMethod[] { first != null ? first : second }; 
    }

    public static PsiMethod[] findMethods(final PsiClass psiClass, final NamedMethod namedMethod) {
        return findMethods(psiClass, namedMethod.getMethod().getStringValue(), namedMethod.getMethodParams());
    }

    /**
     * Returns the methods of this bean that a descriptor reference points to. It returns nothing
     * when the reference names no method or names another bean, so a descriptor entry only affects
     * the bean whose ejb-name it carries.
     */
    public static PsiMethod[] findMethods(final EnterpriseBean ejb,
                                          final String ejbName,
                                          final MethodIntf methodIntf,
                                          final String methodName,
                                          final MethodParams methodParams,
                                          boolean includeEjbClass) {
        if (methodName == null || ejbName == null || !ejbName.equals(ejb.getEjbName().getValue())) return PsiMethod.EMPTY_ARRAY;
        // EjbMethodResolveConverter picks the target classes from the interface kind and
        // includeEjbClass. Null entries for unresolved classes are skipped in each branch below.
        final Collection<PsiClass> targetClasses = EjbMethodResolveConverter.getTargetClasses(ejb, methodIntf, includeEjbClass);
        // A linked set drops a method reached through more than one target class and keeps the
        // order of first discovery.
        final LinkedHashSet<PsiMethod> methodList = new LinkedHashSet<PsiMethod>();
        // The wildcard takes all methods, inherited ones included, except those declared by
        // java.lang.Object.
        if ("*".equals(methodName)) {
            for (PsiClass psiClass : targetClasses) {
               if (psiClass == null) continue;
               boolean isInterface = psiClass.isInterface();
               for (PsiMethod psiMethod : psiClass.getAllMethods()) {
                  if ("java.lang.Object".equals(psiMethod.getContainingClass().getQualifiedName())) continue;
                  // On a concrete class only explicitly public, non-static, non-constructor
                  // methods count. On an interface every method is taken.
                  if (!isInterface && (psiMethod.isConstructor() || !psiMethod.getModifierList().hasExplicitModifier(PsiModifier.PUBLIC) || psiMethod.getModifierList().hasExplicitModifier(PsiModifier.STATIC))) continue;
                  methodList.add(psiMethod);
               }
            }
        } else if (methodParams.getXmlTag() == null) {
           for (PsiClass psiClass : targetClasses) {
              if (psiClass == null) continue;
              boolean isInterface = psiClass.isInterface();
              // No parameters were given, so all overloads with this name count, inherited ones
              // included, with the same public, non-static filter for classes.
              for (PsiMethod psiMethod : psiClass.findMethodsByName(methodName, true)) {
                 if (!isInterface && (!psiMethod.getModifierList().hasExplicitModifier(PsiModifier.PUBLIC) || psiMethod.getModifierList().hasExplicitModifier(PsiModifier.STATIC))) continue;
                 methodList.add(psiMethod);
              }
           }
        } else {
           for (PsiClass psiClass : targetClasses) {
               if (psiClass == null) continue;
               // With a method-params tag, each target class contributes at most one exact
               // signature match.
               PsiMethod psiMethod = AbstractMethodResolveConverter.findMethod(psiClass, methodName, methodParams);
               if (psiMethod != null) methodList.add(psiMethod);
           }
        }
        return methodList.toArray(PsiMethod.EMPTY_ARRAY);
    }

   /**
    * The order matters. The merge step has to run last so that it sees the entries from both
    * earlier passes. The returned list has one entry per PSI method, and interface methods keep
    * their own entries next to the merged class methods.
    */
   public static List<? extends EjbMethod> getXmlEjbMethods(final EnterpriseBean commonEjb) {
      HashMap<PsiMethod,EjbMethodInfo> methods = new HashMap<PsiMethod, EjbMethodInfo>();
      processEjbDefinition(methods, commonEjb);
      processAssemblyDescriptor(methods, commonEjb);
      mergeInterfaceMethodsToClassMethods(methods, commonEjb);
      return new ArrayList<EjbMethodInfo>(methods.values());
   }

   private static void processEjbDefinition(final HashMap<PsiMethod,EjbMethodInfo> methods, final EnterpriseBean commonEjb) {
      // This gives null for a bean that is not a session bean, so remove and init methods are read
      // only for session beans.
      final SessionBean sessionBean = ModelMergerUtil.getImplementation(commonEjb,SessionBean.class);
      if (sessionBean != null) {
         for (RemoveMethod removeMethod : sessionBean.getRemoveMethods()) {
            // The retain-if-exception value may be null when the element is absent, which leaves
            // the setting unset.
            Boolean retainIfException = removeMethod.getRetainIfException().getValue();
            PsiMethod psiMethod = findMethod(commonEjb, removeMethod.getBeanMethod());
            if (psiMethod != null) {
               EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
               info.retainIfException.value = retainIfException;
               info.removeMethod.value = Boolean.TRUE;
            }
         }
         for (InitMethod initMethod : sessionBean.getInitMethods()) {
            PsiMethod psiMethod = findMethod(commonEjb, initMethod.getBeanMethod());
            GenericDomValue<PsiMethod> createMethodName = initMethod.getCreateMethod().getMethod();
            // An init method is recorded only when its create-method reference resolves. The
            // stored value is the create method's text, not the PSI method.
            if (psiMethod != null && createMethodName.getValue() != null) {
               EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
               info.init.value = createMethodName.getStringValue();
            }
         }
      }
   }

   private static void processAssemblyDescriptor(final Map<PsiMethod,EjbMethodInfo> methods, final EnterpriseBean commonEjb) {
      AssemblyDescriptor assemblyDescriptor = getAssemblyDescriptor(commonEjb);
      if (assemblyDescriptor == null) return;

      // Exclude-list entries and method permissions search only the bean's interfaces
      // (includeEjbClass false). Transactions and interceptor bindings also search the bean class.
      for (Method method : assemblyDescriptor.getExcludeList().getMethods()) {
         for (PsiMethod psiMethod : findMethods(commonEjb, method, false)) {
            EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
            info.excluded.value = Boolean.TRUE;
         }
      }
      for (ContainerTransaction transaction : assemblyDescriptor.getContainerTransactions()) {
         final TransAttribute transactionAttribute = transaction.getTransAttribute().getValue();
         // A container transaction with no resolvable trans-attribute is skipped whole.
         if (transactionAttribute == null) continue;
         for (Method method : transaction.getMethods()) {
            for (PsiMethod psiMethod : findMethods(commonEjb, method, true)) {
               EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
               // The constant is looked up again by its name in the same enum type.
               info.transactionAttribute.value = Enum.valueOf(TransAttribute.class, transactionAttribute.name());
            }
         }
      }
      for (MethodPermission methodPermission : assemblyDescriptor.getMethodPermissions()) {
         final List<GenericDomValue<SecurityRole>> roleNames = methodPermission.getRoleNames();
         final Boolean unchecked = methodPermission.getUnchecked().getValue();
         for (Method method : methodPermission.getMethods()) {
            for (PsiMethod psiMethod : findMethods(commonEjb, method, false)) {
               EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
               // Roles from every method-permission element that matches the method are appended
               // without removing duplicates. The unchecked flag is overwritten, so the last
               // matching permission decides it.
               if (info.rolesAllowed == null) info.rolesAllowed = new ArrayList<GenericDomValue<SecurityRole>>();
               info.rolesAllowed.addAll(roleNames);
               info.permitAll.value = unchecked;
            }
         }
      } //MethodPermission
      for (InterceptorBinding binding : assemblyDescriptor.getInterceptorBindings()) {
         final NamedMethod namedMethod = binding.getMethod();
         // Only bindings that name a specific method are handled here. A binding without a method
         // element applies to the whole bean.
         if (namedMethod.getXmlTag() == null) continue;
         final Boolean excludeDefaultInterceptors = binding.getExcludeDefaultInterceptors().getValue();
         final Boolean excludeClassInterceptors = binding.getExcludeClassInterceptors().getValue();
         // The interface kind is null, so the target classes are chosen without an interface
         // filter.
         PsiMethod[] psiMethods = findMethods(commonEjb, binding.getEnterpriseBean().getStringValue(), null, namedMethod.getMethod().getStringValue(), namedMethod.getMethodParams(), true);
         for (PsiMethod psiMethod : psiMethods) {
            EjbMethodInfo info = getOrCreateEjbMethodInfo(methods, psiMethod);
            if (info.methodInterceptors == null) info.methodInterceptors = new ArrayList<GenericDomValue<com.intellij.psi.PsiClass>>();
            // Interceptor classes add up across bindings, while the two exclude flags take the
            // value of the last matching binding.
            info.methodInterceptors.addAll(binding.getInterceptorClasses());
            info.excludeClassInterceptors.value = excludeClassInterceptors;
            info.excludeDefaultInterceptors.value = excludeDefaultInterceptors;
         }
      } //Interceptors
   }

   /**
    * Copies every scalar setting that is set on fro over the value in to, so fro wins where both
    * are set. The role and interceptor lists are unioned by string value.
    */
   private static void mergeInto(final EjbMethodInfo to, final EjbMethodInfo fro) {
      if (fro.retainIfException.value != null)           to.retainIfException.value = fro.retainIfException.value;
      if (fro.removeMethod.value != null)                to.removeMethod.value = fro.removeMethod.value;
      if (fro.transactionAttribute.value != null)        to.transactionAttribute.value = fro.transactionAttribute.value;
      if (fro.excluded.value != null)                    to.excluded.value = fro.excluded.value;
      if (fro.timeoutMethod.value != null)               to.timeoutMethod.value = fro.timeoutMethod.value;
      if (fro.permitAll.value != null)                   to.permitAll.value = fro.permitAll.value;
      if (fro.denyAll.value != null)                     to.denyAll.value = fro.denyAll.value;
      if (fro.rolesAllowed != null) {
         if (to.rolesAllowed == null) to.rolesAllowed = new ArrayList<GenericDomValue<SecurityRole>>();
         addAllUnique(to.rolesAllowed, fro.rolesAllowed);
      }
      if (fro.excludeDefaultInterceptors.value != null) to.excludeDefaultInterceptors.value = fro.excludeDefaultInterceptors.value;
      if (fro.excludeClassInterceptors.value != null)   to.excludeClassInterceptors.value = fro.excludeClassInterceptors.value;
      if (fro.methodInterceptors != null) {
         if (to.methodInterceptors == null) to.methodInterceptors = new ArrayList<GenericDomValue<PsiClass>>();
         addAllUnique(to.methodInterceptors, fro.methodInterceptors);
      }
   }

   /**
    * Appends each element of fro whose string value is not already in to. This is a quadratic
    * scan, and Comparing.equal treats two null strings as equal. Example: to holding "admin" plus
    * fro holding "admin" and "user" adds only "user".
    */
   private static <T> void addAllUnique(final Collection<GenericDomValue<T>> to, final Collection<GenericDomValue<T>> fro) {
      loop:
      for (GenericDomValue<T> value : fro) {
         for (GenericDomValue<T> curValue : to) {
            if (Comparing.equal(curValue.getStringValue(), value.getStringValue())) continue loop;
         }
         to.add(value);
      }
   }

   /**
    * Settings declared on interface methods are pushed onto the bean-class methods that implement
    * them. If the bean class does not resolve, nothing is merged.
    */
   private static void mergeInterfaceMethodsToClassMethods(final HashMap<PsiMethod,EjbMethodInfo> methods,
                                                           final EnterpriseBean commonEjb) {
      final PsiClass ejbClass = commonEjb.getEjbClass().getValue();
      if (ejbClass != null) {
         // The loop runs over a copy of the values because getOrCreateEjbMethodInfo adds entries
         // to the same map. Iterating the live view would throw ConcurrentModificationException.
         for (EjbMethodInfo info : new ArrayList<EjbMethodInfo>(methods.values())) {
            final PsiMethod method = info.getPsiMethod();
            for (EjbMethodRole role : computeMethodRole(method, commonEjb)) {
               if (role instanceof EjbDeclMethodRole) {
                  // Only declaration roles, such as interface methods, have implementations to
                  // look up. Each one found gets its own info, created if needed, with the
                  // interface settings merged in.
                  for (PsiMethod ejbClassMethod : ((EjbDeclMethodRole)role).findImplementationsInEjbClass()) {
                     EjbMethodInfo newInfo = getOrCreateEjbMethodInfo(methods, ejbClassMethod);
                     mergeInto(newInfo, info);
                  }
               }
            }
         }
      }
   }

   /**
    * Works out the roles the method plays in the given bean, based on the roles of its containing
    * class. A class that plays no role yields an empty list, and a null suggestion for a role is
    * left out.
    */
   private static List<EjbMethodRole> computeMethodRole(PsiMethod method, EnterpriseBean commonEjb) {
      final List<EjbClassRole> roles = EjbUtil.getEjbClassRolesByClass(method.getContainingClass(), commonEjb);
      if (roles.size() == 0) return Collections.emptyList();
      final SmartList<EjbMethodRole> list = new SmartList<EjbMethodRole>();
      for (EjbClassRole classRole : roles) {
         final EjbMethodRoleImpl role = EjbMethodRoleImpl.suggestMethodRole(classRole, method);
         if (role != null) list.add(role);
      }
      return list;
   }

   /**
    * Holds the descriptor-derived settings for one PSI method. A null value inside a
    * GenericValueImpl means the descriptor did not set it, which is what lets mergeInto tell set
    * values from unset ones.
    */
   static class EjbMethodInfo implements EjbMethod {
      @NotNull PsiMethod psiMethod;
      GenericValueImpl<Boolean> retainIfException = new GenericValueImpl<Boolean>();
      GenericValueImpl<Boolean> removeMethod = new GenericValueImpl<Boolean>();
      GenericValueImpl<TransAttribute> transactionAttribute = new GenericValueImpl<TransAttribute>();
      GenericValueImpl<Boolean> excluded = new GenericValueImpl<Boolean>();
      GenericValueImpl<Boolean> timeoutMethod = new GenericValueImpl<Boolean>();
      GenericValueImpl<Boolean> permitAll = new GenericValueImpl<Boolean>();
      GenericValueImpl<Boolean> denyAll = new GenericValueImpl<Boolean>();
      /**
       * The two lists stay null until the first role or interceptor is added. The getters turn
       * null into an empty, read-only list.
       */
      List<GenericDomValue<SecurityRole>> rolesAllowed = null;
      GenericValueImpl<String> init = new GenericValueImpl<String>();

      GenericValueImpl<Boolean> excludeDefaultInterceptors = new GenericValueImpl<Boolean>();
      GenericValueImpl<Boolean> excludeClassInterceptors = new GenericValueImpl<Boolean>();
      List<GenericDomValue<PsiClass>> methodInterceptors = null;

      public GenericValue<String> getInit() {
         return init;
      }

      public GenericValue<Boolean> isRetainIfException() {
         return retainIfException;
      }

      public GenericValue<Boolean> isRemoveMethod() {
         return removeMethod;
      }

      public GenericValue<TransAttribute> getTransactionAttribute() {
         return transactionAttribute;
      }

      public GenericValue<Boolean> isExcluded() {
         return excluded;
      }

      public GenericValue<Boolean> isExcludeClassInterceptors() {
         return excludeClassInterceptors;
      }

      public GenericValue<Boolean> isExcludeDefaultInterceptors() {
         return excludeDefaultInterceptors;
      }

      public List<? extends GenericValue<PsiClass>> getMethodInterceptors() {
         if (methodInterceptors == null) return Collections.emptyList();
         return Collections.unmodifiableList(methodInterceptors);
      }

      public GenericValue<Boolean> isTimeoutMethod() {
         return timeoutMethod;
      }

      public PsiMethod getPsiMethod() {
         return psiMethod;
      }

      public GenericValue<Boolean> isPermitAll() {
         return permitAll;
      }

      public GenericValue<Boolean> isDenyAll() {
         return denyAll;
      }

      public Collection<? extends GenericValue<SecurityRole>> getRolesAllowed() {
         return rolesAllowed == null ? Collections.<GenericValue<SecurityRole>>emptyList() : Collections.unmodifiableList(rolesAllowed);
      }


      /**
       * This object is rebuilt from the descriptor on each call, so it is reported as valid
       * unconditionally.
       */
      public boolean isValid() {
         return true;
      }

      /**
       * Settings may come from many descriptor tags, so no single XML tag backs this object.
       */
      public XmlTag getXmlTag() {
         return null;
      }

      public PsiManager getPsiManager() {
         return psiMethod.getManager();
      }

      public Module getModule() {
         return ModuleUtilCore.findModuleForPsiElement(getPsiMethod());
      }

      @Nullable 
      public PsiFile getContainingFile() {
         return psiMethod.getContainingFile();
      }

      public PsiElement getIdentifyingPsiElement() {
         return getPsiMethod();
      }
   }
}
