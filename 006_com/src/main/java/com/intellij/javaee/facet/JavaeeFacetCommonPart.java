/*
 * Holds the parts that Java EE facets share: a container of the facet's descriptor config files, a
 * list of facet-change listeners, and a lazily built list of packaging elements for the facet's
 * resources. A change to any config file in the container goes first to
 * JavaeeUtil.fireFacetChanged and then through fireFacetChanged to the facet and the registered
 * listeners. The container is registered with Disposer as a child of this object, so disposing
 * this part disposes it. The cached packaging elements are rebuilt whenever the facet's
 * modification tracker changes.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.module.components.JavaeeFacetEventsPropagator;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaeeFacetCommonPart implements Disposable {
  private final ConfigFileContainer myDescriptorsContainer;
  private final EventDispatcher<JavaeeFacetListener> myDispatcher = EventDispatcher.create(JavaeeFacetListener.class);

  private final JavaeeFacet myFacet;
  private final Project myProject;
  /**
   * Created on the first call to getFacetResourcesPackagingElements and null until then.
   */
  private CachedValue<List<? extends PackagingElement<?>>> myCachedResourcesElements;

  public JavaeeFacetCommonPart(JavaeeFacet facet, final ConfigFileMetaDataProvider metaDataProvider, ConfigFileInfoSet configuration) {
    myFacet = facet;
    myProject = myFacet.getModule().getProject();
    myDescriptorsContainer = ConfigFileFactory.getInstance().createConfigFileContainer(myProject, metaDataProvider, configuration);
    // Ties the container's lifetime to this object, which is why dispose() itself can stay empty.
    Disposer.register(this, myDescriptorsContainer);

    // Every descriptor change notifies JavaeeUtil first and then the facet and local listeners, in
    // that order.
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      protected void configChanged(ConfigFile configFile) {
        JavaeeUtil.fireFacetChanged(myFacet);
        fireFacetChanged();
      }
    });

    // Runs once for each common part that is constructed.
    JavaeeFacetEventsPropagator.subscribe(myProject);
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  public void addListener(JavaeeFacetListener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeListener(JavaeeFacetListener listener) {
    myDispatcher.removeListener(listener);
  }

  public void fireFacetChanged() {
    ((JavaeeFacetEx)myFacet).onFacetChanged();
    myDispatcher.getMulticaster().facetChanged(myFacet);
  }

  /**
   * Config files that have no virtual file are skipped, so the result can be shorter than the
   * container's file list; a new list is built on each call.
   */
  public Collection<VirtualFile> getDescriptors() {
    final ArrayList<VirtualFile> list = new ArrayList<VirtualFile>();
    for (ConfigFile configFile : myDescriptorsContainer.getConfigFiles()) {
      ContainerUtil.addIfNotNull(list, configFile.getVirtualFile());
    }
    return list;
  }


  public void dispose() {
  }

  public ModificationTracker getModificationTracker() {
    // This same tracker is the cache dependency in getFacetResourcesPackagingElements, so a facet
    // modification also invalidates the packaging elements.
    return FacetModificationTrackingService.getInstance(myFacet).getFacetModificationTracker(myFacet);
  }

  public boolean isAllDescriptorsValid() {
    // Scans the descriptors inside a read action and stops at the first invalid one; an empty
    // container yields true.
    return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
      public Boolean compute() {
        for (ConfigFile descriptor : getDescriptorsContainer().getConfigFiles()) {
          if (!descriptor.isValid()) {
            return false;
          }
        }
        return true;
      }
    });
  }

  public void initFacet() {
  }

  public List<? extends PackagingElement<?>> getFacetResourcesPackagingElements() {
    // The CachedValue object is created only once, and getValue recomputes its contents after the
    // tracker changes.
    if (myCachedResourcesElements == null) {
      myCachedResourcesElements = CachedValuesManager.getManager(myProject).createCachedValue(new CachedValueProvider<List<? extends PackagingElement<?>>>() {

        @Override
        public Result<List<? extends PackagingElement<?>>> compute() {
          List<PackagingElement<?>> elements = new ArrayList<PackagingElement<?>>();
          final PackagingElementFactory factory = PackagingElementFactory.getInstance();
          // For a web facet, each web root becomes a directory copy placed at its relative path,
          // ahead of the descriptor entries.
          if (myFacet instanceof WebFacet) {
            final List<WebRoot> webRoots = ((WebFacet)myFacet).getWebRoots();
            for (WebRoot webRoot : webRoots) {
              elements.add(factory.createDirectoryCopyWithParentDirectories(PathUtil.toPresentableUrl(webRoot.getDirectoryUrl()), webRoot
                .getRelativePath()));
            }
          }
          for (ConfigFile configFile : myDescriptorsContainer.getConfigFiles()) {
            ConfigFileMetaData metaData = configFile.getMetaData();
            // With a fixed file name in the metadata, the copy is written under that name in the
            // metadata's directory path; otherwise a null output name is passed to the factory.
            String outputFileName = metaData.isFileNameFixed() ? metaData.getFileName() : null;
            elements.add(factory.createFileCopyWithParentDirectories(PathUtil.toPresentableUrl(configFile.getUrl()),
                                                                     metaData.getDirectoryPath(), outputFileName));
          }
          return Result.createSingleDependency(elements, getModificationTracker());
        }
      }, false);
    }
    return myCachedResourcesElements.getValue();
  }
}
