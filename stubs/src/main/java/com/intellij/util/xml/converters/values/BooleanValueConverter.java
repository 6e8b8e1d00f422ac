// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters.values;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;
import java.util.List;

/** A boolean value: "true" or "false" in any case, or an empty value where that is allowed. */
public class BooleanValueConverter extends ResolvingConverter<String> {
  private final boolean myAllowEmpty;

  public BooleanValueConverter(boolean allowEmpty) {
    myAllowEmpty = allowEmpty;
  }

  @Override
  public String fromString(String s, ConvertContext context) {
    if (s == null) return null;
    if (s.isEmpty()) return myAllowEmpty ? s : null;
    return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s) ? s : null;
  }

  @Override
  public String toString(String s, ConvertContext context) {
    return s;
  }

  /** The values it takes. */
  @Override
  public Collection<? extends String> getVariants(ConvertContext context) {
    return List.of("true", "false");
  }
}
