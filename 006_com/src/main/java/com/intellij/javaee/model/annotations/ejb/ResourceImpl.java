package com.intellij.javaee.model.annotations.ejb;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiMember;

/** A javax.annotation.Resource annotation of a class or member. */
public class ResourceImpl extends JavaeeReferenceImpl implements com.intellij.javaee.model.common.Resource {
  public static final JamAnnotationMeta RESOURCE_ANNO_META = new JamAnnotationMeta("javax.annotation.Resource");
  public static final MetaResource RESOURCE_META = new MetaResource();

  /** The meta of the @Resource annotations of members (and of their plural container's). */
  public static class MetaResource extends JamMemberMeta<PsiMember, ResourceImpl> {
  }

  public ResourceImpl() {
    this(PsiElementRef.real(null));
  }

  public ResourceImpl(PsiElementRef<PsiAnnotation> annotationRef) {
    super(annotationRef);
  }
}
