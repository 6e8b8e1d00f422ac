/*
 * Wraps a `@UniqueConstraint` annotation through an element reference, exposing the referenced
 * annotation as its PSI element and its columnNames array as string attribute elements read
 * through that reference.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.UniqueConstraint;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UniqueConstraintImpl extends CommonModelElement.PsiBase implements UniqueConstraint, JamElement {
  public static final JamStringAttributeMeta.Collection<String> COLUMN_NAMES_VALUE_META = JamAttributeMeta.collectionString("columnNames");
  public static final JamAnnotationMeta UNIQUE_CONSTRAINT_ANNO_META =
    new JamAnnotationMeta("javax.persistence.UniqueConstraint").addAttribute(COLUMN_NAMES_VALUE_META);

  /**
   * Held as a reference rather than a resolved annotation, so both accessors go through the
   * reference on each call.
   */
  private final PsiElementRef<? extends PsiAnnotation> myPsiAnnotation;

  public UniqueConstraintImpl(final PsiElementRef<? extends PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    // The reference's root is returned as the element.
    return myPsiAnnotation.getRoot();
  }

  public List<JamStringAttributeElement<String>> getColumnNames() {
    // Each array entry becomes its own string attribute element, in the order the JAM meta returns
    // them.
    return COLUMN_NAMES_VALUE_META.getJam(myPsiAnnotation);
  }
}
