package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.semantic.SemKey;

/** A javax.ejb.EJB annotation of a class or member. */
public class EjbReferenceImpl implements JamElement, JavaeeReference {
  public static final JamAnnotationMeta EJB_ANNO_META = new JamAnnotationMeta("javax.ejb.EJB");
  public static final SemKey<EjbReferenceImpl> EJB_META = JamService.JAM_ELEMENT_KEY.subKey("EjbReferenceImpl");
}
