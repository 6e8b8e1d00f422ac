/*
 * Static helpers for Spring Web Services support: resolving the JAM endpoint model of a class,
 * building a cached per-module map from XML schema namespace to schema file, and gathering XPath
 * namespace prefix declarations from the module's Spring models. The schema map is stored on the
 * module under SCHEMAS_KEY. It is recomputed when project roots, the virtual file system or any
 * found schema file changes. Prefix lookup walks every Spring model of the module and reads
 * prefixes from two kinds of bean.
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
   * Key for the per-module cached schema map; only getSchemas and computeSchemas use it.
   */
  private static final Key<CachedValue<Map<String,VirtualFile>>> SCHEMAS_KEY = Key.create("spring ws schemas");

  private SpringWebServiceJamUtil() {
  }

  /**
   * Looks the class up in the JAM service under the endpoint meta; null means the class is not
   * modelled as an endpoint.
   */
  @Nullable
  public static SpringWebServiceEndpoint getEndpoint(@NotNull PsiClass aClass) {
    return JamService.getJamService(aClass.getProject()).getJamElement(aClass, SpringWebServiceEndpoint.META);
  }

  public static boolean isEndpoint(@NotNull PsiClass aClass) {
    return getEndpoint(aClass) != null;
  }

  /**
   * Returns map<namespace string, schema virtual file>
   */
  @NotNull
  public static Map<String, VirtualFile> getSchemas(@NotNull final Module module) {
    // The cached value is stored on the module itself, so each module keeps its own map; false
    // means the map value is not added as a dependency of its own.
    final Project project = module.getProject();
    final CachedValuesManager manager = CachedValuesManager.getManager(project);
    final Map<String,VirtualFile> bundle =
      manager.getCachedValue(module, SCHEMAS_KEY, () -> computeSchemas(module), false);
    // Falls back to an empty map so callers never receive null.
    return bundle == null ? Collections.emptyMap() : bundle;
  }

  @NotNull
  private static CachedValueProvider.Result<Map<String,VirtualFile>> computeSchemas(@NotNull final Module module) {
    Map<String, VirtualFile> schemas = new HashMap<>();
    // Project roots and the virtual file manager are base dependencies, so a root or file-system
    // change drops the cache; the PSI file of each kept schema is added below so editing any found
    // schema drops it too.
    ArrayList<Object> dependencies = new ArrayList<>();
    dependencies.add(ProjectRootManager.getInstance(module.getProject()));
    dependencies.add(VirtualFileManager.getInstance());
    // Every schema resource the namespace index holds for the module is considered.
    final List<IndexedRelevantResource<String, XsdNamespaceBuilder>> resources = XmlNamespaceIndex.getAllResources(module, module.getProject());
    for (IndexedRelevantResource<String, XsdNamespaceBuilder> resource : resources) {
      final VirtualFile file = resource.getFile();
      String namespace = resource.getValue().getNamespace();
      // Resources without a file or with a blank namespace are skipped. If two schemas declare the
      // same namespace, the later one in the list replaces the earlier, so one file per namespace
      // remains.
      if ((file != null) && !StringUtil.isEmptyOrSpaces(namespace)) {
        schemas.put(namespace, file);
        PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
        if (psiFile != null) {
          dependencies.add(psiFile);
        }
      }
    }
    return new CachedValueProvider.Result<Map<String, VirtualFile>>(schemas, dependencies.toArray());
  }

  /**
   * Find all props in 'namespaces' property of XPathParamAnnotationMethodEndpointAdapter
   * and all <namespace> tags in <xpath-endpoints> section.
   *
   * @param module Module to search beans
   * @return Map of <namespace-uri, declaration-attribute>
   */
  public static Map<String, GenericAttributeValue<String>> getXPathNamespacePrefixes(@NotNull Module module) {
    // Keyed by URI, so a URI declared with several prefixes keeps only the last one met; the value
    // is the attribute holding the prefix, not the prefix text.
    Map<String, GenericAttributeValue<String>> prefixes = new HashMap<>();
    // If this adapter class is not found for the module, no model is searched and the map comes
    // back empty, xpath-endpoints elements included.
    PsiClass xPathParamEndPointAdapter = SpringCommonUtils.findLibraryClass(module,
                                                                            "org.springframework.ws.server.endpoint.adapter" +
                                                                            ".XPathParamAnnotationMethodEndpointAdapter");
    if (xPathParamEndPointAdapter != null) {
      // Matches beans of the adapter class and of its subclasses.
      final SpringModelSearchParameters.BeanClass searchParameters =
        SpringModelSearchParameters.byClass(xPathParamEndPointAdapter).withInheritors();
      final Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
      for (SpringModel model : models) {
        List<SpringBeanPointer> pointers = SpringModelSearchers.findBeans(model, searchParameters);
        for (SpringBeanPointer pointer : pointers) {
          CommonSpringBean bean = pointer.getSpringBean();
          if (bean instanceof SpringBean) {
            // Only a namespaces property written as props is read; for example, a prop with key
            // tns and value urn:example maps urn:example to the key attribute holding tns.
            final SpringPropertyDefinition springProperty = SpringPropertyUtils.findPropertyByName(bean, "namespaces");
            if (springProperty instanceof SpringProperty) {
              for (Prop prop : ((SpringProperty)springProperty).getProps().getProps()) {
                String prefix = prop.getKey().getStringValue();
                String uri = prop.getStringValue();
                // Entries with a blank prefix or blank URI are ignored.
                if (!StringUtil.isEmptyOrSpaces(prefix) && !StringUtil.isEmptyOrSpaces(uri)) {
                  prefixes.put(uri, prop.getKey());
                }
              }
            }
          }
          else if (bean instanceof XpathEndpoints) {
            // Namespace elements nested in xpath-endpoints are read the same way, mapping each URI
            // to its prefix attribute.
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
    }
    return prefixes;
  }
}
