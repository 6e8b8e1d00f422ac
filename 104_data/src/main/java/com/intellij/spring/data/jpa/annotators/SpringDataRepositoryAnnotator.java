/*
 * Puts a gutter marker on Spring Data repository interfaces that navigates to the class holding
 * their custom implementation. The public collectNavigationMarkers skips the whole batch unless
 * the project has Spring Data support, then the base class calls the per-element overload for each
 * element. That overload keeps only named, non-anonymous repository classes that are mapped to
 * beans, and finds the JPA repositories configuration elements declaring those beans.
 * getCustomImplementation then resolves the target, either from an explicit custom-impl-ref or by
 * appending a postfix to the interface's qualified name. For example, com.example.UserRepository
 * with a blank postfix is looked up as com.example.UserRepositoryImpl.
 */
package com.intellij.spring.data.jpa.annotators;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.jpa.model.xml.JpaRepositories;
import com.intellij.spring.data.jpa.model.xml.JpaRepository;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.spring.java.SpringJavaClassInfo;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import com.intellij.spring.model.jam.utils.SpringJamUtils;
import com.intellij.spring.model.utils.SpringModelUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;

import icons.SpringApiIcons;
import icons.SpringDataIcons;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataRepositoryAnnotator extends RelatedItemLineMarkerProvider {
  /**
   * Fallback suffix used whenever a repository-impl-postfix attribute is blank or only spaces.
   */
  @NonNls private static final String IMPL_POSTFIX = "Impl";

  @Override
  public String getId() {
    return "SpringDataRepositoryAnnotator";
  }

  @Override
  public String getName() {
    return SpringDataBundle.message("spring.data.repositories.title");
  }

  @Override
  public @Nullable Icon getIcon() {
    return SpringDataIcons.SpringData;
  }

  @Override
  public void collectNavigationMarkers(@NotNull List<? extends PsiElement> elements,
                                       @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result,
                                       boolean forNavigation) {
    // Only the first element is used to find the project, since all elements in one call are
    // treated as coming from the same project.
    final PsiElement psiElement = ContainerUtil.getFirstItem(elements);
    // An empty list or a project without Spring Data support yields no markers at all.
    if (psiElement == null || !SpringDataUtil.hasSpringDataSupport(psiElement.getProject())) return;
    super.collectNavigationMarkers(elements, result, forNavigation);
  }

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement,
                                          @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {
    if (!(psiElement instanceof PsiClass)) return;
    PsiClass psiClass = (PsiClass)psiElement;
    if (!SpringDataUtil.isRepository(psiClass)) {
      return;
    }
    // The postfix lookup appends to the qualified name, so classes without one cannot be matched.
    if (psiClass.getQualifiedName() == null || psiClass instanceof PsiAnonymousClass) {
      return;
    }

    final SpringJavaClassInfo classSpringInfo = SpringJavaClassInfo.getSpringJavaClassInfo(psiClass);
    final List<JamSpringBeanPointer> mappedBeans = classSpringInfo.getStereotypeMappedBeans();
    // A repository that no stereotype scan maps to a bean has no configuration element to read
    // settings from.
    if (mappedBeans.isEmpty()) return;
    Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    final Set<CommonModelElement> configurationBeans = SpringJamUtils.getInstance()
      .findStereotypeConfigurationBeans(SpringModelUtils.getInstance().getPsiClassSpringModel(psiClass), mappedBeans, module);

    // Only JpaRepositories elements carry per-repository entries and an impl postfix, so other
    // configuration beans are dropped.
    Set<JpaRepositories> repositorySet = new HashSet<>();
    for (CommonModelElement configurationBean : configurationBeans) {
      if (configurationBean instanceof JpaRepositories) {
        repositorySet.add((JpaRepositories)configurationBean);
      }
    }
    if (repositorySet.isEmpty()) return;
    final PsiClass implClass = getCustomImplementation(psiClass, repositorySet, getBeanNames(mappedBeans));
    if (implClass != null) {
      final NavigationGutterIconBuilder<PsiElement> builder =
        NavigationGutterIconBuilder.create(SpringApiIcons.Gutter.ParentBeanGutter)
          .setTargets(implClass)
          .setTooltipText(SpringDataBundle.message("goto.custom.implementation.title", implClass.getQualifiedName()));
      // Anchoring on the name identifier places the icon on the interface's declaration line.
      result.add(builder.createLineMarkerInfo(psiClass.getNameIdentifier()));
    }
  }

  @NotNull
  private static Set<String> getBeanNames(List<JamSpringBeanPointer> mappedBeans) {
    Set<String> names = new HashSet<>();
    for (JamSpringBeanPointer bean : mappedBeans) {
      names.add(bean.getName());
    }
    return names;
  }

  @Nullable
  private static PsiClass getCustomImplementation(@NotNull PsiClass psiClass, @NotNull Set<JpaRepositories> repositorySet, Set<String> beanNames) {
    Set<String> postfixes = new HashSet<>();
    for (JpaRepositories repositories : repositorySet) {
      for (JpaRepository jpaRepository : repositories.getRepositories()) {
        if (beanNames.contains(jpaRepository.getBeanName())) {
          // A matching entry ends the search: with a custom-impl-ref it returns that bean's class,
          // or null if the ref does not resolve, with no postfix fallback.
          if (DomUtil.hasXml(jpaRepository.getCustomImplRef())) {
            final SpringBeanPointer ref = jpaRepository.getCustomImplRef().getValue();
            return ref != null ? ref.getBeanClass() : null;
          } else {
            // Without a ref, the entry's own postfix is used, falling back to Impl when blank.
            return getImplClass(psiClass, getPostfix(jpaRepository.getRepositoryImplPostfix()));
          }
        }
      }
      // Reached only when no entry in this element matched, so its postfix joins the candidates.
      postfixes.add(getPostfix(repositories.getRepositoryImplPostfix()));
    }

    // Identical postfixes from several elements are tried once; the first class found is returned.
    for (String postfix : postfixes) {
      PsiClass implClass = getImplClass(psiClass, postfix);
      if (implClass != null) {
        return implClass;
      }
    }

    return null;
  }

  private static String getPostfix(GenericAttributeValue<String> implPostfix) {
    String postfix = implPostfix.getStringValue();
    // For example, a blank value becomes Impl, so UserRepository maps to UserRepositoryImpl.
    if (StringUtil.isEmptyOrSpaces(postfix)) {
      postfix = IMPL_POSTFIX;
    }
    return postfix;
  }

  @Nullable
  private static PsiClass getImplClass(@NotNull PsiClass psiClass, @NotNull String postfix) {
    final String qualifiedName = psiClass.getQualifiedName();
    if (qualifiedName != null) {
      final Project project = psiClass.getProject();
      // allScope searches project sources and libraries, so an implementation inside a dependency
      // is found too.
      return JavaPsiFacade.getInstance(project).findClass(qualifiedName + postfix, GlobalSearchScope.allScope(project));
    }
    return null;
  }

}
