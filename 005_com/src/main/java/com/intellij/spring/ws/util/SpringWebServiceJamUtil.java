/*
 * Finds Spring Web Services endpoint elements through JAM, maps XML schema files by target
 * namespace for a module, and collects XPath namespace prefix declarations from the module's
 * Spring models. The endpoint helpers all delegate to JamService, and isEndpoint simply tests
 * getEndpoint for null. The schema map is cached per module under a static key and recomputed when
 * project roots, the virtual file system or a contributing schema file changes. Prefix lookup
 * reads two kinds of bean: plain beans with a "namespaces" property and XpathEndpoints elements.
 */
package com.intellij.spring.ws.util;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.ws.jam.SpringWebServiceEndpoint;
import com.intellij.spring.ws.model.ws.Namespace;
import com.intellij.spring.ws.model.ws.XpathEndpoints;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.XmlNamespaceIndex;
import com.intellij.xml.index.XsdNamespaceBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServiceJamUtil {
  /**
   * Key under which CachedValuesManager stores the schema map on each module, so repeated
   * getSchemas calls share one computed map until it is invalidated.
   */
  private static final Key<CachedValue<Map<String, VirtualFile>>> SCHEMAS_KEY = Key.create("spring ws schemas");

  private SpringWebServiceJamUtil() {
  }

  @Nullable
  public static SpringWebServiceEndpoint getEndpoint(@NotNull PsiClass aClass) {
    return JamService.getJamService(aClass.getProject()).getJamElement(aClass, SpringWebServiceEndpoint.META);
  }

  @NotNull
  public static List<SpringWebServiceEndpoint> getEndpoints(@NotNull Module module) {
    // Only classes carrying the Endpoint annotation are considered, searched across the module,
    // its dependencies and libraries; the false argument leaves test sources out of the scope.
    return JamService.getJamService(module.getProject()).getJamClassElements(SpringWebServiceEndpoint.META, "org.springframework.ws.server.endpoint.annotation.Endpoint",
                                                                             module.getModuleWithDependenciesAndLibrariesScope(false));
  }

  public static boolean isEndpoint(@NotNull PsiClass aClass) {
    return getEndpoint(aClass) != null;
  }

  public static @NotNull Map<String, VirtualFile> getSchemas(@NotNull Module module) {
    Project project = module.getProject();
    CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(project);
    // computeSchemas runs only when no valid cached value exists; the null check below guarantees
    // callers a non-null map.
    final Map<String, VirtualFile> schemaMap = cachedValuesManager.getCachedValue(module, SCHEMAS_KEY, () -> computeSchemas(module), false);
    return schemaMap == null ? Collections.emptyMap() : schemaMap;
  }

  private static @NotNull CachedValueProvider.Result<Map<String, VirtualFile>> computeSchemas(@NotNull Module module) {
    final Map<String, VirtualFile> namespace2url = new HashMap<>();

    // These objects are the cache's dependencies: any change to project roots, the virtual file
    // system or a collected schema's PSI file discards the cached map.
    final ArrayList<Object> dependencies = new ArrayList<>();
    dependencies.add(ProjectRootManager.getInstance(module.getProject()));
    dependencies.add(VirtualFileManager.getInstance());

    List<IndexedRelevantResource<String, XsdNamespaceBuilder>> resources = XmlNamespaceIndex.getAllResources(module, module.getProject());
    for (IndexedRelevantResource<String, XsdNamespaceBuilder> resource : resources) {
      final VirtualFile explicit = resource.getFile();
      final String namespace = resource.getValue().getNamespace();
      // Resources without a file or with a blank namespace are skipped. If two schemas declare the
      // same namespace, the later one in index order replaces the earlier, so each namespace maps
      // to exactly one file.
      if (explicit != null && !StringUtil.isEmptyOrSpaces(namespace)) {
        namespace2url.put(namespace, explicit);
        final PsiFile file = PsiManager.getInstance(module.getProject()).findFile(explicit);
        // A schema file without a PSI file is still mapped but cannot invalidate the cache by
        // itself.
        if (file != null) {
          dependencies.add(file);
        }
      }
    }
    return new CachedValueProvider.Result<Map<String, VirtualFile>>(namespace2url, dependencies.toArray());
  }

  // Maps each namespace URI to the attribute value that declares its prefix.
  public static Map<String, GenericAttributeValue<String>> getXPathNamespacePrefixes(@NotNull Module module) {
    Map<String, GenericAttributeValue<String>> prefixes = new HashMap<>();
    // If the adapter class is not on the module's classpath no bean can match, so an empty map is
    // returned.
    PsiClass xpathEndpointAdapter = SpringCommonUtils.findLibraryClass(module, "org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter");
    if (xpathEndpointAdapter == null) return prefixes;

    // withInheritors makes beans of adapter subclasses match as well.
    SpringModelSearchParameters.BeanClass prefixBeanClass = SpringModelSearchParameters.byClass(xpathEndpointAdapter).withInheritors();
    Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
    for (SpringModel model : models) {
      List<SpringBeanPointer> pointers = SpringModelSearchers.findBeans(model, prefixBeanClass);
      for (SpringBeanPointer pointer : pointers) {
        final CommonSpringBean bean = pointer.getSpringBean();
        if (bean instanceof SpringBean) {
          // Each prop's key is the prefix and its text is the namespace, so prop key "ord" with
          // text "urn:orders" yields "urn:orders" mapped to the key attribute holding "ord".
          SpringPropertyDefinition property = SpringPropertyUtils.findPropertyByName(bean, "namespaces");
          if (property instanceof SpringProperty) {
            for (Prop prop : ((SpringProperty)property).getProps().getProps()) {
              String prefix = prop.getKey().getStringValue();
              String namespace = prop.getStringValue();
              if (!StringUtil.isEmptyOrSpaces(prefix) && !StringUtil.isEmptyOrSpaces(namespace)) {
                // The map is keyed by namespace, so a namespace declared again in another bean or
                // model overwrites the earlier prefix.
                prefixes.put(namespace, prop.getKey());
              }
            }
          }
        }
        else if (bean instanceof XpathEndpoints) {
          // Namespace elements give the prefix and URI as separate attributes; the prefix
          // attribute is stored, matching the property-based branch.
          for (Namespace namespace : ((XpathEndpoints)bean).getNamespaces()) {
            String prefix = namespace.getPrefix().getStringValue();
            String uri = namespace.getUri().getStringValue();
            if (!StringUtil.isEmptyOrSpaces(prefix) && !StringUtil.isEmptyOrSpaces(uri)) {
              prefixes.put(uri, namespace.getPrefix());
            }
          }
        }
      }
    }
    return prefixes;
  }
}
