/*
 * Recognises Thymeleaf ThymeleafViewResolver beans (the spring3 or spring4 variant) and derives
 * prefix/suffix view resolvers from the template resolvers they use. createViewResolvers first
 * checks whether the model has any ITemplateResolver beans. If it does, an XML bean is followed
 * through its templateEngine to that engine's templateResolver and templateResolvers properties;
 * any other kind of bean is answered with every ITemplateResolver bean in the model. If there are
 * no such beans, setPrefix and setSuffix calls in the bean's Java file are scanned instead. Every
 * resolver produced here uses the same "thymeleaf" id.
 */
package com.intellij.spring.web.mvc.thymeleaf;

import com.intellij.openapi.application.ReadAction;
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
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.ListOrSet;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverFactory;
import com.intellij.thymeleaf.references.paths.ThymeleafTemplateResolverMethodsSearchHelper;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafViewResolverFactory extends ViewResolverFactory {

  /**
   * A bean class matches if it inherits from either of these names.
   */
  private static final String[] ourResolvers = new String[]{
    "org.thymeleaf.spring3.view.ThymeleafViewResolver",
    "org.thymeleaf.spring4.view.ThymeleafViewResolver"
  };

  private static final String VIEW_RESOLVER_ID = "thymeleaf";

  @Override
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    // The PSI inheritance check runs inside a read action, so isMine can be called from any
    // thread.
    return ContainerUtil.exists(ourResolvers,
                                resolver -> ReadAction.compute(() -> InheritanceUtil.isInheritor(beanClass, resolver)));
  }

  @Override
  public String getBeanClass() {
    return null;
  }

  @NotNull
  @Override
  public Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    // Callers must supply a bean; the assertion only fires when assertions are enabled.
    assert bean != null;
    Module module = model.getModule() != null ? model.getModule() : bean.getModule();
    if (module == null) return Collections.emptySet();
    Set<ViewResolver> resolvers = new HashSet<>();

    // The false argument leaves test classes out of the lookup scope.
    GlobalSearchScope moduleRuntimeScope = GlobalSearchScope.moduleRuntimeScope(module, false);
    PsiClass iTemplateResolver =JavaPsiFacade.getInstance(module.getProject())
      .findClass("org.thymeleaf.templateresolver.ITemplateResolver", moduleRuntimeScope);
    // Without ITemplateResolver on the module's runtime classpath, no resolvers are produced.
    if (iTemplateResolver == null) return Collections.emptySet();
    // withInheritors also matches beans whose class implements or extends ITemplateResolver.
    SpringModelSearchParameters.BeanClass searchParams = SpringModelSearchParameters.byClass(iTemplateResolver).withInheritors();
    List<SpringBeanPointer> configurers = SpringModelSearchers.findBeans(model, searchParams);
    if (!configurers.isEmpty()) {
      // SpringBean + ITemplateResolver.class
      if (bean instanceof SpringBean) {
        // For an XML bean, only the resolvers reachable through its own templateEngine property
        // are used, even when other template resolver beans exist in the model.
        resolvers.addAll(getTemplateResolvers((SpringBean)bean));
      }
      else {
        // not an XML bean: use every ITemplateResolver bean found in the model
        for (SpringBeanPointer configurer : configurers) {
          ViewResolver viewResolver = createURLBasedViewResolver(module, configurer);
          resolvers.add(viewResolver);
        }
      }
    }
    else {
      // No ITemplateResolver.class beans: look for resolvers configured in the bean's Java file
      PsiFile beanFile = bean.getContainingFile();
      if (beanFile instanceof PsiJavaFile) {
        // The scan is restricted to the bean's own Java file and looks for calls on
        // TemplateResolver.
        resolvers.addAll(getConfiguredViewResolvers("org.thymeleaf.templateresolver.TemplateResolver", module, GlobalSearchScope.fileScope(beanFile)));
      }
    }
    return resolvers;
  }

  @NotNull
  private static Set<ViewResolver> getConfiguredViewResolvers(@NotNull final String resolverClass,
                                                              @NotNull final Module module,
                                                              @NotNull SearchScope scope) {
    Set<ViewResolver> resolvers = new HashSet<>();
    // The resolver class is looked up in the module together with its dependencies and libraries.
    // Each prefix entry pairs the element where setPrefix is called with the string value it sets.
    PsiClass templateResolverClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(resolverClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));

    Set<Pair<PsiElement, String>> prefixes =
      ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixExpressions(templateResolverClass, "setPrefix", scope);
    for (Pair<PsiElement, String> prefixEntry : prefixes) {
      String prefix = prefixEntry.getSecond();

      // The enclosing method both filters out calls made outside a method and sets the bounds for
      // the suffix search.
      PsiMethod setPrefixMethod = PsiTreeUtil.getParentOfType(prefixEntry.getFirst(), PsiMethod.class);
      if (setPrefixMethod == null)
        continue;

      // Suffixes are searched only inside the method that set the prefix, so a prefix and a suffix
      // are paired only when both are set in the same method. For example, a method calling
      // setPrefix("/views/") and setSuffix(".html") yields exactly one resolver.
      Set<String> suffixes = ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixes(templateResolverClass, "setSuffix", new LocalSearchScope(setPrefixMethod));
      // If that method never calls setSuffix, the prefix is used with an empty suffix.
      if (suffixes.isEmpty()) {
        ViewResolver viewResolver = createURLBasedViewResolver(module, "", prefix);
        resolvers.add(viewResolver);
      }
      else {
        // When a method sets several suffixes, it yields one resolver per suffix, all sharing the
        // same prefix.
        List<ViewResolver> viewResolverStream = suffixes.stream()
          .map(suffix -> createURLBasedViewResolver(module, suffix, prefix))
          .collect(Collectors.toList());
        resolvers.addAll(viewResolverStream);
      }
    }
    return resolvers;
  }

  @NotNull
  public Set<ViewResolver> getTemplateResolvers(@NotNull SpringBean bean) {
    Set<ViewResolver> resolvers = new HashSet<>();
    // The chain is bean.templateEngine, then a ref to the engine bean, then the engine's
    // templateResolver ref and its templateResolvers collection. A break at any step just
    // contributes nothing.
    SpringPropertyDefinition property = bean.getProperty("templateEngine");
    Module module = bean.getModule();
    if (property instanceof SpringProperty) {
      // An unresolved templateEngine ref leaves the set empty.
      SpringBeanPointer templateEngineBean = ((SpringProperty)property).getRefAttr().getValue();
      if (templateEngineBean != null) {
        CommonSpringBean templateEngine = templateEngineBean.getSpringBean();
        // Engine beans that are not XML-defined are not inspected.
        if (templateEngine instanceof SpringBean) {
          SpringPropertyDefinition templateResolverProperty = ((SpringBean)templateEngine).getProperty("templateResolver");
          if (templateResolverProperty instanceof SpringProperty) {// ref(templateResolver)
            SpringBeanPointer templateResolver = ((SpringProperty)templateResolverProperty).getRefValue();
            if (templateResolver != null) {
              ViewResolver viewResolver = createURLBasedViewResolver(module, templateResolver);
              resolvers.add(viewResolver);
            }
          }

          // A single templateResolver ref and a templateResolvers collection can both be set, and
          // the resolvers from both are combined.
          SpringPropertyDefinition templateResolversProperty = ((SpringBean)templateEngine).getProperty("templateResolvers");
          if (templateResolversProperty instanceof SpringProperty) {
            Set<SpringBeanPointer> pointers = getCollectionPointers((SpringProperty)templateResolversProperty);
            List<ViewResolver> viewResolverStream = pointers.stream()
              .map(springBeanPointer -> createURLBasedViewResolver(module, springBeanPointer))
              .collect(Collectors.toList());
            resolvers.addAll(viewResolverStream);
          }
        }
      }
    }
    return resolvers;
  }

  /**
   * The resolver's "prefix" and "suffix" properties are read from the bean definition and passed
   * on without change.
   */
  public static ViewResolver createURLBasedViewResolver(@NotNull Module module, SpringBeanPointer templateResolver) {
    CommonSpringBean bean = templateResolver.getSpringBean();
    String prefix = SpringPropertyUtils.getPropertyStringValue(bean, "prefix");
    String suffix = SpringPropertyUtils.getPropertyStringValue(bean, "suffix");
    return new UrlBasedViewResolver(module, VIEW_RESOLVER_ID, "", prefix, suffix);
  }

  /**
   * The parameters come in suffix-then-prefix order, while the UrlBasedViewResolver constructor
   * takes the prefix first.
   */
  public static ViewResolver createURLBasedViewResolver(@NotNull Module module, String suffix, String prefix) {
    return new UrlBasedViewResolver(module, VIEW_RESOLVER_ID, "", prefix, suffix);
  }

  @NotNull
  private static Set<SpringBeanPointer> getCollectionPointers(@NotNull SpringProperty springProperty) {
    // The LinkedHashMap keeps the references in the order they are first met and stores a pointer
    // only once when it is referenced several times.
    Map<SpringBeanPointer, DomElement> beans = new LinkedHashMap<>();
    List<ListOrSet> listOrSets = DomUtil.getChildrenOfType(springProperty, ListOrSet.class);
    for (ListOrSet listOrSet : listOrSets) {
      // Each list or set child of the property adds the bean references it contains into the map's
      // keys.
      SpringPropertyUtils.addCollectionReferences(listOrSet, beans);
    }
    return beans.keySet();
  }
}
