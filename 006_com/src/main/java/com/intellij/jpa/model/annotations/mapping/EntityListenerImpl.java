/*
 * Represents a class used as a JPA entity listener. It finds the entities that register it and the
 * lifecycle callback methods it declares. Bindings are found by searching references to the
 * listener class and keeping those that are class literals inside an EntityListeners annotation on
 * a class; each binding can remove itself from that annotation. Callback methods are found one
 * callback type at a time, by resolving that type's annotation class and searching annotated
 * members file by file along a superclass list. Both searches report to a caller-supplied
 * Processor and stop as soon as it returns false.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityListenerImpl extends CommonModelElement.PsiBase implements EntityListener, JamElement {
  public final static JamAnnotationMeta ENTITY_LISTENERS_ANNO_META = new JamAnnotationMeta("javax.persistence.EntityListeners")
    .addAttribute(JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);

  /**
   * Maps a PsiClass to its listener element. isValid looks the class up here again to check that
   * this instance is still the current one.
   */
  public static final JamClassMeta<EntityListenerImpl> ENTITY_LISTENER_META =
    new JamClassMeta<EntityListenerImpl>(null, EntityListenerImpl.class);

  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.model.annotations.mapping.EntityListenerImpl");

  private final PsiClass myPsiClass;

  public EntityListenerImpl(final PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

  @Override
  public boolean isValid() {
    // Beyond basic PSI validity, the element registered for the class must equal this object.
    // EntityListenerImpl does not override equals, so this is identity, and a wrapper that has
    // been replaced reports invalid.
    return super.isValid() && Comparing.equal(ENTITY_LISTENER_META.getJamElement(getPsiClass()), this);
  }

  public GenericValue<PsiClass> getClazz() {
    return AnnotationGenericValue.getInstance(getPsiClass(), null, null);
  }

  public void processEntityListenerBindings(final Processor<EntityListenerBinding> processor) {
    final PsiClass psiClass = getPsiClass();
    // A null or invalid listener class yields no bindings, and the processor is never called.
    if (psiClass == null || !psiClass.isValid()) return;
    final Processor<PsiReference> refProcessor = new Processor<PsiReference>() {
      public boolean process(final PsiReference reference) {
        // Only references that sit inside a class literal such as Foo.class are considered; other
        // uses of the class, like variable types, are skipped.
        final PsiClassObjectAccessExpression classAccessExpression = PsiTreeUtil.getParentOfType(reference.getElement(), PsiClassObjectAccessExpression.class);
        if (classAccessExpression != null) {
          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
          final PsiMember psiMember = PsiTreeUtil.getParentOfType(classAccessExpression, PsiMember.class);
          // The nearest member must be a class, so the literal belongs to a class-level
          // annotation. The annotation is matched by its fully qualified name.
          if (psiMember instanceof PsiClass && psiAnnotation != null && "javax.persistence.EntityListeners".equals(psiAnnotation.getQualifiedName())) {
            if (!processor.process(new EntityListenerBinding() {
              public String getEntityBaseClassName() {
                // The binding names the annotated entity class, not the listener.
                return ((PsiClass)psiMember).getQualifiedName();
              }

              @NotNull
              public PersistentEntityBase getTargetObject() {
                return JpaUtil.getFirstPersistentObjectOfClass((PsiClass)psiMember, EntityBaseImpl.class);
              }

              // Deleting removes the whole annotation when this listener is its only value, so no
              // empty EntityListeners is left behind; otherwise only this literal goes. Example:
              // deleting A from EntityListeners({A.class, B.class}) leaves {B.class}, while with
              // only A.class the annotation disappears.
              public void delete() {
                try {
                  final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                  if (psiAnnotation != null &&
                      AnnotationModelUtil.getPsiClassArrayValue(psiAnnotation, "value").size() == 1
                    ) {
                    psiAnnotation.delete();
                  } else {
                    classAccessExpression.delete();
                  }
                }
                catch (IncorrectOperationException e) {
                  // Failures are logged, not thrown, so delete never passes an
                  // IncorrectOperationException to its caller.
                  LOG.error(e);
                }
              }
            })) {
              // A false from the caller's processor makes refProcessor return false, which ends
              // the reference search.
              return false;
            }
          }
        }
        return true;

      }
    };
    ReferencesSearch.search(psiClass).forEach(refProcessor);
  }

  /**
   * A null currentClass means deep processing: start at the listener class and search its
   * superclass list. Otherwise currentClass must be the listener class or one of its superclasses,
   * and only that class is searched. Example: with listener L extending Base, passing Base
   * searches Base alone, while passing an unrelated class does nothing.
   */
  public void processEntityListenerMethods(@Nullable PsiClass currentClass, Processor<EntityListenerMethod> processor) {
    PsiClass topClass = getPsiClass();

    boolean processDeep = currentClass == null;
    // processDeep is checked first, so isInheritor is never called with a null class.
    if (topClass != null && (processDeep || topClass == currentClass || topClass.isInheritor(currentClass, true)))
      processEntityListenerMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
  }

  static void processEntityListenerMethodsImpl(PsiClass chosenClass, final Processor<? super EntityListenerMethod> processor,
                                               final boolean processDeep) {
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // Each callback type's annotation is resolved in the chosen class's resolve scope. A type
      // whose annotation cannot be found there is skipped.
      final PsiClass annotationClass = JavaPsiFacade.getInstance(chosenClass.getProject())
                                                    .findClass(type.getMethodAnnotation(), chosenClass.getResolveScope());
      if (annotationClass == null) continue;

      for (final PsiClass currentClass : JamCommonUtil.getSuperClassList(chosenClass)) {
        // The search is limited to the file holding currentClass. It is then narrowed to methods
        // whose containing class is exactly currentClass, which drops other classes in the same
        // file.
        if (!AnnotatedMembersSearch.search(annotationClass, GlobalSearchScope.fileScope(currentClass.getContainingFile()))
          .forEach(psiMember -> {
            if (psiMember instanceof PsiMethod && psiMember.getContainingClass() == currentClass &&
                !processor.process(new MyEntityListenerMethod(psiMember, type))) {
              // Returning false stops the current file search and the outer loops over classes
              // and callback types.
              return false;
            }
            return true;
          })) {
          // Returning here ends the whole method, not just the current type.
          return;
        }
        // without deep processing only the class itself is searched
        if (!processDeep) break;
      }
    }

  }

  /**
   * Pairs a callback method with the callback type it was found under. Equality uses both fields,
   * so one method annotated for two types yields two distinct entries.
   */
  private static class MyEntityListenerMethod implements EntityListenerMethod {
    private final PsiMember myT;
    private final EntityListenerMethodType myType;

    MyEntityListenerMethod(PsiMember t, EntityListenerMethodType type) {
      myT = t;
      myType = type;
    }

    @Nullable
    public PsiMethod getMethod() {
      // Instances are only created for PsiMethod members by the search above, so the cast holds
      // for them.
      return (PsiMethod)myT;
    }

    public EntityListenerMethodType getType() {
      return myType;
    }

    public void delete() throws IncorrectOperationException {
      final PsiAnnotation psiAnnotation = getDefiningElement();
      if (psiAnnotation != null) {
        // Deleting removes only the callback annotation; the method stays. When the annotation is
        // already gone, nothing happens.
        psiAnnotation.delete();
      }
    }

    public PsiAnnotation getDefiningElement() {
      // The annotation is looked up by this type's qualified name on the member's modifier list.
      return myT.getModifierList().findAnnotation(myType.getMethodAnnotation());
    }


    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyEntityListenerMethod that = (MyEntityListenerMethod)o;

      if (myT != null ? !myT.equals(that.myT) : that.myT != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // The hash combines the same two fields that equals compares, keeping it consistent with
      // equals.
      int result = (myT != null ? myT.hashCode() : 0);
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      return result;
    }
  }
}
