/*
 * Adapts the generic JSPX extract-tag refactoring to Facelets. It accepts only facelet files and
 * writes the extracted markup as an .xhtml composite component under a resources folder, taking
 * the component namespace from the chosen subfolder. The file text comes from a composite template
 * filled with the selected text. It then gains xmlns declarations for the namespaces the selection
 * uses that the template cannot already resolve, and is reformatted.
 */
package com.intellij.jsf.composite;

import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.refactoring.lang.jsp.extractInclude.ExtractJspIncludeFileHandler;
import com.intellij.refactoring.lang.jsp.extractTag.ExtractJspxTagHandler;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Set;

public class ExtractFaceletsComponentHandler extends ExtractJspxTagHandler {

  public String getActionName() {
    return "Extract Composite Component";
  }

  protected boolean acceptFile(BaseJspFile file) {
    return FaceletsManager.isFaceletFile(file);
  }

  public String getTagExtension() {
    return "xhtml";
  }

  public String getTagFileLocation() {
    return "/resources";
  }

  /**
   * Appends whatever follows the length of "/resources" in tagdir, so "/resources/ui" gives the
   * composite namespace followed by "/ui". The tagdir must be at least that long, or substring
   * throws.
   */
  protected String getNamespace(String tagdir) {
    return "http://java.sun.com/jsf/composite" + tagdir.substring(getTagFileLocation().length());
  }

  /**
   * Returns null when no tag pair is selected or the template produces no text.
   */
  public String getTagFileText(Editor editor, PsiFile file) {
    final Pair<XmlTagChild, XmlTagChild> pair = getSelectedPair(editor, file);
    if (pair == null) return null;

    final XmlTag jspTag = ExtractJspIncludeFileHandler.getParentTag(pair.first);
    final Set<String> usedNamespaces = ExtractJspIncludeFileHandler.getUsedNamespaces(pair.first, pair.second);

    HashMap<String, Object> props = new HashMap<>();
    props.put("IMPLEMENTATION", editor.getSelectionModel().getSelectedText());
    final Project project = file.getProject();
    final String text = CompositeComponentQuickFixProvider.getCompositeText(props, project);
    if (text == null) return null;
    // Parses the template output as a temporary xhtml file so that namespace lookups and attribute
    // edits can use PSI.
    final XmlFile tagFile = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText("a.xhtml", text);
    final XmlTag rootTag = tagFile.getRootTag();
    assert rootTag != null;

    // For each used namespace that the new root cannot resolve, reuses the prefix the enclosing
    // source tag has for it. A namespace with no prefix becomes the default xmlns.
    for (String namespace : usedNamespaces) {
      if (rootTag.getNSDescriptor(namespace, true) != null) continue;
      final String prefix = jspTag.getPrefixByNamespace(namespace);
      final String attrname = prefix == null ? "xmlns" : "xmlns:" + prefix;
      rootTag.setAttribute(attrname, namespace);
    }

    CodeStyleManager.getInstance(project).reformat(tagFile);
    return tagFile.getText();
  }

  @Override
  public String validateLocation(String location) {
    final String fldValidation = super.validateLocation(location);

    if (fldValidation != null) return fldValidation;

    // Appending "/" lets a location that ends exactly in "/resources" still match. For example,
    // ".../resources/ui" leaves "/ui", which holds a non-slash character and is accepted.
    // ".../resources" or ".../resources/" leaves only slashes and returns the empty error string.
    int p = (location + "/").indexOf(getTagFileLocation() + "/");

    // a subdirectory below the tag file location is required
    final String subdir = location.substring(p + getTagFileLocation().length());
    final String notSlash = StringUtil.strip(subdir, ch -> ch != '/');
    if (!notSlash.isEmpty()) {
      return null;
    }
    return "";
  }

  @Override
  public String guessLocation(VirtualFile virtualFile) {
    final String guess = super.guessLocation(virtualFile);
    VirtualFile child = LocalFileSystem.getInstance().refreshAndFindFileByPath(guess);
    if (child != null && child.isDirectory()) {
      VirtualFile[] children = child.getChildren();
      if (children == null) {
        return guess;
      }
      child = ContainerUtil.find(children, it -> it.isDirectory());
      return child == null ? guess : child.getPath();
    }
    return guess;
  }

}
