/*
 * Maps known dialect class names to their namespace URIs and, for the security dialects only, to
 * an injected expression language. It also gathers the project's dialect objects from DOM files
 * and the extension point. The two static maps are filled once in the static initializer and only
 * read afterwards, so every lookup works on fixed data keyed by exact class-name strings.
 */
package com.intellij.thymeleaf.dialects;

import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_DIALECT_3;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_DIALECT_4;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_SECURITY_DIALECT_3;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_SECURITY_DIALECT_4;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.STANDARD_DIALECT;
import static com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_3_URIS;
import static com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS;
import static com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants.THYMELEAF_SPRING_URIS;
import static com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants.THYMELEAF_URIS;
import static com.intellij.thymeleaf.lang.ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;

/**
 * Registry for known dialects with EPs for namespaces and expression languages
 */
public class ThymeleafDialects {

  /**
   * Keyed by dialect class name; only the two security dialects are present, so other names yield
   * null from getLanguage.
   */
  private static final Map<String, ThymeleafLanguage> dialects = ContainerUtil.newHashMap();
  /**
   * Holds five keys, but Spring 3 and Spring 4 share one array instance, so values() yields that
   * array twice.
   */
  private static final Map<String, String[]> namespaces = ContainerUtil.newHashMap();

  static {
    // Register requiring language injection
    dialects.put(SPRING_SECURITY_DIALECT_3, SPRING_SECURITY_EXPRESSIONS);
    // Both security versions share one language even though their namespace arrays differ.
    dialects.put(SPRING_SECURITY_DIALECT_4, SPRING_SECURITY_EXPRESSIONS);

    // Register namespaces (and thereby supported attribute processors)
    namespaces.put(STANDARD_DIALECT, THYMELEAF_URIS);
    namespaces.put(SPRING_DIALECT_3, THYMELEAF_SPRING_URIS);
    namespaces.put(SPRING_DIALECT_4, THYMELEAF_SPRING_URIS);
    namespaces.put(SPRING_SECURITY_DIALECT_3, THYMELEAF_SPRING_SECURITY_3_URIS);
    namespaces.put(SPRING_SECURITY_DIALECT_4, THYMELEAF_SPRING_SECURITY_4_URIS);
  }

  /**
   * Merges DOM-defined and extension-point dialects into a set, so an object reaching it from both
   * sources is kept once according to its equals; the result array has no defined order.
   */
  public static ThymeleafDialect[] getDialects(@NotNull Project project) {

    Set<ThymeleafDialect> dialects = ContainerUtil.newHashSet();
    // In dumb mode this adds nothing, so the result then holds only extension dialects.
    ContainerUtil.addAllNotNull(dialects, getDomDialects(project));
    ContainerUtil.addAllNotNull(dialects, ThymeleafDialect.EP_NAME.getExtensionList());

    return dialects.toArray(new ThymeleafDialect[dialects.size()]);
  }

  @NotNull
  private static Set<ThymeleafDialect> getDomDialects(@NotNull Project project) {
    // DOM file lookup needs the index, which is unavailable in dumb mode, so an empty set is
    // returned instead of querying.
    return DumbService.isDumb(project) ?
        Collections.emptySet() :
        ContainerUtil.map2Set(
            DomService.getInstance().getFileElements(ThymeleafDomDialect.class, project, GlobalSearchScope.allScope(project)),
            DomFileElement::getRootElement);
  }

  @Nullable
  public static ThymeleafLanguage getLanguage(@Nullable String dialectFQN) {
    // A null name short-circuits to null; an unknown name also gives null through the map miss.
    return dialectFQN == null ? null : dialects.get(dialectFQN);
  }

  @Nullable
  public static String[] getNamespaces(@Nullable String dialectFQN) {
    // The stored array is returned itself, so a caller writing into it changes what later lookups
    // return.
    return dialectFQN == null ? null : namespaces.get(dialectFQN);
  }

  /**
   * Builds a new mutable set on each call, collapsing duplicates across dialects.
   */
  public static Set<String> getImplicitNamespaces() {
    Set<String> ns = ContainerUtil.newHashSet();
    // Ten entries across five arrays reduce to seven URIs: two standard, two Spring counted once
    // although listed twice, the shared security URI once, and one URI for each security version.
    for (String[] strings : namespaces.values()) {
      ContainerUtil.addAllNotNull(ns, strings);
    }
    return ns;
  }
}
