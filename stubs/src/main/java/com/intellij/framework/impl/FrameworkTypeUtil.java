// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.impl;

import com.intellij.framework.FrameworkType;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FrameworkTypeUtil {
  public static final Comparator<FrameworkType> FRAMEWORK_TYPE_COMPARATOR = Comparator.comparing(FrameworkType::getPresentableName,
                                                                                                 String.CASE_INSENSITIVE_ORDER);

  private FrameworkTypeUtil() {
  }

  /** The registered framework types by id. */
  public static Map<String, FrameworkType> computeFrameworkTypeByIdMap() {
    Map<String, FrameworkType> types = new LinkedHashMap<>();
    for (Object type : host.Registry.extensions("com.intellij.framework.type")) {
      if (type instanceof FrameworkType frameworkType) types.put(frameworkType.getId(), frameworkType);
    }
    return types;
  }
}
