// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters.values;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;

public class GenericDomValueConvertersRegistry {
  public interface Provider {
    default Converter getConverter() {
      return null;
    }

    default Condition<Pair<PsiType, GenericDomValue>> getCondition() {
      return null;
    }
  }

  private final java.util.List<Provider> myProviders = new java.util.ArrayList<>();

  /** Adds the host's converters of plain values (the stand-in has none to add). */
  public void registerDefaultConverters() {
  }

  public void registerConverter(Provider provider) {
    myProviders.add(provider);
  }
}
