/*
 * Adds a reference to path strings in modules that have Spring Security's Authentication class, so
 * that the login and logout URLs Spring Security handles are recognised and offered in completion.
 * getSpringSecurityURLs collects custom URLs from two sources. The first is the form-login and
 * logout elements of http blocks in Spring XML config files. The second is the string arguments to
 * logoutUrl and loginPage inside configure methods of WebSecurityConfigurerAdapter subclasses. For
 * whichever of login or logout has no custom URL, a default matching the library version is
 * appended. The reference rebuilds this list on each resolve and completion call, and
 * getPathReference always returns null.
 */
package com.intellij.spring.security.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.dataFlow.StringExpressionHelper;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.SpringManager;
import com.intellij.spring.SpringModelVisitorUtils;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.security.model.SpringSecurityVersion;
import com.intellij.spring.security.model.xml.FormLogin;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.model.xml.Logout;
import com.intellij.spring.security.util.SpringSecurityUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;

import icons.SpringApiIcons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityWebPathProvider extends PathReferenceProviderBase {

  /**
   * The 3.x defaults apply to modules below Spring Security 4.0.4; the 4.x defaults apply from
   * that version on.
   */
  private static final String LOGIN_DEFAULT_3_X = "/j_spring_security_check";
  private static final String LOGOUT_DEFAULT_3_X = "/j_spring_security_logout";
  private static final String LOGIN_DEFAULT_4_X = "/login";
  private static final String LOGOUT_DEFAULT_4_X = "/logout";

  /**
   * Always returns true, including on the early exits that add no reference; the offset is not
   * used, and text is compared as a whole.
   */
  public boolean createReferences(@NotNull PsiElement psiElement,
                                  final int offset,
                                  final String text,
                                  @NotNull List<PsiReference> references,
                                  boolean soft) {
    // Files that are plain XML, not XML that Spring recognises, get no reference.
    if (JamCommonUtil.isPlainXmlFile(psiElement.getContainingFile())) return true;
    final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    if (SpringCommonUtils.findLibraryClass(module, "org.springframework.security.core.Authentication") == null) return true;

    references.add(new PsiReferenceBase<PsiElement>(psiElement) {
      @Override
      @Nullable
      public PsiElement resolve() {
        // The text must equal a collected URL exactly; for example, "/login" resolves in a module
        // on 4.0.4 or later that configures no custom login.
        final List<String> springSecurityURLs = getSpringSecurityURLs(module);
        boolean isSpringSecurityUrl = springSecurityURLs.contains(text);
        // Resolving to the element itself marks the URL as known without pointing to any other
        // declaration.
        return isSpringSecurityUrl? getElement() : null;
      }

      @NotNull
      @Override
      public Object[] getVariants() {
        final List<String> springSecurityURLs = getSpringSecurityURLs(module);
        final List<LookupElementBuilder> variants = new ArrayList<>(springSecurityURLs.size());
        for (String url : springSecurityURLs) {
          // Each URL is shown with the Spring icon and a grey " (Spring Security)" tail.
          variants.add(LookupElementBuilder.create(url)
                                           .withIcon(SpringApiIcons.Spring)
                                           .withTailText(" (Spring Security)", true));
        }

        return variants.toArray(new LookupElementBuilder[0]);
      }
    });

    return true;
  }

  @Nullable
  public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
    return null;
  }

  /**
   * Custom URLs come first, in the order the config files and elements are visited, and the
   * defaults come last; duplicates are kept.
   */
  private static List<String> getSpringSecurityURLs(Module module) {
    final List<String> urls = new SmartList<>();

    // The two flags are independent, so a custom login URL still lets the default logout URL be
    // added, and the reverse.
    boolean foundCustomLogin = false;
    boolean foundCustomLogout = false;

    final SpringManager springManager = SpringManager.getInstance(module.getProject());
    final Set<PsiFile> configFiles = SpringModelVisitorUtils.getConfigFiles(springManager.getCombinedModel(module));

    if (!configFiles.isEmpty()) {
      // Looked up once for all Java config files; if a class is missing, getConfiguredUrls returns
      // an empty set for it.
      final PsiClass logoutConfigurer =
        SpringCommonUtils.findLibraryClass(module, "org.springframework.security.config.annotation.web.configurers.LogoutConfigurer");
      final PsiClass loginFormConfigurer =
        SpringCommonUtils.findLibraryClass(module, "org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer");

      for (PsiFile file : configFiles) {
        if (file instanceof XmlFile) {
          if (SpringDomUtils.isSpringXml((XmlFile)file)) {
            DomFileElement<Beans> domFileElement = SpringDomUtils.getSpringDomFileElement((XmlFile)file);
            if (domFileElement != null
                && SpringDomUtils.hasElement(domFileElement, Http.class)) {
              final List<Http> https =
                DomUtil.getDefinedChildrenOfType(domFileElement.getRootElement(), Http.class, true, false);
              for (Http http : https) {
                for (FormLogin login : http.getFormLogins()) {
                  final String loginUrl = login.getLoginProcessingUrl().getStringValue();
                  // An empty or missing attribute adds nothing and does not count as a custom URL.
                  if (StringUtil.isNotEmpty(loginUrl)) {
                    urls.add(loginUrl);
                    foundCustomLogin = true;
                  }
                }

                for (Logout logout : http.getLogouts()) {
                  final String logoutUrl = logout.getLogoutUrl().getStringValue();
                  if (StringUtil.isNotEmpty(logoutUrl)) {
                    urls.add(logoutUrl);
                    foundCustomLogout = true;
                  }
                }
              }
            }
          }
        }
        else if (file instanceof PsiJavaFile) {
          for (PsiClass psiClass : ((PsiJavaFile)file).getClasses()) {
            if (InheritanceUtil.isInheritor(psiClass, "org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter")) {
              // Only configure methods declared on the class itself are searched; inherited ones
              // are not.
              for (PsiMethod configure : psiClass.findMethodsByName("configure", false)) {
                // Limiting the scope to the method body means only calls made inside this
                // configure method count.
                final LocalSearchScope localSearchScope = new LocalSearchScope(configure);
                final Set<String> logoutUrls = getConfiguredUrls(logoutConfigurer, "logoutUrl", localSearchScope);
                if (!logoutUrls.isEmpty()) {
                  urls.addAll(logoutUrls);
                  foundCustomLogout = true;
                }

                // A loginPage value counts as custom login, so it replaces the default login
                // processing URL in the list.
                final Set<String> formLoginUrls = getConfiguredUrls(loginFormConfigurer, "loginPage", localSearchScope);
                if (!formLoginUrls.isEmpty()) {
                  urls.addAll(formLoginUrls);
                  foundCustomLogin = true;
                }
              }
            }
          }
        }
      }
    }

    // For example, a module on 4.0.4 or later gets "/login", and an older one gets
    // "/j_spring_security_check".
    if (!foundCustomLogin) {
      //add default login url
      urls.add(SpringSecurityUtil.isAtLeastVersion(module, SpringSecurityVersion.V_4_0_4) ? LOGIN_DEFAULT_4_X : LOGIN_DEFAULT_3_X);
    }

    if (!foundCustomLogout) {
      //add default logout url
      urls.add (SpringSecurityUtil.isAtLeastVersion(module, SpringSecurityVersion.V_4_0_4) ? LOGOUT_DEFAULT_4_X : LOGOUT_DEFAULT_3_X);
    }

    return urls;
  }

  @NotNull
  private static Set<String> getConfiguredUrls(@Nullable PsiClass logoutConfigurer,
                                               String methodName,
                                               LocalSearchScope localSearchScope) {
    // Despite the parameter name, this serves both the logout and form-login configurers; the set
    // removes repeats found within one method.
    final HashSet<String> urls = new HashSet<>();
    if (logoutConfigurer != null) {
      final PsiMethod[] logoutUrls = logoutConfigurer.findMethodsByName(methodName, false);
      // If the configurer declares the method name more than once, the call is treated as
      // ambiguous and nothing is collected.
      if (logoutUrls.length == 1 && logoutUrls[0] != null) {
        // Index 0 selects the first argument of each call within the scope; string values that
        // cannot be computed come back null and are skipped.
        for (Pair<PsiElement, String> pair : StringExpressionHelper.searchStringExpressions(logoutUrls[0], localSearchScope, 0)) {
          ContainerUtil.addIfNotNull(urls, pair.getSecond());
        }
      }
    }
    return urls;
  }
}
