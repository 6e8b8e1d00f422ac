// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateEditor;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.util.Set;

import org.jdom.Element;

public interface PostfixTemplateProvider {
  Set<PostfixTemplate> getTemplates();

  default boolean isTerminalSymbol(char currentChar) {
    return false;
  }

  default void preExpand(PsiFile file, Editor editor) {
  }

  default void afterExpand(PsiFile file, Editor editor) {
  }

  default PsiFile preCheck(PsiFile copyFile, Editor realEditor, int currentOffset) {
    return copyFile;
  }

  default String getPresentableName() {
    return "";
  }

  default String getId() {
    return getClass().getName();
  }

  /** The editor of the template (a new one where null); null where the provider's templates are not edited. */
  default PostfixTemplateEditor createEditor(PostfixTemplate templateToEdit) {
    return null;
  }

  /** A user's template read back from what writeExternalTemplate stored; null where the provider keeps none. */
  default PostfixTemplate readExternalTemplate(String id, String name, Element template) {
    return null;
  }

  default void writeExternalTemplate(PostfixTemplate template, Element parentElement) {
  }
}
