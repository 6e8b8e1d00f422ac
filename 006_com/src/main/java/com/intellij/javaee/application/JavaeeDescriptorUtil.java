/*
 * Checks the modules listed in an application.xml descriptor against the Java EE facets packaged
 * into an application artifact, reports mismatches, and can repair the descriptor.
 * processIncludedArtifacts walks the artifact layout and fills two maps: relative path to facet,
 * and generated facet id to path. checkDescriptor consumes these maps against the descriptor's
 * modules and registers at most one error, with a quick fix that runs updateModuleElements in a
 * write command. The public addModules reuses the same traversal to append a module for every
 * packaged facet.
 */
package com.intellij.javaee.application;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.model.xml.application.Web;
import com.intellij.javaee.ui.packaging.JavaeeApplicationArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.psi.PsiFile;

import gnu.trove.THashMap;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Verifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeDescriptorUtil {

  /**
   * @deprecated use {@link DefaultWebModuleContextProvider#getContext(JavaeeApplication, String)} instead
   */
  @Deprecated
  @Nullable
  public static String getContextRoot(@Nullable String moduleWebUri, @NotNull JavaeeApplication javaeeApplication) {
    return DefaultWebModuleContextProvider.getContext(javaeeApplication, moduleWebUri);
  }

  /**
   * After the module loop, uri2Facet holds only facets that no module references, and
   * id2CorrectUri holds modules whose id matched a facet but whose uri did not; either being
   * non-empty is an error.
   */
  public static void checkDescriptor(final JavaeeApplication root,
                                     final CompositePackagingElement<?> rootElement,
                                     ArtifactProblemsHolder manager,
                                     JavaeeApplicationArtifactType artifactType) {
    final Map<String, JavaeeFacet> uri2Facet = new THashMap<>();
    final Map<String, String> facetId2Uri = new THashMap<>();
    processIncludedArtifacts(rootElement, artifactType, uri2Facet, facetId2Uri, manager.getContext());

    final Map<String, Pair<JavaeeFacet, String>> id2CorrectUri = new THashMap<>();
    for (JavaeeModule module : root.getModules()) {
      // The web-uri is preferred; the ejb element is read only when a module has no web-uri value.
      String uri = module.getWeb().getWebUri().getValue();
      if (uri == null) {
        uri = module.getEjb().getValue();
      }

      // Removing the entry consumes the match, so a facet is reported at most once. A second
      // module with the same uri finds nothing here and falls through to the id check.
      if (uri != null && uri2Facet.remove(uri) != null) {
        continue;
      }

      // The id comes from getId, so a module with id "shop-Web" whose uri is stale is linked to
      // the facet actually packaged at the recorded path. That facet is also removed from
      // uri2Facet so it is not reported as unregistered too.
      String id = module.getId().getValue();
      uri = facetId2Uri.get(id);
      if (uri != null) {
        JavaeeFacet facet = uri2Facet.remove(uri);
        if (facet != null) {
          id2CorrectUri.put(id, Pair.create(facet, uri));
        }
      }
    }
    if (!uri2Facet.isEmpty() || !id2CorrectUri.isEmpty()) {
      String message;
      // Any combined count above one gives the generic text. For example, one unregistered facet
      // and no wrong uri names that facet as not registered, while zero unregistered and one wrong
      // uri names it as having an incorrect uri.
      if (uri2Facet.size() + id2CorrectUri.size() > 1) {
        message = "Several facets aren't registered in 'application.xml'";
      }
      else {
        message = uri2Facet.size() == 1
                  ? JavaeeUtil.getFacetWithModuleNameDetailed(uri2Facet.values().iterator().next()) + " isn't registered in 'application.xml'"
                  : JavaeeUtil.getFacetWithModuleNameDetailed(id2CorrectUri.values().iterator().next().getFirst()) + " has incorrect 'uri' tag in 'application.xml'";
      }
      // The quick fix captures both maps, so performFix applies whatever they hold when it runs.
      manager.registerError(message, "application.xml-mismatches-artifact", null, new ArtifactProblemQuickFix() {
        @Override
        public void performFix(ArtifactEditorContext artifactEditorContext) {
          PsiFile containingFile = root.getContainingFile();
          // Without a containing file there is nothing to run a write command against, so the fix
          // does nothing.
          if (containingFile == null) {
            return;
          }
          WriteCommandAction.writeCommandAction(artifactEditorContext.getProject(), containingFile).run(() -> updateModuleElements(uri2Facet, id2CorrectUri, root));
        }
      });
    }
  }

  private static void processIncludedArtifacts(final CompositePackagingElement<?> rootElement,
                                               ArtifactType artifactType,
                                               final Map<String, JavaeeFacet> uri2Facet,
                                               final Map<String, String> facetId2Uri,
                                               final PackagingElementResolvingContext context) {
    final PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      @Override
      public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
        final JavaeeFacet facet = element.findFacet(context);
        CompositePackagingElement<?> parent = path.getLastParent();
        // Application facets and elements placed directly in the artifact root are skipped, so
        // only facets nested inside some archive or directory are recorded.
        if (parent != null
            && facet != null
            && !(facet instanceof JavaeeApplicationFacet)
            && !(parent instanceof ArtifactRootElement)) {
          // The path is taken relative to rootElement with the leading slash removed, for example
          // "/ejb.jar" becomes "ejb.jar", to match the relative uri form compared in
          // checkDescriptor.
          String uri = StringUtil.trimStart(path.getPathStringFrom("/", rootElement), "/");
          // A later facet found at the same path, or producing the same id, overwrites the earlier
          // entry.
          uri2Facet.put(uri, facet);
          final String id = getId(facet);
          facetId2Uri.put(id, uri);
        }
        // Returning true keeps the traversal going, so every facet-resources element is visited.
        return true;
      }
    };
    ArtifactUtil.processPackagingElements(rootElement, JavaeeFacetResourcesElementType.getInstance(), processor, context, true, artifactType);
  }

  /**
   * Rewrites uris in place for modules found in id2CorrectUri, then appends modules for the facets
   * left in uri2Facet. Web facets write the web-uri; any other facet type writes the ejb element.
   */
  private static void updateModuleElements(Map<String, JavaeeFacet> uri2Facet,
                                           Map<String, Pair<JavaeeFacet, String>> id2CorrectUri,
                                           JavaeeApplication root) {
    for (JavaeeModule module : root.getModules()) {
      final String id = module.getId().getValue();
      if (id != null) {
        final Pair<JavaeeFacet, String> pair = id2CorrectUri.get(id);
        if (pair != null) {
          String uri = pair.getSecond();
          if (pair.getFirst() instanceof WebFacet) {
            module.getWeb().getWebUri().setValue(uri);
          }
          else {
            module.getEjb().setValue(uri);
          }
        }
      }
    }
    addModules(uri2Facet, root);
  }

  /**
   * Every facet found in the artifact is appended, regardless of modules the descriptor already
   * lists. The id map is filled but discarded.
   */
  public static void addModules(@NotNull JavaeeApplication root, @NotNull Artifact artifact, @NotNull Project project) {
    PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    HashMap<String, JavaeeFacet> uri2Facet = new HashMap<>();
    processIncludedArtifacts(artifact.getRootElement(), artifact.getArtifactType(), uri2Facet, new HashMap<>(), context);
    WriteCommandAction.writeCommandAction(project, root.getContainingFile()).run(() -> addModules(uri2Facet, root));
  }

  /**
   * Each entry becomes a new module with the generated id. Web facets also get a web-uri and a
   * default context root, EJB facets get the ejb element, and any other facet type gets only the
   * id.
   */
  private static void addModules(Map<String, JavaeeFacet> uri2Facet, JavaeeApplication root) {
    for (Map.Entry<String, JavaeeFacet> entry : uri2Facet.entrySet()) {
      JavaeeModule module = root.addModule();
      final JavaeeFacet facet = entry.getValue();
      module.getId().setValue(getId(facet));
      final String uri = entry.getKey();
      if (facet instanceof WebFacet) {
        Web web = module.getWeb();
        web.getWebUri().setValue(uri);
        web.getContextRoot().setValue(getDefaultContextRoot((WebFacet)facet));
      }
      else if (facet instanceof EjbFacet) {
        module.getEjb().setValue(uri);
      }
    }
  }

  @NotNull
  private static String getDefaultContextRoot(WebFacet webFacet) {
    // The names are joined without a separator: module "shop" with facet "Web" gives "shopWeb".
    return webFacet.getModule().getName() + webFacet.getName();
  }

  public static String getId(final JavaeeFacet facet) {
    // For module "shop" and facet "Web" this yields "shop-Web", which then passes through
    // convertNameToXmlName.
    return convertNameToXmlName(facet.getModule().getName() + "-" + facet.getName());
  }

  // Replaces every character that is not allowed in an XML name with '_'
  public static String convertNameToXmlName(final String s) {
    final StringBuilder builder = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      // Only the first character must also be a valid name-start character, and each input
      // character maps to exactly one output character. So "1app" becomes "_app" and "my app"
      // becomes "my_app", keeping the same length.
      if ((i != 0 || Verifier.isXMLNameStartCharacter(ch)) && Verifier.isXMLNameCharacter(ch)) {
        builder.append(ch);
      }
      else {
        builder.append('_');
      }
    }
    return builder.toString();
  }
}
