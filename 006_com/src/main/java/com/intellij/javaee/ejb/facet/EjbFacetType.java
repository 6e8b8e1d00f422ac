/*
 * Registers the EJB facet kind with its id, the "ejb" key, a display name and the ejb-jar
 * descriptor metadata. It creates EjbFacetImpl instances with a default EjbFacetConfigurationImpl,
 * and links the facet to the EJB jar archive and exploded artifact types.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacetType extends JavaeeFacetType<EjbFacet, EjbFacetConfiguration> {
  public EjbFacetType() {
    super(EjbFacet.ID, "ejb", J2EEBundle.message("ejb.facet.display.name"), EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  /**
   * Looks up the registered instance of this type by its class.
   */
  public static EjbFacetType getInstance() {
    return findInstance(EjbFacetType.class);
  }

  /**
   * The configuration is built from the same descriptor metadata provider that the facet's common
   * part later uses, so both see the same descriptor kinds.
   */
  public EjbFacetConfiguration createDefaultConfiguration() {
    return new EjbFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  public EjbFacet createFacet(@NotNull final Module module,
                              final String name,
                              @NotNull final EjbFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new EjbFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public @NotNull Icon getIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.EJBMain";
  }

  /**
   * The packed and exploded artifact types are both taken from JavaeeArtifactUtil.
   */
  public ArtifactType getArchiveArtifactType() {
    return JavaeeArtifactUtil.getInstance().getEjbJarArtifactType();
  }

  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEjbArtifactType();
  }
}
