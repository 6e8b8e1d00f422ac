/*
 * Supplies an endpoints view with Spring MVC content, where each group is a Spring bean pointer
 * and each endpoint is a request mapping item. Groups show the first class-level mapping URL and
 * the class or file name. Endpoints show their path, their HTTP methods and the enclosing handler
 * method signature. Data lookups answer a few keys here and hand every other key, with the
 * underlying PSI element, to the shared endpoints utilities. Details panels show documentation for
 * the mapped element.
 */
package com.intellij.spring.web.mvc.providers;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.presentation.HttpMethodPresentation;
import com.intellij.microservices.presentation.HttpUrlPresentation;
import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.utils.EndpointsViewUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.ValueKey;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.SpringPresentationProvider;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMapping;
import com.intellij.spring.web.mvc.jam.RequestMappingUtil;
import com.intellij.spring.web.mvc.model.SpringMvcUrlTargetInfo;
import com.intellij.spring.web.mvc.model.mappings.UrlMappingPsiBasedElement;

import icons.SpringApiIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringMvcServerViewProvider implements EndpointsViewProvider<SpringBeanPointer<?>, RequestMappingItem> {
  /**
   * Label for the framework node, fixed at construction and shown with the Spring Web icon.
   */
  private final String myTitle;

  public SpringMvcServerViewProvider(String title) {
    myTitle = title;
  }

  @NotNull
  public ItemPresentation getFrameworkPresentation() {
    return new PresentationData(myTitle, "", SpringApiIcons.SpringWeb, null);
  }

  @NotNull
  public String getFrameworkTag() {
    return "Spring";
  }

  @NotNull
  @Override
  public ItemPresentation getGroupPresentation(SpringBeanPointer<?> group) {
    // Stays "/" when the bean class is missing, it has no class-level mapping, the mapping has no
    // URLs, or the first URL is empty; only the first URL is checked, so URLs ["", "/api"] still
    // give "/".
    String path = "/";
    String groupName;
    PsiClass psiClass = group.getBeanClass();
    if(psiClass != null) {
      final RequestMapping<PsiClass> mapping = RequestMappingUtil.getClassLevelMapping(psiClass);
      if(mapping != null) {
        final List<String> urls = mapping.getUrls();
        if(!urls.isEmpty()) {
          String s = urls.get(0);
          path = StringUtil.defaultIfEmpty(s, path);
        }
      }
      groupName = psiClass.getName();
    } else {
      // Without a bean class, the group is named after the file that holds the bean.
      groupName = group.getContainingFile().getName();
    }
    return new HttpUrlPresentation(path, groupName, SpringPresentationProvider.getSpringIcon(group), null);
  }

  @Override
  public boolean isValidGroup(@NotNull SpringBeanPointer<?> group) {
    return group.isValid();
  }

  @Override
  public boolean isValidEndpoint(@NotNull SpringBeanPointer<?> group, @NotNull RequestMappingItem endpoint) {
    // todo check group
    PsiElement element = endpoint.getPsiElement();
    // An endpoint counts as valid only while its PSI element exists and is still valid.
    return element != null && element.isValid();
  }

  @Nullable
  private static String getLocationString(RequestMappingItem mappingItem) {
    PsiElement navigationElement = mappingItem.getPsiElement();
    // POM target elements are swapped for their navigation element so the method search starts
    // from the real declaration.
    if (navigationElement instanceof PomTargetPsiElement) {
      navigationElement = navigationElement.getNavigationElement();
    }

    if (navigationElement != null) {
      // The element may be the handler method itself or something inside it, such as its
      // annotation, so the nearest enclosing method is looked up.
      final PsiMethod psiMethod = navigationElement instanceof PsiMethod
                                  ? (PsiMethod)navigationElement
                                  : PsiTreeUtil.getParentOfType(navigationElement, PsiMethod.class);
      if (psiMethod != null) {
        // Renders the method name, its parameter list with types, and its return type.
        return PsiFormatUtil.formatMethod(psiMethod, PsiSubstitutor.EMPTY,
                                          PsiFormatUtil.SHOW_PARAMETERS | PsiFormatUtil.SHOW_TYPE | PsiFormatUtil.SHOW_NAME,
                                          PsiFormatUtil.SHOW_TYPE);
      }
    }

    // When no method can be found, the location falls back to the containing file name.
    return RequestMappingItem.getContainingFileName(mappingItem);
  }

  @Nullable
  @Override
  public Object getGroupData(@NotNull SpringBeanPointer<?> pointer,
                             @NotNull String dataId) {
    // Only GROUP_URL_TARGET_INFO is answered here, with true. Other keys give null and fall
    // through to the common lookup below.
    Object value = ValueKey.match(dataId)
      .ifEq(GROUP_URL_TARGET_INFO).then(true)
      .orNull();

    if (value != null) {
      return value;
    }

    return EndpointsViewUtils.getCommonDataValue(pointer.getPsiElement(), dataId);
  }

  @NotNull
  @Override
  public ItemPresentation getEndpointPresentation(@NotNull SpringBeanPointer<?> group,
                                                  @NotNull RequestMappingItem endpoint) {
    String urls = RequestMappingItem.getPathPresentation(endpoint);
    // Method names are joined with "|", so an endpoint mapped to GET and POST shows "GET|POST".
    final String methods = StringUtil.join(endpoint.getMethod(), value -> value.name(), "|");

    return new HttpMethodPresentation(urls, methods, getLocationString(endpoint), SpringApiIcons.RequestMapping);
  }

  @Nullable
  @Override
  public Object getEndpointData(@NotNull SpringBeanPointer<?> group,
                                @NotNull RequestMappingItem endpoint,
                                @NotNull String dataId) {
    // The URL target list is built only when URL_TARGET_INFO is asked for. Other keys give null
    // and fall through to the common lookup.
    Object value = ValueKey.match(dataId)
      .ifEq(URL_TARGET_INFO).thenGet(() -> {
        final String path = RequestMappingItem.getPathPresentation(endpoint);

        // Wraps the endpoint in a URL mapping that carries its path, presentation and HTTP
        // methods.
        UrlMappingPsiBasedElement mapping = new UrlMappingPsiBasedElement(
          path, endpoint, endpoint.getPresentation(), endpoint.getMethod());

        SpringMvcUrlTargetInfo target =
          new SpringMvcUrlTargetInfo(UrlConstants.HTTP_SCHEMES, "", mapping);

        // Exactly one target covering the HTTP schemes is returned for each endpoint.
        return Collections.singletonList(target);
      })
      .orNull();

    if (value != null) {
      return value;
    }

    return EndpointsViewUtils.getCommonDataValue(endpoint.getPsiElement(), dataId);
  }

  @Nullable
  @Override
  public JComponent getEndpointDetails(@NotNull SpringBeanPointer<?> group,
                                       RequestMappingItem endpoint) {
    PsiElement element = endpoint.getPsiElement();
    // An endpoint without a PSI element gets no details panel.
    if (element == null) {
      return null;
    }

    // An annotation is replaced by its nearest modifier list owner so the documentation describes
    // the annotated method or class. If no owner is found, the annotation itself is documented.
    if (element instanceof PsiAnnotation) {
      PsiModifierListOwner method = PsiTreeUtil.getParentOfType(element, PsiModifierListOwner.class);
      if (method != null) {
        element = method;
      }
    }

    return DocumentationComponent.createAndFetch(element.getProject(), element, element.getProject());
  }
}
