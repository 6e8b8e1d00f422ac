/*
 * Static helpers for the database UI. They fill a data source combo box, derive highlight colours
 * and read mouse modifiers. They append query text to console files and build notifications whose
 * file link opens a path. They set up a Run tool window console with rerun and stop actions, place
 * popups and build compact toolbars, and run work on a pooled thread while the caller keeps
 * pumping events. The openInConsole overloads form a chain that narrows from an element to its
 * data source, then to a local data source and a console file, before the text is inserted and the
 * editor opened. In addConsole, the descriptor, the dispose hook and both toolbar actions all read
 * one shared indicator reference that the caller keeps updated.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.execution.ui.actions.CloseAction;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.RevealFileAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.BooleanGetter;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.InplaceButton;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbUIUtil {
  /**
   * Shared warning colour, with one variant for light themes and one for dark themes.
   */
  public static final JBColor WARNING = new JBColor(0xe69500, 0x9d8202);

  private DbUIUtil() {
  }

  /**
   * Fills the box from a sorted copy, so the caller's iterable is never reordered; with allowNull
   * a "none" row comes first, and invalid sources are drawn in red.
   */
  public static void configureDataSourceComboBox(JComboBox<DbDataSource> comboBox, Iterable<DbDataSource> dataSources, @Nullable DbDataSource selection, boolean allowNull) {
    final ArrayList<DbDataSource> copy = ContainerUtil.newArrayList(dataSources);
    // Names are lower-cased before comparing, so "beta", "Alpha" and "gamma" sort as Alpha, beta,
    // gamma regardless of case.
    copy.sort((o1, o2) -> Comparing.compare(StringUtil.toLowerCase(o1.getName()), StringUtil.toLowerCase(o2.getName())));
    if (allowNull) {
      // The null entry is added after sorting, so the comparator never calls getName on null and
      // the "none" row stays at index 0.
      copy.add(0, null);
    }
    comboBox.setModel(new CollectionComboBoxModel<>(copy, selection));
    comboBox.setRenderer(SimpleListCellRenderer.<DbDataSource>create((label, element, index) -> {
      // A null element counts as valid, so the "none" row is never painted red.
      final boolean valid = element == null || element.isValid();
      label.setIcon(element != null ? element.getIcon() : null);
      final String name = element == null ? DatabaseBundle.message("label.none") : element.getName();
      label.setText(StringUtil.notNullize(name));
      if (!valid) {
        label.setForeground(JBColor.RED);
      }
    }));
    comboBox.setEditable(false);
  }

  public static void invokeLaterIfNeeded(@NotNull final Runnable runnable) {
    UIUtil.invokeLaterIfNeeded(runnable);
  }

  /**
   * Opposite for {@link Application#invokeLater(Runnable)}.
   * Doesn't throw `AlreadyDisposedExceptions` and doesn't need read action
   */
  public static void invokeLater(@NotNull final Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * Returns a colour 16 steps darker per channel for light themes and 16 lighter for dark themes,
   * clamped to 0..255; for example (100, 200, 250) gives (84, 184, 234) and (116, 216, 255). Null
   * input gives null.
   */
  public static Color softHighlightOf(Color c) {
    if (c == null) return null;
    final int i = 16;
    return new JBColor(
      new Color(Math.max(0, c.getRed() - i), Math.max(0, c.getGreen() - i), Math.max(0, c.getBlue() - i)),
      new Color(Math.min(255, c.getRed() + i), Math.min(255, c.getGreen() + i), Math.min(255, c.getBlue() + i))
    );
  }

  public static boolean isIntervalModifierSet(@NotNull MouseEvent e) {
    // Shift marks range selection; getModifiersEx must be matched against the _DOWN_MASK
    // constants, not the older modifier masks.
    return 0 != (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK);
  }

  public static boolean isExclusiveModifierSet(@NotNull MouseEvent e) {
    // Ctrl or Meta toggles a single item, so both the Ctrl and the Cmd convention are covered.
    return 0 != (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK));
  }

  @Nullable
  public static VirtualFile openInConsole(@Nullable DbElement o, @NotNull String text) {
    // A null element yields null; otherwise a new console file is always created, because existing
    // is passed as false.
    return o == null ? null : openInConsole(o.getDataSource(), o, text, false);
  }

  @Nullable
  public static VirtualFile openInConsole(@NotNull DbDataSource dataSource, @Nullable DbElement o, @NotNull String text, boolean existing) {
    // Only data sources whose delegate is a LocalDataSource can host a console; any other kind
    // returns null without opening anything.
    final LocalDataSource localDataSource = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    if (localDataSource == null) return null;
    return openInConsole(dataSource.getProject(), localDataSource, o, text, existing);
  }

  @Nullable
  public static VirtualFile openInConsole(Project project, @NotNull LocalDataSource dataSource, @Nullable DbElement o, @NotNull String text, boolean existing) {
    // With existing the current console file is reused, otherwise a new one is created; a null
    // file stops the chain before any text is inserted.
    final VirtualFile file = existing? DatabaseEditorHelper.getConsoleVirtualFile(dataSource): DatabaseEditorHelper.createNewConsoleVirtualFile(dataSource);
    if (file == null) return null;
    openInConsole(project, dataSource, file, text, o);
    return file;
  }

  public static void openInConsole(@NotNull final Project project, @NotNull final DasDataSource dataSource, @NotNull final VirtualFile file, @NotNull final String text, @Nullable DasObject o) {
    // Without a document for the file nothing happens at all: no text is inserted and no editor is
    // opened.
    final Document doc = FileDocumentManager.getInstance().getDocument(file);
    if (doc == null) return;
    // The insertion runs inside a write action and a named command, so document changes are
    // permitted and the user sees it as one undoable step.
    ApplicationManager.getApplication().runWriteAction(() ->
      CommandProcessor.getInstance().executeCommand(project, () -> {
        final int length = doc.getTextLength();
        // Text is appended at the end and a newline separator is added only when the document
        // already has content; an empty document receives "select 1" as is, while "a" becomes
        // "a\nselect 1".
        doc.insertString(length, length == 0 ? text : "\n" + text);
      }, DatabaseBundle.message("command.name.open.query.in.console"), null));
    FileEditorManager.getInstance(project).openFile(file,true);
    // The console is bound to the nearest namespace enclosing the element, with o possibly null.
    DatabaseEditorHelper.openConsoleForFile(project, dataSource, DasUtil.getParentOfClass(o, DasNamespace.class, false), file);
  }

  @NotNull
  public static Notification createNotification(@NotNull DasDataSource system, @NotNull @NlsContexts.NotificationContent String content, @NotNull NotificationType type) {
    // The data source name becomes the notification title; no listener is attached, so the text
    // carries no clickable action.
    return DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(system.getName(), content, type, null);
  }

  @NotNull
  public static Notification createFileLinkNotification(@NotNull Project project,
                                                        @NotNull DasDataSource system,
                                                        @NotNull @NlsContexts.NotificationContent String content,
                                                        @NotNull NotificationType type,
                                                        @NotNull String path) {
    return createFileLinkNotification(project, system.getName(), content, type, path);
  }

  @NotNull
  public static Notification createFileLinkNotification(@NotNull Project project,
                                                        @NotNull @NlsContexts.NotificationTitle String title,
                                                        @NotNull @NlsContexts.NotificationContent String content,
                                                        @NotNull NotificationType type,
                                                        @NotNull String path) {
    // The content gets a link to the file appended, and the listener opens that path when the link
    // is clicked.
    return DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(title, getContent(content, path), type, new FileNotificationListener(project, path));
  }

  @NotNull
  private static @NlsContexts.NotificationContent String getContent(@NlsContexts.NotificationContent @NotNull String content, @NotNull String path) {
    // A space separates text and link only when there is text; "Exported" with path "dir/out.csv"
    // becomes "Exported" plus a link labelled out.csv, while empty content yields just the link.
    return content + (StringUtil.isEmpty(content) ? "" : " ") + getLink(path);
  }

  @NlsSafe
  @NotNull
  private static String getLink(@NotNull String path) {
    // The href is a fixed label; the listener ignores it and always opens its stored path, and
    // only the file name, not the full path, is shown.
    return "<a href=\"Open file\">" + PathUtil.getFileName(path) + "</a>";
  }

  @NotNull
  public static ConsoleView addConsole(@NotNull Project project,
                                       @NlsContexts.TabTitle @NotNull String taskName,
                                       @NotNull final BooleanGetter canRerun,
                                       @NotNull final Runnable rerunRunnable,
                                       @NotNull final AtomicReference<ProgressIndicator> indicatorRef) {
    // The caller drives the task and stores its indicator in indicatorRef; every action and hook
    // below reads that reference fresh each time, so it may change between runs. The toolbar is
    // vertical and sits west of the console output.
    ConsoleView consoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project).getConsole();
    final DefaultActionGroup toolbarActions = new DefaultActionGroup();
    final JComponent consoleComponent = new JPanel(new BorderLayout());
    consoleComponent.add(consoleView.getComponent(), BorderLayout.CENTER);
    final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("RunnerToolbar", toolbarActions, false);
    toolbar.setTargetComponent(consoleView.getComponent());
    consoleComponent.add(toolbar.getComponent(), BorderLayout.WEST);

    final RunContentDescriptor descriptor = new RunContentDescriptor(consoleView, null, consoleComponent, taskName) {
      @Override
      public boolean isContentReuseProhibited() {
        ProgressIndicator indicator = indicatorRef.get();
        return indicator != null && indicator.isRunning();
      }
    };
    // Closing or disposing the console cancels a still-running task, so work does not continue
    // with nowhere to show its output.
    Disposer.register(consoleView, new Disposable() {
      @Override
      public void dispose() {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) {
          indicator.cancel();
        }
      }
    });

    final Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    toolbarActions.add(new DumbAwareAction(DatabaseBundle.messagePointer("action.DbUIUtil.run.dashboard.rerun.action.name.text"), AllIcons.Actions.Rerun) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        // Rerun is enabled only when no task is running and the caller's canRerun also agrees.
        boolean enabled = (indicator == null || !indicator.isRunning()) && canRerun.get();
        e.getPresentation().setEnabled(enabled);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Output is cleared first so the new run's text does not mix with the previous run's.
        consoleView.clear();
        rerunRunnable.run();
      }
    });
    toolbarActions.add(new DumbAwareAction(DatabaseBundle.messagePointer("action.DbUIUtil.stop.text"), AllIcons.Actions.Suspend) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        e.getPresentation().setEnabled(indicator != null && indicator.isRunning());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) {
          indicator.cancel();
        }
      }
    });
    toolbarActions.addSeparator();
    addLeftToolbarConsoleActions(toolbarActions, consoleView);
    toolbarActions.addSeparator();
    toolbarActions.add(ActionManager.getInstance().getAction("PinActiveTab"));
    toolbarActions.add(new CloseAction(executor, descriptor, project));
    // The descriptor is shown under the default Run executor, the same one the close action was
    // created with.
    RunContentManager.getInstance(project).showRunContent(executor, descriptor);
    return consoleView;
  }


  public static void addLeftToolbarConsoleActions(@NotNull DefaultActionGroup actionGroup, @NotNull ConsoleView consoleView) {
    for (AnAction action : consoleView.createConsoleActions()) {
      // Console actions whose description mentions "occurrence" in any case are dropped; a null
      // description is treated as empty, so that action is kept.
      if (!StringUtil.containsIgnoreCase(StringUtil.notNullize(action.getTemplatePresentation().getDescription()), "occurrence")) {
        actionGroup.add(action);
      }
    }
  }

  public static void showPopup(@NotNull JBPopup popup, @Nullable Editor editor, @Nullable AnActionEvent event) {
    InputEvent inputEvent = event == null ? null : event.getInputEvent();
    Object eventSource = inputEvent == null ? null : inputEvent.getSource();
    // An editor that is actually showing takes priority; next, a click on a toolbar or inplace
    // button anchors the popup below the button, at least as wide as it; failing that, the event's
    // data context is used. With neither, the popup is not shown.
    if (editor != null && editor.getComponent().isShowing()) {
      popup.showInBestPositionFor(editor);
    }
    else if (event != null) {
      if (eventSource instanceof InplaceButton || eventSource instanceof ActionButton) {
        popup.setMinimumSize(((JComponent)eventSource).getSize());
        popup.showUnderneathOf((Component)eventSource);
      }
      else {
        popup.showInBestPositionFor(event.getDataContext());
      }
    }
  }

  @NotNull
  public static JComponent createActionComponent(AnAction action) {
    return createToolbar(new DefaultActionGroup(action));
  }

  @NotNull
  public static JComponent createToolbar(DefaultActionGroup group) {
    ActionManager actionManager = ActionManager.getInstance();
    // Horizontal, no space reserved for the overflow icon, no wrapping and no border, so a single
    // action fits inline like a plain component.
    ActionToolbar toolbar = actionManager.createActionToolbar("toolbar", group, true);
    toolbar.setReservePlaceAutoPopupIcon(false);
    toolbar.setLayoutPolicy(ActionToolbar.NOWRAP_LAYOUT_POLICY);
    toolbar.getComponent().setBorder(JBUI.Borders.empty());
    return toolbar.getComponent();
  }

  public static void setError(@NotNull JComponent comp, @NlsContexts.Tooltip @Nullable String error) {
    // A null error clears both the outline client property and the tooltip; a non-null message
    // sets the outline to "error" and shows the message as the tooltip.
    comp.putClientProperty("JComponent.outline", error == null ? null : "error");
    comp.setToolTipText(error);
  }

  /**
   * Blocks the caller until the runnable finishes on a pooled thread; on the AWT event thread, the
   * secondary loop keeps dispatching events meanwhile so the UI stays responsive. Any Throwable
   * from the runnable is rethrown on the calling thread.
   */
  public static void invokeOnPooledThreadSync(@NotNull Runnable runnable) {
    SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    Ref<Throwable> th = Ref.create();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        runnable.run();
      }
      catch (Throwable e) {
        // The failure is stored rather than thrown, because an exception on the pooled thread
        // would never reach the caller.
        th.set(e);
      }
      finally {
        // In finally, the loop is told to exit even if the runnable fails, so the caller is never
        // left stuck in enter; the exit call is queued to the event thread.
        invokeLater(() -> loop.exit());
      }
    });
    // Returns only after exit has been called; the captured failure, if any, is checked
    // afterwards.
    loop.enter();
    if (!th.isNull()) {
      ExceptionUtil.rethrow(th.get());
    }
  }

  /**
   * Holds the project and path from notification creation so a later click can resolve and open
   * the file.
   */
  private static class FileNotificationListener implements NotificationListener {
    private final String myPath;
    private final Project myProject;

    FileNotificationListener(@NotNull Project project, @NotNull String path) {
      myPath = path;
      myProject = project;
    }

    @Override
    public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
      File file = new File(myPath);
      // Refreshing while looking up lets a file written outside the IDE moments ago be found; if
      // it is still missing, a warning naming the path is shown instead.
      VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
      if (virtualFile == null) {
        DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(DatabaseBundle.message("notification.content.can.t.access.file", myPath), NotificationType.WARNING).notify(myProject);
        return;
      }
      // Synchronous, non-recursive refresh so the opened view reflects the file's current content.
      VfsUtil.markDirtyAndRefresh(false, false, false, virtualFile);
      showFile(myProject, virtualFile);
    }

    private static void showFile(@NotNull Project project, @NotNull VirtualFile virtualFile) {
      // Directories go to the system file manager, files too large for code insight or of a binary
      // type are handed to the operating system, and anything else opens in an editor with focus.
      if (virtualFile.isDirectory()) {
        RevealFileAction.openDirectory(VfsUtilCore.virtualToIoFile(virtualFile));
        return;
      }

      if (SingleRootFileViewProvider.isTooLargeForIntelligence(virtualFile) ||
          virtualFile.getFileType().isBinary()) {
        RevealFileAction.openFile(VfsUtilCore.virtualToIoFile(virtualFile));
      } else {
        FileEditorManager.getInstance(project).openEditor(new OpenFileDescriptor(project, virtualFile), true);
      }
    }
  }
}
