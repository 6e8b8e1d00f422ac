/*
 * Implements the Java EE application facet by delegating descriptor tracking, listeners,
 * modification counting and initialization to a JavaeeFacetCommonPart. That part is built in the
 * constructor from the facet type's metadata provider and the configuration's descriptor settings.
 * getRoot resolves the application.xml config file through the part's container and returns its
 * parsed root element.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetImpl extends JavaeeApplicationFacet implements JavaeeFacetEx {
  private final JavaeeFacetCommonPart myCommonPart;

  public JavaeeApplicationFacetImpl(@NotNull JavaeeApplicationFacetType facetType,
                                    @NotNull Module module, String name,
                                    @NotNull JavaeeApplicationFacetConfiguration configuration,
                                    Facet facet) {
    super(facetType, module, name, configuration, facet);
    // The common part must be created here because every getter below delegates to it.
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Registering with Disposer disposes the common part together with this facet.
    Disposer.register(this, myCommonPart);
  }

  @Override
  public void onFacetChanged() {
  }

  @Override
  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  @Override
  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  @Override
  @Nullable
  public JavaeeApplication getRoot() {
    // Returns null when no application.xml descriptor is configured for the facet.
    ConfigFile deploymentDescriptor = getApplicationDescriptor();
    if (deploymentDescriptor == null) return null;

    final XmlFile xmlFile = deploymentDescriptor.getXmlFile();
    return JamCommonUtil.getRootElement(xmlFile, JavaeeApplication.class);
  }

  @Nullable
  public ConfigFile getApplicationDescriptor() {
    // The lookup is keyed by the application.xml metadata constant, the same constant the facet
    // type registers.
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // The facet's roots are the descriptor files held by the common part.
    return myCommonPart.getDescriptors();
  }

  public void initFacet() {
    myCommonPart.initFacet();
  }
}
