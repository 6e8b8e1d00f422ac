/*
 * Shows WebSocket endpoints as a finder list, for one module or, with a null module, for the whole
 * project. getListItems takes endpoints from the JAM model, filters them through the provider's
 * settings filter and sorts them by path. The cell renderer lays out each row according to the
 * resources-view flag. A selected endpoint supplies its PSI element as the navigation target and
 * as the documentation shown in the right pane. Three toggle actions are added to the shared
 * action group in the constructor and removed again in dispose. The show flags reread the project
 * settings on every call.
 */
package com.intellij.websocket.view.toolwindow;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.websocket.WebSocketProjectComponent;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.view.toolwindow.actions.CheckWebsocketTypeAction;
import com.intellij.websocket.view.toolwindow.actions.ShowResourcesAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebsocketFinderRecursivePanel extends FinderRecursivePanel<WebSocketEndpoint> {

  private final Module myModule;
  private final DefaultActionGroup myActions;
  /**
   * The action instances are kept in fields so dispose can remove exactly the objects this panel
   * added to the shared group.
   */
  private ShowResourcesAction myShowResourcesAction;
  private CheckWebsocketTypeAction.Server myShowServerAction;
  private CheckWebsocketTypeAction.Client myShowClientAction;

  public WebsocketFinderRecursivePanel(@NotNull FinderRecursivePanel parent,
                                       @Nullable Module module,
                                       DefaultActionGroup actions) {
    super(parent);
    myModule = module;
    myActions = actions;
    // Each new panel adds its own three actions, so the group depends on dispose to drop them
    // again.
    initAdditionalActions(actions);
  }

  private void initAdditionalActions(DefaultActionGroup actions) {
    myShowResourcesAction = new ShowResourcesAction(this);
    myShowServerAction = new CheckWebsocketTypeAction.Server(this);
    myShowClientAction = new CheckWebsocketTypeAction.Client(this);
    actions.add(myShowResourcesAction);
    actions.add(myShowServerAction);
    actions.add(myShowClientAction);
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(@NotNull WebSocketEndpoint endpoint) {
    if (hasChildren(endpoint)) {
    }
    // Endpoints never have children here, so the right pane shows documentation for the endpoint's
    // PSI element when there is one, and otherwise uses the superclass default.
    final PsiElement element = getPsiElement(endpoint);
    if (element != null) {
      return DocumentationComponent.createAndFetch(getProject(), element, this);
    }
    return super.createRightComponent(endpoint);
  }

  @Override
  @Nullable
  public Object getData(@NotNull @NonNls String dataId) {
    // Only the navigatable key is answered here, with the selected endpoint's PSI element. Other
    // keys, no selection, or a missing element fall through to the superclass.
    final WebSocketEndpoint jamElement = getSelectedValue();
    final PsiElement element = getPsiElement(jamElement);
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      if (element != null) {
        return element;
      }
    }
    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(WebSocketEndpoint jamElement) {
    // Having no selection arrives here as null and yields no element.
    if (jamElement == null) {
      return null;
    }
    return jamElement.getPsiElement();
  }

  @NotNull
  @Override
  protected String getItemText(@NotNull WebSocketEndpoint endpoint) {
    return endpoint.getPath();
  }

  @Override
  protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp,
                                         @NotNull JList list,
                                         @NotNull WebSocketEndpoint value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
    // The renderer component is reused for every cell, so earlier text and icon are cleared before
    // appending.
    comp.clear();
    comp.setIcon(getItemIcon(value));
    final String endpointValue = value.getPath();
    // Only the short name is shown, so "com.example.ChatEndpoint" becomes "ChatEndpoint". The
    // annotation name is shortened the same way below.
    final String className = StringUtil.getShortName(value.getPsiElement().getQualifiedName());
    final String annoName = StringUtil.getShortName(value.getJamAnnotationMeta().getAnnoName());
    // In resources view the path leads. For example, path "/chat" on ChatEndpoint with
    // ServerEndpoint renders "\"/chat\" (ChatEndpoint) @ServerEndpoint ".
    if (isShowResourcesView()) {
      if (!StringUtil.isEmptyOrSpaces(endpointValue)) {
        comp.append("\"" + endpointValue + "\"");
        comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      else {
        // If the path is blank or only spaces, the class name stands in its place.
        comp.append(className);
      }

      comp.append(" @" + annoName + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
    else {
      // In class view the same endpoint renders as "ChatEndpoint (\"/chat\") @ServerEndpoint ",
      // and the path part is omitted when it is blank.
      comp.append(className);
      if (!StringUtil.isEmptyOrSpaces(endpointValue)) {
        comp.append(" (\"" + endpointValue + "\")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      comp.append(" @" + annoName + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @Override
  @Nullable
  protected Icon getItemIcon(@NotNull WebSocketEndpoint path) {
    return AllIcons.Nodes.Plugin;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Removes this panel's actions from the shared group, so the group keeps no actions bound to a
    // disposed panel.
    myActions.remove(myShowClientAction);
    myActions.remove(myShowResourcesAction);
    myActions.remove(myShowServerAction);
  }

  @NotNull
  protected List<WebSocketEndpoint> getListItems() {
    final WebSocketJamModel model = WebSocketJamModel.getModel(getProject());
    final List<WebSocketEndpoint> allEndpoints;
    // Chooses the scope: one module's endpoints, or all endpoints of the project when the panel
    // was built for the project view.
    if (myModule != null) {
      allEndpoints = model.getEndpoints(myModule);
    }
    else {
      allEndpoints = model.getEndpoints(getProject());
    }
    final List<WebSocketEndpoint> filteredEndpoints = WebSocketViewFrameworkProvider.getFilteredEndpoints(allEndpoints, getProject());
    // Sorts the filtered list in place by natural String order of the path, so "/admin" comes
    // before "/chat".
    Collections.sort(filteredEndpoints, new Comparator<WebSocketEndpoint>() {
      @Override
      public int compare(WebSocketEndpoint o1, WebSocketEndpoint o2) {
        String value1 = o1.getPath();
        String value2 = o2.getPath();
        return value1.compareTo(value2);
      }
    });
    return filteredEndpoints;
  }

  @Override
  protected boolean hasChildren(@NotNull WebSocketEndpoint endpoint) {
    return false;
  }

  public Module getModule() {
    return myModule;
  }

  public boolean isShowResourcesView() {
    // The settings are read on each call, so a toggled option takes effect on the next refresh.
    // When no state is stored, every flag counts as true.
    final WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(getProject()).getState();
    return viewSettings == null || viewSettings.showResources;
  }

  public boolean isShowServerEndpoints() {
    final WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(getProject()).getState();
    return viewSettings == null || viewSettings.server;
  }

  public boolean isShowClientEndpoints() {
    final WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(getProject()).getState();
    return viewSettings == null || viewSettings.client;
  }
}
