package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.semantic.SemKey;

/** A javax.annotation.Resource annotation of a class or member. */
public class ResourceImpl implements JamElement, com.intellij.javaee.model.common.Resource {
  public static final JamAnnotationMeta RESOURCE_ANNO_META = new JamAnnotationMeta("javax.annotation.Resource");
  public static final SemKey<ResourceImpl> RESOURCE_META = JamService.JAM_ELEMENT_KEY.subKey("ResourceImpl");
}
