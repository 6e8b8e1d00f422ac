/*
 * Supplies the taglib processing used for Facelet pages. Such a page is processable only when the
 * file is non-null and a Facelet file, and its URI map is cached under a key of its own.
 * processResources rewrites the indexed taglib list in place. An entry whose wrapping class is
 * mapped by ExternalResourceManager to another location is swapped for the file found there.
 * Facelets taglib files are then dropped while more than one entry remains.
 */
package com.intellij.jsf.facelets.taglibs;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.TaglibIndex;
import com.intellij.psi.impl.source.jsp.TldProcessorFactory;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.xml.index.IndexedRelevantResource;

import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsTaglibProcessorFactory extends TldProcessorFactory {
  /**
   * Keeps the Facelets URI map in a cache slot separate from those of other processor factories.
   */
  private static final Key<CachedValue<JspManagerImpl.UriFactoryMap>> CACHED_VALUE_KEY = new Key<CachedValue<JspManagerImpl.UriFactoryMap>>("facelets uris");

  @Override
  public boolean isProcessable(@Nullable final JspFile jspFile) {
    return jspFile != null && FaceletsManager.isFaceletFile(jspFile);
  }

  @Override
  @NotNull
  @Nls
  public Key<CachedValue<JspManagerImpl.UriFactoryMap>> getKey() {
    return CACHED_VALUE_KEY;
  }

  @Override
  public void processResources(final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> uris) {
    // A ListIterator lets one pass both replace entries with set and drop them with remove,
    // without tracking indices.
    final ListIterator<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> iterator = uris.listIterator();
    while (iterator.hasNext()) {
      IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resourceIndexedRelevantResource = iterator.next();
      final String wrappingClass = resourceIndexedRelevantResource.getValue().getWrappingClass();
      if (!StringUtil.isEmpty(wrappingClass)) {
        // An unmapped name comes back unchanged, and the equality check below treats that as no
        // mapping.
        final String location = ExternalResourceManager.getInstance().getResourceLocation(wrappingClass);
        if (!location.equals(wrappingClass)) {
          // With a null base the location is resolved on its own; if no file is found there, the
          // original entry is kept.
          final VirtualFile relativeFile = VfsUtilCore.findRelativeFile(location, null);
          if (relativeFile != null) {
            // Only the file changes; key, taglib info and relevance are carried over to the
            // replacement.
            resourceIndexedRelevantResource = new IndexedRelevantResource<String, TaglibIndex.TaglibInfo>(relativeFile, resourceIndexedRelevantResource.getKey(), resourceIndexedRelevantResource.getValue(), resourceIndexedRelevantResource.getRelevance());
            iterator.set(resourceIndexedRelevantResource);
          }
        }
      }
      // The test runs on the entry after any replacement, and uris.size() shrinks with each
      // removal, so the last remaining entry is never removed. For example, with two Facelets
      // taglibs the first is removed at size 2 and the second is kept at size 1.
      if (TaglibIndex.isFaceletsTaglib(resourceIndexedRelevantResource.getFile()) && uris.size() > 1) {
        iterator.remove();
      }
    }
  }
}
