/*
 * Warns when a plain HTML tag inside a JSP has an attribute value that starts with a slash and
 * that its file references treat as an absolute path. The visitor applies cheap filters first: the
 * leading slash, an HTML-containing file, a tag with no namespace prefix, and a JSP that can be
 * found. Only after these does it look at the value's references. For an absolute path reference,
 * it collects quick fixes and highlights the value text. One fix, AddDynamicPrefixFix, edits the
 * JSP document directly and inserts the request context path expression in front of the value. The
 * other fix wraps the value in a JSTL url tag and is offered only under the condition checked
 * below.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.codeInspection.jsp.unescapedEl.SafeTagInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceOwner;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JspAbsolutePathInspection extends XmlSuppressableInspectionTool {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new XmlElementVisitor() {
      public void visitXmlAttributeValue(final XmlAttributeValue value) {
        // The string test runs first and rejects any value without a leading slash, such as a
        // relative path, before any tree or reference lookup.
        if (!value.getValue().startsWith("/")) return;
        if (!HtmlUtil.isHtmlTagContainingFile(value)) return;
        final XmlTag tag = PsiTreeUtil.getParentOfType(value, XmlTag.class);
        // A tag with a namespace prefix, such as a taglib tag, is skipped. Only tags whose prefix
        // is empty go on.
        if (tag == null || !tag.getNamespacePrefix().isEmpty()) return;

        final JspFile jspFile = JspPsiUtil.getJspFile(value);
        // Values for which no JSP file can be found are ignored. The JSP found here is also used
        // later for the taglib lookup.
        if (jspFile == null) return;

        final PsiReference[] references = value.getReferences();
        // Only the first reference that owns file references is examined. The return after it ends
        // the scan whether or not a problem was reported.
        for (PsiReference reference : references) {
          if (reference instanceof FileReferenceOwner) {
            // The last file reference is taken because its reference set describes the whole path,
            // and that set decides whether the path is absolute.
            final PsiFileReference lastReference = ((FileReferenceOwner)reference).getLastFileReference();
            if (lastReference instanceof FileReference) {
              if (((FileReference)lastReference).getFileReferenceSet().isAbsolutePathReference()) {
                // The capacity of 2 matches the at most two fixes added below.
                List<LocalQuickFix> fixes = new ArrayList<>(2);
                final PsiFile containingFile = value.getContainingFile();
                // The url-tag wrap is offered only when the containing PSI file is not itself a
                // JspFile and JspManager finds the JSTL core tag library for the JSP. The dynamic
                // prefix fix is added in every case.
                if (!(containingFile instanceof JspFile) && JspManager.getInstance(value.getProject()).
                  getTldFileByUri("http://java.sun.com/jsp/jstl/core", jspFile) != null) {
                  fixes.add(new WrapInTagFix(new SafeTagInfo("http://java.sun.com/jsp/jstl/core", "url", "value", true)));
                }
                fixes.add(new AddDynamicPrefixFix());


                // The range covers the text of the attribute value itself, so the highlight begins
                // at the leading slash.
                final TextRange valueTextRange = ElementManipulators.getValueTextRange(value);
                holder.registerProblem(value, valueTextRange, "Absolute paths not recommended in JSPs",
                                       fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
              }
            }
            return;
          }
        }
      }
    };
  }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return "Absolute paths";
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JspAbsolutePathInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  private static class AddDynamicPrefixFix implements LocalQuickFix {
    @Override
    @NotNull
    public String getName() {
      return "Add dynamic prefix";
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The descriptor's element is the attribute value registered by the visitor above, which is
      // what makes this cast hold.
      XmlAttributeValue element = (XmlAttributeValue)descriptor.getPsiElement();
      final JspFile jsp = JspPsiUtil.getJspFile(element);
      final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
      final Document document = psiDocumentManager.getDocument(jsp);
      // The value's own text range gives the insertion point at the leading slash. For example,
      // "/img/a.png" becomes "${pageContext.request.contextPath}/img/a.png".
      final TextRange range = element.getValueTextRange();
      document.insertString(range.getStartOffset(), "${pageContext.request.contextPath}");
    }
  }
}
