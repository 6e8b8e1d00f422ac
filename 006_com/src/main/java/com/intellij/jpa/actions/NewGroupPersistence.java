/*
 * Builds the popup group of persistence "create" actions for the current context and runs the
 * chosen one. getChildren asks getActions for the create actions of the manipulator that serves
 * the context facet or model element, falling back to the root of a plain XML file. It sorts them
 * by group id and then by text, and wraps each in MyAnAction with a separator between groups.
 * MyAnAction.update mirrors the wrapped action's presentation. performAction runs preInvoke, lets
 * the user pick targets when several are offered, disables the unpicked sub-actions and runs the
 * action inside one composite write command. The static runAction and createAnAction methods reuse
 * the same wrapper outside the menu.
 */
package com.intellij.jpa.actions;

import com.intellij.ide.IdeView;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.ui.SelectElementsDialog;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.MergedObject;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewGroupPersistence extends ActionGroup {
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent anActionEvent) {
    // With no event or no project there is nothing to resolve, so the group is empty.
    if (anActionEvent == null) return AnAction.EMPTY_ARRAY;

    DataContext dataContext = anActionEvent.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return AnAction.EMPTY_ARRAY;

    List<PersistenceAction> createActions = getActions(dataContext);
    // One response object is shared by every child built in this call, so all menu entries pass
    // the same instance to preInvoke and postInvoke.
    final DefaultUserResponse userResonse = new DefaultUserResponse();

    SmartList<AnAction> result = new SmartList<AnAction>();

    // Orders by group id ascending, then by presentation text, so actions with the same group id
    // end up next to each other; the separator loop below depends on that.
    Collections.sort(createActions, (o1, o2) -> {
      int groupDiff = o1.getGroupId() - o2.getGroupId();
      if (groupDiff != 0) return groupDiff;
      return Comparing.compare(o1.getPresentation().getText(), o2.getPresentation().getText());
    });

    // A separator goes in only when the group id changes from the previous action. For example,
    // sorted group ids 1, 1, 2 give action, action, separator, action, with no separator at either
    // end.
    boolean first = true;
    int curGroupId = -1;
    for (PersistenceAction action : createActions) {
      if (first) {
        first = false;
        curGroupId = action.getGroupId();
      }
      else {
        if (curGroupId != action.getGroupId()) {
          result.add(Separator.getInstance());
          curGroupId = action.getGroupId();
        }
      }
      result.add(new MyAnAction(project, action, userResonse, true, null));
    }
    return result.toArray(AnAction.EMPTY_ARRAY);
  }

  /**
   * Uses the explicit facet or model element from the context first; the fallback below applies
   * only when both are absent.
   */
  protected List<PersistenceAction> getActions(DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);

    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    CommonModelElement element = PersistenceDataKeys.MODEL_ELEMENT_CONTEXT.getData(dataContext);

    // With no facet or element in context, a plain XML file whose DOM root is a CommonModelElement
    // supplies that root as the element.
    if (facet == null && element == null) {
      PsiElement psiElement = CommonDataKeys.PSI_FILE.getData(dataContext);

      if (psiElement != null && JamCommonUtil.isPlainXmlFile(psiElement.getContainingFile())) {
        final DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement((XmlFile)psiElement.getContainingFile(), DomElement.class);
        final DomElement root = fileElement == null ? null : fileElement.getRootElement();
        if (root instanceof CommonModelElement) {
          element = (CommonModelElement)root;
        }
      }
    }

    // Elements that live in a library are dropped, so library content never gets create actions.
    if (element != null && JamCommonUtil.isInLibrary(element)) {
      element = null;
    }

    if (facet == null && element == null) return Collections.emptyList();

    // When both are present the facet wins over the element; a missing manipulator yields an empty
    // list rather than null.
    PersistenceManipulator<?> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(facet == null ? element : facet, PersistenceManipulator.class);
    return manipulator == null ? Collections.<PersistenceAction>emptyList() : manipulator.getCreateActions();
  }

  /**
   * Convenience overload that supplies a fresh DefaultUserResponse.
   */
  public static void runAction(Project project, DataContext context, PersistenceAction persistenceAction) {
    runAction(project, context, persistenceAction, new DefaultUserResponse());
  }

  public static void runAction(Project project, DataContext context, PersistenceAction persistenceAction, UserResponse userResponse) {
    MyAnAction rootAction = new MyAnAction(project, persistenceAction, userResponse, true, null);
    // Runs update first, with an empty place string, so the wrapped action computes its
    // presentation and active manipulator from the given context. performAction then reads that
    // enabled state.
    rootAction.update(AnActionEvent.createFromAnAction(rootAction, null, "", context));
    rootAction.performAction();
  }

  /**
   * Unlike the menu entries, this wrapper does not select results in the IDE view. The callback
   * runs after the write command finishes.
   */
  public static AnAction createAnAction(Project project, PersistenceAction persistenceAction, Runnable onActionPerformed) {
    return new MyAnAction(project, persistenceAction, new DefaultUserResponse(), false, onActionPerformed);
  }

  /**
   * Adapts a PersistenceAction to the action system; navigate controls selecting the created
   * elements, and the optional callback runs after a successful command.
   */
  private static class MyAnAction extends AnAction {
    private final PersistenceAction myAction;
    private final UserResponse myUserResonse;
    private final Project myProject;
    private final boolean myNavigate;
    private final Runnable myOnActionPerformed;

    MyAnAction(Project project, PersistenceAction action, UserResponse userResonse, boolean navigate, Runnable onActionPerformed) {
      myAction = action;
      myUserResonse = userResonse;
      myProject = project;
      myNavigate = navigate;
      myOnActionPerformed = onActionPerformed;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      myAction.update(e);
      // The presentation is copied first and then overwritten, so the entry is shown only when the
      // action has an active manipulator, regardless of the copied enabled/visible flags.
      boolean enabled = myAction.getActiveManipulator() != null;
      e.getPresentation().copyFrom(myAction.getPresentation());
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // A null list means the action did not run, so postInvoke and navigation are skipped. An
      // empty list still triggers postInvoke.
      final Collection<PsiElement> list = performAction();
      if (list != null) {
        myAction.postInvoke(myAction, myUserResonse);

        if (myNavigate) {
          IdeView view = e.getData(LangDataKeys.IDE_VIEW);
          if (view != null) {
            for (PsiElement element : list) {
              view.selectElement(element);
            }
          }
        }
      }
    }

    public Collection<PsiElement> performAction() {
      // A MergedObject skips the enabled check. Because of short-circuiting, preInvoke is called
      // only when that check passes, and a false result from either check returns null.
      if (!(myAction instanceof MergedObject) && !myAction.getPresentation().isEnabled() || !myAction.preInvoke(myUserResonse)) return null;
      final HashMap<PersistenceAction, PsiElement> psiElements = new HashMap<PersistenceAction, PsiElement>();
      // The wrapped action fills a map from each sub-action to its target element.
      myAction.putTargetElement(psiElements);

      final Collection<PsiElement> selectedItems;
      // With two or more targets the user chooses, and OK stays disabled while nothing is
      // selected. Cancel yields an empty selection. With zero or one target, everything is taken
      // without asking.
      if (psiElements.size() > 1) {
        final SelectElementsDialog dialog = new SelectElementsDialog(myProject,
                                                                     new ArrayList<PsiElement>(psiElements.values()),
                                                                     JpaMessages.message("title.select.metadata.targets"),
                                                                     JpaMessages.message("column.title.targets")) {
          @Override
          protected void onSelectionChanged() {
            getOKAction().setEnabled(!getSelectedItems().isEmpty());
          }
        };
        dialog.show();
        selectedItems = dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE ? dialog.getSelectedItems() : Collections.<PsiElement>emptyList();
      }
      else {
        selectedItems = new ArrayList<PsiElement>(psiElements.values());
      }

      // Removing through the values view deletes every entry whose element was chosen, leaving
      // only unchosen sub-actions. Those are then disabled before invokeAction runs.
      psiElements.values().removeAll(selectedItems);
      for (PersistenceAction subAction : psiElements.keySet()) {
        subAction.getPresentation().setEnabled(false);
      }

      // The chosen targets plus whatever the action adds become the elements the write command
      // declares it will modify.
      final ArrayList<PsiElement> affectedElements = new ArrayList<PsiElement>(selectedItems);
      myAction.addAffectedElements(affectedElements);

      // Collects the elements produced by invokeAction; a set, so an element reported twice
      // appears once.
      final THashSet<PsiElement> result = new THashSet<PsiElement>();
      PersistenceHelper.getHelper()
        .runCompositeWriteCommandAction(myProject, myAction.getActionName(), affectedElements, Ref.<ProgressIndicator>create(null), new Runnable() {
          @Override
          public void run() {
            try {
              myAction.invokeAction(result);
            }
            catch (IncorrectOperationException e) {
              // Runnable.run cannot throw the checked IncorrectOperationException, so it is
              // rethrown unchecked, which also skips the callback below.
              throw new RuntimeException(e);
            }
          }
        });

      if (myOnActionPerformed != null) {
        myOnActionPerformed.run();
      }

      return result;
    }
  }

}
