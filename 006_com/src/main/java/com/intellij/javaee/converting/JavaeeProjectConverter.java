/*
 * Plugs the Java EE module conversion into project conversion through two processors that share
 * one converting context. The module processor selects modules whose type attribute names a web,
 * EJB or application module. Its preProcess registers each such module with its facet type, and
 * its process converts the module. Converting a module does nothing unless it was registered
 * first. The run configuration processor converts run configurations with the same context, so it
 * sees the modules registered there.
 */
package com.intellij.javaee.converting;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;

import org.jdom.Element;

public class JavaeeProjectConverter extends ProjectConverter {
  private final JavaeeConvertingContext myContext = new JavaeeConvertingContext();

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new MyModuleConverter();
  }

  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return new MyRunConfigurationsConverter();
  }

  private class MyModuleConverter extends ConversionProcessor<ModuleSettings> {

    @Override
    public boolean isConversionNeeded(final ModuleSettings moduleSettings) {
      return JavaeeModuleConvertingUtil.getFacetType(moduleSettings.getRootElement()) != null;
    }

    @Override
    public void preProcess(final ModuleSettings moduleSettings) {
      final FacetTypeId<? extends JavaeeFacet> type = JavaeeModuleConvertingUtil.getFacetType(moduleSettings.getRootElement());
      if (type != null) {
        String moduleName = moduleSettings.getModuleName();
        myContext.registerModule(moduleName, type);
      }
    }

    @Override
    public void process(final ModuleSettings moduleSettings) {
      JavaeeModuleConvertingUtil.convertRootElement(moduleSettings.getRootElement(), moduleSettings.getModuleName(), myContext);
    }
  }

  private class MyRunConfigurationsConverter extends ConversionProcessor<RunManagerSettings> {

    @Override
    public boolean isConversionNeeded(final RunManagerSettings settings) {
      // Conversion is needed as soon as one run configuration needs it.
      for (Element element : settings.getRunConfigurations()) {
        if (JavaeeRunConfigurationConvertingUtil.isConversionNeeded(element)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public void process(final RunManagerSettings settings) throws CannotConvertException {
      // Every run configuration is passed to the converter, not only those that isConversionNeeded
      // accepted.
      for (Element element : settings.getRunConfigurations()) {
        JavaeeRunConfigurationConvertingUtil.convertRunConfiguration(element, myContext);
      }
    }
  }
}
