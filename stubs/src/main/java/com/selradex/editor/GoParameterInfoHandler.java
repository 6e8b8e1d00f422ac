// Stand-in for the host platform: only what the parts call.
package com.selradex.editor;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;

import java.util.List;
import java.util.function.Function;

public class GoParameterInfoHandler {
  public static GoFunctionType findCallType(GoCallExpr call) {
    return null;
  }

  public static List<String> getParameterPresentations(GoParameters parameters, Function<GoType, String> typePresentation) {
    return java.util.Collections.emptyList();
  }

  public static List<String> getParameterPresentations(GoParameters parameters, Function<GoType, String> typePresentation,
                                                       boolean withoutNames) {
    return getParameterPresentations(parameters, typePresentation);
  }
}
