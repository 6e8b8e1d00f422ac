// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Builds a console view; the stand-in's consoles print what they are given. */
public class TextConsoleBuilder {
  public ConsoleView getConsole() {
    JComponent component = new JPanel();
    return new ConsoleView() {
      @Override
      public JComponent getComponent() {
        return component;
      }

      @Override
      public void print(String text, ConsoleViewContentType contentType) {
        System.out.print(text);
      }
    };
  }
}
