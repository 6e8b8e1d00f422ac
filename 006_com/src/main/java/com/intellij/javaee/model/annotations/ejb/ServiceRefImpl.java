package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiMember;

/** A javax.xml.ws.WebServiceRef annotation of a class or member. */
public class ServiceRefImpl implements JamElement, com.intellij.javaee.model.common.ServiceRef {
  public static final JamAnnotationMeta SERVICE_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRef");
  public static final MetaService SERVICE_META = new MetaService();

  /** The meta of the @WebServiceRef annotations of members (and of their plural container's). */
  public static class MetaService extends JamMemberMeta<PsiMember, ServiceRefImpl> {
  }
}
