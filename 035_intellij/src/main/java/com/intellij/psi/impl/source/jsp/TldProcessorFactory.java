/*
 * Picks the strategy that decides where collected taglib URIs are cached for a JSP file and which
 * indexed TLD resources are kept. getFactory asks each registered extension in order and returns
 * the first that accepts the file. It falls back to a built-in default that accepts everything and
 * uses one shared key. getUserDataKey wraps that lookup to hand callers the cache key directly.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.ResourceRelevance;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TldProcessorFactory {
  @NonNls public static final ExtensionPointName<TldProcessorFactory> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.javaee.taglibUriProcessor");
  /**
   * Fallback for a null context or when no extension accepts the file; its getKey reads
   * CACHED_VALUE_KEY at call time, so declaring the key below it does no harm once the class is
   * initialized.
   */
  private final static TldProcessorFactory DEFAULT = new TldProcessorFactory() {
    @Override
    public boolean isProcessable(@Nullable JspFile context) {
      return true;
    }

    @Override
    @NotNull
    public Key<CachedValue<JspManagerImpl.UriFactoryMap>> getKey() {
      return CACHED_VALUE_KEY;
    }
  };

  private final static Key<CachedValue<JspManagerImpl.UriFactoryMap>> CACHED_VALUE_KEY = new Key<CachedValue<JspManagerImpl.UriFactoryMap>>("taglib uris");

  @NotNull
  public static TldProcessorFactory getFactory(@Nullable JspFile context) {
    // A null context skips the extensions entirely and gets the default.
    if (context != null) {
      for (TldProcessorFactory factory : EXTENSION_POINT_NAME.getExtensionList()) {
        if (factory.isProcessable(context)) return factory;
      }
    }
    return DEFAULT;
  }

  @SuppressWarnings({"unchecked", "UnusedDeclaration"})
  public static Key<CachedValue<JspManagerImpl.UriFactoryMap>> getUserDataKey(@Nullable JspFile context) {
    final TldProcessorFactory factory = getFactory(context);
    return factory.getKey();
  }

  public abstract boolean isProcessable(@Nullable JspFile context);

  /**
   *
   * @return not null value to cache collected tld files
   */
  @NotNull
  public abstract Key<CachedValue<JspManagerImpl.UriFactoryMap>> getKey();

  /**
   * Allows to filter collected resources.
   *
   * @param resources list of tld files to process
   */
  public void processResources(List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> resources) {
    final Iterator<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> it = resources.iterator();
    // Drops resources with STANDARD relevance, and drops a Facelets taglib while the list still
    // holds more than one entry, with the size checked at that moment after earlier removals.
    // Example: [STANDARD tld, Facelets] loses the first entry, leaving size 1, so the Facelets
    // entry stays; [Facelets, plain tld] has size 2 at the first entry, so the Facelets entry
    // goes.
    while (it.hasNext()) {
      final IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource = it.next();
      if (resource.getRelevance() == ResourceRelevance.STANDARD) {
        it.remove();
      } else if (TaglibIndex.isFaceletsTaglib(resource.getFile()) && resources.size() > 1) {
        it.remove();
      }
    }
  }

}
