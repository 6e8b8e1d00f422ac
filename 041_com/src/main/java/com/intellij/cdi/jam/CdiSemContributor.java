package com.intellij.cdi.jam;

import com.intellij.semantic.SemKey;

/** The semantic keys of the CDI model's elements. */
public class CdiSemContributor {
  public static final SemKey<CdiNamedBean<?>> NAMED_JAM_KEY = SemKey.createKey("CdiNamedBean");
}
