/*
 * Puts the two sources of a nameable batch artifact behind one name, type and PSI element. A CDI
 * named bean answers straight from the bean. A batch.xml ref takes its name from its id, and its
 * type and element from its class attribute. Equality works differently for each kind: named beans
 * compare by their PSI element, refs by the DOM ref itself.
 */
package com.intellij.batch.model;

import com.intellij.batch.model.batch.BatchArtifactRef;
import com.intellij.cdi.jam.CdiNamedBean;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import java.util.Objects;

/** A batch artifact that a job XML can name: a CDI named bean, or a ref of batch.xml. */
public abstract class BatchArtifactRefBean {
  public abstract String getName();

  public abstract PsiType getType();

  public abstract PsiElement getPsiElement();

  /** A CDI bean with a name. */
  public static class NAMED_BEAN extends BatchArtifactRefBean {
    private final CdiNamedBean<?> myBean;

    public NAMED_BEAN(CdiNamedBean<?> bean) {
      myBean = bean;
    }

    @Override
    public String getName() {
      return myBean.getName();
    }

    @Override
    public PsiType getType() {
      return myBean.getType();
    }

    @Override
    public PsiElement getPsiElement() {
      return myBean.getPsiElement();
    }

    @Override
    public boolean equals(Object o) {
      // Two wrappers of beans with the same PSI element are equal, and hashCode uses that same
      // element so the two stay consistent.
      return o instanceof NAMED_BEAN && Objects.equals(myBean.getPsiElement(), ((NAMED_BEAN)o).myBean.getPsiElement());
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(myBean.getPsiElement());
    }
  }

  /** A ref element of batch.xml: its id names its class. */
  public static class BATCH_ARTIFACT_REF extends BatchArtifactRefBean {
    private final BatchArtifactRef myRef;

    public BATCH_ARTIFACT_REF(BatchArtifactRef ref) {
      myRef = ref;
    }

    @Override
    public String getName() {
      return myRef.getId().getStringValue();
    }

    @Override
    public PsiType getType() {
      PsiClass psiClass = myRef.getClazz().getValue();
      // Null when the class attribute does not resolve; otherwise a class type made by the
      // project's element factory.
      return psiClass == null ? null : JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
    }

    @Override
    public PsiElement getPsiElement() {
      PsiClass psiClass = myRef.getClazz().getValue();
      // Falls back to the ref's own XML element when the class does not resolve, so a caller still
      // gets an element.
      return psiClass != null ? psiClass : myRef.getXmlElement();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof BATCH_ARTIFACT_REF && myRef.equals(((BATCH_ARTIFACT_REF)o).myRef);
    }

    @Override
    public int hashCode() {
      return myRef.hashCode();
    }
  }
}
