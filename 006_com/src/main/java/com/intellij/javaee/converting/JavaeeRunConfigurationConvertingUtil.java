package com.intellij.javaee.converting;

import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Converts the run configurations of old Java EE modules: a deployment entry that names a module ({@code <module name="..."/>}
 * under {@code deployment}) names the Java EE facet that the module became instead ({@code <JAVAEE_FACET FACET_ID="module/type/name"/>}),
 * keeping its settings. Entries naming modules that were no Java EE modules stay as they are.
 */
public class JavaeeRunConfigurationConvertingUtil {
  @NonNls private static final String MODULE_ELEMENT = "module";
  @NonNls private static final String NAME_ATTRIBUTE = "name";

  private JavaeeRunConfigurationConvertingUtil() {
  }

  /** Whether the run configuration deploys modules by name. */
  public static boolean isConversionNeeded(Element runConfiguration) {
    return !getModuleEntries(runConfiguration).isEmpty();
  }

  /** Points each deployment entry of a registered Java EE module at the facet the module became. */
  public static void convertRunConfiguration(Element runConfiguration, JavaeeConvertingContext context) {
    for (Element entry : getModuleEntries(runConfiguration)) {
      String moduleName = entry.getAttributeValue(NAME_ATTRIBUTE);
      String facetId = moduleName == null ? null : context.getFacetId(moduleName);
      if (facetId == null) continue;
      int slash = facetId.indexOf('/');
      entry.setName(CommonStrategy.FACET_ELEMENT);
      entry.removeAttribute(NAME_ATTRIBUTE);
      entry.setAttribute(CommonStrategy.FACET_ID_ATTRIBUTE,
                         FacetPointersManager.constructId(moduleName, facetId.substring(0, slash), facetId.substring(slash + 1)));
    }
  }

  private static List<Element> getModuleEntries(Element runConfiguration) {
    @Nullable Element deployment = runConfiguration.getChild(DeploymentSettingsImpl.DEPLOYMENT_ELEMENT);
    return deployment == null ? List.of() : new ArrayList<>(deployment.getChildren(MODULE_ELEMENT));
  }
}
