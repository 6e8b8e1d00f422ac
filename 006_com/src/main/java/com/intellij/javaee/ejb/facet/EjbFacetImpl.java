/*
 * Implements the EJB facet of a module. It holds the ejb-jar.xml DOM root and an annotation-based
 * root and combines them into the model that callers read. Descriptor files, listeners and the
 * modification tracker are delegated to a JavaeeFacetCommonPart that is disposed together with the
 * facet. Every model-root accessor first calls refreshModelRoot, which re-reads the descriptor and
 * creates or drops the annotation root depending on the descriptor's version and metadata-complete
 * flag. Source roots are kept as URLs in the configuration and resolved to files only when asked
 * for.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.annotations.ejb.EjbRootElementImpl;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.merged.MergedEjbRootElement;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacetImpl extends EjbFacet implements JavaeeFacetEx {
  /**
   * Reassigned on every refresh; null when there is no descriptor or it has no root.
   */
  private DomFileElement<EjbJar> myEjbModuleDescriptor;
  /**
   * Created once annotations apply, then reused across refreshes until a refresh decides
   * annotations no longer apply.
   */
  private EjbRootElementImpl myAnnotationsRootElement;

  private final JavaeeFacetCommonPart myCommonPart;

  public EjbFacetImpl(@NotNull final EjbFacetType facetType,
                      @NotNull final Module module,
                      final String name,
                      @NotNull final EjbFacetConfiguration configuration,
                      final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(),
                                             configuration.getDescriptorsConfiguration());
    // Registering ties the common part's disposal to the facet's.
    Disposer.register(this, myCommonPart);
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public void onFacetChanged() {}

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);

  }

  public final @Nullable EjbJar getXmlRoot() {
    refreshModelRoot();
    return myEjbModuleDescriptor == null ? null : myEjbModuleDescriptor.getRootElement();
  }

  public @Nullable EjbRootElement getAnnotationRoot() {
    refreshModelRoot();
    return myAnnotationsRootElement;
  }

  /**
   * The annotation root is only created or dropped, never replaced, so callers holding it keep a
   * live instance while annotations stay enabled.
   */
  private void refreshModelRoot() {
    final ConfigFile descriptor = getEjbJarDescriptor();
    final XmlFile xmlFile = descriptor == null ? null : descriptor.getXmlFile();
    final EjbJar root = JamCommonUtil.getRootElement(xmlFile, EjbJar.class);

    final boolean annoEnabled = shouldCreateAnnotationRoot(root);
    if(myAnnotationsRootElement == null && annoEnabled) myAnnotationsRootElement = new EjbRootElementImpl(this);
    else if(myAnnotationsRootElement != null && !annoEnabled) myAnnotationsRootElement = null;

    myEjbModuleDescriptor = root == null ? null : (DomFileElement<EjbJar>)root.getParent();
  }

  /**
   * Annotations apply in unit test mode, when there is no valid descriptor, or for a 3.0-or-later
   * descriptor that is not marked metadata-complete. A 2.1 descriptor gives false, and a 3.0
   * descriptor without the flag gives true.
   */
  private static boolean shouldCreateAnnotationRoot(EjbJar root) {
    if (ApplicationManager.getApplication().isUnitTestMode()) return true;
    if (root == null || !root.isValid()) return true;

    final XmlFile xmlFile = DomService.getInstance().getContainingFile(root);
    final EjbDescriptorVersion version = EjbUtil.getEjbJarVersion(xmlFile);

    // A positive comparison means the descriptor version is older than 3.0.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(version) > 0) return false;

    return !Boolean.TRUE.equals(root.getMetadataComplete().getValue());
  }

  public void initFacet() {
    myCommonPart.initFacet();
    JavaeeUtil.installDomAndJamListeners(this, getCommonPart().getDescriptorsContainer());
  }

  /**
   * Picks the model root. An XML root that is metadata-complete, or has no annotation root beside
   * it, is returned alone. XML plus annotations gives a merged root, annotations alone give the
   * annotation root, and neither gives an empty merged root.
   */
  public final @NotNull EjbRootElement getMergedRoot() {
    refreshModelRoot();

    if (myEjbModuleDescriptor != null) {
      EjbJar fromXml = myEjbModuleDescriptor.getRootElement();

      // The flag is checked again because in unit test mode the annotation root is kept even for a
      // metadata-complete descriptor.
      if (myAnnotationsRootElement == null || Boolean.TRUE.equals(fromXml.getMetadataComplete().getValue())) {
        return fromXml;
      }

      return new MergedEjbRootElement(this, myAnnotationsRootElement, fromXml);
    }
    else if (myAnnotationsRootElement != null) {
      return myAnnotationsRootElement;
    }
    else {
      return new MergedEjbRootElement(this);
    }
  }

  public @Nullable ConfigFile getEjbJarDescriptor() {
    return getDescriptorsContainer().getConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  /**
   * URLs that no longer resolve to a file are skipped, so the result can be shorter than the
   * configured list.
   */
  public Collection<VirtualFile> getSourceRoots() {
    final ArrayList<VirtualFile> result = new ArrayList<>();
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    for (String url : getConfigurationImpl().getSourceRoots()) {
      final VirtualFile virtualFile = fileManager.findFileByUrl(url);
      if (virtualFile != null) {
        result.add(virtualFile);
      }
    }
    return result;
  }

  /**
   * Descriptor files come first, followed by the resolved source roots.
   */
  public @NotNull Collection<VirtualFile> getFacetRoots() {
    Collection<VirtualFile> result = myCommonPart.getDescriptors();
    result.addAll(getSourceRoots());
    return result;
  }

  public List<String> getEjbSourceRootUrls() {
    return Collections.unmodifiableList(getConfigurationImpl().getSourceRoots());
  }

  /**
   * The URLs are copied into a new list before storing, and the change is then broadcast so facet
   * listeners see it.
   */
  public void setEjbSourceRoots(@NotNull @NonNls String[] urls) {
    getConfigurationImpl().setSourceRoots(new ArrayList<String>(Arrays.asList(urls)));
    JavaeeUtil.fireFacetChanged(this);
  }

  public @NotNull String[] getEjbSourceRoots() {
    List<String> list = getConfigurationImpl().getSourceRoots();
    return ArrayUtilRt.toStringArray(list);
  }

  /**
   * Relies on the configuration being the implementation class that EjbFacetType creates by
   * default.
   */
  private EjbFacetConfigurationImpl getConfigurationImpl() {
    return (EjbFacetConfigurationImpl)getConfiguration();
  }
}
