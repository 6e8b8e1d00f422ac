package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiMember;

/** A javax.ejb.EJB annotation of a class or member. */
public class EjbReferenceImpl extends JavaeeReferenceImpl implements com.intellij.javaee.model.common.EjbReference {
  public static final JamAnnotationMeta EJB_ANNO_META = new JamAnnotationMeta("javax.ejb.EJB");
  public static final MetaEjb EJB_META = new MetaEjb();

  /** The meta of the @EJB annotations of members (and of their plural container's). */
  public static class MetaEjb extends JamMemberMeta<PsiMember, EjbReferenceImpl> {
  }

  public EjbReferenceImpl() {
    this(PsiElementRef.real(null));
  }

  public EjbReferenceImpl(PsiElementRef<PsiAnnotation> annotationRef) {
    super(annotationRef);
  }

  /** The annotation's beanName: the EJB that it names. */
  public JamStringAttributeElement<EnterpriseBean> getEjbLink() {
    return new JamStringAttributeElement<>();
  }

  /** The annotation's beanInterface. */
  public JamClassAttributeElement getBeanInterface() {
    return new JamClassAttributeElement();
  }
}
