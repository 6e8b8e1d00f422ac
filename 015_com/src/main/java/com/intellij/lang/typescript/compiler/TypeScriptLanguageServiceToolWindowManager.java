/*
 * Customizes the shared language-service tool window for TypeScript. Console output is trimmed and
 * always printed as normal output, a toolbar action opens a structure panel, and the
 * project-errors tab gets a single toggle between current-file and all-project errors. Both that
 * toggle and the link in the empty text go through setState, which writes the setting, restarts
 * highlighting and refreshes the current panel's empty text. The structure panel is created on
 * first request, or up front when debug logging is on, and is cached in a field that
 * resetToolWindow disposes and clears before the base reset runs.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileWithConfigAction;
import com.intellij.lang.typescript.compiler.ui.TypeScriptServiceStructureBuilder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ui.StatusText;

import icons.JavaScriptLanguageIcons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptLanguageServiceToolWindowManager extends JSLanguageServiceToolWindowManager {

  private final Project myProject;
  private final TypeScriptCompilerSettings mySettings;
  /**
   * Null until a panel is created with a non-null tool window, and null again after
   * resetToolWindow. It is volatile because getOrCreateStructurePanel reads it outside the
   * synchronized reset.
   */
  @Nullable private volatile TypeScriptServiceStructureBuilder.StructurePanel myStructurePanel;

  /**
   * The anonymous action captures the project and opens the settings page with id
   * settings.typescriptcompiler.
   */
  public static AnAction createShowSettingsAction(final Project project) {
    return new AnAction(
      JavaScriptBundle.message("typescript.compiler.notification.editor.configure"),
      null, AllIcons.General.Settings) {
      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        ShowSettingsUtilImpl.showSettingsDialog(project, "settings.typescriptcompiler", "");
      }
    };
  }

  TypeScriptLanguageServiceToolWindowManager(@NotNull Project project) {
    // This lazy value for extra actions always yields an empty array, so it contributes no
    // actions.
    super(project, "TypeScript", "reference.tool.windows.typescript", JavaScriptLanguageIcons.Typescript.TypeScript_Compiler,
          NotNullLazyValue.createValue(() -> {
            return AnAction.EMPTY_ARRAY;
          }));
    myProject = project;
    mySettings = TypeScriptCompilerSettings.getSettings(project);
  }

  @Override
  @NotNull
  protected ConsoleViewImpl createConsole() {
    // Output that arrives after the project is closed or disposed is dropped. Every accepted
    // message is trimmed and printed as normal output, whatever content type the caller passed.
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false) {
      @Override
      public void print(@NotNull String s, @NotNull ConsoleViewContentType contentType) {
        if (myProject.isOpen() && !myProject.isDisposed()) {
          super.print(trimMessageToPrint(s), ConsoleViewContentType.NORMAL_OUTPUT);
        }
      }
    };
  }


  /**
   * The cap is 2000 characters when the language service queue logger has debug enabled, and 150
   * otherwise. For example, a 400-character message without debug becomes its first 150 characters
   * plus "...(truncated)" and a newline. A string at or under the cap is returned unchanged.
   */
  @NotNull
  public String trimMessageToPrint(@NotNull String s) {
    final int defaultLength = JSLanguageServiceQueue.LOGGER.isDebugEnabled() ? 2000 : 150;
    if (s.length() > defaultLength) {
      s = s.substring(0, defaultLength) + "...(truncated)\n";
    }
    return s;
  }

  @Override
  protected AnAction @org.jetbrains.annotations.Nullable [] getConsoleActions() {
    AnAction[] consoleActions = super.getConsoleActions();

    // This action does nothing if the tool window is not set yet or no panel can be obtained.
    // Otherwise it selects the content whose display name equals the panel name and refreshes the
    // panel. If no content matches, nothing is selected or refreshed.
    final AnAction myShowStructure = new AnAction(JavaScriptBundle.message("action.show.structure.text"), null, AllIcons.Actions.PreviewDetails) {
      @Override
      public void actionPerformed(@NotNull final AnActionEvent e) {
        final ToolWindow window = myToolWindow;
        if (window == null) return;

        final TypeScriptServiceStructureBuilder.StructurePanel panel = getOrCreateStructurePanel(window);
        if (panel == null) return;

        final ContentManager cm = window.getContentManager();
        for (Content content : cm.getContents()) {
          if (panel.getName().equals(content.getDisplayName())) {
            cm.setSelectedContent(content);
            panel.refresh();
            return;
          }
        }

      }
    };
    // The base actions may be null, in which case the structure action is returned alone;
    // otherwise it is appended last.
    return consoleActions == null ? new AnAction[]{myShowStructure} : ArrayUtil.append(consoleActions, myShowStructure);
  }

  @Override
  protected AnAction[] getErrorPanelRightActions(final boolean currentOnly) {
    // The current-file panel keeps the base class actions unchanged.
    if (currentOnly) {
      return super.getErrorPanelRightActions(true);
    }
    else {
      // instead of actions: showCurrent + showAll use the only one toggle action
      final String text = JavaScriptBundle.message("javascript.language.service.default.project.errors");
      // The selected state is read from the settings on each query rather than held in the action,
      // so it stays in step when setState is triggered from the empty-text link.
      final ToggleAction showAll = new ToggleAction(text, text, AllIcons.General.ProjectTab) {
        public boolean isSelected(@NotNull final AnActionEvent e) {
          return mySettings.isShowAllProjectErrors();
        }

        public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
          setState(state);
        }
      };
      return new AnAction[]{showAll};
    }
  }

  /**
   * Stores the show-all choice and restarts the daemon so highlighting is recomputed under the new
   * setting. The current-file panel's empty text is updated only if that panel exists.
   */
  void setState(boolean showAll) {
    mySettings.setShowAllProjectErrors(showAll);
    DaemonCodeAnalyzer.getInstance(myProject).restart();

    final NewErrorTreeViewPanel currentTreeViewPanel = getCurrentErrorTreeViewPanel();
    if (currentTreeViewPanel != null) {
      updateCurrentErrorsEmptyText(currentTreeViewPanel);
    }
  }

  @Override
  @NotNull
  protected String getProjectErrorsTitle() {
    return JavaScriptBundle.message("tab.title.compile.errors");
  }

  @Override
  protected void updateCurrentErrorsEmptyText(@NotNull final NewErrorTreeViewPanel errorTreeView) {
    // This method edits Swing status text, so the caller must be on the event dispatch thread.
    ApplicationManager.getApplication().assertIsDispatchThread();

    final StatusText statusText = errorTreeView.getEmptyText();
    // There are three cases. With the service off, a disabled message is shown. In current-file
    // mode with active consoles, a no-errors message is shown with a link that calls
    // setState(true). Otherwise the base text is used.
    if (!mySettings.useService()) {
      statusText.clear();
      statusText.setText(JavaScriptBundle.message("javascript.language.service.tracking.disabled"));
    }
    else if (!mySettings.isShowAllProjectErrors() && hasActiveConsoles()) {
      statusText.clear();
      statusText.setText(JavaScriptBundle.message("status.text.no.errors.in.current.file"));
      statusText.appendText(JavaScriptBundle.message("status.text.javascript.language.service.default.project.errors"), SimpleTextAttributes.LINK_ATTRIBUTES,
                            new ActionListener() {
                              @Override
                              public void actionPerformed(final ActionEvent e) {
                                ApplicationManager.getApplication().assertIsDispatchThread();
                                setState(true);
                              }
                            });
    }
    else {
      super.updateCurrentErrorsEmptyText(errorTreeView);
    }
  }

  @Override
  public boolean needActivateProgressPanel() {
    return true;
  }

  @Override
  protected void initDefaultPanels(final @Nullable ToolWindow toolWindow) {
    // With debug logging on, the structure panel is registered now instead of waiting for the
    // toolbar action.
    super.initDefaultPanels(toolWindow);
    if (JSLanguageServiceQueue.LOGGER.isDebugEnabled()) {
      getOrCreateStructurePanel(toolWindow);
    }
  }

  @Nullable
  private TypeScriptServiceStructureBuilder.StructurePanel getOrCreateStructurePanel(@Nullable ToolWindow toolWindow) {
    // The volatile field is read once into a local, so the null check and the return use the same
    // value. Without a tool window, nothing is created or cached and null is returned.
    TypeScriptServiceStructureBuilder.StructurePanel structurePanel = myStructurePanel;
    if (structurePanel != null) {
      return structurePanel;
    }
    if (toolWindow !=null) {
      structurePanel = TypeScriptServiceStructureBuilder.registerStructureContent(myProject, toolWindow, myHelpId);
      myStructurePanel = structurePanel;
    }
    return structurePanel;
  }

  /**
   * This compile action is bound to one config file and is labelled with that file's presentable
   * URL. It always allows config-only use and returns that file whatever data context is passed.
   */
  private static class CompileForConfigAction extends TypeScriptCompileWithConfigAction {
    private final VirtualFile myConfigFile;

    CompileForConfigAction(final VirtualFile configFile) {
      super(configFile.getPresentableUrl(), null, null);
      myConfigFile = configFile;
    }

    @Override
    protected boolean canUseOnlyConfigs(@NotNull final Project project, final TypeScriptCompilerSettings settings) {
      return true;
    }

    @Override
    protected VirtualFile getConfigFile(@org.jetbrains.annotations.Nullable final DataContext dataContext) {
      return myConfigFile;
    }
  }

  @Override
  protected void createCurrentTreeViewPanel() {
    // The current-file error panel is built only while the TypeScript tool window is enabled.
    if (TypeScriptCompilerSettings.isTypeScriptToolWindowEnable()) {
      super.createCurrentTreeViewPanel();
    }
  }

  @Override
  public synchronized void resetToolWindow() {
    // The structure panel is disposed and forgotten before the base reset, so the next request
    // registers a fresh one.
    final TypeScriptServiceStructureBuilder.StructurePanel structurePanel = myStructurePanel;
    if (structurePanel != null) {
      Disposer.dispose(structurePanel);
      myStructurePanel = null;
    }
    super.resetToolWindow();
  }
}
