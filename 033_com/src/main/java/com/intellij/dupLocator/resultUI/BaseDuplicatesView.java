/*
 * Shows two read-only text areas side by side, in equal halves of a one-row grid, each in its own
 * scroll pane. setContent replaces both texts together, and dispose releases nothing.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the text of two occurrences side by side.
 */
public class BaseDuplicatesView implements DuplicatesView {
  private final Project myProject;
  private final JTextArea myLeft = new JTextArea();
  private final JTextArea myRight = new JTextArea();
  private final JPanel myPanel = new JPanel(new GridLayout(1, 2));

  public BaseDuplicatesView(Project project) {
    myProject = project;
    myLeft.setEditable(false);
    myRight.setEditable(false);
    myPanel.add(new JScrollPane(myLeft));
    myPanel.add(new JScrollPane(myRight));
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void setContent(CodeNode left, CodeNode right) {
    myLeft.setText(textOf(left));
    myRight.setText(textOf(right));
  }

  @Override
  public void dispose() {
  }

  /**
   * Joins the text of the fragment's still-valid elements with nothing between them. A null node,
   * or a fragment whose elements are all invalid, gives "", which blanks that side.
   */
  private static String textOf(CodeNode node) {
    StringBuilder text = new StringBuilder();
    if (node != null) {
      for (PsiElement element : node.getFragment().getElements()) {
        if (element != null && element.isValid()) text.append(element.getText());
      }
    }
    return text.toString();
  }
}
