/*
 * Supplies labels, icons, data and documentation for the reactive WebSocket endpoints view. Groups
 * are handler-mapping bean pointers and items are their URL mappings. A group's label comes from
 * the bean's method or class presentation, with the bean name and a bean icon as fallback.
 * Endpoint labels and details first try to resolve the class of the handler expression, then fall
 * back to the bean's own method or element. Validity checks only ask whether the relevant PSI
 * element still exists and is valid.
 */
package com.intellij.spring.webflux.webSockets.endpoints;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.utils.EndpointsViewUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.webflux.webSockets.SpringReactiveWebSocketUrlMapping;

import icons.SpringApiIcons;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;

public class SpringReactiveWebSocketViewProvider implements EndpointsViewProvider<SpringBeanPointer, SpringReactiveWebSocketUrlMapping> {
  /**
   * The framework's getViewProvider returns this single shared instance, which holds no state.
   */
  public static final SpringReactiveWebSocketViewProvider INSTANCE = new SpringReactiveWebSocketViewProvider();

  @NotNull
  @Override
  public ItemPresentation getFrameworkPresentation() {
    return new PresentationData("Spring Reactive WebSockets", "", SpringApiIcons.SpringWeb,null);
  }

  @NotNull
  @Override
  public String getFrameworkTag() {
    return "Spring";
  }

  @Override
  @NotNull
  public ItemPresentation getGroupPresentation(@NotNull SpringBeanPointer reactiveWebSocketMapping) {
    PsiElement psiElement = reactiveWebSocketMapping.getPsiElement();
    ItemPresentation itemPresentation;
    // Each assignment inside a condition tries one presentation source; a method or class that has
    // no presentation falls through to the next check.
    if (psiElement instanceof PsiMethod &&
        null != (itemPresentation = ((PsiMethod)psiElement).getPresentation())) {
      return itemPresentation;
    }
    if (psiElement instanceof PsiClass &&
        null != (itemPresentation = ((PsiClass)psiElement).getPresentation())) {
      return itemPresentation;
    }
    // Used when the bean element is neither kind or offers no presentation, so the group still
    // shows the bean name.
    return new PresentationData(reactiveWebSocketMapping.getName(), null, SpringApiIcons.SpringJavaBean, null);
  }

  @Override
  @Nullable
  public Object getGroupData(@NotNull SpringBeanPointer reactiveWebSocketMapping, @NotNull String dataId) {
    // Group data lookups are answered from the bean's PSI element.
    return EndpointsViewUtils.getCommonDataValue(reactiveWebSocketMapping.getPsiElement(), dataId);
  }

  @Override
  @NotNull
  public ItemPresentation getEndpointPresentation(@NotNull SpringBeanPointer reactiveWebSocketMapping,
                                                  @NotNull SpringReactiveWebSocketUrlMapping endpoint) {
    // If the bean element is not a method, this stays empty and the label shows only the URL.
    @Nullable String methodName = "";
    PsiElement psiElement = reactiveWebSocketMapping.getPsiElement();
    if (psiElement instanceof PsiMethod) {
      // When the handler definition has an expression, the label takes the simple name of its
      // resolved class type; an expression of type EchoHandler gives "EchoHandler". An unresolved
      // or non-class type leaves the name empty.
      final UExpression element = endpoint.getWebSocketDefinition().getElement();
      if (element != null) {
        final PsiType type = element.getExpressionType();
        if (type instanceof PsiClassType) {
          final PsiClass psiClass = ((PsiClassType)type).resolve();
          if (psiClass != null) {
            methodName = psiClass.getName();
          }
        }
      } else {
        // With no expression, the bean method's own signature is formatted instead, using the
        // empty substitutor.
        PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
        methodName = PsiFormatUtil.formatMethod((PsiMethod)psiElement, substitutor,
                                                257, 2);
      }
    }

    // The URL is the main text and the handler or method name is the secondary text.
    return new PresentationData(endpoint.getURL(), methodName, SpringApiIcons.SpringWeb, null);
  }

  @Override
  @Nullable
  public Object getEndpointData(@NotNull SpringBeanPointer reactiveWebSocketMapping,
                                @NotNull SpringReactiveWebSocketUrlMapping endpoint,
                                @NotNull String dataId) {
    // Endpoint data comes from the endpoint's definition element, not from the group's bean.
    return EndpointsViewUtils.getCommonDataValue(endpoint.getDefinition().getElement(), dataId);
  }

  @Nullable
  @Override
  public JComponent getEndpointDetails(@NotNull SpringBeanPointer reactiveWebSocketMapping,
                                       SpringReactiveWebSocketUrlMapping endpoint) {
    // Uses the same lookup order as getEndpointPresentation: documentation for the handler
    // expression's class comes first.
    final UExpression element = endpoint.getWebSocketDefinition().getElement();
    if (element != null) {
      final PsiType type = element.getExpressionType();
      if (type instanceof PsiClassType) {
        final PsiClass psiClass = ((PsiClassType)type).resolve();
        if (psiClass != null) {
          return DocumentationComponent.createAndFetch(psiClass.getProject(), psiClass, psiClass.getProject());
        }
      }
    }

    // Falls back to documentation for the bean element, or returns null when the pointer no longer
    // has one.
    PsiElement psiElement = reactiveWebSocketMapping.getPsiElement();

    return psiElement == null ?
           null : DocumentationComponent.createAndFetch(psiElement.getProject(), psiElement, psiElement.getProject());
  }

  @Override
  public boolean isValidGroup(@NotNull SpringBeanPointer reactiveWebSocketMapping) {
    PsiElement psiElement = reactiveWebSocketMapping.getPsiElement();
    // A group stays valid only while its bean pointer still resolves to a valid PSI element.
    return psiElement != null && psiElement.isValid();
  }

  @Override
  public boolean isValidEndpoint(@NotNull SpringBeanPointer reactiveWebSocketMapping,
                                 @NotNull SpringReactiveWebSocketUrlMapping endpoint) {
    // Endpoint validity is checked on its own definition element, separately from the group's
    // bean.
    PsiElement psiElement = endpoint.getDefinition().getElement();
    return psiElement != null && psiElement.isValid();
  }
}
