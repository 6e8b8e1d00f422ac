package com.intellij.lang.jsp;

import com.intellij.psi.ReferenceProviderType;

/** What the JSP reference contributors share: the kind of the providers of path references. */
public class BaseJspReferenceContributor {
  public static final ReferenceProviderType PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Path References Provider");

  private BaseJspReferenceContributor() {
  }
}
