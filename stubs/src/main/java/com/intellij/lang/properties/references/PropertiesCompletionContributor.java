// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.properties.IProperty;

public class PropertiesCompletionContributor {
  /** The property by its key. */
  public static LookupElement createVariant(IProperty property) {
    return property.getKey() == null ? null : LookupElementBuilder.create(property, property.getKey());
  }
}
