/*
 * Lists a module's or a whole project's REST resources in a finder panel. It shows either
 * path-annotated classes or, in all-resources mode, their HTTP methods as one flat sorted list.
 * Selecting a class that has visible methods opens a nested method panel on the right; any other
 * selection shows documentation for its backing PSI element. Which items appear, their order and
 * their label layout are all read from the project settings on each call, and a missing settings
 * state counts as every option enabled. The constructor adds toolbar actions to the shared group,
 * and dispose removes them again.
 */
package com.intellij.ws.rest.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.icons.AllIcons;
import com.intellij.jam.JamElement;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CheckedActionGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPatchMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;
import com.intellij.ws.rest.utils.RSUtils;
import com.intellij.ws.rest.view.actions.CheckResourceTypeAction;
import com.intellij.ws.rest.view.actions.ShowAllResourcesAction;
import com.intellij.ws.rest.view.actions.ShowResourcesAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class RSViewFinderRecursivePanel extends FinderRecursivePanel<JamElement> {
  private final Module myModule;
  /**
   * Group owned by the caller; it is kept so dispose can take back exactly the actions this panel
   * added to it.
   */
  private final DefaultActionGroup myActions;
  private AnAction myShowResourcesAction;
  private AnAction myShowAllResourcesAction;
  private DefaultActionGroup myCheckGroupAction;

  public RSViewFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module, DefaultActionGroup actions) {
    super(parent);
    myModule = module;
    myActions = actions;
    initAdditionalActions(actions);
  }

  /**
   * Three entries go directly into the toolbar group, and the five per-method toggles go into the
   * popup group; each toggle receives this panel.
   */
  private void initAdditionalActions(DefaultActionGroup actions) {
    myShowResourcesAction = new ShowResourcesAction(this);
    myShowAllResourcesAction = new ShowAllResourcesAction(this);
    myCheckGroupAction = new MyCheckedActionGroup();

    actions.add(myShowAllResourcesAction);
    actions.add(myShowResourcesAction);
    actions.add(myCheckGroupAction);

    myCheckGroupAction.add(new CheckResourceTypeAction.Get(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Post(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Put(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Patch(this));
    myCheckGroupAction.add(new CheckResourceTypeAction.Delete(this));
  }

  @Nullable
  @Override
  protected JComponent createRightComponent(@NotNull JamElement jamElement) {
    // A class opens a nested method panel only when at least one of its methods passes the type
    // filter; otherwise it falls through to the documentation view, just as a method does.
    if (jamElement instanceof RSJamPsiClassPath) {
      RSJamPsiClassPath psiClassItem = (RSJamPsiClassPath)jamElement;
      if (hasChildren(psiClassItem)) {
        return new RSHttpMethodFinderRecursivePanel(this, psiClassItem);
      }
    }

    final PsiElement element = getPsiElement(jamElement);
    if (element != null) {
      return DocumentationComponent.createAndFetch(getProject(), element, this);
    }

    // Reached for elements with no backing PSI element, such as kinds other than the two REST
    // types, so the base class decides.
    return super.createRightComponent(jamElement);
  }

  @Nullable
  @Override
  public Object getData(@NotNull @NonNls String dataId) {
    final JamElement jamElement = getSelectedValue();
    final PsiElement element = getPsiElement(jamElement);

    // Navigation goes to the selected item's PSI element; all other data keys, and a selection
    // without PSI, go to the base class.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
      return element;
    }

    return super.getData(dataId);
  }

  /**
   * Returns null for a null argument, since instanceof fails on it, and for any type other than
   * the two REST kinds.
   */
  @Nullable
  private static PsiElement getPsiElement(JamElement jamElement) {

    if (jamElement instanceof RSJamPsiClassPath) {
      return ((RSJamPsiClassPath)jamElement).getPsiElement();
    }
    else if (jamElement instanceof RSHttpMethod) {
      return ((RSHttpMethod)jamElement).getPsiElement();
    }
    return null;
  }

  @NotNull
  @Override
  protected String getItemText(@NotNull JamElement jamElement) {
    // Invalid elements fall through to the empty string rather than touching stale PSI.
    if (jamElement instanceof RSJamPsiClassPath && ((RSJamPsiClassPath)jamElement).isPsiValid()) {
      final PsiClass element = ((RSJamPsiClassPath)jamElement).getPsiElement();

      //noinspection ConstantConditions
      return StringUtil.defaultIfEmpty(element.getQualifiedName(), "");
    }

    if (jamElement instanceof RSHttpMethod && ((RSHttpMethod)jamElement).isValid()) {
      final RSHttpMethod method = (RSHttpMethod)jamElement;
      final String resourceValue = RSUtils.getResourcePath(method);
      final String signature = RSHttpMethodFinderRecursivePanel.getMethodSignature(method);

      // Text is the resource path, then "@" and the short annotation name, then the method
      // signature in parentheses.
      return resourceValue + " @" + method.getShortAnnoName() + " (" + signature + ")";
    }

    return "";
  }

  @Override
  protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp,
                                         @NotNull JList list,
                                         @NotNull JamElement value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
    if (value instanceof RSJamPsiClassPath) {
      customizeRSJamPsiClassPath(comp, (RSJamPsiClassPath)value);
    }
    else if (value instanceof RSHttpMethod) {
      customizeRSHttpMethod(comp, (RSHttpMethod)value);
    }
  }

  private void customizeRSJamPsiClassPath(SimpleColoredComponent comp, RSJamPsiClassPath value) {
    comp.clear();
    // The icon is set before the validity check, so an invalid entry still shows its icon but no
    // text.
    comp.setIcon(getItemIcon(value));
    if (!value.isPsiValid()) {
      return;
    }

    String resourceValue = value.getResourceValue();

    // A blank or missing value is shown as "/" in quotes; any other value is wrapped in quotes, so
    // users becomes "users".
    resourceValue = StringUtil.isEmptyOrSpaces(resourceValue) ? "\"/\"" : "\"" + resourceValue + "\"";
    final String className = StringUtil.defaultIfEmpty(value.getPsiElement().getName(), "");

    // The resources view puts the path first and greys out the class name; the class view swaps
    // the two.
    if (isShowResourcesView()) {
      comp.append(resourceValue);
      comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(className);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  private void customizeRSHttpMethod(SimpleColoredComponent comp, RSHttpMethod method) {
    comp.clear();
    comp.setIcon(getItemIcon(method));
    if (!method.isValid()) {
      return;
    }

    String resourceValue = RSUtils.getResourcePath(method);
    String signature = RSHttpMethodFinderRecursivePanel.getMethodSignature(method);

    if (isShowResourcesView()) {
      comp.append(resourceValue);
      // Same order swap as for classes, with the short annotation name in grey italics between the
      // two parts.
      comp.append(" @" + method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + signature + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    else {
      comp.append(signature);
      comp.append(" @" + method.getShortAnnoName() + " ", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
      comp.append(" (" + resourceValue + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }

  }

  @Nullable
  @Override
  protected Icon getItemIcon(@NotNull JamElement path) {
    // Every element gets the same icon, whatever its kind.
    return AllIcons.Nodes.PpWeb;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Without these removals the shared group would keep actions that still point at this disposed
    // panel.
    myActions.remove(myShowResourcesAction);
    myActions.remove(myShowAllResourcesAction);
    myActions.remove(myCheckGroupAction);
  }

  @NotNull
  @Override
  protected List<JamElement> getListItems() {

    // Settings are read on every rebuild, so switching mode takes effect the next time the list is
    // built.
    if (isShowAllResources()) {
      return getAllResourcesModel();
    }

    return getRSJamPsiClassPathModel();
  }

  private List<JamElement> getRSJamPsiClassPathModel() {
    // A null module means the classes are collected across the whole project.
    List<RSJamPsiClassPath> result = myModule != null ? RSJamModel.getPsiClassPaths(myModule) : RSJamModel.getPsiClassPaths(getProject());

    // Items with a null resource value sort before all items that have a value.
    Collections.sort(result, (o1, o2) -> {
      String value1 = o1.getResourceValue();
      String value2 = o2.getResourceValue();

      if (value1 != null && value2 != null) {
        // String.compareTo orders by character code, so upper-case paths sort before lower-case
        // ones.
        return value1.compareTo(value2);
      }
      return value1 == null ? (value2 == null ? 0 : -1) : 1;
    });

    // Copied into a new list because a List of RSJamPsiClassPath cannot be returned as a List of
    // JamElement.
    return new ArrayList<>(result);
  }

  private List<JamElement> getAllResourcesModel() {
    List<RSHttpMethod> result = new ArrayList<>();
    List<RSJamPsiClassPath> rsPaths = myModule == null ? RSJamModel.getPsiClassPaths(getProject()) : RSJamModel.getPsiClassPaths(myModule);

    for (RSJamPsiClassPath rsPath : rsPaths) {
      List<RSHttpMethod> methods = RSJamModel.getHttpMethods(rsPath.getPsiElement());

      // The filter is applied per class, so methods of unchecked HTTP types never enter the flat
      // list.
      result.addAll(getFilteredMethods(methods, getProject()));
    }

    // The sort key follows the current view: the resource path in the resources view, otherwise
    // the method name. The setting is read again on each comparison.
    Collections.sort(result, (o1, o2) -> {

      if (isShowResourcesView()) {
        return RSUtils.getResourcePath(o1).compareTo(RSUtils.getResourcePath(o2));
      }
      else {
        return o1.getPsiElement().getName().compareTo(o2.getPsiElement().getName());
      }
    });

    return new ArrayList<>(result);
  }

  @NotNull
  public static List<RSHttpMethod> getFilteredMethods(@NotNull List<RSHttpMethod> httpMethods, @NotNull Project project) {
    RSProjectComponent.Settings settings = RSProjectComponent.getInstance(project).getState();
    if (settings == null) {
      // With no settings, nothing is filtered, which matches the getters below treating a null
      // state as enabled.
      return httpMethods;
    }
    List<RSHttpMethod> result = new ArrayList<>();

    for (RSHttpMethod method : httpMethods) {
      if ( method instanceof RSGetMethod && settings.isShowGetResources()  ||
           method instanceof RSPutMethod && settings.isShowPutResources() ||
           method instanceof RSPatchMethod && settings.isShowPatchResources() ||
           method instanceof RSPostMethod && settings.isShowPostResources() ||
           method instanceof RSDeleteMethod && settings.isShowDeleteResources()) {

        result.add(method);
      }
    }
    return result;
  }

  @Override
  protected boolean hasChildren(@NotNull JamElement jamElement) {
    if (jamElement instanceof RSJamPsiClassPath) {

      List<RSHttpMethod> methods = RSJamModel.getHttpMethods(((RSJamPsiClassPath)jamElement).getPsiElement());
      // Uses the same filter as the list, so a class has children only if the filtered list is
      // non-empty; this gates the nested panel in createRightComponent.
      return getFilteredMethods(methods, getProject()).size() > 0;
    }
    else {
      return false;
    }
  }

  public Module getModule() {
    return myModule;
  }

  /**
   * This getter and the ones below all return true when no settings state exists.
   */
  public boolean isShowAllResources() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowAllResources();
  }

  public boolean isShowResourcesView() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowResourcesView();
  }

  public boolean isShowGet() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowGetResources();
  }

  public boolean isShowPut() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowPutResources();
  }

  public boolean isShowPatch() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowPatchResources();
  }

  public boolean isShowPost() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowPostResources();
  }

  public boolean isShowDelete() {
    RSProjectComponent.Settings state = RSProjectComponent.getInstance(getProject()).getState();
    return state == null || state.isShowDeleteResources();
  }


  /**
   * Popup group for the five method-type toggles; it implements the platform's marker interface
   * for groups of checkable items. It is created empty, and its children are added afterwards in
   * initAdditionalActions.
   */
  private static class MyCheckedActionGroup extends DefaultActionGroup implements CheckedActionGroup {

    MyCheckedActionGroup(ToggleAction... actions) {
      super(actions);
      setPopup(true);
      getTemplatePresentation().setText(RSBundle.message("rsview.resource.types.popup"));
      getTemplatePresentation().setIcon(AllIcons.Nodes.Annotationtype);
    }
  }
}
