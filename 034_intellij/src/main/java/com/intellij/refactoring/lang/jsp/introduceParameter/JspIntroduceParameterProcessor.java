/*
 * A refactoring processor that adds a new attribute to every tag using a JSP tag file and puts a
 * reference to that parameter in the editor. findUsages collects references that resolve to the
 * tag file. performRefactoring sets the attribute on each referencing XmlTag, replaces the
 * selection or inserts at the caret, moves the caret to the declaration point and starts a live
 * template there. The protected hooks for substitution text, declaration offset, template and
 * template properties let a subclass use other syntax.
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
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    // The usage view shows the tag file itself as the refactored element.
    return new BaseUsageViewDescriptor(new PsiElement[] {myTagFile});
  }

  @NotNull
  protected UsageInfo[] findUsages() {
    // A synchronized list, so the search callback can add to it safely even if it is called from
    // more than one thread.
    final List<UsageInfo> usages = Collections.synchronizedList(new ArrayList<>());
    ReferencesSearch.search(myTagFile).forEach((Processor<PsiReference>)reference -> {
        // Only references that really resolve to the tag file are kept; returning true lets the
        // search go on.
        if (reference.isReferenceTo(myTagFile)) {
          usages.add(new UsageInfo(reference));
        }
        return true;
      });
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      final PsiElement element = usage.getElement();
      // Only usages whose element is an XmlTag get the attribute, and every such tag gets the same
      // name and value.
      if (element instanceof XmlTag) {
        ((XmlTag)element).setAttribute(myParameterName, myParameterValue);
      }
    }

    final Runnable runnable = () -> {
      final Document document = myEditor.getDocument();
      final SelectionModel selectionModel = myEditor.getSelectionModel();

      int declOffset;
      // With a selection from 10 to 15 the text is deleted and the insertion goes at 10; with no
      // selection it goes at the caret offset.
      if (selectionModel.hasSelection()) {
        declOffset = selectionModel.getSelectionStart();
        document.deleteString(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd());
      } else {
        declOffset = myEditor.getCaretModel().getOffset();
      }

      // For a parameter named title, the default substitution inserts ${title}.
      document.insertString(declOffset, getSubstitution(myParameterName));
      // The document is committed so the PSI reflects the edit before getDeclarationOffset reads
      // the directive tags.
      PsiDocumentManager.getInstance(myProject).commitDocument(document);

      declOffset = getDeclarationOffset();
      myEditor.getCaretModel().moveToOffset(declOffset);
    };
    final Application application = ApplicationManager.getApplication();
    // The document changes must run inside a write action.
    application.runWriteAction(runnable);

    final TemplateImpl template = getTemplate();
    // After the template is expanded it is reformatted and indented.
    template.setToReformat(true);
    template.setToIndent(true);

    final Map<String, String> templateProperties = getTemplateProperties();
    // The NAME property hands the parameter name to the template.
    TemplateManager.getInstance(myProject).startTemplate(myEditor, template, true, templateProperties, null);
  }

  protected String getSubstitution(String parameterName) {
    return "${" + parameterName + '}';
  }

  protected Map<String, String> getTemplateProperties() {
    final Map<String, String> templateProperties = new HashMap<>();
    templateProperties.put("NAME", myParameterName);
    return templateProperties;
  }

  protected int getDeclarationOffset() {
    // The declaration goes after the last attribute directive. If there is none, it goes after the
    // last page directive, and with neither it goes at offset 0.
    XmlTag anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false));
    if (anchor == null) {
      anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.PAGE, false));
    }
    return anchor == null ? 0 : anchor.getTextRange().getEndOffset();
  }

  protected TemplateImpl getTemplate() {
    // The template is looked up by the key jspa in the JSP group.
    return TemplateSettings.getInstance().getTemplate("jspa", "JSP");
  }

  @NotNull
  protected String getCommandName() {
    return "Introduce JSP parameter";
  }
}
