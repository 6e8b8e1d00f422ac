package com.intellij.database.run.session;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** The tool window that sessions' log views open in: its id and icon; it is registered on first use. */
public class SessionToolWindowHelper {
  private final String myToolWindowId;
  private final Icon myIcon;

  public SessionToolWindowHelper(@NotNull String toolWindowId, @NotNull Icon icon) {
    myToolWindowId = toolWindowId;
    myIcon = icon;
  }

  public @NotNull String getToolWindowId() {
    return myToolWindowId;
  }

  public @NotNull Icon getIcon() {
    return myIcon;
  }

  /** The project's tool window of this id, registered (at the bottom, with this icon) where it is not yet. */
  public @NotNull ToolWindow getOrCreateToolWindow(@NotNull Project project) {
    ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindow window = manager.getToolWindow(myToolWindowId);
    if (window == null) {
      window = manager.registerToolWindow(myToolWindowId, true, ToolWindowAnchor.BOTTOM, project);
      window.setIcon(myIcon);
      window.setToHideOnEmptyContent(true);
    }
    return window;
  }
}
