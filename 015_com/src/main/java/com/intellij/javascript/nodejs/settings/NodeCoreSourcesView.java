/*
 * Shows a settings row with a three-state checkbox and a link that turn Node.js core library
 * coding assistance on or off and open the library scope dialog. Interpreter version events and
 * user actions both end in handleVersionUpdated. It stores the latest interpreter and version and
 * recomputes the checkbox from the project's library state. Both controls start disabled and are
 * enabled only once a non-null interpreter and version arrive. Ticking the box fetches the
 * version, configures the library and then refreshes; unticking disables the library and
 * refreshes.
 */
package com.intellij.javascript.nodejs.settings;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryConfigurator;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager;
import com.intellij.javascript.nodejs.settings.nodeCoreLibrary.MultiModuleNodeCoreLibraryMappingsView;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.LinkListener;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.PlatformUtils;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ui.ModuleScopeSelectionView;
import com.intellij.webcore.libraries.ui.ScriptingContextsConfigurable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeCoreSourcesView implements NodeVersionListener {
  @NotNull
  private final Project myProject;
  @Nullable
  private final VirtualFile myRequestor;
  @NotNull
  private final ThreeStateCheckBox myCheckBox;
  @NotNull
  private final JPanel myPanel;
  @NotNull
  private final LinkLabel<Void> myLinkLabel;
  /**
   * The last interpreter and version given to handleVersionUpdated; they are replayed to refresh
   * the controls after the user changes the library.
   */
  @Nullable
  private NodeJsInterpreter myLastInterpreter;
  @Nullable
  private SemVer myLastVersion;

  public NodeCoreSourcesView(@NotNull Project project, @Nullable VirtualFile requestor) {
    myProject = project;
    myRequestor = requestor;
    myCheckBox = new ThreeStateCheckBox(JavaScriptBundle.message("settings.nodejs.coding.assistance.label"));
    myCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Any state other than NOT_SELECTED, including DONT_CARE, is treated as a request to turn
        // assistance on.
        selectionChanged(!ThreeStateCheckBox.State.NOT_SELECTED.equals(myCheckBox.getState()));
      }
    });
    myLinkLabel =
      new LinkLabel<>(JavaScriptBundle.message("settings.nodejs.coding.assistance.manage.scopes.label"), null, new LinkListener<Void>() {
        @Override
        public void linkSelected(LinkLabel<Void> source, Void linkData) {
          showUsageScopeDialog();
        }
      });
    myPanel = SwingHelper.newHorizontalPanel(0.5f, myCheckBox, Box.createHorizontalStrut(JBUIScale.scale(10)), myLinkLabel);
    myCheckBox.setEnabled(false);
    myLinkLabel.setEnabled(false);
  }

  private void selectionChanged(boolean selected) {
    myCheckBox.setSelected(selected);
    if (selected) {
      ModalityState modalityState = ModalityState.current();
      // The box is enabled only while handleVersionUpdated holds a non-null interpreter, so a
      // click finds one stored here.
      NodeJsInterpreter interpreter = Objects.requireNonNull(myLastInterpreter);
      interpreter.provideCachedVersionOrFetch(cachedVersion -> {
        SemVer version = cachedVersion;
        // The version callback may run off the UI thread; invokeLater returns to it with the
        // modality captured before the fetch, and the project's disposed condition drops the task
        // once the project is closed.
        ApplicationManager.getApplication().invokeLater(() -> {
          if (version != null) {
            // The refresh runs only after configuring finishes, so the box shows the resulting
            // association; with no version it refreshes at once, restoring the box from the
            // unchanged library.
            enableCodeAssistance(myProject, interpreter, version, myRequestor, () -> handleVersionUpdated(myLastInterpreter, myLastVersion));
          } else {
            handleVersionUpdated(myLastInterpreter, myLastVersion);
          }
        }, modalityState, myProject.getDisposed());
      });
    }
    else {
      NodeCoreLibraryConfigurator.getInstance(myProject).disable();
      handleVersionUpdated(myLastInterpreter, myLastVersion);
    }
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void versionUpdateStarted() {
  }

  @Override
  public void versionUpdated(@Nullable NodeJsInterpreter interpreter, @Nullable SemVer version) {
    handleVersionUpdated(interpreter, version);
  }

  private void handleVersionUpdated(@Nullable NodeJsInterpreter interpreter, @Nullable SemVer version) {
    // Updates arriving after the project is closed are ignored, because getState queries project
    // services.
    if (myProject.isDisposed()) return;
    myLastInterpreter = interpreter;
    myLastVersion = version;
    if (interpreter != null && version != null) {
      myCheckBox.setEnabled(true);
      ThreeStateCheckBox.State state = getState();
      myCheckBox.setState(state);
      // The scope link is enabled only while the library is associated with the whole project or
      // with some roots.
      myLinkLabel.setEnabled(state != ThreeStateCheckBox.State.NOT_SELECTED);
    }
    else {
      myCheckBox.setEnabled(false);
      myLinkLabel.setEnabled(false);
    }
  }

  @NotNull
  private ThreeStateCheckBox.State getState() {
    return ReadAction.compute(() -> {
      JSLibraryManager libraryManager = JSLibraryManager.getInstance(myProject);
      ScriptingLibraryModel coreLibrary = libraryManager.getLibraryByName("Node.js Core");
      if (coreLibrary == null) {
        return ThreeStateCheckBox.State.NOT_SELECTED;
      }
      List<VirtualFile> roots = NodeCoreLibraryManager.getInstance(myProject).getAssociatedRoots();
      // a null root stands for an association with the whole project
      if (roots.contains(null)) {
        return ThreeStateCheckBox.State.SELECTED;
      }
      else if (roots.isEmpty()) {
        return ThreeStateCheckBox.State.NOT_SELECTED;
      }
      return ThreeStateCheckBox.State.DONT_CARE;
    });
  }

  /**
   * Static, so it can be called without a view. When PlatformUtils.isIntelliJ holds,
   * MultiModuleNodeCoreLibraryMappingsView supplies the module roots to associate; otherwise the
   * library is associated with the whole project.
   */
  public static void enableCodeAssistance(
    @NotNull Project project,
    @NotNull NodeJsInterpreter interpreter,
    @NotNull SemVer version,
    @Nullable VirtualFile requestor,
    @Nullable Runnable onDone)
  {
    NodeCoreLibraryConfigurator configurator = NodeCoreLibraryConfigurator.getInstance(project);

    if (PlatformUtils.isIntelliJ()) {

      ModuleScopeSelectionView scopeSelectionView = new ModuleScopeSelectionView(project, requestor, true, false);
      MultiModuleNodeCoreLibraryMappingsView mappingsView = new MultiModuleNodeCoreLibraryMappingsView(project, scopeSelectionView);
      List<VirtualFile> roots = mappingsView.getRoots();
      // With null roots nothing is configured and onDone is never run, so no refresh follows.
      if (roots != null) {
        configurator.configureAndAssociateWith(interpreter, version, roots, onDone);
      }

    }
    else {

      configurator.configureAndAssociateWithProject(interpreter, version, onDone);

    }
  }

  private void showUsageScopeDialog() {
    JSLibraryMappings mappings = JSLibraryMappings.getInstance(myProject);
    // editConfigurable returns true only when the user confirms the dialog. Only then are the
    // library changes committed inside a write action and the controls refreshed, since the scopes
    // may have changed.
    boolean ok = ShowSettingsUtil.getInstance().editConfigurable(myProject, new ScriptingContextsConfigurable(myProject, mappings));
    if (ok) {
      ApplicationManager.getApplication().runWriteAction(() -> {
        JSLibraryManager.getInstance(myProject).commitChanges();
      });
      handleVersionUpdated(myLastInterpreter, myLastVersion);
    }
  }
}
