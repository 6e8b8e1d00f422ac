/*
 * Static helpers for Java EE facet code: reading and writing XML descriptor values, locating files
 * under module roots, building display text and artifact names, and tracking facet changes.
 * Several helpers walk a module's roots in order and return the first match. The change-tracking
 * helpers work as a pair: installDomAndJamListeners bumps a facet's modification counter on model,
 * PSI and descriptor edits, and getAllJavaeeFacetModificationTracker sums the per-type counters of
 * application, web and EJB facets. selectPath expands a tree one level at a time, waiting for each
 * expansion before it goes deeper.
 */
package com.intellij.javaee;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerListener;
import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.impl.FacetFinderImpl;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomChangeAdapter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeUtil extends FacetUtil {

    @NonNls public static final String JAVAEE_FRAMEWORK_GROUP = JavaeeFrameworkGroup.INSTANCE.getId();

    @NonNls public static final String GET_PREFIX = "get";
    @NonNls public static final String SET_PREFIX = "set";

    /**
     * Returns the root tag's namespace only when the root's local name equals rootTagName. A
     * non-XML or invalid file, a missing document or root, or a different root name all give null.
     */
    @Nullable
    public static String getRootTagNS(@Nullable final PsiFile xmlFile, @NotNull final String rootTagName) {
        if (xmlFile instanceof XmlFile && xmlFile.isValid()) {
            final XmlDocument document = ((XmlFile)xmlFile).getDocument();
            if (document == null) {
                return null;
            }
            final XmlTag rootTag = document.getRootTag();
            if (rootTag != null && rootTagName.equals(rootTag.getLocalName())) {
                return rootTag.getNamespace();
            }
        }
        return null;
    }

    @Nullable
    public static VirtualFile findResource(final Module module, final String resourceName) {
        VirtualFile result = null;
        for (final VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
            result = root.findFileByRelativePath(resourceName);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Nullable
    public static String getDescription(final DescriptionOwner owner) {
        final List<Description> list = owner.getDescriptions();
        return list.isEmpty() ? null : list.get(0).getValue();
    }

    /**
     * An empty or null text undefines every existing description. Otherwise only the first one is
     * overwritten, or one is created if none exist, and any further descriptions stay as they
     * were.
     */
    public static void setDescription(final DescriptionOwner owner, final String description) {
        final List<Description> list = owner.getDescriptions();
        if (StringUtil.isEmpty(description)) {
            for (final Description description1 : list) {
                description1.undefine();
            }
        }
        else if (list.isEmpty()) {
            final Description desc = owner.addDescription();
            desc.setValue(description);
        }
        else {
            list.get(0).setValue(description);
        }
    }

    public static String suggestGetterName(final String name) {
        return GET_PREFIX + StringUtil.capitalize(name);
    }

    public static String suggestSetterName(final String name) {
        return SET_PREFIX + StringUtil.capitalize(name);
    }

    public static String getJavaeeObjectDescription(final Object value, Function<? super DomElement,? extends DomElement> domElementMutator) {
        @NonNls String qname = "unknown";
        if (value instanceof PsiAnnotation) {
            final PsiAnnotation annotation = (PsiAnnotation)value;
            if (annotation.isValid()) {
                qname = annotation.getQualifiedName();
            }
            return "@" + (qname == null ? "unknown" : qname);
        }
        else if (value instanceof XmlTag) {
            final XmlTag xmlTag = (XmlTag)value;
            final String tagName = xmlTag.isValid() ? xmlTag.getName() : null;
            return "<" + tagName + ">";
        }
        else if (value instanceof AnnotationGenericValue) {
            final AnnotationGenericValue annotationGenericValue = (AnnotationGenericValue)value;
            final PsiAnnotation annotation = annotationGenericValue.getIdentifyingAnnotation();
            if (annotation != null && annotation.isValid()) {
                qname = annotation.getQualifiedName();
            }
            return "@" + (qname == null ? "unknown" : qname);
        }
        else if (value instanceof DomElement) {
            // The mutator may map the element to another one, for example its parent. If it
            // returns null, the label becomes "<unknown>".
            DomElement domValue = domElementMutator.fun((DomElement)value);
            return "<" + (domValue != null ? domValue.getXmlElementName() : "unknown") + ">";
        }
        return "unknown";
    }

    public static String getDefaultDescriptorPath(final ConfigFileMetaData deploymentDescriptorMetaData) {
        // Joins the directory and file name with "/", for example directory "WEB-INF" and file
        // "web.xml" give "WEB-INF/web.xml".
        return deploymentDescriptorMetaData.getDirectoryPath() + "/" + deploymentDescriptorMetaData.getFileName();
    }

    @Nullable
    public static VirtualFile findExistingDescriptorRoot(final Module module, final ConfigFileMetaData metaData) {
        final String path = metaData.getDirectoryPath();
        final int idx = path.indexOf('/');
        final String parent = idx == -1 ? path : path.substring(0, idx);
        final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
        Condition<VirtualFile> condition = virtualFile -> virtualFile.findChild(parent) != null;
        final VirtualFile firstTry = ContainerUtil.find(rootManager.getContentRoots(), condition);
        return firstTry != null ? firstTry : ContainerUtil.find(rootManager.getSourceRoots(), condition);
    }

    @Nullable
    public static String getClassPresentableText(final GenericValue<? extends PsiClass> value, final boolean showPackage, final boolean showName) {
        final PsiClass psiClass = value.getValue();
        if (psiClass != null) {
            if (showPackage && showName) {
                return psiClass.getQualifiedName();
            }
            if (showName) {
                return psiClass.getName();
            }
            final PsiDirectory psiDirectory = psiClass.getContainingFile().getContainingDirectory();
            final PsiPackage psiPackage = psiDirectory == null ? null : JavaDirectoryService.getInstance().getPackage(psiDirectory);
            return psiPackage == null ? null : psiPackage.getQualifiedName();
        }

        final String text = value.getStringValue();
        if (text != null) {
            if (showPackage && showName) {
                return text;
            }
            if (showName) {
                return PsiNameHelper.getShortClassName(text);
            }
            if (showPackage) {
                final int index = text.lastIndexOf('.');
                return index < 1 ? "" : text.substring(0, index);
            }
        }
        return null;
    }

    /**
     * The returned tracker sums the three per-type counters each time it is asked. Any change to
     * an application, web or EJB facet therefore raises the total, so callers can cache results
     * against it.
     */
    public static ModificationTracker getAllJavaeeFacetModificationTracker(final Project project) {
        // The cast relies on the project's FacetFinder being the FacetFinderImpl implementation,
        // which exposes per-type trackers.
        final FacetFinderImpl finder = (FacetFinderImpl)FacetFinder.getInstance(project);
        return () -> {
            long count = 0;
            count += finder.getAllFacetsOfTypeModificationTracker(JavaeeApplicationFacet.ID).getModificationCount();
            count += finder.getAllFacetsOfTypeModificationTracker(WebFacet.ID).getModificationCount();
            count += finder.getAllFacetsOfTypeModificationTracker(EjbFacet.ID).getModificationCount();
            return count;
        };
    }

    public static void fireFacetChanged(final JavaeeFacet facet) {
        final Module module = facet.getModule();
        // Publishes nothing once the module or its project is disposed, so late calls during
        // shutdown are dropped.
        if (!module.isDisposed() && !module.getProject().isDisposed()) {
          final FacetManagerListener listener = module.getMessageBus().syncPublisher(FacetManager.FACETS_TOPIC);
          listener.facetConfigurationChanged(facet);
        }
    }

    public static String getFacetWithModuleNameDetailed(@NotNull final JavaeeFacet facet) {
        return J2EEBundle.message("facet.0.in.module.1.text.detailed", facet.getName(), facet.getModule().getName());
    }

    public static String getFacetWithModuleName(@Nullable final JavaeeFacet facet) {
        return facet == null ? "" : J2EEBundle.message("facet.0.in.module.1.text", facet.getName(), facet.getModule().getName());
    }

    /**
     * An explicit facet name is used as given. Without one, the facet type picks "war", "ejb" or
     * "ear", so module "shop" with a web facet gives "shop:war exploded". Any other type gives an
     * empty type, as in "shop: exploded".
     */
    public static String suggestArtifactName(@NotNull final String moduleName, @Nullable final String facetName, @NotNull final FacetTypeId<? extends JavaeeFacet> typeId) {
        @NonNls String type = facetName == null ? "" : facetName;
        if (facetName == null) {
            if (typeId == WebFacet.ID) {
                type = "war";
            }
            else if (typeId == EjbFacet.ID) {
                type = "ejb";
            }
            else if (typeId == JavaeeApplicationFacet.ID) {
                type = "ear";
            }
        }
        return moduleName + ":" + type + " exploded";
    }

    /**
     * Three sources bump the same per-facet counter: DOM element changes, any PSI modification in
     * the project, and changes to the optional descriptor container. Each listener is registered
     * with the facet as its parent disposable, so it goes away when the facet does.
     */
    public static void installDomAndJamListeners(@NotNull final Facet facet, @Nullable final ConfigFileContainer descriptorsContainer) {
        Project project = facet.getModule().getProject();
        DomManager.getDomManager(project).addDomEventListener(new DomChangeAdapter() {
          protected void elementChanged(final DomElement element) {
            FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
          }
        }, facet);

        facet.getModule().getProject().getMessageBus().connect(facet).subscribe(PsiModificationTracker.TOPIC,
                                                                                (PsiModificationTracker.Listener)() -> FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet));

        if (descriptorsContainer != null) {
            descriptorsContainer.addListener(new ConfigFileAdapter() {
                protected void configChanged(final ConfigFile configFile) {
                    FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
                }
            }, facet);
        }

    }

  /**
   * Each entry of path must equal one tree element, or the element wrapped by a SimpleNode, at
   * successive depths starting from the root. If no child matches at some level, the walk stops
   * and nothing is selected.
   */
  public static void selectPath(final AbstractTreeBuilder builder, final Object[] path) {
    if (builder.isDisposed()) {
      return;
    }
    // Descends one path level per run, re-running itself after each expansion
    final Runnable runnable = new Runnable() {
      int index;
      Object current;
      Object expected;

      @Override
      public void run() {
        // On the first run current is null, so the only candidate is the root element itself,
        // which path[0] has to match.
        final Object[] children = current == null ? new Object[] { builder.getTreeStructure().getRootElement() } : builder.getTreeStructure().getChildElements(current);
        expected = path[index++];
        for (final Object child : children) {
          final Object element = child instanceof SimpleNode ? ((SimpleNode)child).getElement() : child;
          if (Comparing.equal(element, expected)) {
            if (index == path.length) {
              builder.select(child);
            }
            else {
              // Expansion is asynchronous, and this runnable is passed as the callback so the next
              // level's children are read only after they exist.
              current = child; builder.expand(element, this);
            }
            break;
          }
        }
      }
    };
    // Waits for pending tree updates before starting, so the root and its children reflect the
    // current structure.
    builder.queueUpdate().doWhenDone(runnable);
  }
}
