/*
 * Supplies the two accepted variants "true" and "false" to the shared multi-variant reference
 * logic, plus an unresolved-value message naming java.lang.Boolean.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.jsf.resources.FacesBundle;
import com.intellij.util.containers.hash.HashSet;

import java.util.Set;

public class BooleanPsiReferenceProvider extends MultiVariantsPsiReferenceProvider {
  public static final String NAME = "boolean";
  private static BooleanPsiReferenceProvider myInstance = null;

  /**
   * Creates the instance on the first call and returns that same object afterwards.
   */
  public static BooleanPsiReferenceProvider getInstance() {
    if (myInstance == null) {
      myInstance = new BooleanPsiReferenceProvider();
    }
    return myInstance;
  }

  @Override
  protected Set<String> getAllVariants() {
    Set<String> set = new HashSet<>();
    set.add("true");
    set.add("false");
    return set;
  }

  @Override
  public String getUnresolvedMessagePattern(String value) {
    return FacesBundle.message("value.format.exception.for.class", value, Boolean.class.getName());
  }
}
