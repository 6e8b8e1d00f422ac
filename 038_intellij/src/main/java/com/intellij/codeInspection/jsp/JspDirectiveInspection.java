/*
 * Reports a JSP taglib directive that has neither a uri nor a tagdir attribute, at error level by
 * default. The visitor looks at every XML tag, keeps only JspDirective tags named taglib, and
 * reads both attributes. When both are absent, it highlights the directive's name token with
 * unknown-symbol styling. In on-the-fly mode it offers two fixes, one inserting uri with candidate
 * TLD URIs from JspManager and one inserting tagdir. Batch runs get no fixes.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.InsertRequiredAttributeFix;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.xml.util.XmlTagUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspDirectiveInspection extends LocalInspectionTool {
  /**
   * The directive name is compared with equals, so only the exact lowercase spelling matches. The
   * attribute names are used both for the lookups and as the names the fixes insert.
   */
  @NonNls
  private static final String TAGLIB_DIRECTIVE = "taglib";

  @NonNls
  private static final String URI_ATT = "uri";

  @NonNls
  private static final String TAGDIR_ATT = "tagdir";

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return JspBundle.message("jsp.directive.inspection");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JspDirectiveInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlTag(XmlTag tag) {
        // A tag must pass both tests. JspDirective tags with any other name, and ordinary tags
        // named taglib, are skipped.
        if ((tag instanceof JspDirective) &&
            TAGLIB_DIRECTIVE.equals(tag.getName())) {
          final String uri = tag.getAttributeValue(URI_ATT);
          final String tagDir = tag.getAttributeValue(TAGDIR_ATT);
          // Either attribute alone satisfies the check. A problem is raised only when both lookups
          // return null.
          if ((uri == null) &&
              (tagDir == null)) {
            // The containing file is cast to JspFile so that JspManager can be asked which TLD
            // URIs are visible from it.
            JspFile jspFile = (JspFile)tag.getContainingFile();
            XmlToken element = XmlTagUtil.getStartTagNameElement(tag);
            // The start tag name token is used as the anchor, so only the directive name is
            // highlighted rather than the whole tag.
            assert element != null;

            final JspManager jspManager = JspManager.getInstance(jspFile.getProject());
            // Fixes are built only on the fly. Batch runs therefore skip the getPossibleTldUris
            // lookup entirely, and the uri fix receives its result.
            LocalQuickFix[] fixes =
              isOnTheFly ? new LocalQuickFix[]{
                new InsertRequiredAttributeFix(
                  tag, URI_ATT,
                  jspManager.getPossibleTldUris(jspFile)
                ),
                new InsertRequiredAttributeFix(tag, TAGDIR_ATT)
              } :
              LocalQuickFix.EMPTY_ARRAY;
            holder.registerProblem(element,
                                   JspBundle.message("either.uri.or.tagdir.attribute.should.be.specified"),
                                   ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                                   fixes);
          }
        }
      }
    };
  }
}
