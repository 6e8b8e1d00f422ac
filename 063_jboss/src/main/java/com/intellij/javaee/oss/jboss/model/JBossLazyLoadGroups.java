package com.intellij.javaee.oss.jboss.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

/** A CMP bean's {@code lazy-load-groups}: the load groups named ({@code load-group-name}) to load lazily. */
public interface JBossLazyLoadGroups extends JavaeeDomModelElement {
  List<GenericDomValue<JBossLoadGroup>> getLoadGroupNames();

  GenericDomValue<JBossLoadGroup> addLoadGroupName();
}
