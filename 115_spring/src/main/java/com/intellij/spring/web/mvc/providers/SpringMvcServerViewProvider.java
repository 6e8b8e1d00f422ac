/*
 * Renders Spring MVC groups and endpoints for the endpoints view. A group, which is a controller
 * bean pointer, is shown by its first class-level URL mapping (defaulting to "/") together with
 * its class or file name. An endpoint is shown by its slash-prefixed path, its methods joined with
 * "|", and the signature of the method that defines it, or else its file name. Data lookups,
 * validity checks and the details panel are each driven by the pointer or PSI element behind the
 * group or endpoint.
 */
package com.intellij.spring.web.mvc.providers;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.presentation.HttpMethodPresentation;
import com.intellij.microservices.presentation.HttpUrlPresentation;
import com.intellij.microservices.utils.EndpointsViewUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.SpringPresentationProvider;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMapping;
import com.intellij.spring.web.mvc.jam.RequestMappingUtil;

import icons.SpringApiIcons;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringMvcServerViewProvider implements EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> {
  private final String myTitle;

  public SpringMvcServerViewProvider(String title) {
    myTitle = title;
  }

  @NotNull
  @Override
  public ItemPresentation getFrameworkPresentation() {
    // The framework node has no location text, and its icon is the Spring Web icon.
    return new PresentationData(myTitle, "", SpringApiIcons.SpringWeb , null);
  }

  @NotNull
  @Override
  public String getFrameworkTag() {
    return "Spring";
  }

  @NotNull
  @Override
  public ItemPresentation getGroupPresentation(SpringBeanPointer<?> beanPointer) {
    // "/" is kept when the bean class is unknown, has no class-level mapping, has no URLs, or has
    // an empty first URL; for example, a class mapped to "" shows "/".
    String topLevelMapping = "/";
    String definedInLocation;
    final PsiClass beanClass = beanPointer.getBeanClass();
    if (beanClass != null) {
      RequestMapping<PsiClass> classLevelMapping = RequestMappingUtil.getClassLevelMapping(beanClass);
      if (classLevelMapping != null) {
        List<String> urls = classLevelMapping.getUrls();
        if (!urls.isEmpty()) {
          String firstMapping = urls.get(0);
          // Only the first URL is shown, so a class mapped to "/a" and "/b" displays "/a".
          topLevelMapping = StringUtil.defaultIfEmpty(firstMapping, topLevelMapping);
        }
      }
      definedInLocation = beanClass.getName();
    } else {
      // Without a resolved bean class, the location falls back to the name of the file that
      // declares the bean.
      definedInLocation = beanPointer.getContainingFile().getName();
    }
    return new HttpUrlPresentation(topLevelMapping, definedInLocation, SpringPresentationProvider.getSpringIcon(beanPointer), null);
  }

  @Override
  public boolean isValidGroup(@NotNull SpringBeanPointer<?> group) {
    return group.isValid();
  }

  @Override
  public boolean isValidEndpoint(@NotNull SpringBeanPointer<?> group, @NotNull RequestMappingItem endpoint) {
    // Validity follows the PSI element from which the item was built.
    return endpoint.getPsiElement().isValid();
  }

  @Nullable
  private static String getLocationString(RequestMappingItem mappingItem) {
    PsiElement psiElement = mappingItem.getPsiElement();
    // POM target elements are replaced by their navigation element, so the method lookup below
    // runs on the element they navigate to.
    if (psiElement instanceof PomTargetPsiElement) {
      psiElement = psiElement.getNavigationElement();
    }
    if (psiElement != null) {
      // Takes the element itself if it is a method, or otherwise the nearest enclosing method.
      PsiMethod psiMethod = psiElement instanceof PsiMethod ? (PsiMethod)psiElement : PsiTreeUtil.getParentOfType(psiElement, PsiMethod.class);
      if (psiMethod != null) {
        return PsiFormatUtil.formatMethod(psiMethod, PsiSubstitutor.EMPTY, 259, 2);
      }
    }
    // Without an enclosing method, the file name is used, and that name can itself be null.
    return RequestMappingItem.getContainingFileName(mappingItem);
  }

  @Override
  @Nullable
  public Object getGroupData(@NotNull SpringBeanPointer<?> pointer, @NotNull String dataId) {
    return EndpointsViewUtils.getCommonDataValue(pointer.getPsiElement(), dataId);
  }

  @Override
  @NotNull
  public ItemPresentation getEndpointPresentation(@NotNull SpringBeanPointer<?> group, @NotNull RequestMappingItem endpoint) {
    String url = RequestMappingItem.getPathPresentation(endpoint);
    // Example: GET and POST give "GET|POST", while an item with no methods gives an empty string.
    String method = StringUtil.join(endpoint.getMethod(), m -> m.name(), "|");
    return new HttpMethodPresentation(url, method, getLocationString(endpoint), SpringApiIcons.RequestMapping);
  }

  @Override
  @Nullable
  public Object getEndpointData(@NotNull SpringBeanPointer<?> group, @NotNull RequestMappingItem endpoint, @NotNull String dataId) {
    return EndpointsViewUtils.getCommonDataValue(endpoint.getPsiElement(), dataId);
  }

  @Override
  public JComponent getEndpointDetails(@NotNull SpringBeanPointer<?> group, RequestMappingItem endpoint) {
    PsiElement psiElement = endpoint.getPsiElement();
    // The details panel shows documentation fetched for the endpoint's PSI element in that
    // element's project.
    return DocumentationComponent.createAndFetch(psiElement.getProject(), psiElement, psiElement.getProject());
  }
}
