/*
 * Builds Spring MVC view resolvers for beans whose class inherits one of the Thymeleaf view
 * resolver classes. doCreate first looks in the Spring model for beans implementing
 * ITemplateResolver. If any exist and the view resolver bean is an XML-defined SpringBean, only
 * the template resolvers reached through its templateEngine property are used; otherwise each
 * template resolver bean is wrapped. If there are none, it reads setPrefix/setSuffix calls in the
 * view resolver bean's Java file and builds prefix/suffix resolvers from them. Every resolver is
 * created through the shared ViewResolverRegistry under the same "thymeleaf" id.
 */
package com.intellij.thymeleaf.providers.contexts.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.ListOrSet;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverFactory;
import com.intellij.spring.web.mvc.views.ViewResolverRegistry;
import com.intellij.thymeleaf.references.paths.ThymeleafTemplateResolverMethodsSearchHelper;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafViewResolverFactory extends ViewResolverFactory {
  /**
   * Fully qualified names of the view resolver classes; isMine accepts a bean class that inherits
   * any of them.
   */
  private static final String[] ourResolvers = {"org.thymeleaf.spring3.view.ThymeleafViewResolver","org.thymeleaf.spring4.view.ThymeleafViewResolver"};
  private static final String VIEW_RESOLVER_ID = "thymeleaf";

  /**
   * Matching is by inheritance, so subclasses of either resolver class are claimed too; the bean
   * argument itself is not consulted.
   */
  protected boolean isMine(@Nullable final CommonSpringBean bean,
                                     @NotNull final PsiClass beanClass) {
    for (String resolver : ourResolvers) {
      if (InheritanceUtil.isInheritor(beanClass, resolver)) {
        return true;
      }
    }
    return false;
  }

  public String getBeanClass() {
    return null;
  }

  @NotNull
  public Set<ViewResolver> doCreate(@Nullable final CommonSpringBean bean, final SpringModel springModel) {
    // The bean is required here even though the parameter is marked nullable, because its module
    // and file may be needed below.
    assert bean != null;
    // The model's module wins; the bean's module is only a fallback, and with neither there is
    // nothing to search, so the result is empty.
    final Module module = springModel.getModule() != null ? springModel.getModule() : bean.getModule();
    if (module == null) return Collections.emptySet();
    Set<ViewResolver> resolvers = new HashSet<>();
    // Module runtime classpath, excluding test sources.
    final GlobalSearchScope scope = GlobalSearchScope.moduleRuntimeScope(module, false);
    final PsiClass templateResolverClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass("org.thymeleaf.templateresolver.ITemplateResolver", scope);
    // If the template resolver interface cannot be found in that scope, no resolvers are produced.
    if (templateResolverClass == null) return Collections.emptySet();
    // Includes inheritors, so beans of any class implementing the interface are found, not just
    // the interface type itself.
    final SpringModelSearchParameters.BeanClass parameters = SpringModelSearchParameters.byClass(templateResolverClass)
      .withInheritors();
    final List<SpringBeanPointer> beans = SpringModelSearchers.findBeans(springModel, parameters);
    if (!beans.isEmpty()) {
      // For an XML-defined view resolver, only the resolvers wired through its templateEngine are
      // used, even when other template resolver beans exist, and the result may be empty.
      if (bean instanceof SpringBean) {
        resolvers.addAll(getTemplateResolvers((SpringBean)bean));
      }
      else if (beans.size() > 0) {
        // Each template resolver bean found in the model becomes its own view resolver.
        for (SpringBeanPointer templateResolver : beans) {
          ViewResolver viewResolver = createURLBasedViewResolver(templateResolver);
          resolvers.add(viewResolver);
        }
      }
    }
    else {
      // No template resolver beans in the model: fall back to Java configuration in the same file
      // as the view resolver bean.
      final PsiFile file = bean.getContainingFile();
      if (file instanceof PsiJavaFile) {
        // Limiting the search to that one file means only setPrefix calls written there are read.
        GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
        resolvers.addAll(getConfiguredViewResolvers("org.thymeleaf.templateresolver.TemplateResolver", module, fileScope));
        resolvers.addAll(getConfiguredViewResolvers("org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver", module, fileScope));
      }
    }
    return resolvers;
  }
  /**
   * For each setPrefix call on resolverClass inside the scope, suffixes come from setSuffix calls
   * in the same enclosing method. A method calling setPrefix("/templates/") and setSuffix(".html")
   * yields one resolver ("/templates/", ".html"); with two different suffix calls it yields two
   * resolvers sharing the prefix.
   */
  @NotNull
  private static Set<ViewResolver> getConfiguredViewResolvers(@NotNull String resolverClass, @NotNull Module module, @NotNull SearchScope scope) {
    Set<ViewResolver> resolvers = ContainerUtil.newHashSet();
    // The class is looked up including libraries, since the Thymeleaf classes come from a
    // dependency rather than the module's own sources.
    final PsiClass aClass = JavaPsiFacade.getInstance(module.getProject()).findClass(resolverClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    for (Pair<PsiElement, String> pair : ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixExpressions(aClass, "setPrefix", scope)) {
      final String prefix = pair.second;

      // A prefix call that is not inside any method has no method scope to search for suffixes, so
      // it contributes nothing.
      PsiMethod psiMethod = PsiTreeUtil.getParentOfType(pair.getFirst(), PsiMethod.class);
      if (psiMethod != null) {
        final Set<String> suffixes = ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixes(aClass, "setSuffix", new LocalSearchScope(psiMethod));
        // No setSuffix in the method: the prefix is used with an empty suffix.
        if (suffixes.isEmpty()) {
          ViewResolver viewResolver = createURLBasedViewResolver(prefix, "");
          resolvers.add(viewResolver);
        }
        else {
          resolvers.addAll(suffixes.stream().map(suffix -> createURLBasedViewResolver(prefix, suffix)).collect(Collectors.toList()));
        }
      }
    }
    return resolvers;
  }

  /**
   * Follows bean → templateEngine reference → the engine bean's templateResolver reference and
   * templateResolvers collection. A missing or non-reference link ends the walk, returning
   * whatever was collected so far.
   */
  @NotNull
  public Set<ViewResolver> getTemplateResolvers(@NotNull SpringBean bean) {
    Set<ViewResolver> resolvers = new HashSet<>();
    final SpringPropertyDefinition property = bean.getProperty("templateEngine");
    if (!(property instanceof SpringProperty)) return resolvers;
    final SpringBeanPointer templateEngineBean = ((SpringProperty)property).getRefAttr().getValue();
    if (templateEngineBean == null) return resolvers;
    final CommonSpringBean templateEngine = templateEngineBean.getSpringBean();
    if (templateEngine instanceof SpringBean) {
      final SpringPropertyDefinition templateResolver = ((SpringBean) templateEngine).getProperty("templateResolver");
      if (templateResolver instanceof SpringProperty) {
        final SpringBeanPointer ref = ((SpringProperty) templateResolver).getRefValue();
        if (ref != null) {
          ViewResolver viewResolver = createURLBasedViewResolver(ref);
          resolvers.add(viewResolver);
        }
      }
      // Both the single property and the collection property are read, so an engine may contribute
      // resolvers from both.
      final SpringPropertyDefinition templateResolvers = ((SpringBean) templateEngine).getProperty("templateResolvers");
      if (templateResolvers instanceof SpringProperty) {
        final Set<SpringBeanPointer> pointers = getCollectionPointers((SpringProperty)templateResolvers);
        resolvers.addAll(pointers.stream().map(pointer -> createURLBasedViewResolver(pointer)).collect(Collectors.toList()));
      }
    }
    return resolvers;
  }

  private static ViewResolver createURLBasedViewResolver(SpringBeanPointer ref) {
    return ViewResolverRegistry.getInstance().createURLBasedViewResolver(VIEW_RESOLVER_ID, ref.getSpringBean());
  }

  private static ViewResolver createURLBasedViewResolver(String prefix, String suffix) {
    return ViewResolverRegistry.getInstance().createURLBasedViewResolver(VIEW_RESOLVER_ID, prefix, suffix);
  }

  /**
   * Gathers bean references from every list or set child of the property. Keying a LinkedHashMap
   * by pointer keeps first-seen order and drops repeated references.
   */
  @NotNull
  private static Set<SpringBeanPointer> getCollectionPointers(@NotNull final SpringProperty springProperty) {
    Map<SpringBeanPointer, DomElement> beans = new LinkedHashMap<>();
    final List<ListOrSet> refs = DomUtil.getChildrenOfType(springProperty, ListOrSet.class);
    for (ListOrSet ref : refs) {
      SpringPropertyUtils.addCollectionReferences(ref, beans);
    }
    return beans.keySet();
  }
}
