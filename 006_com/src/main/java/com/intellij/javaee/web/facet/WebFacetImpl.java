/*
 * Keeps a web facet's web roots, web source roots and descriptor access, and builds web-app models
 * from web.xml and web-fragment.xml files. The WebRoot objects in myWebRoots mirror the
 * WebRootData list held by the configuration, and the public mutators other than addWebRootNoFire
 * update both and then fire a facet-changed event through JavaeeUtil. Descriptor handling,
 * listeners and modification tracking are delegated to a JavaeeFacetCommonPart that is created in
 * the constructor and disposed with the facet. initFacet acts on a flag set by readExternal. The
 * taglib URI map is cached lazily and dropped again by onFacetChanged.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebModelImpl;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetImpl extends WebFacet implements JavaeeFacetEx, JDOMExternalizable {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.facet.WebFacetImpl");
  /**
   * Lazily created cache of taglib URI to location; null means it was never built or refreshModel
   * has dropped it.
   */
  private CachedValue<Map<String, String>> myTaglibUriToResource;
  private final JavaeeFacetCommonPart myCommonPart;
  private final List<WebRoot> myWebRoots = new ArrayList<WebRoot>();
  /**
   * True when there was no persisted element or it had no sourceRoots child; initFacet then fills
   * the web source roots from the module.
   */
  private boolean myWebSourceRootsNotSpecified;
  @NonNls public static final String WEB_FRAGMENT_XML = "web-fragment.xml";

  public WebFacetImpl(@NotNull WebFacetType facetType, @NotNull Module module, String name, @NotNull WebFacetConfiguration configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // WebRoot objects are built from the configuration's existing roots through the private
    // addWebRoot, so no change event fires during construction.
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    for (WebRootData rootData : configuration.getWebRoots()) {
      addWebRoot(rootData);
    }
    // Registering the common part as a child disposable ties its lifetime to this facet.
    Disposer.register(this, myCommonPart);
  }

  @Override
  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public void addFacetListener(JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  /**
   * Only this flag is derived here; nothing else is read from the element in this method.
   */
  public void readExternal(Element element) throws InvalidDataException {
    myWebSourceRootsNotSpecified = element == null || element.getChild("sourceRoots") == null;
  }

  public void writeExternal(Element element) throws WriteExternalException {
    final String[] sourceRootUrls = ModuleRootManager.getInstance(getModule()).getSourceRootUrls(false);
    // When the web source roots equal the module's non-test source roots (order ignored), the
    // sourceRoots child is dropped; on the next read that absence makes initFacet recompute them
    // from the module the same way.
    if (Comparing.haveEqualElements(getWebConfiguration().getSourceRoots(), Arrays.asList(sourceRootUrls))) {
      element.removeChild("sourceRoots");
    }
  }

  /**
   * Rebuilds myWebRoots from the configuration after the configuration takes the new list, then
   * fires a single change event. Earlier WebRoot objects are disposed and cleared from the list.
   */
  public void setWebRoots(@NotNull final List<WebRootData> webRoots) {
    for (WebRoot oldRoot : myWebRoots) {
      Disposer.dispose(oldRoot);
    }
    myWebRoots.clear();
    // The configuration takes the new list first, and the WebRoot objects are then rebuilt from
    // what it returns rather than from the argument.
    getWebConfiguration().setWebRoots(webRoots);
    myWebRoots.clear();
    for (WebRootData root : getWebConfiguration().getWebRoots()) {
      addWebRoot(root);
    }
    fireWebRootsListeners();
  }

  /**
   * Disposes and forgets every WebRoot, empties the configuration's list, and fires one change
   * event even if there were no roots.
   */
  public void removeAllWebRoots() {
    for (WebRoot oldRoot : myWebRoots) {
      Disposer.dispose(oldRoot);
    }
    myWebRoots.clear();
    getWebConfiguration().setWebRoots(Collections.<WebRootData>emptyList());
    fireWebRootsListeners();
  }

  /**
   * After storing the root and firing the facet event, reports a project roots change inside a
   * write action with EmptyRunnable, so no actual root edit is made and only the notification
   * happens.
   */
  public WebRoot addWebRoot(@NotNull final String directoryUrl, @NotNull final String relativePath) {
    WebRoot webRoot = addWebRootNoFire(directoryUrl, relativePath);
    fireWebRootsListeners();
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        final Project project = getModule().getProject(); 
        ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(EmptyRunnable.getInstance(), false, true);
      }
    });
    return webRoot;
  }

  public WebRoot addWebRoot(@NotNull final VirtualFile dir, @NotNull final String relativePath) {
    // Delegates with the directory's URL.
    return addWebRoot(dir.getUrl(), relativePath);
  }

  public void removeWebRoot(WebRoot root) {
    // An unknown root leaves both lists unchanged and fires no event; otherwise the configuration
    // entry is matched by a WebRootData rebuilt from the root's URL and relative path.
    if (myWebRoots.remove(root)) {
      getWebConfiguration().removeWebRoot(new WebRootData(root.getDirectoryUrl(), root.getRelativePath()));
      Disposer.dispose(root);
      fireWebRootsListeners();
    }
  }

  /**
   * Adds to the configuration and to myWebRoots but fires no event and reports no roots change.
   */
  public WebRoot addWebRootNoFire(@NotNull String directoryUrl, @NotNull String relativePath) {
    final WebRootData rootData = new WebRootData(directoryUrl, relativePath);
    getWebConfiguration().addWebRoot(rootData);
    return addWebRoot(rootData);
  }

  public List<WebRoot> getWebRoots() {
    return getWebRoots(false);
  }

  /**
   * Wraps the data without touching the configuration; the WebRoot is registered under the facet,
   * so it is disposed with the facet unless removed earlier.
   */
  private WebRoot addWebRoot(final WebRootData rootData) {
    final WebRoot webRoot = new WebRoot(rootData.getUrl(), rootData.getRelativePath());
    Disposer.register(this, webRoot);
    myWebRoots.add(webRoot);
    return webRoot;
  }

  public WebFacetConfigurationImpl getWebConfiguration() {
    return (WebFacetConfigurationImpl)getConfiguration();
  }

  private void fireWebRootsListeners() {
    JavaeeUtil.fireFacetChanged(this);
  }

  public Collection<VirtualFile> getSourceRoots() {
    ArrayList<VirtualFile> files = new ArrayList<VirtualFile>();
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    // URLs that do not resolve to a VirtualFile are skipped silently, so the result can be shorter
    // than the configured list.
    for (String sourceRootUrl : getWebConfiguration().getSourceRoots()) {
      final VirtualFile dir = fileManager.findFileByUrl(sourceRootUrl);
      if (dir != null) {
        files.add(dir);
      }
    }
    return files;
  }

  // dependent modules are not taken into account yet
  public List<WebRoot> getWebRoots(boolean includeDependentModules) {
    // A read-only view of the live list, so later additions and removals show through it.
    return Collections.unmodifiableList(myWebRoots);
  }

  /**
   * Appends each web-fragment.xml found directly in any directory of the META-INF package; a file
   * of that name that is not XML PSI is skipped.
   */
  private void addFragments(List<XmlFile> descriptors) {
    final Project project = getModule().getProject();
    final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
    final PsiPackage psiPackage = psiFacade.findPackage("META-INF");
    if (psiPackage != null) {
      for (PsiDirectory dir : psiPackage.getDirectories()) {
        final PsiFile psiFile = dir.findFile(WEB_FRAGMENT_XML);
        if (psiFile instanceof XmlFile) {
          descriptors.add((XmlFile)psiFile);
        }
      }
    }
  }

  public List<PsiDirectory> getResources() {
    final Project project = getModule().getProject();
    final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
    final PsiPackage psiPackage = psiFacade.findPackage("META-INF");
    if (psiPackage == null) return Collections.emptyList();
    // Unlike addFragments, the directories are restricted to the module with its dependencies and
    // libraries.
    final PsiDirectory[] directories = 
      psiPackage.getDirectories(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getModule()));
    // META-INF directories without a resources subdirectory are dropped by mapNotNull.
    return ContainerUtil.mapNotNull(directories, new NullableFunction<PsiDirectory, PsiDirectory>() {
      public PsiDirectory fun(final PsiDirectory dir) {
        return dir.findSubdirectory("resources");
      }
    });
  }

  @Nullable
  public WebApp getRoot() {
    // Combines web.xml and all fragments into one merged WebApp; null when none of them yields a
    // WebApp root.
    final Collection<WebApp> models = getWebApps();
    if (models.isEmpty()) return null;

    DomManager domManager = DomManager.getDomManager(getModule().getProject());
    return domManager.createModelMerger().mergeModels(WebApp.class, models);
  }


  @NotNull
  public WebAppVersion getWebAppVersion() {
    final WebApp root = getRoot();
    // With no descriptor at all the version is taken as 3.0, while a descriptor without a version
    // value is taken as 2.4.
    if (root == null) {
      return WebAppVersion.WebAppVersion_3_0;
    }
    final WebAppVersion webAppVersion = root.getVersion().getValue();
                     
    return webAppVersion == null ? WebAppVersion.WebAppVersion_2_4 : webAppVersion;
  }

  public List<WebApp> getWebApps() {
    final List<XmlFile> descriptors = new ArrayList<XmlFile>();
    final ConfigFile deploymentDescriptor = getWebXmlDescriptor();
    if (deploymentDescriptor != null) {
      final XmlFile xmlFile = deploymentDescriptor.getXmlFile();
      ContainerUtil.addIfNotNull(descriptors, xmlFile);
    }
    // Order is web.xml first, then the fragments.
    addFragments(descriptors);
    if (descriptors.isEmpty()) return Collections.emptyList();

    // Files whose root element does not map to WebApp are left out.
    return ContainerUtil.mapNotNull(descriptors, new NullableFunction<XmlFile, WebApp>() {
      public WebApp fun(XmlFile file) {
        return JamCommonUtil.getRootElement(file, WebApp.class);
      }
    });
  }

  @NotNull
  public WebModel getWebModel() {
    // A new model object is built on each call; nothing is cached here.
    return new WebModelImpl(this); 
  }

  public void onFacetChanged() {
    // Dropping the taglib cache makes the next map request rebuild it against the current
    // descriptor.
    refreshModel();
  }

  public Map<String, String> getTaglibUriToResourceMap() {
    if (myTaglibUriToResource == null) {
      final PsiManager psiManager = PsiManager.getInstance(getModule().getProject());
      myTaglibUriToResource = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
        new CachedValueProvider<Map<String, String>>() {
          public Result<Map<String, String>> compute() {
            final XmlTag rootTag = getWebXmlRootTag();
            if (rootTag == null) {
              // Without a web.xml root tag the empty map depends on the out-of-code-block
              // modification count, so it is recomputed after such PSI changes.
              return new Result<Map<String, String>>(new HashMap<String, String>(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
            }

            final XmlTag jspConfig = rootTag.findFirstSubTag("jsp-config");
            // When jsp-config exists only its taglib entries are read, and taglib tags directly
            // under the root are then ignored.
            final XmlTag[] taglibs = jspConfig != null ? jspConfig.findSubTags("taglib") : rootTag.findSubTags("taglib");
            Map<String, String> map = new HashMap<String, String>();
            for (XmlTag taglib : taglibs) {
              // A taglib without taglib-uri is skipped; for a repeated URI the later entry wins.
              final XmlTag uriTag = taglib.findFirstSubTag("taglib-uri");
              if (uriTag != null) {
                final XmlTag locationTag = taglib.findFirstSubTag("taglib-location");
                if (locationTag != null) {
                  map.put(uriTag.getValue().getTrimmedText(), locationTag.getValue().getTrimmedText());
                }
                else {
                  // Without taglib-location the URI maps to itself, e.g. a taglib with only
                  // taglib-uri /t gives "/t" -> "/t".
                  map.put(uriTag.getValue().getTrimmedText(), uriTag.getValue().getTrimmedText());
                }
              }
            }
            // Depending on the root tag makes edits to web.xml invalidate the cached map.
            return new Result<Map<String, String>>(map, rootTag);
          }
        },
        false);
    }
    return myTaglibUriToResource.getValue();
  }

  @Nullable
  private XmlTag getWebXmlRootTag() {
    final ConfigFile deploymentDescriptor = getWebXmlDescriptor();
    if (deploymentDescriptor == null) return null;

    final XmlFile xmlFile = deploymentDescriptor.getXmlFile();
    if (xmlFile == null) {
      return null;
    }

    final XmlDocument document = xmlFile.getDocument();
    return document != null? document.getRootTag() : null;
  }

  public void initFacet() {
    // Before the common part is initialized, the web source roots become the module's non-test
    // source roots if none were persisted.
    if (myWebSourceRootsNotSpecified) {
      final ModuleRootManager rootManager = ModuleRootManager.getInstance(getModule());
      final String[] sourceRootUrls = rootManager.getSourceRootUrls(false);
      getWebConfiguration().setSourceRoots(Arrays.asList(sourceRootUrls));
    }
    myCommonPart.initFacet();
  }

  public void addWebSourceRoot(@NotNull String url) {
    String[] urls = ModuleRootManager.getInstance(getModule()).getSourceRootUrls();
    // The URL must be one of the module source roots and not already registered; a failed check is
    // reported through the logger and the URL is still added.
    LOG.assertTrue(Arrays.asList(urls).contains(url), "'" + url + "' is not a source root");
    List<String> myWebSourceRoots = getWebConfiguration().getSourceRoots();
    LOG.assertTrue(!myWebSourceRoots.contains(url), "'" + url + "' is already registered");
    // Changes the configuration's list in place.
    myWebSourceRoots.add(url);
    JavaeeUtil.fireFacetChanged(this);
  }

  public void removeWebSourceRoot(@NotNull String url) {
    List<String> myWebSourceRoots = getWebConfiguration().getSourceRoots();
    // A missing URL is reported through the logger, and the change event still fires.
    boolean removed = myWebSourceRoots.remove(url);
    LOG.assertTrue(removed, "Web source root '" + url + "' not found.");
    JavaeeUtil.fireFacetChanged(this);
  }

  public List<String> getWebSourceRootUrls() {
    // Read-only view over the configuration's live list.
    return Collections.unmodifiableList(getWebConfiguration().getSourceRoots());
  }

  public void setWebSourceRoots(@NotNull String[] urls) {
    // Replaces the whole list and fires one change event.
    getWebConfiguration().setSourceRoots(Arrays.asList(urls));
    JavaeeUtil.fireFacetChanged(this);
  }

  public ConfigFile getWebXmlDescriptor() {
    // May be null when the container holds no web.xml entry.
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }

  private void refreshModel() {
    // The next getTaglibUriToResourceMap call creates a fresh cached value.
    myTaglibUriToResource = null;
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // Collects the descriptor files from the common part, adds the resolved source roots, then
    // each web root directory that currently resolves to a file.
    Collection<VirtualFile> roots = myCommonPart.getDescriptors();
    roots.addAll(getSourceRoots());
    for (WebRoot root : getWebRoots()) {
      final VirtualFile file = root.getFile();
      if (file != null) {
        roots.add(file);
      }
    }
    return roots;
  }
}
