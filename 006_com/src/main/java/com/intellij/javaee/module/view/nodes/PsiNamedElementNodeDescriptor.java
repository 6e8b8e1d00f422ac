/*
 * Base for tree nodes that show a named PSI element. The node text is the element's name. The
 * colour marks cut elements, or else the VCS status of the backing file. The icon comes from the
 * element, or from the file type once the element's module is disposed. Requests for the PSI
 * element or for a navigatable return the element only while it is valid.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DataManager;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.vcs.FileStatusManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiUtilBase;

import java.awt.Color;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class PsiNamedElementNodeDescriptor<T extends PsiNamedElement> extends JavaeeNodeDescriptor<T> {
  /**
   * This is the element given at construction. updateElement returns it unchanged, so subclasses
   * override updateElement to follow a changing element.
   */
  private final T myElement;

  protected PsiNamedElementNodeDescriptor(final T element, final NodeDescriptor parentDescriptor, Object parameters) {
    super(element.getProject(), parentDescriptor, parameters,element);
    myElement = element;
  }

  public Color getNewColor() {
    final T element = getElement();
    // A pending cut takes priority over the VCS status colour. An element with no backing virtual
    // file gets a null colour.
    if (CopyPasteManager.getInstance().isCutElement(element)) return CopyPasteManager.CUT_COLOR;

    final VirtualFile file = PsiUtilBase.getVirtualFile(element);
    return file == null ? null : FileStatusManager.getInstance(myProject).getStatus(file).getColor();
  }

  public T updateElement() {
    return myElement;
  }

  public Icon getNewIcon() {
    final int flags = 2 /*Iconable.ICON_FLAG_READ_STATUS*/;
    PsiElement element = getElement();
    if (ModuleUtil.isModuleDisposed(element)) {
      // When the module is disposed, the element's own icon is not used. The virtual file is
      // looked up by applying the VIRTUAL_FILE data rule to this descriptor. If no file is found,
      // there is no icon.
      final VirtualFile virtualFile = (VirtualFile)((DataManagerImpl)DataManager.getInstance()).getDataRule(CommonDataKeys.VIRTUAL_FILE.getName()).getData(this);
      if (virtualFile == null) return null;
      FileType fileType = virtualFile.getFileType();
      return fileType.getIcon();
    }

    return element.getIcon(flags);
  }

  public String getNewNodeText() {
    return getElement().getName();
  }

  public Object getData(@NotNull String dataId) {
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      final T element = getElement();
      return element != null && element.isValid() ? element : null;
    }
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      final T element = getElement();
      return element instanceof Navigatable && element.isValid() ? element : null;
    }
    return super.getData(dataId);
  }

  public boolean isValid() {
    final T element = getElement();
    return element != null && element.isValid();
  }
}
