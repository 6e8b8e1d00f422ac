/*
 * Adds a tab to the tool window's content manager, titled with the service id and holding the
 * given panel. Text is printed into its console as system output, and on dispose the tab is
 * removed before the console is released.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.impl.ContentImpl;

import org.jetbrains.annotations.NotNull;

/** One service's console: a tab of the tool window, removed with the console when disposed. */
public class JSLanguageServiceConsole implements Disposable {
  @NotNull private final ToolWindow myToolWindow;
  @NotNull private final ConsoleView myConsole;
  @NotNull private final Content myContent;

  public JSLanguageServiceConsole(@NotNull String serviceId, @NotNull ToolWindow toolWindow, @NotNull ConsoleView console,
                                  @NotNull JSConsoleViewPanel panel) {
    myToolWindow = toolWindow;
    myConsole = console;
    ContentImpl content = new ContentImpl(panel, serviceId, false);
    content.setHelpId(panel.getHelpId());
    // Not closeable, so the tab goes away only through dispose.
    content.setCloseable(false);
    myContent = content;
    toolWindow.getContentManager().addContent(content);
  }

  public void print(@NotNull String text) {
    myConsole.print(text, ConsoleViewContentType.SYSTEM_OUTPUT);
  }

  @Override
  public void dispose() {
    // The tab is removed first, with its component disposed (the true argument), and only then is
    // the console itself disposed.
    myToolWindow.getContentManager().removeContent(myContent, true);
    Disposer.dispose(myConsole);
  }
}
