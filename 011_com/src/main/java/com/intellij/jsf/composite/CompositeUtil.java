/*
 * Reads the structure of JSF composite component files: it finds the interface and implementation
 * tags in either composite namespace, collects attribute descriptors, value-holder tags and
 * action-source tags from the interface, and finds the files whose implementation section
 * references a given component. Each public lookup stores a CachedValue in the user data of the
 * file or module, under its own key. The value is created on the first call, reused after that,
 * and recomputed by the platform when its dependencies change. A separate Boolean flag on the file
 * stops the parent-component search from re-entering itself. It also maps facelet taglib
 * namespaces to composite library names for a module, and reports whether a file's root tag binds
 * a prefix to a composite namespace.
 */
package com.intellij.jsf.composite;

import com.intellij.jsf.composite.implementation.JsfImplicitXmlAttributeDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeUtil {
  /**
   * Each cache key holds one CachedValue per file or module; the value itself is built lazily by
   * the matching public method.
   */
  private static final com.intellij.openapi.util.Key<com.intellij.psi.util.CachedValue<Set<com.intellij.xml.XmlAttributeDescriptor>>> ATTRIBUTES_CACHE = com.intellij.openapi.util.Key.create("ATTRIBUTES_CACHE");
  private static final com.intellij.openapi.util.Key<com.intellij.psi.util.CachedValue<Set<com.intellij.psi.xml.XmlTag>>> VALUE_HOLDERS_CACHE = com.intellij.openapi.util.Key.create("VALUE_HOLDERS_CACHE");
  private static final com.intellij.openapi.util.Key<com.intellij.psi.util.CachedValue<Set<com.intellij.psi.xml.XmlTag>>> ACTION_SOURCE_CACHE = com.intellij.openapi.util.Key.create("ACTION_SOURCE_CACHE");
  private static final com.intellij.openapi.util.Key<com.intellij.psi.util.CachedValue<Map<String, String>>> FACELET_TAGLIB_NAMESPACES_CACHE = com.intellij.openapi.util.Key.create("FACELET_TAGLIB_NAMESPACES_CACHE");
  private static final com.intellij.openapi.util.Key<com.intellij.psi.util.CachedValue<Set<com.intellij.psi.xml.XmlFile>>> PARENT_COMPONENTS_CACHE = com.intellij.openapi.util.Key.create("PARENT_COMPONENTS_CACHE");
  /**
   * Holds a plain Boolean, not a cached result: it is true on a file only while
   * getParentComponents is searching references to that file.
   */
  private static final com.intellij.openapi.util.Key<Boolean> PARENT_SEARCH_CACHE = com.intellij.openapi.util.Key.create("SOE_CACHE");
  /**
   * These names are compared with a tag's local name only; the namespace is checked separately
   * against COMPOSITE_NAMESPACES.
   */
  public static String INTERFACE_TAG_NAME = "interface";
  public static String IMPLEMENTATION_TAG_NAME = "implementation";
  public static String ATTRIBUTE_TAG_NAME = "attribute";
  public static String VALUE_HOLDER_TAG_NAME = "valueHolder";
  public static String ACTION_SOURCE_TAG_NAME = "actionSource";
  public static String EDITABLE_VALUE_HOLDER_TAG_NAME = "editableValueHolder";
  /**
   * Child tags of a taglib root whose texts become the key and value pairs in
   * collectFaceletTaglibNamespaces.
   */
  public static final String COMPOSITE_LIBRARY_NAME_TAG_NAME = "composite-library-name";
  public static final String NAMESPACE_TAG_NAME = "namespace";

  private CompositeUtil() {
  }

  /**
   * Both composite namespace URIs. Every namespace check in this class accepts either one, so a
   * file written against either URI gives the same results.
   */
  public static String[] COMPOSITE_NAMESPACES = {"http://java.sun.com/jsf/composite", "http://xmlns.jcp.org/jsf/composite"};

  @NotNull
  public static Set<XmlAttributeDescriptor> getCompositeComponentXmlAttributeDescriptors(@NotNull final XmlFile ccFile) {
    CachedValue<Set<XmlAttributeDescriptor>> cachedValue = ccFile.getUserData(ATTRIBUTES_CACHE);
    // The first call creates the CachedValue and stores it on the file; later calls reuse it and
    // let the platform decide when to recompute.
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(() -> {
        Set<XmlAttributeDescriptor> descriptors = collectXmlAttributeDescriptors(ccFile);
        return CachedValueProvider.Result.create(descriptors, ccFile);
      }, false);
      ccFile.putUserData(ATTRIBUTES_CACHE, cachedValue);

    }
    Set<XmlAttributeDescriptor> result = cachedValue.getValue();
    if (result == null) {
      throw new IllegalStateException();
    }
    return result;
  }

  /**
   * Unlike the attribute cache, this one depends on the global PSI modification count, so any PSI
   * change in the project drops it.
   */
  @NotNull
  public static Set<XmlTag> getValueHolderCompositeComponentInterfaceTags(@NotNull final XmlFile ccFile) {
    CachedValue<Set<XmlTag>> cachedValue = ccFile.getUserData(VALUE_HOLDERS_CACHE);
    if (cachedValue == null) {
      CachedValueProvider<Set<XmlTag>> tagsProvider = () -> {
        Set<XmlTag> descriptors = collectValueHolderTags(ccFile);
        return CachedValueProvider.Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
      };
      cachedValue = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(tagsProvider, false);
      ccFile.putUserData(VALUE_HOLDERS_CACHE, cachedValue);

    }
    Set<XmlTag> result = cachedValue.getValue();
    if (result == null) {
      throw new IllegalStateException();
    }
    return result;
  }

  /**
   * Merges valueHolder and editableValueHolder children of the interface tag, under both
   * namespaces, into one set; with no interface tag the result is an empty set.
   */
  private static Set<XmlTag> collectValueHolderTags(@NotNull XmlFile ccFile) {
    final Set<XmlTag> tags = new HashSet<>();
    XmlTag interfaceTag = findInterfaceTag(ccFile);
    if (interfaceTag != null) {
      for (String compositeNS : COMPOSITE_NAMESPACES) {
        ContainerUtil.addAll(tags, interfaceTag.findSubTags(VALUE_HOLDER_TAG_NAME, compositeNS));
        ContainerUtil.addAll(tags, interfaceTag.findSubTags(EDITABLE_VALUE_HOLDER_TAG_NAME, compositeNS));
      }
    }
    return tags;
  }

  /**
   * Builds one descriptor per attribute child of the interface tag, plus an implicit "rendered"
   * descriptor. An interface declaring "value" and "label" therefore yields three descriptors, and
   * any file with an interface tag yields at least one. With no interface tag the result is an
   * immutable empty set.
   */
  private static Set<XmlAttributeDescriptor> collectXmlAttributeDescriptors(@NotNull XmlFile ccFile) {
    XmlTag interfaceTag = findInterfaceTag(ccFile);
    if (interfaceTag != null) {
      Set<XmlAttributeDescriptor> descriptors = new HashSet<>();
      for (String compositeNS : COMPOSITE_NAMESPACES) {
        for (XmlTag attrTag : interfaceTag.findSubTags(ATTRIBUTE_TAG_NAME, compositeNS)) {
          descriptors.add(new CompositeComponentAttributeDescriptor(attrTag));
        }
      }
      descriptors.add(new JsfImplicitXmlAttributeDescriptor(interfaceTag, "rendered"));
      return descriptors;
    }
    return Collections.emptySet();
  }

  public static boolean isInsideCompositeComponentTag(PsiElement psiElement) {
    return getParentCompositeComponentTag(psiElement) != null;
  }

  /**
   * PsiTreeUtil.getParentOfType is strict, so the walk starts at the nearest XmlTag above
   * psiElement, not at psiElement itself. It returns the innermost ancestor whose descriptor is a
   * CompositeComponentDescriptor, or null if there is none.
   */
  @Nullable
  public static XmlTag getParentCompositeComponentTag(PsiElement psiElement) {
    XmlTag tag = PsiTreeUtil.getParentOfType(psiElement, XmlTag.class);
    while (tag != null) {
      final XmlElementDescriptor xmlElementDescriptor = tag.getDescriptor();
      if (xmlElementDescriptor instanceof CompositeComponentDescriptor) {
        return tag;
      }
      tag = tag.getParentTag();
    }
    return null;
  }

  /**
   * Returns null when the file has no document or root tag; otherwise it runs a depth-first search
   * from the root.
   */
  @Nullable
  public static XmlTag getCompositeNamespaceTagByName(final XmlFile file, final String tagName) {
    final XmlDocument document = file.getDocument();
    if (document != null) {
      final XmlTag rootTag = document.getRootTag();
      if (rootTag != null) {
        return findTagByName(rootTag, tagName);
      }
    }
    return null;
  }

  /**
   * Depth-first, pre-order search in document order. When a file holds several matching tags, the
   * first one found is returned.
   */
  @Nullable
  private static XmlTag findTagByName(@NotNull XmlTag tag, final String tagName) {
    if (tag.getLocalName().equals(tagName)) {
      for (String ns : COMPOSITE_NAMESPACES) {
        if (ns.equals(tag.getNamespace())) {
          return tag;
        }
      }
    } else {
      for (XmlTag subTag : tag.getSubTags()) {
        final XmlTag found = findTagByName(subTag, tagName);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Cached the same way as the value-holder tags and dropped on any PSI modification.
   */
  public static Set<XmlTag> getActionSourceCompositeComponentInterfaceTags(final XmlFile file) {
    CachedValue<Set<XmlTag>> cachedValue = file.getUserData(ACTION_SOURCE_CACHE);
    if (cachedValue == null) {
      CachedValueProvider<Set<XmlTag>> tagsProvider = () -> {
        final Set<XmlTag> descriptors = collectActionSourceTags(file);
        return CachedValueProvider.Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
      };
      cachedValue = CachedValuesManager.getManager(file.getProject()).createCachedValue(tagsProvider, false);
      file.putUserData(ACTION_SOURCE_CACHE, cachedValue);

    }
    return cachedValue.getValue();
  }

  /**
   * Collects actionSource children of the interface tag under either namespace; with no interface
   * tag the set is empty.
   */
  private static Set<XmlTag> collectActionSourceTags(@NotNull XmlFile file) {
    final Set<XmlTag> tags = new HashSet<>();
    final XmlTag interfaceTag = findInterfaceTag(file);
    if (interfaceTag != null) {
      for (String compositeNS : COMPOSITE_NAMESPACES) {
        ContainerUtil.addAll(tags, interfaceTag.findSubTags(ACTION_SOURCE_TAG_NAME, compositeNS));
      }

    }
    return tags;
  }

  @Nullable
  public static XmlTag findInterfaceTag(final XmlFile file) {
    return getCompositeNamespaceTagByName(file, INTERFACE_TAG_NAME);
  }

  @Nullable
  public static XmlTag findImplementationTag(XmlFile file) {
    return getCompositeNamespaceTagByName(file, IMPLEMENTATION_TAG_NAME);
  }

  /**
   * Starts at the element's strict XmlTag ancestor, like getParentCompositeComponentTag. It
   * matches by local name and composite namespace rather than by descriptor, and returns true at
   * the first match on the way up.
   */
  public static boolean isInsideImplementationTag(PsiElement element) {
    XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class);
    while (tag != null) {
      if (isImplementationTag(tag)) {
        return true;
      }
      tag = tag.getParentTag();
    }
    return false;
  }

  private static boolean isImplementationTag(@Nullable XmlTag tag) {
    return tag != null && IMPLEMENTATION_TAG_NAME.equals(tag.getLocalName()) && Arrays.asList(COMPOSITE_NAMESPACES).contains(tag.getNamespace());
  }

  /**
   * Returns the other XML files that reference this component from inside a composite
   * implementation tag. It works on the original file, so non-physical copies share the original's
   * cache and flag. The result is empty when the original is not an XmlFile, or when a search for
   * that file is already running further up the stack.
   */
  @NotNull
  public static Set<XmlFile> getParentComponents(@NotNull XmlFile xmlFile) {
    PsiFile ccFile = xmlFile.getOriginalFile();
    // the flag guards against re-entering the search for the same file
    if (ccFile instanceof XmlFile && !Boolean.TRUE.equals(ccFile.getUserData(PARENT_SEARCH_CACHE))) {
      CachedValue<Set<XmlFile>> cachedValue = ccFile.getUserData(PARENT_COMPONENTS_CACHE);
      if (cachedValue == null) {
        cachedValue = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(() -> {
          Set<XmlFile> dependencies = new HashSet<>();
          // The flag stays set while the reference search runs, so a nested call for this same
          // file returns an empty set instead of recursing into this provider. It is cleared right
          // after the search, even if the search is cancelled or throws.
          ccFile.putUserData(PARENT_SEARCH_CACHE, true);
          Set<XmlFile> descriptors;
          try {
            descriptors = getParentComponents((XmlFile)ccFile, dependencies);
          }
          finally {
            ccFile.putUserData(PARENT_SEARCH_CACHE, false);
          }
          // The result depends on ccFile and on every referencing file found, so editing any of
          // them invalidates the cached set.
          return CachedValueProvider.Result.create(descriptors, ccFile, ArrayUtil.toObjectArray(dependencies));

        }, false);
        ccFile.putUserData(PARENT_COMPONENTS_CACHE, cachedValue);
      }
      Set<XmlFile> result = cachedValue.getValue();
      if (result == null) {
        throw new IllegalStateException();
      }
      return result;
    } else {
      return Collections.emptySet();
    }
  }

  /**
   * Fills dependencies with the original files of references that sit inside implementation tags,
   * skips references from xmlFile itself, and returns that same set. The caller's result and its
   * dependency array therefore hold the same files. The processor always returns true, so every
   * reference is visited.
   */
  @NotNull
  private static Set<XmlFile> getParentComponents(@NotNull XmlFile xmlFile, Set<XmlFile> dependencies) {
    ReferencesSearch.search(xmlFile).forEach(psiReference -> {
      PsiElement element = psiReference.getElement();
      if (isInsideImplementationTag(element)) {
        PsiFile refFile = element.getContainingFile().getOriginalFile();
        if (xmlFile != refFile && refFile instanceof XmlFile) {
          dependencies.add((XmlFile)refFile);
        }
      }
      return true;
    });
    return dependencies;
  }

  /**
   * Cached on the module rather than on a file, and dropped on any PSI modification in the
   * project.
   */
  @NotNull
  public static Map<String, String> getFaceletTaglibNamespacesMap(@NotNull Module module) {
    CachedValue<Map<String, String>> cachedValue = module.getUserData(FACELET_TAGLIB_NAMESPACES_CACHE);
    if (cachedValue == null) {
      CachedValueProvider<Map<String, String>> facelets = () -> {
        final Map<String, String> descriptors = collectFaceletTaglibNamespaces(module);
        return CachedValueProvider.Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
      };
      cachedValue = CachedValuesManager.getManager(module.getProject()).createCachedValue(facelets, false);
      module.putUserData(FACELET_TAGLIB_NAMESPACES_CACHE, cachedValue);

    }
    final Map<String, String> result = cachedValue.getValue();
    if (result == null) {
      throw new IllegalStateException();
    }
    return result;
  }

  @NotNull
  private static Map<String, String> collectFaceletTaglibNamespaces(@NotNull Module module) {
    final Map<String, String> map = new HashMap<>();
    JspManager jspManager = JspManager.getInstance(module.getProject());
    final Collection<XmlFile> possibleTldFiles = jspManager.getPossibleTldFiles(module);
    for (XmlFile possibleTldFile : possibleTldFiles) {
      final XmlDocument doc = possibleTldFile.getDocument();
      if (doc != null) {
        final XmlTag rootXmlTag = doc.getRootTag();
        if (rootXmlTag != null && rootXmlTag.isValid()) {
          final String namespace = rootXmlTag.getSubTagText("namespace");
          final String libNamespace = rootXmlTag.getSubTagText(COMPOSITE_LIBRARY_NAME_TAG_NAME);
          if (!StringUtil.isEmptyOrSpaces(namespace) && !StringUtil.isEmptyOrSpaces(libNamespace)) {
            map.put(namespace, libNamespace);
          }
        }
      }
    }
    return map;
  }

  /**
   * Checks the root tag alone for a prefix bound to either composite namespace; a file with no
   * document or root tag gives false.
   */
  public static boolean hasCompositeNsDefinedIn(@NotNull XmlFile containingFile) {
    final XmlDocument document = containingFile.getDocument();
    if (document != null) {
      final XmlTag rootTag = document.getRootTag();
      if (rootTag != null) {
        for (String ns : COMPOSITE_NAMESPACES) {
          if (rootTag.getPrefixByNamespace(ns) != null) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
