/*
 * Adds a new parameter to a JSP tag file. It finds every reference to the file and sets the new
 * attribute with the given value on each referencing XML tag. It then puts a ${name} reference in
 * the editor where the selection or caret was, moves the caret to the declaration point, and
 * starts a live template there to declare the attribute. The protected hooks let subclasses change
 * the reference text, the template, its variables and the declaration offset.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.BaseUsageViewDescriptor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterProcessor extends BaseRefactoringProcessor {
  protected final JspFile myTagFile;
  private final String myParameterName;
  private final String myParameterValue;
  protected Editor myEditor;

  public JspIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameterName, String parameterValue) {
    super(tagFile.getProject());
    myTagFile = tagFile;
    myEditor = editor;
    myParameterName = parameterName;
    myParameterValue = parameterValue;
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    return new BaseUsageViewDescriptor(new PsiElement[]{myTagFile});
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    final List<UsageInfo> infos = Collections.synchronizedList(new ArrayList<>());
    ReferencesSearch.search(myTagFile).forEach((PsiReference psiReference) -> {
      // Only references that resolve to this tag file become usages, and returning true keeps the
      // search going.
      if (psiReference.isReferenceTo(myTagFile)) {
        infos.add(new UsageInfo(psiReference));
      }
      return true;
    });
    return infos.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      final PsiElement element = usage.getElement();
      // Usages whose element is not an XmlTag are skipped. For name "color" and value "red", each
      // tag that uses the file gains color="red".
      if (element instanceof XmlTag) {
        ((XmlTag) element).setAttribute(myParameterName, myParameterValue);
      }
    }

    // Editing the document needs a write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      int attrOffset;
      final Document document = myEditor.getDocument();
      final SelectionModel selectionModel = myEditor.getSelectionModel();
      // With a selection, the selected text is removed and the reference takes its start offset.
      // For example, selecting "red" at offset 40 with name color leaves ${color} at offset 40.
      // Without a selection, the reference goes in at the caret.
      if (selectionModel.hasSelection()) {
        attrOffset = selectionModel.getSelectionStart();
        document.deleteString(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd());
      }
      else {
        attrOffset = myEditor.getCaretModel().getOffset();
      }
      document.insertString(attrOffset, getSubstitution(myParameterName));
      // The commit must come before getDeclarationOffset, so that the PSI directive tags it reads
      // reflect the text just inserted.
      PsiDocumentManager.getInstance(myProject).commitDocument(document);

      // The caret is moved here because the template is started at the editor's caret.
      final int offset = getDeclarationOffset();
      myEditor.getCaretModel().moveToOffset(offset);
    });

    // The template is found by key and group in the template settings. It is reformatted and
    // indented once inserted, and its NAME variable is filled with the parameter name.
    final TemplateImpl template = getTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    final Map<String, String> values = getTemplateProperties();
    TemplateManager.getInstance(myProject).startTemplate(myEditor, template, true, values, null);
  }

  protected String getSubstitution(String parameterName) {
    return "${" + parameterName + "}";
  }

  protected Map<String, String> getTemplateProperties() {
    Map<String, String> values = new HashMap<>();
    values.put("NAME", myParameterName);
    return values;
  }

  protected int getDeclarationOffset() {
    // Insert after the last attribute directive, falling back to the last page directive
    XmlTag anchor = (XmlTag) ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false));
    // If the file has neither attribute nor page directives, the offset is 0, the start of the
    // file.
    if (anchor == null) {
      anchor = (XmlTag) ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.PAGE, false));
    }
    return anchor == null ? 0 : anchor.getTextRange().getEndOffset();
  }

  protected TemplateImpl getTemplate() {
    return TemplateSettings.getInstance().getTemplate("jspa", "JSP");
  }

  @NotNull
  @Override
  protected String getCommandName() {
    return "Introduce JSP parameter";
  }
}
