// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.converters;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.openapi.module.Module;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.Set;

/** Tells the context parameters a framework knows in a web.xml: their names, value converters and defaults. */
public class ContextParamsProvider {
  /** The names of the parameters it knows (none here). */
  public Set<String> getContextParamNames(Module module, ConvertContext convertContext) {
    return Set.of();
  }

  /** The converter of the parameter's value; null where its value is free text. */
  public Converter getContextParamValueConverter(Module module, ParamValue paramValue, String paramName) {
    return null;
  }

  /** The parameter's default value; null where the parameter is not known. */
  public String getContextParamDefaultValue(String paramName, Module module) {
    return null;
  }
}
