package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.semantic.SemKey;

/** A javax.xml.ws.WebServiceRef annotation of a class or member. */
public class ServiceRefImpl implements JamElement, com.intellij.javaee.model.common.ServiceRef {
  public static final JamAnnotationMeta SERVICE_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRef");
  public static final SemKey<ServiceRefImpl> SERVICE_META = JamService.JAM_ELEMENT_KEY.subKey("ServiceRefImpl");
}
