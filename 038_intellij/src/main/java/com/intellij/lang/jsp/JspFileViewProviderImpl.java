/*
 * Presents a JSP file as three languages: the JSP base language, a template data language and
 * Java. Namespace prefixes and the template language come from the integration service scanning
 * the contents, and both are held in cached values. The prefix cache depends on this provider's
 * modification count and on the virtual file, and the template language is recomputed on any PSI
 * change. The language set is built lazily, frozen between beforeContentsSynchronized and
 * contentsSynchronized, and reset by clearCaches, which also bumps the modification count.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspFileViewProviderImpl extends JspxFileViewProviderImpl implements JspFileViewProvider, ModificationTracker {
  /**
   * Lazily built language set; null means getLanguages rebuilds it on its next call.
   */
  private volatile Set<Language> myLanguages;
  /**
   * Snapshot that getLanguages returns while contents are being synchronized; null at all other
   * times.
   */
  private Set<Language> myFixedLanguages;
  private final CachedValue<PrefixesWithLanguage> myLocalPrefixes;
  private final CachedValue<Language> myTemplateLanguage;

  /**
   * The buffer argument is ignored: prefixes always come from the cached scan of the current
   * contents.
   */
  public Set<String> getXmlNsPrefixes(final CharSequence buffer) {
    return myLocalPrefixes.getValue().getKnownPrefixes();
  }

  /**
   * Result of a prefix scan: the known prefixes, which always include "xml", plus an optional
   * template language.
   */
  public static class PrefixesWithLanguage {
    private final Set<String> myKnownPrefixes = ContainerUtil.newConcurrentSet();
    private Language myTemplateLanguage;

    public PrefixesWithLanguage() {
      myKnownPrefixes.add("xml");
    }

    public void setTemplateLanguage(Language language) {
      myTemplateLanguage = language;
    }

    public void addKnownPrefixes(Collection<String> prefixes) {
      myKnownPrefixes.addAll(prefixes);
    }

    public Language getTemplateLanguage() {
      // A null language or Language.ANY counts as unset, and HTML is returned as the default.
      return isLanguageSet() ? myTemplateLanguage : HTMLLanguage.INSTANCE;
    }

    public Set<String> getKnownPrefixes() {
      return myKnownPrefixes;
    }

    private boolean isLanguageSet() {
      return myTemplateLanguage != null && myTemplateLanguage != Language.ANY;
    }
  }

  private final SimpleModificationTracker myContentModificationCount = new SimpleModificationTracker();

  @Override
  public long getModificationCount() {
    return myContentModificationCount.getModificationCount();
  }

  JspFileViewProviderImpl(PsiManager manager, VirtualFile virtualFile, boolean physical) {
    super(manager, virtualFile, physical);
    final CachedValuesManager cacheManager = CachedValuesManager.getManager(manager.getProject());
    // Depending on this provider lets clearCaches invalidate the prefixes, since bumping the count
    // changes the tracker the cache checks.
    myLocalPrefixes = cacheManager.createCachedValue(() -> {
      final PrefixesWithLanguage result = JspWithOtherWorldIntegrationService.getInstance().getLocalPrefixes(this, getContents());
      return CachedValueProvider.Result.create(result, this, getVirtualFile());
    }, false);
    myTemplateLanguage = cacheManager.createCachedValue(() -> {
      // Derived from the cached prefixes via getKeyPrefixes(null), so an unset language yields
      // HTML here too.
      return CachedValueProvider.Result.create(getKeyPrefixes(null).getTemplateLanguage(), PsiModificationTracker.MODIFICATION_COUNT);
    }, false);
  }

  @NotNull
  @Override
  public Language getTemplateDataLanguage() {
    // The value is computed inside a read action, because computing it may read PSI and file
    // contents.
    return ReadAction.compute(myTemplateLanguage::getValue);
  }

  @NotNull
  protected PrefixesWithLanguage getKeyPrefixes(@Nullable CharSequence newContent) {
    // Null content reuses the cached scan of the current text; any other content is scanned afresh
    // and the result is not cached.
    return newContent == null ? myLocalPrefixes.getValue() :
                                          JspWithOtherWorldIntegrationService.getInstance().getLocalPrefixes(this, newContent);
  }

  @NotNull
  @Override
  public Language getBaseLanguage() {
    return NewJspLanguage.INSTANCE;
  }

  @NotNull
  @Override
  protected JspFileViewProviderImpl cloneInner(@NotNull VirtualFile copy) {
    // the copy resolves its prefixes through the original provider
    return new JspFileViewProviderImpl(getManager(), copy, false) {
      @NotNull
      @Override
      protected PrefixesWithLanguage getKeyPrefixes(CharSequence newContent) {
        // Delegates to the outer provider, so the copy's prefixes come from the original's cache
        // or scan.
        PrefixesWithLanguage keyPrefixes = JspFileViewProviderImpl.this.getKeyPrefixes(newContent);
        return keyPrefixes;
      }
    };
  }

  @NotNull
  @Override
  public Set<Language> getLanguages() {
    // A frozen set takes priority, so the language set stays stable while contents change during
    // synchronization.
    final Set<Language> cache = myFixedLanguages;
    if (cache != null) {
      return cache;
    }

    Set<Language> result = myLanguages;
    if (result == null) {
      // Built in the order JSP, template, Java; for example, an HTML template language gives {JSP,
      // HTML, Java}.
      myLanguages = result = ContainerUtil.newLinkedHashSet(NewJspLanguage.INSTANCE, getTemplateDataLanguage(),
                                                                         JspWithOtherWorldIntegrationService.getJavaLanguage());
    }
    return result;
  }

  @Override
  public boolean hasLanguage(@NotNull Language language) {
    // Java is reported as present without asking the superclass.
    return language.equals(JspWithOtherWorldIntegrationService.getJavaLanguage()) || super.hasLanguage(language);
  }

  @Override
  public void beforeContentsSynchronized() {
    super.beforeContentsSynchronized();
    // The current set is saved before clearCaches sets myLanguages to null.
    myFixedLanguages = myLanguages;
    clearCaches();
  }

  public void clearCaches() {
    myLanguages = null;
    myContentModificationCount.incModificationCount();
  }

  @Override
  public void contentsSynchronized() {
    super.contentsSynchronized();
    // From here on getLanguages builds a fresh set from the new contents.
    myFixedLanguages = null;
  }

  @Override
  protected PsiFile createFile(@NotNull Language lang) {
    PsiFile file = super.createFile(lang);
    // When the superclass creates no file for the template language, a JspXmlFile backed by this
    // provider is used instead.
    if (file == null && lang == getTemplateDataLanguage()) return new JspXmlFile(this);

    return file;
  }
}
