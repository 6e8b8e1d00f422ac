/*
 * Supplies the web.xml context-param names "namespace" and "transformWsdlLocations", each with a
 * value converter and a default value, all read from one static map. Lookups for names that are
 * not in the map return null for both the converter and the default.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.converters.ContextParamsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.converters.values.BooleanValueConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesContextParamsProvider extends ContextParamsProvider {

  private static final Converter BOOLEAN_CONVERTER = new BooleanValueConverter(false);

  /**
   * This name is not a key in the map, so getContextParamNames does not offer it.
   */
  public static final String CONTEXT_CONFIGURATION_PARAM_NAME = "contextConfigLocation";
  
  /**
   * Maps each param name to a pair of converter and default value: "namespace" has a null
   * converter and an empty default, and "transformWsdlLocations" uses the boolean converter with
   * default "false".
   */
  private static final Map<String, Pair<Converter, String>> myParams = new HashMap<String, Pair<Converter, String>>();

  static {
    myParams.put("namespace", Pair.<Converter, String>create(null, ""));
    myParams.put("transformWsdlLocations", Pair.<Converter, String>create(BOOLEAN_CONVERTER, "false"));
  }

  @NotNull
  public Set<String> getContextParamNames(@NotNull Module module, ConvertContext convertContext) {
    // Returns the map's key set view rather than a copy, so removing from it would change the map.
    return myParams.keySet();
  }

  @Override
  @Nullable
  public Converter getContextParamValueConverter(@Nullable Module module, ParamValue paramValue, String paramName) {
    // The containsKey guard is needed because get returns null for an unknown name, and calling
    // getFirst on it would throw.
    return myParams.containsKey(paramName) ? myParams.get(paramName).getFirst() : null;
  }

  @Override
  @Nullable
  public String getContextParamDefaultValue(@NotNull String paramName, @Nullable Module module) {
    return myParams.containsKey(paramName) ? myParams.get(paramName).getSecond() : null;
  }
}
