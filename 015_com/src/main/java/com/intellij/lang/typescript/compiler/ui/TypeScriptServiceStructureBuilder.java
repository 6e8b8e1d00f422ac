/*
 * Builds a non-closeable tool window tab that shows, as a tree, the projects reported by a running
 * TypeScript language service. One refresh runnable sends a projects-info request to the first
 * created service, stores the reply in the tree structure keyed by project name, sets the tree's
 * empty text, and invalidates the tree model. That runnable backs both the returned panel's
 * refresh method and a toolbar action. The tree models are disposed together with the returned
 * panel.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceActionPanelBuilder;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptService;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptIDEGetProjectsInfoRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptIDEGetProjectsInfoResponse;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.StructureTreeModel;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypeScriptServiceStructureBuilder {

  public static final @NotNull Supplier<@Nls String> STRUCTURE_NAME = JavaScriptBundle.messagePointer("typescript.compiler.structure.tab.title");

  @NotNull
  public static StructurePanel registerStructureContent(@NotNull final Project project,
                                                        @NotNull final ToolWindow toolWindow,
                                                        @NotNull final String helpId) {
    final Tree tree = new Tree();
    final Disposable modelDisposable = Disposer.newDisposable();
    // The structure starts with an empty map, and each refresh replaces the whole map.
    TypeScriptServiceStructure structure = new TypeScriptServiceStructure(new HashMap<>());
    // This model is disposed through modelDisposable, which is registered under the returned panel
    // further down.
    final StructureTreeModel treeModel = new StructureTreeModel(structure, modelDisposable);


    Runnable refresh = () -> {
      // Only the first service whose process is created gets the request. The return after sending
      // ends the runnable, so later services are not asked and the fallback below is skipped.
      for (TypeScriptService serviceLike : TypeScriptCompilerService.getAll(project)) {
        TypeScriptCompilerService service = (TypeScriptCompilerService)serviceLike;
        if (service.isServiceCreated()) {
          // The structure is updated inside the reply callback, while tree invalidation is queued
          // through invokeLater.
          service.sendCommand(new TypeScriptIDEGetProjectsInfoRequest(), (obj, answer) -> {
            JsonObject element = answer.getElement();
            Gson gson = JSLanguageServiceUtil.getGson(service);
            final TypeScriptIDEGetProjectsInfoResponse response = gson.fromJson(element, TypeScriptIDEGetProjectsInfoResponse.class);

            // A reply without a body clears the tree and tells the user the structure is
            // unavailable.
            if (response.body == null) {
              structure.setStructures(new HashMap<>());
              tree.getEmptyText().setText(JavaScriptBundle.message("status.text.project.structure.isn.t.available"));
            }
            else {
              // LinkedHashMap keeps the projects in reply order; if two entries share a project
              // name, the later info replaces the earlier one but keeps the earlier position.
              LinkedHashMap<String, TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo> result1 = new LinkedHashMap<>();
              for (TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo info : response.body) {
                result1.put(info.projectName, info);
              }
              structure.setStructures(result1);
              if (result1.isEmpty()) {
                tree.getEmptyText().setText(JavaScriptBundle.message("status.text.service.doesn.t.contain.open.projects"));
              }
            }
            ApplicationManager.getApplication().invokeLater(() -> treeModel.invalidate());
            return null;
          });

          return;
        }
      }

      // This runs only when no request was sent. The tree is cleared and shows that a refresh
      // is required.
      structure.setStructures(new HashMap<>());
      tree.getEmptyText().setText(JavaScriptBundle.message("status.text.refresh.required"));
      treeModel.invalidate();
    };

    // dispose does nothing itself; the panel serves as parent disposable, so disposing it also
    // disposes modelDisposable and the async model.
    StructurePanel result = new StructurePanel() {
      @Override
      public void refresh() {
        refresh.run();
      }

      @Override
      public String getName() {
        return STRUCTURE_NAME.get();
      }

      @Override
      public void dispose() {
      }
    };

    Disposer.register(result, modelDisposable);
    // The async model wraps the structure model and uses the panel as its parent disposable.
    AsyncTreeModel model = new AsyncTreeModel(treeModel, result);
    tree.setModel(model);

    // Toolbar holding a single force-refresh action that runs the same refresh runnable.
    JPanel actionPanel = JSLanguageServiceActionPanelBuilder.createToolPanel(helpId, null, null,
                                                                             new AnAction[]{new AnAction(AllIcons.Actions.ForceRefresh) {
        @Override
        public void actionPerformed(@NotNull final AnActionEvent e) {
          refresh.run();
        }
                                                                             }}, null);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(ScrollPaneFactory.createScrollPane(tree));
    // "West" puts the toolbar left of the scroll pane, which BorderLayout places in the center by
    // default.
    panel.add("West", actionPanel);

    // The root node is hidden, so its children show as top-level entries with expand handles.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.updateUI();
    TreeUtil.installActions(tree);

    new TreeSpeedSearch(tree);
    // The first build uses the empty map; no request is sent until refresh is called.
    treeModel.invalidate();

    ContentImpl contentImpl = new ContentImpl(panel, STRUCTURE_NAME.get(), false);
    toolWindow.getContentManager().addContent(contentImpl);
    contentImpl.setCloseable(false);
    return result;
  }


  /**
   * Handle returned to the caller to trigger refreshes, read the tab title and dispose the tree
   * models.
   */
  public interface StructurePanel extends Disposable {
    void refresh();
    String getName();
  }
}
