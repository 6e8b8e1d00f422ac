/*
 * The embedded HTTP variant of AbstractTransportSupportFix. It hands the configuration file to the
 * base class and supplies the EmbeddedHttpTransportFrameworkSupportProvider instance. It also
 * supplies its own bundle key for the label, so the fix is told apart from the other transport
 * fixes.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.EmbeddedHttpTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the beans of the embedded http transport to the Spring Web Services configuration file.
 */
public class AddEmbeddedHttpTransportSupportFix extends AbstractTransportSupportFix {
  public AddEmbeddedHttpTransportSupportFix(@NotNull XmlFile xmlFile) {
    super(xmlFile);
  }

  @Override
  protected FrameworkSupportProvider getFrameworkSupportProvider() {
    // Swapping this provider is the only thing that makes the fix add embedded HTTP beans rather
    // than another transport's.
    return EmbeddedHttpTransportFrameworkSupportProvider.getInstance();
  }

  @Override
  public @NotNull String getName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.add.embedded.http.transport.fix");
  }
}
