/*
 * Offers an intention in ordinary file editors that collects runners from every
 * PersistenceConsoleProvider extension for the element at the caret and lets the user run one.
 * chooseAndRunRunners decides between running directly, showing a popup or showing an error hint.
 * newRunnerPopupStep builds the popup, ordering runners by priority, running state and name, and
 * recursing for runners that have sub-runners. Runners picked from the popup are queued on the
 * application thread, whereas a lone runner without sub-runners runs immediately.
 */
package com.intellij.database.intentions;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbUIUtil;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intention that runs a query in a database console.
 */
public class RunQueryInConsoleIntentionAction extends PsiElementBaseIntentionAction {
  @Override
  public @NotNull String getText() {
    return DatabaseBundle.message("intention.name.run.query.in.console");
  }

  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  /**
   * Not offered without an editor, in editors that are not real file editors, or in database
   * console files; otherwise it is available as soon as any provider reports runners.
   */
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (editor == null || !EditorUtil.isRealFileEditor(editor)) return false;
    VirtualFile file = PsiUtilCore.getVirtualFile(element);
    if (DbConsoleRootType.isConsoleFile(file)) return false;

    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      if (provider.hasRunners(element, editor)) return true;
    }
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console.execute");

    // Commits pending document edits so providers build runners from PSI that matches the current
    // text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    List<PersistenceConsoleProvider.Runner> runners = new ArrayList<>();
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      runners.addAll(provider.getRunners(element, editor));
    }

    // A null event is allowed here because isAvailable only passes with a non-null editor, which
    // satisfies the check in chooseAndRunRunners.
    chooseAndRunRunners(runners, editor, null);
  }

  public static void chooseAndRunRunners(@NotNull List<PersistenceConsoleProvider.Runner> runners,
                                         @Nullable Editor editor,
                                         @Nullable AnActionEvent event) {
    chooseAndRunRunners(DatabaseBundle.message("sessions.chooser.title"), runners, editor, event);
  }

  public static void chooseAndRunRunners(@Nullable @Nls(capitalization = Nls.Capitalization.Title) String title,
                                         @NotNull List<PersistenceConsoleProvider.Runner> runners,
                                         @Nullable Editor editor,
                                         @Nullable AnActionEvent event) {
    // The popup is anchored to the editor or to the event, so at least one of them must be given.
    if (editor == null && event == null) throw new AssertionError();

    // A single runner with no sub-runners runs without any popup. With sub-runners, those are
    // offered directly, titled by the runner's own sub-runner title when it has one. An empty list
    // shows an error hint only when there is an editor to attach it to; with just an event nothing
    // is shown.
    if (runners.size() == 1) {
      PersistenceConsoleProvider.Runner myRunner = runners.get(0);
      List<PersistenceConsoleProvider.Runner> subRunners = myRunner.getSubRunners();
      if (subRunners.isEmpty()) {
        runners.get(0).run();
      }
      else {
        title = ObjectUtils.chooseNotNull(myRunner.getSubRunnersTitle(), title);
        BaseListPopupStep<PersistenceConsoleProvider.Runner> step = newRunnerPopupStep(title, subRunners, true);
        ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
        DbUIUtil.showPopup(popup, editor, event);
      }
    }
    else if (!runners.isEmpty()) {
      BaseListPopupStep<PersistenceConsoleProvider.Runner> step = newRunnerPopupStep(title, runners, false);
      ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
      DbUIUtil.showPopup(popup, editor, event);
    }
    else if (editor != null) {
      HintManager.getInstance().showErrorHint(editor, DatabaseBundle.message("hint.text.no.runners.found"), HintManager.ABOVE);
    }
  }

  private static @NotNull BaseListPopupStep<PersistenceConsoleProvider.Runner> newRunnerPopupStep(@Nullable @NlsContexts.PopupTitle String title,
                                                                                                  @NotNull List<PersistenceConsoleProvider.Runner> runners,
                                                                                                  boolean subStep) {
    // Sorts a copy so the caller's list keeps its order.
    List<PersistenceConsoleProvider.Runner> copy = new ArrayList<>(runners);
    // Runners are ordered by priority in the enum's declaration order, with runners that are not a
    // PriorityAction ranked NORMAL. HIGH runners tie and keep their input order because List.sort
    // is stable. Among the others, already-running runners come first, then display names compare
    // naturally, so name2 precedes name10.
    copy.sort((o1, o2) -> {
      PriorityAction.Priority p1 = o1 instanceof PriorityAction ? ((PriorityAction)o1).getPriority() : PriorityAction.Priority.NORMAL;
      PriorityAction.Priority p2 = o2 instanceof PriorityAction ? ((PriorityAction)o2).getPriority() : PriorityAction.Priority.NORMAL;
      int priority = p1.compareTo(p2);
      if (priority != 0) return priority;
      if (p1 == PriorityAction.Priority.HIGH) return 0;
      int running = Boolean.compare(o1.isAlreadyRunning(), o2.isAlreadyRunning());
      if (running != 0) return -running;
      return StringUtil.naturalCompare(o1.getDisplayName(), o2.getDisplayName());
    });
    BaseListPopupStep<PersistenceConsoleProvider.Runner> step =
      new BaseListPopupStep<>(title, copy) {
        @Override
        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @Override
        public @NotNull String getTextFor(PersistenceConsoleProvider.Runner value) {
          return value.getDisplayName();
        }

        @Override
        public Icon getIconFor(PersistenceConsoleProvider.Runner aValue) {
          return aValue.getIcon();
        }

        @Override
        public @Nullable Color getBackgroundFor(PersistenceConsoleProvider.Runner value) {
          return value.getColor();
        }

        // Puts an "open" label (empty text in a sub-step) above the first already-running,
        // non-HIGH runner of a group. Runners of equal priority get no separator unless a running
        // runner is followed by a non-running one; every other case gets a plain line. For [A,
        // running B, running C, D], all NORMAL, B gets the label, C nothing and D a plain line.
        @Override
        public ListSeparator getSeparatorAbove(PersistenceConsoleProvider.Runner value) {
          List<PersistenceConsoleProvider.Runner> values = getValues();
          // indexOf finds the first equal element, so a runner listed twice gets the separator
          // computed for its first position.
          int index = values.indexOf(value);
          PersistenceConsoleProvider.Runner prev = index > 0 ? values.get(index - 1) : null;
          PriorityAction.Priority priority = value instanceof PriorityAction ? ((PriorityAction)value).getPriority() : PriorityAction.Priority.NORMAL;
          // The first item compares its priority with itself, so no priority change is seen at the
          // top.
          PriorityAction.Priority prevPriority = prev == null
                                  ? priority
                                  : prev instanceof PriorityAction ? ((PriorityAction)prev).getPriority() : PriorityAction.Priority.NORMAL;
          if (value.isAlreadyRunning() && priority != PriorityAction.Priority.HIGH &&
              (prev == null || !prev.isAlreadyRunning())) {
            return new ListSeparator(subStep ? "" : DatabaseBundle.message("separator.open"));
          }
          else if (prevPriority == priority && (prev == null || value.isAlreadyRunning() || !prev.isAlreadyRunning())) return null;
          return new ListSeparator();
        }

        @Override
        public boolean hasSubstep(PersistenceConsoleProvider.Runner r) {
          return !r.getSubRunners().isEmpty();
        }

        @Override
        public PopupStep<?> onChosen(PersistenceConsoleProvider.Runner r, boolean finalChoice) {
          List<PersistenceConsoleProvider.Runner> subRunners = r.getSubRunners();
          if (subRunners.isEmpty()) {
            // Leaf runners are queued with invokeLater so they start after the popup has finished
            // handling the choice.
            ApplicationManager.getApplication().invokeLater(r);
            return FINAL_CHOICE;
          }
          else {
            BaseListPopupStep<PersistenceConsoleProvider.Runner> step =
              newRunnerPopupStep(r.getSubRunnersTitle(), subRunners, true);
            // On a final choice, a default sub-runner is chosen at once through the nested step,
            // skipping its menu and recursing further if it has sub-runners of its own; otherwise
            // the nested menu is shown.
            PersistenceConsoleProvider.Runner defChoice =
              finalChoice ? ContainerUtil.find(subRunners, PersistenceConsoleProvider.Runner::isDefaultSubRunner) : null;
            return defChoice != null ? step.onChosen(defChoice, true) : step;
          }
        }
      };
    // The index is looked up in the sorted copy so the preselected row matches the displayed
    // order.
    step.setDefaultOptionIndex(JBIterable.from(copy).indexOf(PersistenceConsoleProvider.Runner::isDefaultSubRunner));
    return step;
  }


  /**
   * invoke commits documents and shows UI itself, so it runs without a write action.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
