/*
 * Wraps an exception class for the EJB model and hands it out as a read-only value; the JAM meta
 * describes this wrapper for class-level lookups.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.ApplicationException;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * An application exception over its class annotated @ApplicationException.
 */
public class ApplicationExceptionImpl implements ApplicationException {
  public static final JamClassMeta<ApplicationExceptionImpl> APPLICATION_EXCEPTION_META = new JamClassMeta<>(ApplicationExceptionImpl.class);

  private final PsiClass myPsiClass;

  public ApplicationExceptionImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public GenericValue<PsiClass> getExceptionClass() {
    // The value is built on each call from the class held here.
    return ReadOnlyGenericValue.getInstance(myPsiClass);
  }
}
