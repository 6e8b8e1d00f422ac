/*
 * Registers a project conversion step that detaches facets from module files; the framework calls
 * createConverter, whose converter supplies a processor for each module's settings.
 */
package com.intellij.jsf.library;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.DetachFacetConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

public class JsfModuleConverterProvider extends ConverterProvider {
  public JsfModuleConverterProvider() {
    // The id string passed to the superclass identifies this step to the conversion framework.
    super("detach-jsf-facet-from-module");
  }

  @NotNull
  public String getConversionDescription() {
    return "Obsolete JSF facets will be detached";
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new ProjectConverter() {
      @Override
      public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
        // Only module files are converted here, and each call builds a fresh processor with the
        // "JSF" and "jsf" strings.
        return new DetachFacetConversionProcessor("JSF", "jsf");
      }
    };
  }
}
