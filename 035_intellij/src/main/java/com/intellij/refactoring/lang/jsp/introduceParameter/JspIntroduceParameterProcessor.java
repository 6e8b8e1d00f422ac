/*
 * Adds a new parameter to a JSP tag file. It first sets the new attribute, with the given value,
 * on every XmlTag that references the file. Then, inside a write action, it puts a ${name}
 * expression where the editor selection or caret is and commits the document. It moves the caret
 * to where a declaration belongs and starts a live template there with NAME bound to the parameter
 * name. Subclasses change the result through getSubstitution, getTemplateProperties,
 * getDeclarationOffset and getTemplate.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.application.Application;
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
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterProcessor extends BaseRefactoringProcessor {
  protected final JspFile       myTagFile;
  private final String        myParameterName;
  private final String        myParameterValue;
  protected Editor myEditor;

  public JspIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameterName, String parameterValue) {
    super(tagFile.getProject());
    myTagFile = tagFile;
    myEditor = editor;
    myParameterName = parameterName;
    myParameterValue = parameterValue;
  }

  @Override
  @NotNull
  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages) {
    return new BaseUsageViewDescriptor(new PsiElement[]{myTagFile});
  }

  @Override
  protected UsageInfo @NotNull [] findUsages() {
    // A synchronized list keeps the adds correct if the search calls the processor from more than
    // one thread.
    final List<UsageInfo> usageInfos = Collections.synchronizedList(new ArrayList<UsageInfo>());
    ReferencesSearch.search(myTagFile).forEach(new Processor<PsiReference>() {
      @Override
      public boolean process(PsiReference psiReference) {
        // Only references that resolve to this tag file are kept; returning true lets the search
        // go on through all results.
        if (psiReference.isReferenceTo(myTagFile)) {
          usageInfos.add(new UsageInfo(psiReference));
        }
        return true;
      }
    });
    return usageInfos.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected void performRefactoring(UsageInfo @NotNull [] usages) {
    for (UsageInfo usage : usages) {
      PsiElement element = usage.getElement();
      // Usages whose element is not an XmlTag are left unchanged.
      if (element instanceof XmlTag) {
        ((XmlTag)element).setAttribute(myParameterName, myParameterValue);
      }
    }

    final Application applicationManager = ApplicationManager.getApplication();
    applicationManager.runWriteAction(() -> {
      int offset;
      Document document = myEditor.getDocument();
      SelectionModel selectionModel = myEditor.getSelectionModel();
      // The offset is read before the deletion, and the deletion leaves the selection start where
      // it is. For example, a selection from 10 to 15 with name "x" loses 5 characters, and "${x}"
      // is inserted at 10.
      if (selectionModel.hasSelection()) {
        offset = selectionModel.getSelectionStart();
        document.deleteString(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd());
      } else {
        offset = myEditor.getCaretModel().getOffset();
      }
      document.insertString(offset, getSubstitution(myParameterName));
      // The commit brings the PSI in line with the edited text, so that getDeclarationOffset reads
      // up-to-date directive tags.
      PsiDocumentManager.getInstance(myProject).commitDocument(document);

      int declarationOffset = getDeclarationOffset();
      myEditor.getCaretModel().moveToOffset(declarationOffset);
    });

    // The template starts at the caret, which now sits at the declaration offset, and the
    // properties are passed as its predefined variables.
    TemplateImpl template = getTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    Map<String, String> properties = getTemplateProperties();
    TemplateManager.getInstance(myProject).startTemplate(
            myEditor,
            template,
            true,
            properties,
            null);
  }

  /**
   * For example, the name "title" gives "${title}".
   */
  protected String getSubstitution(String parameterName) {
    return "${" + parameterName + "}";
  }

  protected Map<String, String> getTemplateProperties() {
    Map<String, String> properties = new HashMap<>();
    properties.put("NAME", myParameterName);
    return properties;
  }

  /**
   * The declaration goes after the last attribute directive, or failing that after the last page
   * directive. With neither, it goes at 0, the start of the file.
   */
  protected int getDeclarationOffset() {
    XmlTag anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false));
    if (anchor == null) {
      anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.PAGE, false));
    }
    return anchor == null ? 0 : anchor.getTextRange().getEndOffset();
  }

  /**
   * Looks up a live template by its name and the JSP group in TemplateSettings.
   */
  protected TemplateImpl getTemplate() {
    return TemplateSettings.getInstance().getTemplate("jspa", "JSP");
  }

  @Override
  @NotNull
  protected String getCommandName() {
    return "Introduce JSP parameter";
  }
}
