/*
 * Chooses the query language for injected query text. If the text sits in an XML tag whose parent
 * is named-native-query, the outer substitutor answers SQL, or plain text when no SQL language is
 * registered, after passing that choice through the registered language substitutors. Otherwise it
 * maps the real file to its module and picks HQL or EQL from the persistence facets' provider name
 * or query language. The nested Ejbql substitutor answers JPQL only for text injected into XML
 * with one particular namespace. A static cache holds the SQL lookup and is refreshed when the
 * number of registered languages changes.
 */
package com.intellij.jpa;

import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQueryLanguageSubstitutor extends LanguageSubstitutor {
  // Cached SQL language together with the number of registered languages it was looked up at
  @NotNull
  private static Pair<Language, Integer> SQL_LANGUAGE = Pair.create(null, 0);

  /**
   * Returns the cached language while the registered-language count matches the count stored with
   * it. For example, a lookup made with 120 languages registered stores (SQL, 120); only when the
   * count moves to 121 is SQL looked up again. While the stored count is still the initial 0 and
   * no languages are registered, the initial null is returned.
   */
  @Nullable
  private static Language getSqlLanguage() {
    Collection<Language> registeredLanguages = Language.getRegisteredLanguages();
    if (registeredLanguages.size() == SQL_LANGUAGE.second) {
      return SQL_LANGUAGE.first;
    }
    final Language language = Language.findLanguageByID("SQL");
    // Plain text is stored when SQL is absent, so later calls at the same count skip the search
    // and never return null.
    SQL_LANGUAGE = Pair.create(language != null ? language : PlainTextLanguage.INSTANCE, registeredLanguages.size());
    return SQL_LANGUAGE.first;
  }

  @Nullable
  private static XmlTag getInjectionHost(VirtualFile virtualFile) {
    PsiLanguageInjectionHost host = InjectedLanguageUtil.findInjectionHost(virtualFile);
    // Only XML hosts count; the nearest enclosing XmlTag is returned, and null for any other kind
    // of host.
    return host instanceof XmlElement ? PsiTreeUtil.getParentOfType(host, XmlTag.class) : null;
  }

  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    XmlTag host = getInjectionHost(file);
    if (host != null) {
      XmlTag parentTag = host.getParentTag();
      if (parentTag != null && "named-native-query".equals(parentTag.getName())) {
        Language sqlLanguage = getSqlLanguage();
        return sqlLanguage != null ? LanguageSubstitutors.getInstance().substituteLanguage(sqlLanguage, file, project) : null;
      }
    }
    // Injected text lives in a window file, and copies may be light files; unwrapping to the
    // delegate and then to the original gives the module index the real file.
    VirtualFile realFile = file instanceof VirtualFileWindow ? ((VirtualFileWindow)file).getDelegate() : file;
    realFile = realFile instanceof LightVirtualFile
                 ? ObjectUtils.notNull(((LightVirtualFile) realFile).getOriginalFile(), realFile)
                 : realFile;
    return chooseLanguage(project, realFile);
  }

  @Nullable
  public static Language chooseLanguage(@NotNull Project project, @NotNull VirtualFile file) {
    Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
    if (module == null) return null;
    final List<PersistenceFacet> persistenceFacets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
    if (persistenceFacets.isEmpty()) {
      return null;
    }
    // Facets are checked in order and the first match wins; a JPA facet with an empty or
    // unrecognised provider does not stop the loop.
    for (PersistenceFacet persistenceFacet : persistenceFacets) {
      if (persistenceFacet instanceof JpaFacet) {
        String providerName = getProviderName((JpaFacet)persistenceFacet);
        if (StringUtil.isNotEmpty(providerName)) {
          if (providerName.startsWith("org.hibernate.")) {
            return JpqlLanguage.HQL;
          }
          if (providerName.startsWith("org.eclipse.persistence.")) {
            return JpqlLanguage.EQL;
          }
        }
      }
      else if (JpqlLanguage.HQL.equals(persistenceFacet.getQlLanguage())) {
        return JpqlLanguage.HQL;
      }
    }
    return null;
  }

  @Nullable
  public static String getProviderName(@NotNull JpaFacet facet) {
    final Persistence persistence = facet.getMergedPersistenceRoot();
    if (persistence != null) {
      // The first unit with a non-empty provider wins; with no such unit or no merged root, the
      // facet's configured default is returned, which may be null or empty.
      for (PersistenceUnit unit : persistence.getPersistenceUnits()) {
        String providerName = unit.getProvider().getStringValue();
        if (StringUtil.isNotEmpty(providerName)) {
          return providerName;
        }
      }
    }
    return facet.getConfiguration().getDefaultJPAProviderName();
  }

  /**
   * Returns true at the first named class found in the module or its dependencies; no names gives
   * false.
   */
  private static boolean hasProviderClass(@NotNull Module module, String... providerClass) {
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesScope(module);
    for (String aClass : providerClass) {
      if (JavaPsiFacade.getInstance(module.getProject()).findClass(aClass, scope) != null) return true;
    }
    return false;
  }

  public static final class Ejbql extends LanguageSubstitutor {
    @Override
    public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
      XmlTag host = getInjectionHost(file);
      if (host == null) {
        return null;
      }
      final String ns = host.getNamespace();
      // Any other namespace, or none, yields null.
      if ("http://java.sun.com/xml/ns/javaee".equals(ns)) {
        return JpqlLanguage.JPQL;
      }
      return null;
    }
  }
}
