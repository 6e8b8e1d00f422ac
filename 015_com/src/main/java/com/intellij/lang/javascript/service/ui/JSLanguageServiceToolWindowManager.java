/*
 * Runs one project tool window for language services: each service id gets its own console
 * attached to a process handler, and annotation errors are shown in two tree panels. The
 * current-errors tab is pinned first and is created by init(). The project-errors tab is built on
 * first use. init() must run on the dispatch thread before most other calls; it finds the tool
 * window by name and builds the default tabs. myServiceConsoles together with
 * myDisconnectedConsoles decides whether any service is active, which picks the panel's empty text
 * and gates resets. myLastResult caches the list last shown so that identical updates are skipped
 * and a capped list can later be expanded in full.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.icons.AllIcons;
import com.intellij.ide.errorTreeView.CallingBackColoredTreeCellRenderer;
import com.intellij.ide.errorTreeView.ErrorTreeElement;
import com.intellij.ide.errorTreeView.ErrorTreeElementKind;
import com.intellij.ide.errorTreeView.ErrorViewStructure;
import com.intellij.ide.errorTreeView.NavigatableMessageElement;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.pom.Navigatable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.CustomizeColoredTreeCellRenderer;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ImmutableList;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.MessageCategory;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageServiceToolWindowManager implements Disposable {
  public static final String EMPTY_TEXT = " ";
  /**
   * Sentinel returned by parseCategory for the "hide" category; logErrorsImpl skips any entry that
   * maps to it.
   */
  private static final int IGNORE_CODE = -1;
  /**
   * Cap on rows in the current-errors panel. Past it a single "show all" row is added, and
   * getTagAt only resolves link fragments when the cached result is at least this long.
   */
  private static final int MAX_ERRORS_COUNT = 100;

  @NotNull
  protected final Project myProject;

  @Nullable
  private volatile NewErrorTreeViewPanel myCurrentErrorTreeViewPanel;

  /**
   * Created by the first logProjectErrors call. It is nulled again when its tab is closed or on
   * reset, so the next call builds a new one.
   */
  private volatile NewErrorTreeViewPanel myProjectErrorTreeViewPanel;

  /**
   * Becomes true after any init attempt, even a failed lookup. init still repeats the lookup while
   * myToolWindow is null.
   */
  private volatile boolean myInitialized;
  private volatile boolean myDisposed = false;
  @Nullable
  protected volatile ToolWindow myToolWindow;

  @NotNull
  protected final String myHelpId;

  /**
   * Both icons come from the same base icon. The error variant overlays the error point, and the
   * normal one reserves the same slot with an empty icon of equal size.
   */
  @NotNull
  private final LayeredIcon myIcon;
  @NotNull
  private final Icon myErrorIcon;

  @NotNull
  private final NotNullLazyValue<AnAction[]> myCommonActions;

  @NotNull
  @NlsContexts.TabTitle private final String myToolWindowName;
  @Nullable
  private volatile List<JSAnnotationError> myLastResult;

  /**
   * One console per service id. An entry stays here after a plain disconnect and is removed only
   * when its console is closed.
   */
  protected final Map<String, JSLanguageServiceConsole> myServiceConsoles = new ConcurrentHashMap<>();
  /**
   * Ids whose process was disconnected while their console stays open. hasActiveConsoles subtracts
   * this set's size from the map's, so it must only hold keys of myServiceConsoles.
   */
  private final Set<String> myDisconnectedConsoles = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public JSLanguageServiceToolWindowManager(@NotNull Project project,
                                            @NotNull @NlsContexts.TabTitle String toolWindowName,
                                            @NotNull String helpId,
                                            @NotNull Icon icon,
                                            final AnAction @Nullable ... commonPanelActions) {

    // A null varargs array becomes an empty action array wrapped in a constant lazy value.
    this(project, toolWindowName, helpId, icon, NotNullLazyValue.createConstantValue(commonPanelActions == null ? AnAction.EMPTY_ARRAY : commonPanelActions));
  }

  public JSLanguageServiceToolWindowManager(@NotNull Project project,
                                            @NotNull @NlsContexts.TabTitle String toolWindowName,
                                            @NotNull String helpId,
                                            @NotNull Icon icon,
                                            @NotNull NotNullLazyValue<AnAction[]> commonPanelActions) {
    myProject = project;
    myToolWindowName = toolWindowName;
    myHelpId = helpId;
    myCommonActions = commonPanelActions;
    myIcon = createIcon(icon, false);
    myErrorIcon = createIcon(icon, true);
  }

  /**
   * Layer 0 holds the base icon and layer 1 holds either the error point or a same-sized blank.
   * This keeps the normal and error icons the same size, so swapping them does not shift the
   * stripe.
   */
  private static LayeredIcon createIcon(@Nullable Icon rawIcon, boolean error) {
    if (rawIcon == null) return null;
    LayeredIcon icon = new LayeredIcon(2);
    icon.setIcon(rawIcon, 0);
    Icon errorPoint = AllIcons.Ide.ErrorPoint;
    icon.setIcon(error ? errorPoint : EmptyIcon.create(errorPoint), 1, 4);
    return icon;
  }

  /**
   * Subclasses return true to get a status line. createCurrentErrorsPanel then sets a single-space
   * progress text so that line is shown from the start.
   */
  public boolean needActivateProgressPanel() {
    return false;
  }

  /**
   * A null or empty text clears the progress data instead of showing blank text. Before the
   * current panel exists this does nothing.
   */
  public void setProgressText(@Nullable @NlsContexts.ProgressText String text) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    var myErrorPanel = myCurrentErrorTreeViewPanel;
    if (myErrorPanel != null) {
      if (StringUtil.isEmpty(text)) {
        myErrorPanel.clearProgressData();
      }
      else {
        myErrorPanel.setProgressText(text);
      }
    }
  }

  /**
   * Skipped for closing projects and after dispose. Otherwise it ensures init, clears stale
   * errors, and attaches a new console for the id. Any previous console for the same id is
   * disposed, and the map entry is replaced.
   */
  public synchronized void connectToProcessHandler(@NotNull @NlsSafe String serviceId, @NotNull ProcessHandler handler) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (myProject.isDisposed() || !myProject.isOpen() || myDisposed) return;

    init();
    cleanErrorsPanel();

    JSLanguageServiceQueue.LOGGER.debug("Creating language service " + myToolWindowName);

    // With assertions off, the null check below still keeps a missing window from getting a
    // console.
    assert myToolWindow != null;

    ToolWindow toolWindow = myToolWindow;
    if (toolWindow != null) {
      ConsoleViewImpl console = createConsole();
      console.attachToProcess(handler);

      JSConsoleViewPanel consolePanel = new JSConsoleViewPanel(myProject, myHelpId, null, console, getConsoleActions());

      JSLanguageServiceConsole oldConsole = myServiceConsoles.get(serviceId);

      if (oldConsole != null) {
        // remove returns true only if the old console was already marked disconnected. Otherwise
        // it is disconnected through the normal path first, with failures only logged, so disposal
        // still happens.
        if (!myDisconnectedConsoles.remove(serviceId)) {
          JSLanguageServiceQueue.LOGGER.debug("Old console wasn't disconnected. Tool window: " + myToolWindowName + " id: " + serviceId);
          try {
            disconnectFromProcessHandler(serviceId, false);
          } catch (Exception e) {
            JSLanguageServiceQueue.LOGGER.debug("Error while dispose: " + serviceId);
          }
        }
        disposePreviousConsole(oldConsole);
      }
      myServiceConsoles.put(serviceId, new JSLanguageServiceConsole(serviceId, toolWindow, console, consolePanel));
      // The map now holds a console, so the empty text can switch from "not started" to the
      // no-errors text.
      updateCurrentErrorsEmptyText(createOrGetCurrentTreeViewPanel());
    }
  }

  /**
   * Subclasses may override this; by default the console toolbar gets the same common actions as
   * the error panels.
   */
  protected AnAction @Nullable [] getConsoleActions() {
    return myCommonActions.getValue();
  }

  @NotNull
  protected ConsoleViewImpl createConsole() {
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false);
  }

  /**
   * Does nothing before init has found the window.
   */
  public void show() {
    ToolWindow toolWindow = myToolWindow;
    if(toolWindow != null) {
      toolWindow.show(null);
    }
  }

  /**
   * Initializes the tool window once the project is initialized, if the condition holds.
   */
  public void lazyInit(@NotNull Condition<? super JSLanguageServiceToolWindowManager> checkInit) {
    // The check runs only after project startup. A successful init is followed by a daemon restart
    // so that editors are highlighted again.
    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> {
      if (checkInit.value(this)) {
        init();
        //redraw
        DaemonCodeAnalyzer.getInstance(myProject).restart();
      }
    });
  }

  /**
   * Synchronized and bound to the dispatch thread. Once a window is found, later calls return at
   * once. Outside unit tests an unregistered window is logged as an error and no panels are built.
   * In test mode a null window passes through, and createCurrentTreeViewPanel then returns without
   * doing anything.
   */
  public synchronized void init() {
    ApplicationManager.getApplication().assertIsDispatchThread();

    if (myProject.isDisposed()) return;

    if (myInitialized && myToolWindow != null) {
      return;
    }

    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(myProject);
    ToolWindow toolWindow = toolWindowManager.getToolWindow(myToolWindowName);
    if (toolWindow == null && !ApplicationManager.getApplication().isUnitTestMode()) {
      JSLanguageServiceQueue.LOGGER.error("Tool window with id " + myToolWindowName + " isn't registered");
      myInitialized = true;
      return;
    }
    myToolWindow = toolWindow;

    myInitialized = true;
    JSLanguageServiceQueue.LOGGER.debug("Initialized tool window " + myToolWindowName);
    initDefaultPanels(toolWindow);
  }

  /**
   * Hook for subclasses that need more default tabs; the base version only builds the
   * current-errors tab.
   */
  protected void initDefaultPanels(ToolWindow toolWindow) {
    createCurrentTreeViewPanel();
  }

  /**
   * Does nothing if the panel already exists or the window is missing; otherwise builds the tab
   * and selects it.
   */
  protected void createCurrentTreeViewPanel() {
    if (myCurrentErrorTreeViewPanel != null) return;

    ToolWindow toolWindow = myToolWindow;
    if (!myInitialized || toolWindow == null) {
      return;
    }
    ContentImpl content = createCurrentErrorContent(toolWindow);
    toolWindow.getContentManager().setSelectedContent(content);
  }

  /**
   * The panel's close() needs its content, but the content wraps the panel, so a Ref is created
   * first and filled afterwards. The panel is registered with this manager for disposal, and the
   * tab goes in at index 0. The field is set only after the tab has been added.
   */
  private ContentImpl createCurrentErrorContent(ToolWindow toolWindow) {
    Ref<ContentImpl> content = new Ref<>();
    NewErrorTreeViewPanel errorTreeViewPanel = createCurrentErrorsPanel(toolWindow, content);
    Disposer.register(this, errorTreeViewPanel);
    ContentImpl contentImpl = new ContentImpl(errorTreeViewPanel, getCurrentErrorsTitle(), false);
    contentImpl.setHelpId(myHelpId);
    contentImpl.setCloseable(false);
    content.set(contentImpl);
    toolWindow.getContentManager().addContent(content.get(), 0);
    //error panel will be removed and recreated on close
    myCurrentErrorTreeViewPanel = errorTreeViewPanel;
    return content.get();

  }

  @NotNull
  @NlsContexts.TabTitle
  protected String getCurrentErrorsTitle() {
    return JavaScriptBundle.message("tab.title.errors");
  }

  @Nullable
  protected final NewErrorTreeViewPanel getCurrentErrorTreeViewPanel() {
    return myCurrentErrorTreeViewPanel;
  }

  @NotNull
  @NlsContexts.TabTitle
  protected String getProjectErrorsTitle() {
    return JavaScriptBundle.message("tab.title.project.errors");
  }

  @NotNull
  protected JSLanguageServiceErrorTreeViewPanel createCurrentErrorsPanel(ToolWindow toolWindow, Ref<ContentImpl> content) {
    JSLanguageServiceErrorTreeViewPanel panel = new JSLanguageServiceErrorTreeViewPanel(
      myProject,
      myHelpId,
      () -> myLastResult = null,
      getErrorPanelLeftActions(),
      getErrorPanelRightActions(false)
    ) {

      @Override
      @Nullable
      public Object getTagAt(final MouseEvent e) {
        List<JSAnnotationError> result = myLastResult;
        if (result != null && result.size() >= MAX_ERRORS_COUNT) {
          Tree component = (Tree)e.getComponent();
          final Component deepest = component.getDeepestRendererComponentAt(e.getX(), e.getY());
          if (!(deepest instanceof CallingBackColoredTreeCellRenderer)) {
            return null;
          }

          final TreePath path = myTree.getPathForLocation(e.getX(), e.getY());
          if (path == null) {
            return null;
          }

          final Rectangle rectangle = myTree.getPathBounds(path);
          if (rectangle == null) {
            return null;
          }

          int dx = e.getX() - rectangle.x;
          return ((CallingBackColoredTreeCellRenderer)deepest).getFragmentTagAt(dx);
        }
        else {
          return null;
        }
      }

      @Override
      public void close() {
        // Closing never leaves the window without an errors tab; see closeCurrentErrorsPanel.
        closeCurrentErrorsPanel(toolWindow, content);
      }
    };

    if (needActivateProgressPanel()) {
      panel.setProgressText(" ");//activate status line
    }
    updateCurrentErrorsEmptyText(panel);
    return panel;
  }

  /**
   * After hiding, this forgets the cached result, restores the normal icon, removes the old tab
   * and selects a freshly built one at index 0. The Ref lets the hide callback reach the content
   * that wrapped the closed panel.
   */
  protected void closeCurrentErrorsPanel(ToolWindow toolWindow, Ref<ContentImpl> content) {
    toolWindow.hide(() -> {
      myLastResult = null;
      toolWindow.setIcon(myIcon);
      ContentImpl contentImpl = content.get();
      if (contentImpl != null) {
        toolWindow.getContentManager().removeContent(contentImpl, true);
      }
      ContentImpl newContentImpl = createCurrentErrorContent(toolWindow);
      toolWindow.getContentManager().setSelectedContent(newContentImpl);
    });
  }

  /**
   * all is true for the project-errors panel and false for the current-errors panel.
   */
  protected AnAction[] getErrorPanelRightActions(boolean all) {
    return AnAction.EMPTY_ARRAY;
  }

  protected AnAction[] getErrorPanelLeftActions() {
    return myCommonActions.getValue();
  }

  /**
   * Appends the name to the tool window's stripe title
   *
   * @param newName stripe title suffix
   */
  public void setName(@Nullable @NlsContexts.TabTitle String newName) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    init();
    setNameNoInit(newName);
    NewErrorTreeViewPanel panel = createOrGetCurrentTreeViewPanel();
    if (panel != null) {
      updateCurrentErrorsEmptyText(panel);
    }
  }

  private void setNameNoInit(@Nullable @NlsContexts.TabTitle String newName) {
    ToolWindow window = myToolWindow;
    if (window != null) {
      // For example, with a tool window name of "Service", newName "v2" gives the stripe title
      // "Service v2", while null or blank input restores "Service".
      String fullName = StringUtil.isEmptyOrSpaces(newName) ? myToolWindowName : myToolWindowName + " " + newName;
      window.setStripeTitle(fullName);
    }
  }

  @Nullable
  private NewErrorTreeViewPanel createProjectErrorsPanel() {
    ApplicationManager.getApplication().assertIsDispatchThread();

    NewErrorTreeViewPanel panel = myProjectErrorTreeViewPanel;
    if (panel != null) {
      return panel;
    }

    ToolWindow toolWindow = myToolWindow;
    if (toolWindow == null) {
      init();
      toolWindow = myToolWindow;
    }

    if (toolWindow == null) {
      return null;
    }

    Ref<ContentImpl> content = new Ref<>();
    NewErrorTreeViewPanel errorTreeViewPanel = createProjectErrorsPanel(toolWindow, content);
    Disposer.register(this, errorTreeViewPanel);
    ContentImpl contentImpl = new ContentImpl(errorTreeViewPanel, getProjectErrorsTitle(), false);
    contentImpl.setHelpId(myHelpId);
    contentImpl.setCloseable(false);
    content.set(contentImpl);
    toolWindow.getContentManager().addContent(content.get());
    myProjectErrorTreeViewPanel = errorTreeViewPanel;
    return errorTreeViewPanel;
  }

  @NotNull
  protected JSLanguageServiceErrorTreeViewPanel createProjectErrorsPanel(ToolWindow toolWindow, Ref<ContentImpl> content) {
    return new JSLanguageServiceErrorTreeViewPanel(myProject, myHelpId, null, getErrorPanelLeftActions(), getErrorPanelRightActions(true)) {
      @Override
      public void close() {
        NewErrorTreeViewPanel oldPanel = myProjectErrorTreeViewPanel;
        myProjectErrorTreeViewPanel = null;
        toolWindow.hide(() -> {
          ContentImpl contentImpl = content.get();
          if (contentImpl != null) {
            toolWindow.getContentManager().removeContent(contentImpl, true);
          }
          if (oldPanel != null) {
            Disposer.dispose(oldPanel);
          }
        });
      }
    };
  }

  /**
   * With closeAssociatedConsoleView the console is dropped from both collections and disposed.
   * Without it, the console stays and "Disconnected" is printed only the first time, because add
   * returns false for an id already in the set. Both paths go through setProgressText, so the
   * caller must be on the dispatch thread.
   */
  public void disconnectFromProcessHandler(@NotNull String serviceId, boolean closeAssociatedConsoleView) {
    JSLanguageServiceConsole console = myServiceConsoles.get(serviceId);

    if (console == null) return;

    if (closeAssociatedConsoleView) {
      myServiceConsoles.remove(serviceId);
      myDisconnectedConsoles.remove(serviceId);
      disposePreviousConsole(console);
    }
    else if (myDisconnectedConsoles.add(serviceId)) {
      console.print("\nDisconnected");
    }

    setProgressText(null);
  }

  private static void disposePreviousConsole(@NotNull JSLanguageServiceConsole console) {
    Disposer.dispose(console);
  }

  /**
   * Project errors are drawn with no row cap and no comparison with earlier results; setActive
   * selects the tab and shows the window.
   */
  public void logProjectErrors(@NotNull ImmutableList<JSAnnotationError> results, boolean setActive) {
    NewErrorTreeViewPanel panel = createProjectErrorsPanel();
    if (panel == null) return;
    logErrorsImpl(panel, results, false);

    ToolWindow window = myToolWindow;
    if (window == null) return;

    if (setActive) {
      setActivePanel(panel, window);
    }
  }

  /**
   * Tabs are matched by component identity, then the window is shown.
   */
  private void setActivePanel(NewErrorTreeViewPanel panel, ToolWindow window) {
    for (Content content : window.getContentManager().getContents()) {
      if (content.getComponent() == panel) {
        window.getContentManager().setSelectedContent(content);
        break;
      }
    }
    show();
  }

  /**
   * init is a no-op once the window is found, so this may still return null when no window is
   * registered.
   */
  protected NewErrorTreeViewPanel createOrGetCurrentTreeViewPanel() {
    init();
    return myCurrentErrorTreeViewPanel;
  }

  /**
   * A copy is compared with myLastResult, so an equal list skips the redraw and the icon update.
   * setActive still selects the tab either way.
   */
  public void logCurrentErrors(@NotNull List<JSAnnotationError> results, boolean setActive) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    NewErrorTreeViewPanel errorTreeViewPanel = createOrGetCurrentTreeViewPanel();
    if (errorTreeViewPanel == null) {
      return;
    }

    ToolWindow toolWindow = myToolWindow;
    if (myInitialized) {
      ArrayList<JSAnnotationError> list = new ArrayList<>(results);
      if (!list.equals(myLastResult)) {
        logErrorsImpl(errorTreeViewPanel, list, true);
        myLastResult = list;

        if (toolWindow != null) {
          Icon oldIcon = toolWindow.getIcon();
          // Only an exact "error" category sets the error icon. Null or unknown categories, which
          // parseCategory also draws as ERROR rows, leave the normal icon.
          Icon newIcon = list.size() > 0 && list.stream().anyMatch(el -> "error".equals(el.getCategory())) ? myErrorIcon : myIcon;
          // The icons compared are the two fixed fields, so an identity check avoids redundant
          // setIcon calls.
          if (oldIcon != newIcon) {
            toolWindow.setIcon(newIcon);
          }
        }
      }
    }

    if (toolWindow != null && setActive) {
      setActivePanel(errorTreeViewPanel, toolWindow);
    }
  }

  /**
   * Rebuilds the panel from scratch. With limit, index 100 adds the "show all" row and stops, so
   * 250 results give rows 0 to 99 and a row reporting 250. The index counts hidden entries too.
   * When there is no path or the file is not found, the message is still added with a null file.
   */
  private void logErrorsImpl(NewErrorTreeViewPanel errorTreeViewPanel, List<JSAnnotationError> list, boolean limit) {
    errorTreeViewPanel.getErrorViewStructure().clear();
    for (int i = 0, resultSize = list.size(); i < resultSize; i++) {
      JSAnnotationError compilerResult = list.get(i);
      if (limit && i == MAX_ERRORS_COUNT) {
        addShowAll(errorTreeViewPanel, list.size());
        break;
      }
      String path = compilerResult.getAbsoluteFilePath();
      VirtualFile file = null;
      if (path != null) {
        file = LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(path));
      }
      int category = parseCategory(compilerResult);
      if (category != IGNORE_CODE) {
        doAddMessage(errorTreeViewPanel, compilerResult, file, category);
      }
    }
    // The structure changes are not shown until the tree is updated.
    errorTreeViewPanel.updateTree();
  }

  private void addShowAll(NewErrorTreeViewPanel errorTreeViewPanel, int total) {
    ErrorViewStructure structure = errorTreeViewPanel.getErrorViewStructure();
    NavigatableMessageElement element = new JSToolWindowMessageElement(errorTreeViewPanel, total);
    structure.addSimpleMessageElement(element);
  }

  /**
   * Matching ignores case, so "Warning" gives WARNING. Null and unrecognized categories fall back
   * to ERROR.
   */
  private static int parseCategory(@NotNull JSAnnotationError compilerResult) {
    String category = compilerResult.getCategory();
    if (category == null) {
      return MessageCategory.ERROR;
    }
    switch (StringUtil.toLowerCase(category)) {
      case "hide":
        return IGNORE_CODE;
      case "warning":
        return MessageCategory.WARNING;
      case "info":
        return MessageCategory.INFORMATION;
      default:
        return MessageCategory.ERROR;
    }
  }

  /**
   * Each line of the description becomes its own message line. A null description becomes an empty
   * string, which splits into a single empty line. Line and column are passed on unchanged.
   */
  protected void doAddMessage(@NotNull NewErrorTreeViewPanel errorTreeViewPanel,
                              @NotNull JSAnnotationError compilerResult,
                              @Nullable VirtualFile file,
                              int category) {
    String[] messages = StringUtil.notNullize(compilerResult.getDescription()).split("\n");
    errorTreeViewPanel.addMessage(
      category,
      messages,
      file,
      compilerResult.getLine(),
      compilerResult.getColumn(),
      null

    );
  }

  /**
   * Consoles are disposed first so that the map is empty; otherwise resetToolWindow would return
   * early. myDisposed then blocks any later connectToProcessHandler call.
   */
  @Override
  public synchronized void dispose() {
    disposeConsoles();
    resetToolWindow();
    myDisposed = true;
  }

  /**
   * A failing console is only logged, so the remaining consoles are still disposed before the map
   * is cleared.
   */
  private synchronized void disposeConsoles() {
    for (JSLanguageServiceConsole console : myServiceConsoles.values()) {
      if (console != null) {
        try {
          Disposer.dispose(console);
        }catch (Exception e) {
          JSLanguageServiceQueue.LOGGER.error(e.getMessage(), e);
        }
      }
    }
    myServiceConsoles.clear();
  }

  /**
   * Also drops the cached result, so the next logCurrentErrors call redraws even an identical
   * list.
   */
  public void cleanErrorsPanel() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    NewErrorTreeViewPanel panel = myCurrentErrorTreeViewPanel;
    if (panel != null) {
      panel.getErrorViewStructure().clear();
      panel.updateTree();
      myLastResult = null;
      updateCurrentErrorsEmptyText(panel);
    }
  }

  /**
   * Shows "not started" text until at least one console is still connected, and the default
   * no-errors text after that.
   */
  protected void updateCurrentErrorsEmptyText(@NotNull NewErrorTreeViewPanel panel) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (!hasActiveConsoles()) {
      setNotStartedText(panel);
      return;
    }

    panel.getEmptyText().setText(JSLanguageServiceErrorTreeViewPanel.getDefaultNoErrorsText());
  }

  /**
   * For example, three registered consoles with one disconnected gives 3 - 1 = 2, which counts as
   * active.
   */
  protected final boolean hasActiveConsoles() {
    return myServiceConsoles.size() - myDisconnectedConsoles.size() > 0;
  }

  /**
   * Clearing first removes any earlier fragments so that only the not-started message remains.
   */
  private static void setNotStartedText(@NotNull NewErrorTreeViewPanel panel) {
    StatusText text = panel.getEmptyText();
    text.clear();
    text.setText(JavaScriptBundle.message("javascript.language.service.tracking.is.not.started"));
  }

  /**
   * Does nothing for the default project or while any console is registered, even a disconnected
   * one. The thread check is skipped once the project is disposed. Both panels are disposed and
   * all references are dropped. myInitialized stays true, but the next init looks the window up
   * again because myToolWindow is null.
   */
  public synchronized void resetToolWindow() {
    if (myProject.isDefault()) return;
    if (!myServiceConsoles.isEmpty()) return;

    if (!myProject.isDisposed()) {
      ApplicationManager.getApplication().assertIsDispatchThread();
    }
    NewErrorTreeViewPanel panel = myCurrentErrorTreeViewPanel;
    if (panel != null) {
      Disposer.dispose(panel);
    }
    NewErrorTreeViewPanel allErrorTreeViewPanel = myProjectErrorTreeViewPanel;
    if (allErrorTreeViewPanel != null) {
      Disposer.dispose(allErrorTreeViewPanel);
    }
    myProjectErrorTreeViewPanel = null;
    myToolWindow = null;
    myCurrentErrorTreeViewPanel = null;
    myLastResult = null;
  }

  /**
   * Unlike resetToolWindow, this runs when only disconnected consoles remain. It keeps the panels
   * and only restores the icon, the errors and the stripe title.
   */
  public synchronized void partiallyResetToolWindow() {
    ToolWindow window = myToolWindow;
    if (window == null) return;
    if (hasActiveConsoles()) return;

    window.setIcon(myIcon);
    cleanErrorsPanel();
    setNameNoInit(null);
  }

  /**
   * Returns null unless the selected tab is one of the service error panels, for example when a
   * console tab is selected.
   */
  @Nullable
  public ErrorTreeElement getSelectedElement() {
    ToolWindow toolWindow = myToolWindow;
    if (toolWindow != null) {
      Content selectedContent = toolWindow.getContentManager().getSelectedContent();
      if (selectedContent != null) {
        JComponent contentComponent = selectedContent.getComponent();
        if (contentComponent instanceof JSLanguageServiceErrorTreeViewPanel) {
          return ((JSLanguageServiceErrorTreeViewPanel)contentComponent).getSelectedErrorTreeElement();
        }
      }
    }
    return null;
  }

  /**
   * The "show all" row added past the cap. Clicking its link or navigating to it redraws the panel
   * from myLastResult without the cap.
   */
  private class JSToolWindowMessageElement extends NavigatableMessageElement {

    private final NewErrorTreeViewPanel myErrorTreeViewPanel;
    /**
     * Used as the link fragment's tag, which getTagAt returns for a click. Field initializers run
     * before the constructor body, so the renderer lambda already finds it set; it nulls itself
     * after reloading.
     */
    private Runnable myTag = () -> {
      loadAll();
      myTag = null;
    };

    private void loadAll() {
      logErrorsImpl(myErrorTreeViewPanel, JSLanguageServiceToolWindowManager.this.myLastResult, false);
    }

    public JSToolWindowMessageElement(NewErrorTreeViewPanel errorTreeViewPanel, int total) {
      super(ErrorTreeElementKind.INFO, null, ArrayUtil.EMPTY_STRING_ARRAY, new Navigatable() {
        @Override
        public void navigate(boolean requestFocus) {
          logErrorsImpl(errorTreeViewPanel, JSLanguageServiceToolWindowManager.this.myLastResult, false);
        }

        @Override
        public boolean canNavigate() {
          return true;
        }

        @Override
        public boolean canNavigateToSource() {
          return false;
        }
      }, "", "");
      // Draws an info icon and the limit text using MAX_ERRORS_COUNT, then a bold link with the
      // total that carries myTag.
      myLeftTreeCellRenderer = new CustomizeColoredTreeCellRenderer() {
        @Override
        public void customizeCellRenderer(SimpleColoredComponent renderer, JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
          renderer.setIcon(AllIcons.General.Information);
          renderer.append(JavaScriptBundle.message("js.tool.window.limit", MAX_ERRORS_COUNT));
          renderer.append(" ");
          renderer.append(JavaScriptBundle.message("js.tool.window.limit.all", total), SimpleTextAttributes.LINK_BOLD_ATTRIBUTES, JSToolWindowMessageElement.this.myTag);
        }
      };
      myErrorTreeViewPanel = errorTreeViewPanel;
    }

    /**
     * Assigned in the constructor above and handed to the tree through getLeftSelfRenderer.
     */
    private final CustomizeColoredTreeCellRenderer myLeftTreeCellRenderer;

    @Nullable
    @Override
    public CustomizeColoredTreeCellRenderer getLeftSelfRenderer() {
      return myLeftTreeCellRenderer;
    }
  }
}
