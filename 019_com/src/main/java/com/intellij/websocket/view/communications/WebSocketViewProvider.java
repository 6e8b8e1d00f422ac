/*
 * Renders WebSocket endpoint classes (groups) and their methods in the endpoints view. A group
 * shows its path with the short class name beside it, or only the class name when the path is
 * blank. A method shows its name and parameter types with the method's own icon. Data lookups go
 * to EndpointsViewUtils with the class or method PSI. Details show documentation fetched for the
 * method, and the validity checks ask the group or the method whether its PSI is still valid.
 */
package com.intellij.websocket.view.communications;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.utils.EndpointsViewUtils;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.methods.WebSocketJamMethod;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSocketViewProvider<T extends WebSocketEndpoint> implements EndpointsViewProvider<T, WebSocketJamMethod> {
  /**
   * The same plugin icon marks the framework node and every group node.
   */
  private final Icon WebSocketIcon = AllIcons.Nodes.Plugin;
  private final String myTitle;

  public WebSocketViewProvider(String title) {
    myTitle = title;
  }

  @NotNull
  @Override
  public ItemPresentation getFrameworkPresentation() {
    return new PresentationData(myTitle, "", WebSocketIcon, null);
  }

  @NotNull
  @Override
  public String getFrameworkTag() {
    return "Java EE";
  }

  @Override
  @NotNull
  public ItemPresentation getGroupPresentation(@NotNull WebSocketEndpoint group) {

    return getWebsocketPresentation(group);
  }

  @Nullable
  @Override
  public Object getGroupData(@NotNull WebSocketEndpoint group, @NotNull String dataId) {
    return EndpointsViewUtils.getCommonDataValue(group.getPsiElement(), dataId);
  }

  @Override
  @NotNull
  public ItemPresentation getEndpointPresentation(@NotNull WebSocketEndpoint group, @NotNull WebSocketJamMethod endpoint) {
    final PsiMethod psiMethod = endpoint.getPsiElement();
    // Parameters are rendered by type only, so onMessage(String text) appears as
    // onMessage(String).
    String formatMethod = PsiFormatUtil.formatMethod(psiMethod,
                                                     PsiSubstitutor.EMPTY,
                                                     PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_PARAMETERS,
                                                     PsiFormatUtil.SHOW_TYPE);
    return new PresentationData(formatMethod, "", psiMethod.getIcon(0), null);
  }

  @NotNull
  private ItemPresentation getWebsocketPresentation(WebSocketEndpoint group) {
    final String endpointValue = group.getPath();
    final String qualifiedName = group.getPsiElement().getQualifiedName();
    // getQualifiedName may be null (for a local class, for example), so only a non-empty name is
    // shortened: com.example.ChatClient becomes ChatClient.
    final String className = StringUtil.isNotEmpty(qualifiedName) ? StringUtil.getShortName(qualifiedName) : "";
    // A blank or whitespace-only path leaves the class name as the main text. Otherwise the path,
    // for example /chat, is the main text and ChatClient is the location text.
    return StringUtil.isEmptyOrSpaces(endpointValue) ?
           new PresentationData(className, "", WebSocketIcon, null) :
           new PresentationData(endpointValue, className, WebSocketIcon, null);
  }

  @Nullable
  @Override
  public Object getEndpointData(@NotNull WebSocketEndpoint group, @NotNull WebSocketJamMethod endpoint, @NotNull String dataId) {
    return EndpointsViewUtils.getCommonDataValue(endpoint.getPsiElement(), dataId);
  }

  @Nullable
  @Override
  public JComponent getEndpointDetails(@NotNull WebSocketEndpoint group, WebSocketJamMethod endpoint) {
    final PsiElement psiElement = endpoint.getPsiElement();
    // The project is passed as the disposable parent too, so the component lives no longer than
    // the project.
    return DocumentationComponent.createAndFetch(psiElement.getProject(), psiElement, psiElement.getProject());
  }

  @Override
  public boolean isValidGroup(@NotNull T group) {
    return group.isPsiValid();
  }

  @Override
  public boolean isValidEndpoint(@NotNull T group, @NotNull WebSocketJamMethod endpoint) {
    return endpoint.isPsiValid();
  }
}
