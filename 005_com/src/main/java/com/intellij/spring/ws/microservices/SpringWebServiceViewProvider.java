/*
 * Describes how Spring Web Services endpoints look in the endpoints view. The view has a framework
 * entry, one group per endpoint class and one entry per endpoint method. Groups are labelled with
 * the class's short name and show the qualified name beside it. Data lookups and detail panels are
 * answered from the underlying PSI elements. Validity checks are passed on to the group and method
 * objects.
 */
package com.intellij.spring.ws.microservices;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.utils.EndpointsViewUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.ws.jam.SpringWebServiceEndpoint;
import com.intellij.spring.ws.jam.SpringWebServiceEndpointMethod;

import icons.SpringApiIcons;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServiceViewProvider implements EndpointsViewProvider<SpringWebServiceEndpoint, SpringWebServiceEndpointMethod> {
  @NotNull
  @Override
  public ItemPresentation getFrameworkPresentation() {
    return new PresentationData("Spring Web Services", "", SpringApiIcons.SpringWeb, null);
  }

  @NotNull
  @Override
  public String getFrameworkTag() {
    return "spring.web.services";
  }

  @NotNull
  @Override
  public ItemPresentation getGroupPresentation(@NotNull SpringWebServiceEndpoint group) {
    String qualifiedName = group.getPsiElement().getQualifiedName();
    // A null or empty qualified name gives an empty label. Otherwise the text after the last dot
    // is used, so "com.example.OrderEndpoint" becomes "OrderEndpoint".
    String className = StringUtil.isNotEmpty(qualifiedName) ? StringUtil.getShortName(qualifiedName) : "";

    return new PresentationData(className, qualifiedName, SpringApiIcons.SpringWeb, null);
  }

  @Nullable
  @Override
  public Object getGroupData(@NotNull SpringWebServiceEndpoint group, @NotNull String dataId) {
    // Data requests for a group are answered from the endpoint class element through the shared
    // helper.
    return EndpointsViewUtils.getCommonDataValue(group.getPsiElement(), dataId);
  }

  @Override
  public boolean isValidGroup(@NotNull SpringWebServiceEndpoint group) {
    return group.isValid();
  }

  @NotNull
  @Override
  public ItemPresentation getEndpointPresentation(@NotNull SpringWebServiceEndpoint group, @NotNull SpringWebServiceEndpointMethod endpoint) {
    PsiMethod psiMethod = endpoint.getPsiElement();

    // The method name is the label and the owning class's simple name is the secondary text. The
    // icon is the method's own icon, requested with zero flags.
    return new PresentationData(psiMethod.getName(), group.getPsiElement().getName(), psiMethod.getIcon(0), null);
  }

  @Nullable
  @Override
  public Object getEndpointData(@NotNull SpringWebServiceEndpoint group,
                                @NotNull SpringWebServiceEndpointMethod endpoint,
                                @NotNull String dataId) {
    return EndpointsViewUtils.getCommonDataValue(endpoint.getPsiElement(), dataId);
  }

  @Nullable
  @Override
  public JComponent getEndpointDetails(@NotNull SpringWebServiceEndpoint group, @NotNull SpringWebServiceEndpointMethod endpoint) {
    Project project = endpoint.getPsiElement().getProject();
    // Builds a documentation panel for the endpoint method, passing the method's project again as
    // the final argument.
    return DocumentationComponent.createAndFetch(project, endpoint.getPsiElement(), project);
  }

  @Override
  public boolean isValidEndpoint(@NotNull SpringWebServiceEndpoint group, @NotNull SpringWebServiceEndpointMethod endpoint) {
    // Only the method's PSI is checked; the group's validity is judged separately by isValidGroup.
    return endpoint.isPsiValid();
  }
}
