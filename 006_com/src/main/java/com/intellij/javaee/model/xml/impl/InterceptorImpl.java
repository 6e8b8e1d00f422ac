/*
 * Reports where an EJB interceptor declared in the deployment descriptor applies, and which of its
 * methods are interceptor callbacks. Each result goes to a caller-supplied Processor, which can
 * stop the walk by returning false. Bindings come from the assembly descriptor's
 * interceptor-binding entries that list this interceptor's class. Callbacks come from the
 * around-invoke and lifecycle-callback elements, resolved by method name against a PSI class. Each
 * result's delete removes the XML that produced it.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.LifecycleCallback;
import com.intellij.javaee.model.xml.ejb.AroundInvoke;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class InterceptorImpl extends EnvironmentGroupImpl implements Interceptor {
  /**
   * Walks the bindings in descriptor order. A false from the processor ends the whole walk, not
   * just the current binding. Without an assembly descriptor nothing is reported.
   */
  public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (assemblyDescriptor == null) return;
    for (final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding : assemblyDescriptor.getInterceptorBindings()) {
      // Finds the binding's interceptor-class entry whose text equals this interceptor's class
      // text; bindings that don't list this interceptor are skipped. The entry is kept so delete
      // can remove just that entry.
      final GenericDomValue<PsiClass> interceptorClassValue = ContainerUtil.find(binding.getInterceptorClasses(), value -> Comparing
        .equal(getInterceptorClass().getStringValue(), value.getStringValue()));
      if (interceptorClassValue == null) continue;
      final String ejbName = binding.getEnterpriseBean().getStringValue();
      // The EJB name "*" binds the interceptor to every bean, so the binding gets no target member
      // and no bean lookup is done.
      if ("*".equals(ejbName)) {
        if (!processor.process(createBinding(ejbName, null, binding, interceptorClassValue))) return;
        continue;
      }
      final EnterpriseBean ejb = EjbUtil.findEjbByName(getModule(), ejbName);
      // Bindings naming an unknown bean, or a bean whose class doesn't resolve, are dropped
      // silently.
      if (ejb == null || ejb.getEjbClass().getValue() == null) continue;
      final NamedMethod namedMethod = binding.getMethod();
      // With no method element in the XML the binding is class-level, so its target is the bean
      // class itself.
      if (namedMethod.getXmlTag() == null) {
        if (!processor.process(createBinding(ejbName, ejb.getEjbClass().getValue(), binding, interceptorClassValue))) return;
        continue;
      }
      // A method-level binding yields one result per matching method of the bean class, so each
      // overload gets its own binding.
      for (final PsiMethod psiMethod : EjbXmlImplUtil.findMethods(ejb.getEjbClass().getValue(), namedMethod)) {
        if (!processor.process(createBinding(ejbName, psiMethod, binding, interceptorClassValue))) return;
      }
    }
  }

  /**
   * Reports callbacks in a fixed order: around-invoke, post-activate, post-construct, pre-destroy,
   * then pre-passivate. It stops at the first list whose processing returns false.
   */
  public void processInterceptorMethods(final PsiClass currentClass, final Processor<InterceptorMethod> processor) {
    if (!processAroundInvokes(getInterceptorClass().getValue(), getAroundInvokes(), currentClass, processor)) return;
    if (!processLifecycleCallbackList(getInterceptorClass().getValue(), getPostActivates(), InterceptorMethodType.POST_ACTIVATE, currentClass, processor)) {
      return;
    }
    if (!processLifecycleCallbackList(getInterceptorClass().getValue(), getPostConstructs(), InterceptorMethodType.POST_CONSTRUCT, currentClass, processor)) {
      return;
    }
    if (!processLifecycleCallbackList(getInterceptorClass().getValue(), getPreDestroys(), InterceptorMethodType.PRE_DESTROY, currentClass, processor)) {
      return;
    }
    if (!processLifecycleCallbackList(getInterceptorClass().getValue(), getPrePassivates(), InterceptorMethodType.PRE_PASSIVATE, currentClass, processor)) {
      return;
    }
  }

  /**
   * Returns false as soon as the processor does, so callers can chain lists. With a current class,
   * only methods declared directly in it are searched, and an entry naming another class is
   * skipped by identity. For example, with currentClass B, an entry naming class A yields nothing,
   * while an entry naming no class is looked up in B. Without a current class, the entry's class
   * (or topClass when it names none) is searched together with its supertypes.
   */
  static boolean processAroundInvokes(final PsiClass topClass,
                                      final List<? extends AroundInvoke> aroundInvokes,
                                      final PsiClass currentClass,
                                      final Processor<? super InterceptorMethod> processor) {
    // without a current class, search the declared (or top) class including its supers
    final boolean checkDeep = currentClass == null;
    for (final AroundInvoke invoke : aroundInvokes) {
      final PsiClass aClass = invoke.getClazz().getValue();
      final PsiClass targetClass = checkDeep ? (aClass != null ? aClass : topClass) : currentClass;
      if (targetClass != null && (aClass == null || checkDeep || targetClass == aClass)) {
        for (final PsiMethod psiMethod : targetClass.findMethodsByName(invoke.getMethodName().getStringValue(), checkDeep)) {
          if (!processor.process(createInterceptorMethod(psiMethod, InterceptorMethodType.AROUND_INVOKE, invoke))) return false;
        }
      }
    }
    return true;
  }

  /**
   * Applies the same selection rules as processAroundInvokes to lifecycle callbacks; every result
   * carries the given type.
   */
  static boolean processLifecycleCallbackList(final PsiClass topClass,
                                              final List<? extends LifecycleCallback> list,
                                              final InterceptorMethodType type,
                                              final PsiClass currentClass,
                                              final Processor<? super InterceptorMethod> processor) {
    final boolean checkDeep = currentClass == null;
    for (final LifecycleCallback callback : list) {
      final PsiClass aClass = callback.getLifecycleCallbackClass().getValue();
      final PsiClass targetClass = checkDeep ? (aClass != null ? aClass : topClass) : currentClass;
      if (targetClass != null && (aClass == null || checkDeep || targetClass == aClass)) {
        for (final PsiMethod psiMethod : targetClass.findMethodsByName(callback.getLifecycleCallbackMethod().getStringValue(), checkDeep)) {
          if (!processor.process(createInterceptorMethod(psiMethod, type, callback))) return false;
        }
      }
    }
    return true;
  }

  static InterceptorMethod createInterceptorMethod(final PsiMethod psiMethod, final InterceptorMethodType type, final JavaeeDomModelElement element) {
    return new MyInterceptorMethod(psiMethod, type, element);
  }

  /**
   * The target member is null for wildcard bindings, the bean class for class-level bindings, or a
   * single bean method.
   */
  private static InterceptorBinding createBinding(final String ejbName, final PsiMember psiMember,
                                                  final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding,
                                                  final GenericDomValue<PsiClass> interceptorClassValue) {
    return new InterceptorBinding() {
      public String getEjbName() {
        return ejbName;
      }

      public PsiMember getTargetMember() {
        return psiMember;
      }

      // If this interceptor is the binding's only class, the whole interceptor-binding element is
      // removed; otherwise only its class entry goes. For example, a binding listing X and Y keeps
      // Y when X's binding is deleted.
      public void delete() {
        if (binding.getInterceptorClasses().size() == 1) {
          binding.undefine();
        }
        else {
          interceptorClassValue.undefine();
        }
      }
    };
  }

  private static class MyInterceptorMethod implements InterceptorMethod {
    private final PsiMethod myPsiMethod;
    private final InterceptorMethodType myType;
    private final JavaeeDomModelElement myElement;

    MyInterceptorMethod(PsiMethod psiMethod, InterceptorMethodType type, JavaeeDomModelElement element) {
      myPsiMethod = psiMethod;
      myType = type;
      myElement = element;
    }

    @Nullable
    public PsiMethod getMethod() {
      return myPsiMethod;
    }

    public InterceptorMethodType getType() {
      return myType;
    }

    /**
     * Removes only the declaring XML element; the Java method is left untouched.
     */
    public void delete() throws IncorrectOperationException {
      myElement.undefine();
    }

    public JavaeeDomModelElement getDefiningElement() {
      return myElement;
    }

    /**
     * Returns the file of the XML element, not the file of the Java method.
     */
    public PsiFile getContainingFile() {
      return myElement.getContainingFile();
    }

    /**
     * Two instances are equal when element, method and type all match, compared null-safely.
     * hashCode uses the same three fields, so equal instances hash alike.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyInterceptorMethod that = (MyInterceptorMethod)o;

      if (myElement != null ? !myElement.equals(that.myElement) : that.myElement != null) return false;
      if (myPsiMethod != null ? !myPsiMethod.equals(that.myPsiMethod) : that.myPsiMethod != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    public int hashCode() {
      int result = myPsiMethod != null ? myPsiMethod.hashCode() : 0;
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      result = 31 * result + (myElement != null ? myElement.hashCode() : 0);
      return result;
    }
  }
}
