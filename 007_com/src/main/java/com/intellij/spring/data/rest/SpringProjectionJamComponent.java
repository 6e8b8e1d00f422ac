/*
 * A JAM element for an interface annotated with the Spring Data REST projection annotation.
 * getDomainClasses reads the annotation's types attribute through getClasses.
 * SpringRepositoryRestResource uses the same helper for excerptProjection. getClasses accepts
 * either one class literal or an array of them. It keeps only the literals that resolve to a
 * class, drops duplicates, and keeps the order in which they are written.
 */
package com.intellij.spring.data.rest;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.util.PsiTypesUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/** A projection interface marked {@code @Projection}: its {@code types} are the domain classes it projects. */
public class SpringProjectionJamComponent implements JamElement {
  public static final String PROJECTION = "org.springframework.data.rest.core.config.Projection";
  public static final JamClassMeta<SpringProjectionJamComponent> META = new JamClassMeta<>(SpringProjectionJamComponent.class);

  private final PsiClass myPsiClass;

  public SpringProjectionJamComponent(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public PsiClass getNavigationElement() {
    return myPsiClass;
  }

  /** The classes named in the annotation's {@code types}. */
  public Set<PsiClass> getDomainClasses() {
    // An interface without the annotation passes null here, which yields an empty set.
    return getClasses(myPsiClass.getAnnotation(PROJECTION), "types");
  }

  /** The classes an annotation's class-valued attribute names ({@code X.class} or {@code {X.class, Y.class}}). */
  static Set<PsiClass> getClasses(PsiAnnotation annotation, String attribute) {
    Set<PsiClass> classes = new LinkedHashSet<>();
    // With no annotation, or no such attribute, value is null. It is then wrapped as a single null
    // item, which fails the class-literal test, so the set comes back empty.
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findAttributeValue(attribute);
    // For {A.class, B.class, A.class} the initializers give A, B, A. The LinkedHashSet turns them
    // into A, B.
    PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue array
                                        ? array.getInitializers() : new PsiAnnotationMemberValue[]{value};
    for (PsiAnnotationMemberValue item : values) {
      if (item instanceof PsiClassObjectAccessExpression access) {
        PsiTypeElement operand = access.getOperand();
        // A literal with no operand, or whose type does not resolve to a class, is skipped
        // silently.
        PsiClass psiClass = operand == null ? null : PsiTypesUtil.getPsiClass(operand.getType());
        if (psiClass != null) classes.add(psiClass);
      }
    }
    return classes;
  }
}
