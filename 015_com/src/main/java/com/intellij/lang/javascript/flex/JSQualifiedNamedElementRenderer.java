/*
 * Renders JavaScript elements in a list as their simple name followed by a container label in
 * parentheses. The container is the external TypeScript module text when the element sits in such
 * a module. Otherwise it is the part of the qualified name before the simple name. When that part
 * is empty, the file path is used.
 */
package com.intellij.lang.javascript.flex;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.fileEditor.UniqueVFilePathBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class JSQualifiedNamedElementRenderer<T extends JSElement> extends PsiElementListCellRenderer<T> {

  @Override
  public String getElementText(final T element) {
    return element.getName();
  }

  @Override
  protected String getContainerText(final T element, final String name) {
    return getContainerText(element);
  }

  public static String getContainerText(@NotNull JSElement element) {
    if (element instanceof ES6ImportExportDeclarationPart) {
      // For an import or export part, the declaration it refers to is used when present; coalesce
      // keeps the part itself when getDeclaration returns null.
      element = (JSElement)ObjectUtils.coalesce(((ES6ImportExportDeclarationPart)element).getDeclaration(), element);
    }

    final PsiElement parent = JSResolveUtil.findParent(element);

    if (parent instanceof TypeScriptModule && ((TypeScriptModule) parent).isExternal()) {
      return "(" + ((TypeScriptModule) parent).getExternalModuleText() + ")";
    }

    String qName = getQualifiedName(element);
    // An empty qualifier means the element has no enclosing package or namespace in its name, so
    // the file location identifies it instead.
    if (qName.isEmpty()) {
      PsiFile file = element.getContainingFile();
      final VirtualFile vFile = file.getVirtualFile();
      // Without a virtual file (for example a file that exists only in memory) only the bare file
      // name is available.
      qName = vFile == null ? file.getName() : UniqueVFilePathBuilder.getInstance().getUniqueVirtualFilePath(element.getProject(), vFile);
    }
    return "(" + qName + ")";
  }

  @NotNull
  public static String getQualifiedName(@NotNull JSElement element) {
    String qName = element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;
    String name = element.getName();
    if (!StringUtil.equals(qName, name) && qName != null && name != null) {
      // Assumes qName ends with a dot followed by name: for `a.b.Foo` and `Foo`, 7 - 3 - 1 = 3
      // gives `a.b`.
      return qName.substring(0, qName.length() - name.length() - 1);
    }
    // Also reached when either name is null or the qualified name equals the simple name.
    return ("");
  }

  protected int getIconFlags() {
    return 0;
  }
}
