/*
 * Builds the server tree for the OpenShift tool window. Each deployment node gets a tabbed panel
 * holding a main log tab, one tab per application property group, a pod log tab and tabs for extra
 * log handlers. One DeploymentContent per Deployment is kept in a map, so new nodes for the same
 * deployment reuse the same tabs. Every node constructor asks that content to initialise, add log
 * tabs and refresh properties, but the tabs are only built once the panel has been shown and a
 * runtime exists. A listener on the tab manager closes terminal handlers and disposes log handlers
 * when their tabs are removed.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Application;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyGroup;
import com.intellij.javaee.openshift.cloud.OS3ApplicationRuntime;
import com.intellij.javaee.openshift.cloud.OS3ServerRuntimeInstance;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.impl.runtime.log.DeploymentLogManagerImpl;
import com.intellij.remoteServer.impl.runtime.log.LoggingHandlerBase;
import com.intellij.remoteServer.impl.runtime.log.TerminalHandlerBase;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNodeSelector;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.TabbedPaneContentUI;
import com.intellij.ui.content.impl.ContentManagerImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3TreeStructure extends ServersTreeStructure {
  /**
   * Tags a tab with the extra logging handler it displays, so tabs can be found by handler and the
   * handler released when the tab is removed.
   */
  private static final Key<LoggingHandlerBase> ADDITIONAL_LOG_KEY = Key.create("ADDITIONAL_LOG");
  /**
   * Keyed by Deployment; an entry is created the first time a node for that deployment is built
   * and reused by later nodes.
   */
  private final Map<Deployment, DeploymentContent> myDeployment2Content = new HashMap<>();

  public OS3TreeStructure(Project project, OS3ViewContribution viewContribution, ServersTreeNodeSelector treeNodeSelector) {
    super(project, viewContribution, treeNodeSelector);
  }

  protected AbstractTreeNode createDeploymentNode(ServerConnection<?> connection, RemoteServerNode serverNode, Deployment deployment) {
    return new OS3DeploymentNode(connection, serverNode, deployment);
  }

  public class OS3DeploymentNode extends DeploymentNodeImpl {
    private final DeploymentContent myContent;

    protected OS3DeploymentNode(@NotNull ServerConnection<?> connection, @NotNull RemoteServerNode serverNode, @NotNull Deployment value) {
      super(connection, serverNode, value);
      // Reuses content made for an earlier node of the same deployment, so its tabs and editors
      // carry over between node instances.
      myContent = ContainerUtil.getOrCreate(myDeployment2Content, value, () -> new DeploymentContent(value));
      // Before the first show() these calls change nothing. initContent and updateLogs return
      // early, and updateProperties finds no editors in the still-empty map.
      myContent.initContent();
      myContent.updateLogs();
      myContent.updateProperties();
    }

    @Nullable
    @Override
    public JComponent getComponent() {
      // The first call marks the content as shown and builds the tabs; later calls return
      // immediately.
      myContent.show();
      return myContent.getManager().getComponent();
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
      final List<AbstractTreeNode> result = new ArrayList<>();
      collectDeploymentChildren(result);
      return result;
    }

    @Override
    protected void update(@NotNull PresentationData presentation) {
      super.update(presentation);
    }
  }

  /**
   * Holds the set of tabs for one deployment. myShown and myContentInitialized delay building the
   * property and pod log tabs until the panel is first displayed and a runtime is known.
   */
  private class DeploymentContent {
    private final ContentManager myManager;
    private final Deployment myDeployment;

    private boolean myShown = false;
    private boolean myContentInitialized = false;

    private JPanel myLogPanel;
    private Content myLogContent;
    private final List<Content> myPropertiesContents = new ArrayList<>();

    private final Map<String, OS3PropertiesRuntimeEditor> myPropertyGroupName2Editor = new HashMap<>();

    DeploymentContent(Deployment deployment) {
      myDeployment = deployment;
      final ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
      final TabbedPaneContentUI tabbedPaneContentUI = new TabbedPaneContentUI(SwingConstants.TOP);
      myManager = new ContentManagerImpl(tabbedPaneContentUI, true, doGetProject()) {
        @Override
        public boolean canCloseAllContents() {
          return false;
        }
      };
      myManager.addContentManagerListener(new OS3TabContentListener());
      final DeploymentLogManagerImpl logManager = getLogManager();
      // The main log tab is added only here, at construction, and doInitContent never removes it.
      if (logManager != null && logManager.isMainHandlerVisible()) {
        final Content logContent = contentFactory.createContent(logManager.getMainLoggingHandler().getConsole().getComponent(), "Log", true);
        logContent.setCloseable(false);
        myManager.addContent(logContent);
      }
    }

    public ContentManager getManager() {
      return myManager;
    }

    private OS3ApplicationRuntime getRuntime() {
      return (OS3ApplicationRuntime)myDeployment.getRuntime();
    }

    public void show() {
      if (myShown) return;
      myShown = true;
      initContent();
      updateProperties();
    }

    public void initContent() {
      // Needs a prior show() and a non-null runtime. Once the tabs are built, this method does not
      // rebuild them, even if the application changes later.
      if (myContentInitialized || !myShown || getRuntime() == null) return;
      doInitContent();
      myContentInitialized = true;
    }

    /**
     * Removes tabs left from an earlier build before creating new ones, so property and pod log
     * tabs are not duplicated.
     */
    private void doInitContent() {
      for (Content propertiesContent : myPropertiesContents) {
        removeOldContent(propertiesContent);
      }
      removeOldContent(myLogContent);
      myPropertiesContents.clear();
      myPropertyGroupName2Editor.clear();
      final OS3ApplicationRuntime runtime = getRuntime();
      // With no application, no property tabs are created; the pod log tab below depends only on
      // the runtime type.
      if (runtime.getApplication() != null) {
        final OS3ApplicationPropertyGroup[] propertyGroups = runtime.getApplication().getPropertyGroups();
        myPropertiesContents.addAll(ContainerUtil.map(propertyGroups, this::createPropertiesContent));
      }
      final OS3ServerRuntimeInstance.OS3PodApplicationRuntime podApplicationRuntime =
        ObjectUtils.tryCast(runtime, OS3ServerRuntimeInstance.OS3PodApplicationRuntime.class);
      // Only pod runtimes get this empty panel tab named Log. updateLogs later places the matching
      // handler's component into it, and showLog is asked to open that log.
      if (podApplicationRuntime != null) {
        myLogPanel = new JPanel();
        myLogPanel.setLayout(new BorderLayout());
        myLogContent = myManager.getFactory().createContent(myLogPanel, "Log", true);
        myLogContent.setCloseable(false);
        myManager.addContent(myLogContent);
        podApplicationRuntime.showLog(doGetProject(), EmptyRunnable.getInstance());
      }
    }

    private void removeOldContent(Content content) {
      if (content != null) {
        myManager.removeFromSelection(content);
        myManager.removeContent(content, true);
      }
    }

    /**
     * Registers the editor under the group name so updateProperties can find it; if two groups
     * share a name, the later editor replaces the earlier one in the map. When called from
     * doInitContent, the reset of myContentInitialized is overwritten, because initContent sets
     * the flag to true after doInitContent returns.
     */
    public Content createPropertiesContent(OS3ApplicationPropertyGroup propertyGroup) {
      final String name = propertyGroup.getName();
      final OS3PropertiesRuntimeEditor<?> osPropertiesRuntimeEditor = new OS3PropertiesRuntimeEditor<>(name);
      myPropertyGroupName2Editor.put(name, osPropertiesRuntimeEditor);
      myContentInitialized = false;
      final Content result =
        myManager.getFactory().createContent(osPropertiesRuntimeEditor.getMainPanel(), osPropertiesRuntimeEditor.getName(), true);
      result.setCloseable(false);
      myManager.addContent(result);
      return result;
    }

    /**
     * Runs only after initialisation. A handler named Log fills the empty pod log panel. Every
     * other handler gets its own tab unless some tab already holds that exact handler, and
     * disposed handlers are skipped.
     */
    public void updateLogs() {
      final DeploymentLogManagerImpl logManager = getLogManager();
      if (logManager != null && myContentInitialized) {
        for (LoggingHandlerBase additionalLoggingHandler : logManager.getAdditionalLoggingHandlers()) {
          // The empty-panel check lets only the first Log handler into the panel; a later handler
          // with the same name goes down the normal tab path.
          if (StringUtil.equals("Log", additionalLoggingHandler.getPresentableName()) && myLogPanel.getComponentCount() == 0) {
            myLogPanel.add(additionalLoggingHandler.getComponent());
            myLogContent.putUserData(ADDITIONAL_LOG_KEY, additionalLoggingHandler);
            continue;
          }
          if (findAdditionalLogContent(additionalLoggingHandler) != null) {
            continue;
          }
          if (!Disposer.isDisposed(additionalLoggingHandler)) {
            final Content additionalLogContent = myManager.getFactory().createContent(additionalLoggingHandler.getComponent(),
                                                                                      additionalLoggingHandler.getPresentableName(), true);
            additionalLogContent.putUserData(ADDITIONAL_LOG_KEY, additionalLoggingHandler);
            myManager.addContent(additionalLogContent);
          }
        }
      }
    }

    /**
     * Compares by identity against the handler stored under ADDITIONAL_LOG_KEY, and returns null
     * when no tab holds this handler.
     */
    private Content findAdditionalLogContent(LoggingHandlerBase loggingHandler) {
      for (Content content : myManager.getContents()) {
        final LoggingHandlerBase additionalLog = content.getUserData(ADDITIONAL_LOG_KEY);
        if (additionalLog == loggingHandler) {
          return content;
        }
      }
      return null;
    }

    private DeploymentLogManagerImpl getLogManager() {
      return (DeploymentLogManagerImpl)myDeployment.getConnection().getLogManager(doGetProject(), myDeployment);
    }

    @SuppressWarnings("unchecked")
    public void updateProperties() {
      final OS3ApplicationRuntime runtime = getRuntime();
      if (runtime == null) {
        return;
      }
      final OS3Application application = runtime.getApplication();
      if (application == null) {
        return;
      }
      // Each editor keeps the application version it last showed, and a group is reloaded only
      // when that version differs. For example, an editor at version 3 is skipped while the
      // application is at 3; once the application reports 4, the editor's items are reloaded and 4
      // is stored. StringUtil.equals treats two nulls as equal.
      final String newVersion = application.getVersion();

      final OS3ApplicationPropertyGroup[] propertyGroups = application.getPropertyGroups();
      for (OS3ApplicationPropertyGroup propertyGroup : propertyGroups) {
        final OS3PropertiesRuntimeEditor propertiesEditor = myPropertyGroupName2Editor.get(propertyGroup.getName());
        // A group has no editor here if it was not present when doInitContent built the tabs, and
        // it is skipped.
        if (propertiesEditor == null) {
          continue;
        }
        if (StringUtil.equals(newVersion, propertiesEditor.getVersion())) {
          continue;
        }
        //noinspection unchecked
        propertiesEditor.updateItems(propertyGroup);
        propertiesEditor.setVersion(newVersion);
      }
    }
  }

  /**
   * Releases the logging handler of a removed tab. A terminal handler is always closed, but a
   * handler is disposed only when its tab is closeable, so the non-closeable pod Log tab never
   * disposes its handler.
   */
  private static class OS3TabContentListener extends ContentManagerAdapter {
    @Override
    public void contentRemoved(@NotNull ContentManagerEvent event) {
      final Content content = event.getContent();
      final LoggingHandlerBase additionalLog = content.getUserData(ADDITIONAL_LOG_KEY);
      final TerminalHandlerBase terminalHandlerBase = ObjectUtils.tryCast(additionalLog, TerminalHandlerBase.class);
      if (terminalHandlerBase != null) {
        terminalHandlerBase.close();
      }
      if (additionalLog != null && content.isCloseable()) {
        Disposer.dispose(additionalLog);
      }
    }
  }


}
