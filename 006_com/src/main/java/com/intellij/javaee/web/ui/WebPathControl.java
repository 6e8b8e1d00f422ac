/*
 * Binds a DOM string value to a plain-text editor with a browse button, so the user can type a web
 * path or pick a file. The browse action looks up the web roots of the element's web facet, opens
 * a file chooser limited to those root directories, and preselects the file that the current value
 * resolves to. The chosen file is written back as the root's URI joined to the file's path inside
 * that root. The web facet comes from the element's parent when that parent is a
 * JavaeeModelElement, and otherwise from the file that holds the element.
 */
package com.intellij.javaee.web.ui;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PlainTextTokenTypes;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.impl.source.PsiCodeFragmentImpl;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ReferenceEditorWithBrowseButton;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ui.DomWrapper;
import com.intellij.util.xml.ui.EditorTextFieldControl;
import com.intellij.util.xml.ui.WebPathPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebPathControl extends EditorTextFieldControl<WebPathPanel> {

  public WebPathControl(DomWrapper<String> domWrapper) {
    super(domWrapper);
  }

  public WebPathControl(DomWrapper<String> domWrapper, boolean commitOnEveryChange) {
    super(domWrapper, commitOnEveryChange);
  }

  /**
   * Relies on createMainComponent leaving exactly one child, the ReferenceEditorWithBrowseButton,
   * at index 0; any other first child makes this cast fail.
   */
  protected EditorTextField getEditorTextField(@NotNull WebPathPanel component) {
    //noinspection ConstantConditions
    return ((ReferenceEditorWithBrowseButton)component.getComponent(0)).getEditorTextField();
  }

  /**
   * A panel passed in is reused but emptied first, so repeated calls never stack editors and the
   * editor always sits at index 0.
   */
  protected WebPathPanel createMainComponent(WebPathPanel boundedComponent, Project project) {
    if (boundedComponent == null){
      boundedComponent = new WebPathPanel();
    }
    boundedComponent.removeAll();

    // Each document is backed by a plain-text PSI code fragment, so the editor text has a PSI file
    // behind it; the same factory is handed to the browse-button editor.
    final Function<String, Document> factory = text -> {
      final PsiCodeFragmentImpl fragment = new PsiCodeFragmentImpl(project, PlainTextTokenTypes.PLAIN_TEXT_FILE, true, "web_path.txt", text, null);
      return PsiDocumentManager.getInstance(project).getDocument(fragment);
    };

    final EditorTextField editorTextField = new EditorTextField(factory.fun(""), project, FileTypes.PLAIN_TEXT);

    final ReferenceEditorWithBrowseButton editor = new ReferenceEditorWithBrowseButton(null, editorTextField, factory);
    editor.addActionListener(createListener(project));

    boundedComponent.add(editor);

    return boundedComponent;
  }

  private ActionListener createListener(final Project project) {
    return new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        List<WebRoot> webRoots = findWebRoots();
        FileChooserDescriptor descriptor = new WebPathChooserDescriptor(true, false, false, false, false, false, webRoots);
        // Chooser roots are the web root directories; a root whose directory is missing maps to
        // null.
        descriptor.setRoots(ContainerUtil.map(webRoots, (NullableFunction<WebRoot, VirtualFile>)webRoot -> webRoot.getFile()));
        // If the dialog returns no files, the current value is left unchanged.
        final VirtualFile[] files = FileChooser.chooseFiles(descriptor, project, getFileByRelativePath());
        if (files.length > 0) {
          // Web roots are looked up again after the modal dialog closes, rather than reusing the
          // list built before it opened.
          setValue(getRelativePath(findWebRoots(), files[0]));
        }
      }

      private List<WebRoot> findWebRoots() {
        if (getDomElement() == null || getDomElement().getModule() == null) {
          return Collections.emptyList();
        }

        final WebFacet webFacet = getWebFacet();
        if (webFacet == null) return Collections.emptyList();

        return webFacet.getWebRoots(true);
      }

      // The first root in list order whose directory contains the file wins, and the root
      // directory itself counts. With URI "/app" and file css/a.css under that root, the result is
      // "/app/css/a.css"; with URI "/" no extra slash is added, giving "/css/a.css". When no root
      // matches, the result is "".
      private String getRelativePath(List<WebRoot> webRoots, final VirtualFile file) {
        String relativePath = "";
        for (WebRoot webRoot : webRoots) {
          final VirtualFile rootFile = webRoot.getFile();
          if (rootFile == null) continue;
          if (VfsUtilCore.isAncestor(rootFile, file, false)) {
            StringBuilder sb = new StringBuilder(webRoot.getURI());
            if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/') sb.append('/');
            sb.append(VfsUtilCore.getRelativePath(file, webRoot.getFile(), '/'));
            relativePath = sb.toString();
            break;
          }
        }
        return relativePath;
      }


      // Returns null when there is no element or module, the value is blank, there is no facet, or
      // no root directory holds the normalized path; roots are tried in order.
      @Nullable
      private VirtualFile getFileByRelativePath() {
        if (getDomElement() == null || getDomElement().getModule() == null) {
          return null;
        }

        final String webPath = getValue();
        if (webPath.trim().length() == 0) {
          return null;
        }

        final WebFacet webFacet = getWebFacet();
        if (webFacet == null) return null;

        final List<WebRoot> list = webFacet.getWebRoots(true);
        for (WebRoot webRoot : list) {
          final VirtualFile webRootDir = webRoot.getFile();
          if (webRootDir == null) continue;
          final VirtualFile virtualFile = webRootDir.findFileByRelativePath(formatPath(webPath));
          if (virtualFile != null) {
            return virtualFile;
          }
        }

        return null;
      }

      // Separators are converted before trimming, and only one leading slash is removed: "
      // /css/a.css " becomes "css/a.css".
      private String formatPath(String relativePath) {
        relativePath = relativePath.replace(File.separatorChar, '/');
        relativePath = relativePath.trim();
        if (StringUtil.startsWithChar(relativePath, '/')) {
          relativePath = relativePath.substring(1);
        }
        return relativePath;
      }
    };
  }

  /**
   * Returns null only when there is no DOM element, or when WebUtil finds no facet.
   */
  @Nullable
  private WebFacet getWebFacet() {
    final DomElement element = getDomElement();
    if (element == null) return null;

    DomElement parent = element.getParent();
    if (!(parent instanceof JavaeeModelElement)) {
      return WebUtil.getWebFacet(DomUtil.getFile(element));
    }

    return WebUtil.getWebFacet((JavaeeModelElement) parent);
  }

}
