package com.intellij.database.console.session;

import com.intellij.database.run.session.BaseLogView;
import com.intellij.database.run.session.SessionToolWindowHelper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** Shows a session's log view as a content of its tool window: the content is made and added on the first show. */
public class ToolWindowSessionViewController {
  protected final Project myProject;
  protected final SessionToolWindowHelper myHelper;

  public ToolWindowSessionViewController(@NotNull Project project, @NotNull SessionToolWindowHelper helper) {
    myProject = project;
    myHelper = helper;
  }

  public @NotNull SessionToolWindowHelper getHelper() {
    return myHelper;
  }

  /** The view's content in the tool window (made and added where it has none), selected; the window shown when asked. */
  public @NotNull Promise<Void> show(@NotNull BaseLogView<?> view, boolean activate, boolean requestFocus) {
    ToolWindow window = myHelper.getOrCreateToolWindow(myProject);
    Content content = view.getContent();
    if (content == null) {
      content = ContentFactory.SERVICE.getInstance().createContent(view.getUi().getComponent(), view.getTitle(), false);
      ContentManager manager = retrieveContentManager(view, content, window);
      manager.addContent(content);
      view.setContent(content);
    }
    ContentManager manager = content.getManager() != null ? content.getManager() : window.getContentManager();
    manager.setSelectedContent(content, requestFocus);
    if (activate) window.show(null);
    return Promises.resolvedPromise();
  }

  /** The content manager the view's content is added to: the tool window's. */
  protected @NotNull ContentManager retrieveContentManager(@NotNull BaseLogView<?> view, @NotNull Content content, @NotNull ToolWindow window) {
    return window.getContentManager();
  }
}
