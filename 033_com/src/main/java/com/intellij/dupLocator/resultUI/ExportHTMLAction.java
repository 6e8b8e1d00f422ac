/*
 * Asks the user for a target file through the save dialog, suggesting duplicates.html, and writes
 * the page that toHtml builds from the tree under the root, in UTF-8. Each group gives a heading
 * with its title and a list of its occurrences' titles ("file:line", or the invalidated mark). The
 * code of its first occurrence follows in a pre block. Cancelling writes nothing, and a failed
 * write is shown in an error dialog.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.psi.PsiElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/**
 * Saves the results as an HTML page, into a file that the user chooses: each duplicate with its occurrences' places
 * and the code of its first occurrence.
 */
public class ExportHTMLAction extends AnAction {
  private final BasicTreeNode myRoot;

  public ExportHTMLAction(BasicTreeNode root) {
    super(DupLocatorBundle.message("duplicates.export.html.action"), DupLocatorBundle.message("duplicates.export.html.action"),
          AllIcons.ToolbarDecorator.Export);
    myRoot = root;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    FileSaverDescriptor descriptor = new FileSaverDescriptor(DupLocatorBundle.message("duplicates.export.html.action"), "", "html");
    // No starting directory is given; save returns null when the user cancels.
    VirtualFileWrapper target = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, e.getProject()).save(null, "duplicates.html");
    if (target == null) return;
    try {
      // With no open options given, Files.writeString creates the file or truncates an existing
      // one.
      Files.writeString(target.getFile().toPath(), toHtml(), StandardCharsets.UTF_8);
    }
    catch (IOException ex) {
      com.intellij.openapi.ui.Messages.showErrorDialog(e.getProject(), ex.getMessage(), DupLocatorBundle.message("duplicates.export.html.action"));
    }
  }

  String toHtml() {
    StringBuilder html = new StringBuilder("<html><body>\n");
    for (int i = 0; i < myRoot.getChildCount(); i++) {
      // Children of the root are taken to be GroupNodes, and theirs CodeNodes; any other node
      // makes these casts throw ClassCastException.
      GroupNode group = (GroupNode)myRoot.getChildAt(i);
      // All text is escaped with escapeXmlEntities, so characters such as < and & in titles or
      // code cannot break the markup.
      html.append("<h3>").append(StringUtil.escapeXmlEntities(group.getTitle(false).toString())).append("</h3>\n<ul>\n");
      for (int j = 0; j < group.getChildCount(); j++) {
        html.append("<li>").append(StringUtil.escapeXmlEntities(((CodeNode)group.getChildAt(j)).getTitle(false).toString())).append("</li>\n");
      }
      html.append("</ul>\n<pre>");
      // A group without occurrences still gets an empty pre block.
      if (group.getChildCount() > 0) {
        // Element texts are joined as they are, and elements that are null or no longer valid are
        // skipped.
        for (PsiElement element : ((CodeNode)group.getChildAt(0)).getFragment().getElements()) {
          if (element != null && element.isValid()) html.append(StringUtil.escapeXmlEntities(element.getText()));
        }
      }
      html.append("</pre>\n");
    }
    return html.append("</body></html>\n").toString();
  }
}
