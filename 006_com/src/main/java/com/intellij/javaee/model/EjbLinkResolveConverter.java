package com.intellij.javaee.model;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;

/** Resolves the ejb-link of a reference to the EJB it names. */
public class EjbLinkResolveConverter {
  /** The EJB that an ejb-link names in the facet: {@code name}, or {@code path#name} for one of another module's descriptor (the name after '#'). */
  public static EnterpriseBean resolveEnterpriseBean(String link, JavaeeFacet facet) {
    if (link == null || facet == null) return null;
    String name = link.substring(link.indexOf('#') + 1);
    return EjbUtil.findEjbByName(facet.getModule(), name);
  }
}
