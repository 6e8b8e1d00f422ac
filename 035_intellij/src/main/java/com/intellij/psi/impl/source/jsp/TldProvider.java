/*
 * Defines ways to resolve a taglib URI to its descriptor file within a module and to gather the
 * URI-to-file pairs a JSP file can see. DEFAULT reads TaglibIndex, LOCAL resolves through the web
 * facet of the context file, MAPPED reads URIs mapped in the external resource settings, and WEB
 * delegates to WebTldProvider. ALL lists them in a fixed order. In collectUris each provider only
 * adds URIs not already present, so when one map is passed through several providers, the earliest
 * entry for a URI is kept.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.index.IndexedRelevantResource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TldProvider {
  @NonNls String TAGS_DIR = "/WEB-INF/tags";
  TldProvider DEFAULT = new TldProvider() {
    @Override
    public XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile context) {
      List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> resources = TaglibIndex.getTldFiles(uri, module, context);

      // No indexed resource for the URI means no file; Collections.max below would throw on an
      // empty list.
      if (resources.isEmpty()) return null;

      // Among several matches, the greatest by the resource type's own ordering wins.
      final IndexedRelevantResource<String, TaglibIndex.TaglibInfo> max = Collections.max(resources);
      final PsiManager psiManager = PsiManager.getInstance(module.getProject());
      PsiFile file = psiManager.findFile(max.getFile());
      // A file that cannot be found, or whose PSI is not XML, yields null rather than an
      // exception.
      return file instanceof XmlFile ? (XmlFile)file:null;

    }

    public void collectUris(@NotNull Module module, Map<String, XmlFile> namespaces, JspFile context) {
      List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> files = TaglibIndex.getTldFiles(module, context);

      for (IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource : files) {
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        final PsiFile psiFile = psiManager.findFile(resource.getFile());

        if (psiFile instanceof XmlFile) {
          final String uri = resource.getKey();

          // Keeps an existing mapping, so a URI listed by several resources, or already added by
          // an earlier provider, stays mapped to the first file found.
          if (!namespaces.containsKey(uri)) {
            namespaces.put(uri, (XmlFile)psiFile);
          }
        }
      }
    }
  };

  TldProvider LOCAL = new TldProvider() {
    @Override
    public XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile context) {
      // Without a context file there is no web facet to search, so nothing resolves.
      if (context == null) return null;
      WebFacet webFacet = WebUtil.getWebFacet(context);
      if (webFacet == null) return null;
      return WebTldProvider.resolveResource(uri, webFacet);
    }

    // Adds nothing; this provider only answers direct lookups.
    public void collectUris(@NotNull Module module, Map<String, XmlFile> uriToFile, JspFile context) {
    }
  };

  TldProvider WEB = new WebTldProvider();
  TldProvider MAPPED = new TldProvider() {
    @Override
    public XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile context) {
      // A single lookup consults the project's user-defined mappings through
      // ExternalResourceManagerEx, while collectUris below asks ExternalResourceManager for its
      // resource URLs.
      String location = ExternalResourceManagerEx.getInstanceEx().getUserResource(module.getProject(), uri, null);
      return location != null ? findXmlFile(module, location) : null;
    }

    public void collectUris(@NotNull Module module, Map<String, XmlFile> namespaces, JspFile context) {
      final ExternalResourceManager em = ExternalResourceManager.getInstance();

      for (String namespace : em.getResourceUrls(null, false)) {
        String location = em.getResourceLocation(namespace, module.getProject());
        if (location != null) {
          final XmlFile xmlFile = findXmlFile(module, location);
          if (xmlFile != null && !namespaces.containsKey(namespace)) {
            namespaces.put(namespace, xmlFile);
          }
        }
      }
    }

    @Nullable
    private XmlFile findXmlFile(Module module, String location) {
      // Accepts only .tld or .xml locations; the location is resolved as a URL with no base file,
      // and the result must be XML whose document metadata is a namespace descriptor, so an
      // ordinary XML file mapped to a URI is rejected.
      if (!location.endsWith(".tld") && !location.endsWith(".xml")) return null;

      final VirtualFile vFile = VfsUtilCore.findRelativeFile(location, null);

      if (vFile != null) {
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        PsiFile psiFile = psiManager.findFile(vFile);
        if (psiFile instanceof XmlFile) {
          final XmlDocument doc = ((XmlFile)psiFile).getDocument();
          if (doc != null && doc.getMetaData() instanceof XmlNSDescriptor) {
            return (XmlFile)psiFile;
          }
        }
      }

      return null;
    }
  };

  TldProvider[] ALL = {
    MAPPED, DEFAULT, LOCAL, WEB
  };

  @Nullable
  XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile context);

  void collectUris(@NotNull Module module, Map<String, XmlFile> namespaces, @Nullable JspFile context);
}
