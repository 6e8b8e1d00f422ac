/*
 * Tree node for a directory whose children mirror the directory's file-system entries as directory
 * or file nodes. It caches the directory's VirtualFile for text and tooltip and drops the cache
 * once the file turns invalid. For the IDE_VIEW data key it returns an IdeView. That view selects
 * a new element in the web view along the path of node elements, and opens non-directory elements
 * in an editor.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.IdeView;
import com.intellij.ide.util.DirectoryChooserUtil;
import com.intellij.ide.util.EditorHelper;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DirectoryNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiDirectory> {
  /**
   * Set to null for good once found invalid, after which text and tooltip both return null.
   */
  private VirtualFile myVirtualFile;

  public DirectoryNodeDescriptor(@NotNull PsiDirectory directory, NodeDescriptor parentDescriptor, Object parameters) {
    super(directory, parentDescriptor, parameters);
    myVirtualFile = directory.getVirtualFile();
  }


  public String getNewNodeText() {
    if (myVirtualFile == null || !myVirtualFile.isValid()) {
      myVirtualFile = null;
      return null;
    }

    return getJamElement().getName();
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    // The static helper is used here with this node as parent of every child.
    return getChildrenFileDescriptors(getJamElement(), this, getParameters());
  }

  public static JavaeeNodeDescriptor[] getChildrenFileDescriptors(PsiDirectory rootFile, JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    // A null root yields an empty array before the manager is touched.
    if (rootFile == null) return JavaeeNodeDescriptor.EMPTY_ARRAY;

    final PsiManager manager = rootFile.getManager();

    // Order follows the VirtualFile children; entries with no PSI directory or file are skipped.
    for (VirtualFile child : rootFile.getVirtualFile().getChildren()) {
      if (child.isDirectory()) {
        final PsiDirectory directory = manager.findDirectory(child);
        if (directory != null) {
          result.add(new DirectoryNodeDescriptor(directory, parentDescriptor, parameters));
        }
      } else {
        final PsiFile file = manager.findFile(child);
        if (file != null) {
          result.add(new FileNodeDescriptor(file, parentDescriptor, parameters));
        }
      }
    }
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public String getNewTooltip() {
    return myVirtualFile == null ? null : myVirtualFile.getPresentableUrl();
  }

  public Object getData(@NotNull String dataId) {
    // Only IDE_VIEW is handled here; all other ids go to the superclass.
    if (LangDataKeys.IDE_VIEW.getName().equals(dataId)) {
      return new IdeView() {
        public void selectElement(final PsiElement element) {
          // Path collects the element, then this node's element and each ancestor's element up to
          // the root, and is reversed to run root first. For example [file, dir, root] becomes
          // [root, dir, file].
          final ArrayList<Object> path = new ArrayList<Object>();
          // A null element is not added, so the path then starts at this node.
          ContainerUtil.addIfNotNull(path, element);
          SimpleNode cur = DirectoryNodeDescriptor.this;
          while (cur != null) {
            path.add(cur.getElement());
            cur = cur.getParent();
          }
          WebView.select(myProject, ArrayUtil.reverseArray(path.toArray()), true);
          if (element != null) {
            final boolean isDirectory = element instanceof PsiDirectory;
            // Directories are only selected; other elements are also opened, and the editor is
            // focused only if one opened.
            if (!isDirectory) {
              Editor editor = EditorHelper.openInEditor(element);
              if (editor != null) {
                ToolWindowManager.getInstance(myProject).activateEditorComponent();
              }
            }
          }
        }

        @NotNull
        public PsiDirectory[] getDirectories() {
          // This directory is the only one offered as a target.
          return new PsiDirectory[]{getJamElement()};
        }

        public PsiDirectory getOrChooseDirectory() {
          return DirectoryChooserUtil.getOrChooseDirectory(this);
        }
      };
    }
    return super.getData(dataId);
  }

  public Icon getNewIcon() {
    return PlatformIcons.FOLDER_ICON;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }
}
