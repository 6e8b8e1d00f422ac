/*
 * Namespace descriptor for one composite component namespace and its resource path. It resolves a
 * tag in that namespace to the component file whose base name equals the tag's local name. It also
 * lists every component file as a root element descriptor. Component files are found by scanning
 * each directory that JsfCommonUtils returns for the resource path and keeping the XML files that
 * define the composite namespace. Results are cached on the module in a map keyed by resource path
 * and are recomputed after any PSI modification.
 */
package com.intellij.jsf.composite;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeNamespaceDescriptor extends XmlNSDescriptorImpl {

  private final String myNamespace;
  private final String myResourcesPath;
  private static final Key<CachedValue<Map<String, Set<XmlFile>>>> COMPOSITE_NAMESPACE_FILES_CACHE = Key.create("COMPOSITE_NAMESPACE_FILES_CACHE");

  public CompositeNamespaceDescriptor(@NotNull String namespace, @NotNull String resourcePath) {
    myNamespace = namespace;
    myResourcesPath = resourcePath;
  }

  public String getResourcesPath() {
    return myResourcesPath;
  }

  @Override
  public void init(PsiElement element) {
    super.init(element);
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(@NotNull final XmlTag tag) {
    // Tags from any other namespace, including a composite namespace with a different resource
    // path, get no descriptor.
    if (!myNamespace.equals(tag.getNamespace())) {
      return null;
    }

    return getCompositeComponentDescriptor(tag);
  }

  @Nullable
  private XmlElementDescriptor getCompositeComponentDescriptor(@NotNull final XmlTag tag) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(tag);
    if (module == null) {
      return null;
    }

    // The first matching file is returned, and files come from a HashSet, so the choice between
    // same-named files in different directories is not fixed. For example, the tag local name
    // "button" matches the file "button.xhtml".
    for (XmlFile file : getCompositeComponentsFiles(module, myResourcesPath)) {
      if (tag.getLocalName().equals(FileUtilRt.getNameWithoutExtension(file.getName()))) {
        return new CompositeComponentDescriptor(file, tag.getNamespacePrefix());
      }
    }
    return null;
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(String localName, String namespace) {
    return super.getElementDescriptor(localName, namespace);
  }

  @NotNull
  @Override
  public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument doc) {
    if (doc == null) return XmlElementDescriptor.EMPTY_ARRAY;
    final Module module = ModuleUtilCore.findModuleForPsiElement(doc);

    final XmlTag rootTag = doc.getRootTag();
    if (rootTag != null) {
      // The descriptors use the prefix that the root tag binds to this namespace. If the namespace
      // is not declared there, or the module is unknown, the result is an empty array.
      final String prefix = rootTag.getPrefixByNamespace(myNamespace);

      if (module != null && prefix != null) {
        final Set<CompositeComponentDescriptor> descriptors = new HashSet<CompositeComponentDescriptor>();
        for (XmlFile file : getCompositeComponentsFiles(module, myResourcesPath)) {
          descriptors.add(new CompositeComponentDescriptor(file, prefix));
        }

        return descriptors.toArray(XmlElementDescriptor.EMPTY_ARRAY);
      }
    }

    return XmlElementDescriptor.EMPTY_ARRAY;
  }

  @NotNull
  public static Set<XmlFile> getCompositeComponentsFiles(@NotNull final Module module, @NotNull final String resourcesPath) {
    // The whole map is dropped when the PSI modification count changes. Inside it,
    // ConcurrentFactoryMap computes the set for a resource path on its first lookup and keeps it
    // until then.
    final Set<XmlFile> set = CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module, new CachedValueProvider<Map<String, Set<XmlFile>>>() {
        @Override
        public Result<Map<String, Set<XmlFile>>> compute() {
          Map<String, Set<XmlFile>> map = ConcurrentFactoryMap.createMap(s -> collectCompositeComponentsFiles(module, s));
          return Result.create(map, PsiModificationTracker.MODIFICATION_COUNT);
        }
      }).get(resourcesPath);

    return set != null ? set : Collections.<XmlFile>emptySet();
  }

  @NotNull
  private static Set<XmlFile> collectCompositeComponentsFiles(@NotNull final Module module, @NotNull final String resourcesPath) {
    final Set<XmlFile> set = new HashSet<XmlFile>();
    // Only the files directly in each directory are checked; subdirectories are not searched.
    for (PsiDirectory directory : JsfCommonUtils.collectDirectories(module, resourcesPath)) {
      for (PsiFile file : directory.getFiles()) {
        if (file instanceof XmlFile && CompositeUtil.hasCompositeNsDefinedIn((XmlFile)file)) {
          set.add((XmlFile)file);
        }
      }
    }
    return set;
  }
}
