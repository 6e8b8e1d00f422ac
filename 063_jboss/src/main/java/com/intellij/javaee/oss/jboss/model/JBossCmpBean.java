package com.intellij.javaee.oss.jboss.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/** A CMP entity of jbosscmp-jdbc.xml: its eager load group and its lazy load groups. */
public interface JBossCmpBean extends JavaeeDomModelElement {
  GenericDomValue<JBossLoadGroup> getEagerLoadGroup();

  JBossLazyLoadGroups getLazyLoadGroups();
}
