/*
 * Defines the Java EE application facet type: its id, the "javaeeApplication" type string, a
 * localized display name, and application.xml as its descriptor metadata. It creates default
 * configurations and facet instances bound to this type, supplies the icon and help topic, and
 * links the facet to the EAR archive and exploded EAR artifact types.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetType extends JavaeeFacetType<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration>{
  public JavaeeApplicationFacetType() {
    super(JavaeeApplicationFacet.ID, "javaeeApplication", J2EEBundle.message("javaeeapp.facet.display.name"),
          DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  public static JavaeeApplicationFacetType getInstance() {
    // Looks up the registered instance of this type class rather than constructing a new one.
    return findInstance(JavaeeApplicationFacetType.class);
  }

  @Override
  public JavaeeApplicationFacetConfiguration createDefaultConfiguration() {
    // The new configuration shares this type's descriptor metadata provider.
    return new JavaeeApplicationFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  @Override
  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    return "javaEEApplication";
  }

  @Override
  public JavaeeApplicationFacet createFacet(@NotNull Module module, String name, @NotNull JavaeeApplicationFacetConfiguration configuration,
                                        @Nullable Facet underlyingFacet) {
    // Passing this type lets the facet read the metadata provider when it builds its common part.
    return new JavaeeApplicationFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.JavaEEApp";
  }

  @Override
  public ArtifactType getArchiveArtifactType() {
    // The archive form is the packed EAR artifact type, and getExplodedArtifactType supplies the
    // unpacked counterpart.
    return JavaeeArtifactUtil.getInstance().getEarArtifactType();
  }

  @Override
  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType();
  }

}
