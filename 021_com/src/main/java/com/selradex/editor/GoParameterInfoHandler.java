// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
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
    return getParameterPresentations(parameters, typePresentation, false);
  }

  /** One text a parameter: its name (unless left out) and its type, "..." before a variadic one's. */
  public static List<String> getParameterPresentations(GoParameters parameters, Function<GoType, String> typePresentation,
                                                       boolean withoutNames) {
    List<String> result = new java.util.ArrayList<>();
    for (com.selradex.psi.GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      String type = (declaration.getTripleDot() != null ? "..." : "") + typePresentation.apply(declaration.getType());
      List<com.selradex.psi.GoParamDefinition> names = declaration.getParamDefinitionList();
      if (withoutNames || names.isEmpty()) {
        for (int i = 0; i < Math.max(1, names.size()); i++) result.add(type);
      }
      else {
        for (com.selradex.psi.GoParamDefinition name : names) result.add(type.isEmpty() ? name.getName() : name.getName() + " " + type);
      }
    }
    return result;
  }
}
