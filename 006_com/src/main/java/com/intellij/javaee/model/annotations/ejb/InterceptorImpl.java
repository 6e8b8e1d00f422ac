/*
 * Models an EJB interceptor over the PSI class it wraps, and walks two kinds of source elements
 * tied to it. processInterceptorBindings finds references to the class that appear as class
 * literals inside a javax.interceptor.Interceptors annotation and reports each as a deletable
 * binding. processInterceptorMethods picks a start class and hands off to
 * processInterceptorMethodsImpl, which wraps annotated lifecycle methods in MyInterceptorMethod.
 * Both walks report through a Processor and stop once it returns false.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import org.jetbrains.annotations.Nullable;

public class InterceptorImpl extends EnvironmentGroupImpl implements Interceptor {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.model.annotations.ejb.InterceptorImpl");

  public static final JamClassMeta<InterceptorImpl> INTERCEPTOR_META =
    new JamClassMeta<InterceptorImpl>(ENV_GROUP_ARCHETYPE, InterceptorImpl.class,
                                      JAVAEE_ENVIRONMENT_KEY.subKey("@Interceptor"));

  public InterceptorImpl(PsiClass psiClass) {
    super(psiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return INTERCEPTOR_META;
  }

  public GenericValue<PsiClass> getInterceptorClass() {
    return ReadOnlyGenericValue.getInstance(getPsiClass());
  }

  public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
    final PsiClass psiClass = getPsiClass();
    if (psiClass == null || !psiClass.isValid()) return;

    ReferencesSearch.search(psiClass).forEach(reference -> {
             PsiElement element = reference.getElement();
             // Only references inside a class literal such as Interceptors(Foo.class) are kept; a
             // plain type reference has no enclosing class-object access expression and is
             // skipped.
             final PsiClassObjectAccessExpression classAccessExpression =
               (PsiClassObjectAccessExpression)PsiTreeUtil.getParentOfType(element, PsiClassObjectAccessExpression.class);
             if (classAccessExpression == null) return true;
             PsiAnnotation psiAnnotation =
               (PsiAnnotation)PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
             final PsiMember psiMember =
               (PsiMember)PsiTreeUtil.getParentOfType(classAccessExpression, PsiMember.class);
             // The member is the nearest enclosing one, so an annotation on a method binds that
             // method and one on a class binds the class. When the processor declines, the lambda
             // returns false and the reference search stops.
             if (psiMember != null && psiAnnotation != null &&
                 "javax.interceptor.Interceptors"
                   .equals(psiAnnotation.getQualifiedName()) &&
                 !processor.process(new InterceptorBinding() {
                                      public String getEjbName() {
                                        return null;
                                      }

                                      public PsiMember getTargetMember() {
                                        return psiMember;
                                      }

                                      public void delete() {
                                        // The annotation is found again from the literal when
                                        // delete runs. With one class in value, as in
                                        // Interceptors(A.class), the whole annotation goes; with
                                        // Interceptors({A.class, B.class}) only A.class is
                                        // removed. Failures are logged, not thrown.
                                        try {
                                          PsiAnnotation psiAnnotation =
                                            (PsiAnnotation)PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                                          if (psiAnnotation != null &&
                                              AnnotationModelUtil.getPsiClassArrayValue(psiAnnotation, "value").size() == 1) {
                                            psiAnnotation.delete();
                                          }
                                          else {
                                            classAccessExpression.delete();
                                          }
                                        }
                                        catch (IncorrectOperationException e) {
                                          LOG.error(e);
                                        }
                                      }
                                    })) {
               return false;
             }
             return true;
           }
    );
  }

  /**
   * A null currentClass means a deep walk from the interceptor class. Otherwise currentClass must
   * be the interceptor class or an ancestor of it: for interceptor B extends A, passing A runs a
   * shallow walk from A, while an unrelated C returns at once.
   */
  public void processInterceptorMethods(PsiClass currentClass, final Processor<InterceptorMethod> processor) {
    final PsiClass topClass = getPsiClass();
    boolean processDeep = currentClass == null;
    if (topClass == null || !processDeep && topClass != currentClass && !topClass.isInheritor(currentClass, true)) return;

    processInterceptorMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
  }

  /**
   * Method types form the outer loop and classes the inner one. An annotation type that does not
   * resolve in the class's resolve scope is skipped.
   */
  static void processInterceptorMethodsImpl(final PsiClass interceptorClass, final Processor<? super InterceptorMethod> processor,
                                                   boolean processDeep) {
    for (InterceptorMethodType type : InterceptorMethodType.values()) {
      final PsiClass annotationClass = JavaPsiFacade.getInstance(interceptorClass.getProject()).findClass(type.getMethodAnnotation(),
                                                                                                          interceptorClass.getResolveScope());
      if (annotationClass == null) continue;

      // Each class is searched only within its own file, and kept members must be declared
      // directly in that class, so other classes in that file are not reported under it.
      for (PsiClass currentClass : JamCommonUtil.getSuperClassList(interceptorClass)) {
        if (!AnnotatedMembersSearch.search(annotationClass,
                                      GlobalSearchScope.fileScope(currentClass.getContainingFile()))
          .forEach((Processor<PsiMember>)psiMember -> {
            if (psiMember instanceof PsiMethod && psiMember.getContainingClass() == currentClass) {
              // A false here ends the whole walk. No further class or method type is
              // visited.
              return (Boolean)processor.process(new MyInterceptorMethod(psiMember, type));
            }
            return true;
          })) return;
        // In a shallow walk only the first class of the list is searched for each method type.
        if (!processDeep) break;
      }
    }
  }

  /**
   * Built only from members that passed the PsiMethod check in processInterceptorMethodsImpl,
   * which is what lets getMethod cast without checking.
   */
  private static class MyInterceptorMethod implements InterceptorMethod {
    private final PsiMember myMember;
    private final InterceptorMethodType myType;

    MyInterceptorMethod(PsiMember member, InterceptorMethodType type) {
      myMember = member;
      myType = type;
    }

    @Nullable
    public PsiMethod getMethod() {
      return (PsiMethod)myMember;
    }

    public InterceptorMethodType getType() {
      return myType;
    }
    /**
     * Removes only the annotation marking this method type and leaves the method; if that
     * annotation is gone, nothing happens.
     */
    public void delete() throws IncorrectOperationException {
      PsiAnnotation psiAnnotation = getDefiningElement();
      if (psiAnnotation != null) {
        psiAnnotation.delete();
      }
    }

    public PsiAnnotation getDefiningElement() {
      return myMember.getModifierList().findAnnotation(myType.getMethodAnnotation());
    }

    public PsiFile getContainingFile() {
      return myMember.getContainingFile();
    }

    /**
     * Equality uses member and type together, so one method carrying two interceptor annotations
     * yields two unequal entries; hashCode uses the same two fields.
     */
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyInterceptorMethod that = (MyInterceptorMethod)o;

      if (myMember != null ? !myMember.equals(that.myMember) : that.myMember != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    public int hashCode() {
      int result;
      result = (myMember != null ? myMember.hashCode() : 0);
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      return result;
    }
  }

}
