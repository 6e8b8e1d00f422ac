/*
 * Registers the web facet kind: it creates default configurations and WebFacetImpl instances, and
 * supplies the icon, help topic, WAR and exploded WAR artifact types, and default paths inside the
 * archive.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetType extends JavaeeFacetType<WebFacet, WebFacetConfiguration> {

  public static WebFacetType getInstance() {
    // Looks up the registered instance of this type.
    return findInstance(WebFacetType.class);
  }

  public WebFacetType() {
    // Uses "web" as the type string and web.xml as the main descriptor metadata.
    super(WebFacet.ID, "web", WebBundle.message("web.facet.display.name"), DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }

  public WebFacetConfiguration createDefaultConfiguration() {
    return new WebFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  public WebFacet createFacet(@NotNull Module module, String name, @NotNull WebFacetConfiguration configuration, @Nullable Facet underlyingFacet) {
    return new WebFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.WEB_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.WebMain";
  }

  @Override
  public ArtifactType getArchiveArtifactType() {
    return WebArtifactUtil.getInstance().getWarArtifactType();
  }

  @Override
  public ArtifactType getExplodedArtifactType() {
    return WebArtifactUtil.getInstance().getExplodedWarArtifactType();
  }

  @Override
  public String getDefaultUriForDirectory() {
    // Class directories are placed under /WEB-INF/classes by default.
    return "/WEB-INF/classes";
  }

  @Override
  public String getDefaultUriForJar() {
    // Jars are placed under /WEB-INF/lib by default.
    return "/WEB-INF/lib";
  }
}
