/*
 * Reports JSDoc comments whose @param tags disagree with the parameters of the function they
 * document, and offers one quick fix that rewrites the comment. The visitor gets the mapping
 * between tags and parameters from JSDocumentationUtils. It then warns on nameless tags marked for
 * removal, on signature parameters that have no tag, and on @param references that do not resolve.
 * Every problem from one comment shares a single fix instance. That instance carries the tag
 * indexes to remove and the parameters to add into createOrUpdateTagsWithInsertionIndexes.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocParamReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSCommentMatchesSignatureInspection extends JSInspection {

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSDocComment(final JSDocComment docComment) {
        // Only doc comments attached to a function are checked. The fix stays null unless the
        // mapping reports a @param tag, so in that case the unresolved-reference warnings at the
        // end carry no fix.
        final JSFunction function = JSDocumentationUtils.findFunctionAppliedTo(docComment);
        if (function != null) {
          UpdateFunctionCommentQuickFix fix = null;

          final JSDocumentationUtils.JSDocParametersMappingToFunctionInfo info = JSDocumentationUtils.checkDocCommentMatchesFunctionSignature(docComment, function);
          // A comment with no @param tag at all is not compared to the signature, so its function
          // gets no missing-tag warnings.
          if (info != null && info.hasParamTag()) {
            final List<Pair<Integer, String>> paramsToAdd = info.getParamsToAdd();
            final Map<Integer, String> paramsToRemove = info.getParamsToRemove();

            // The set is handed to the fix before it is filled. The fix keeps this same reference,
            // so the indexes added in the loop below are the ones it removes when applied.
            final Set<Integer> paramsIndicesToRemove = new THashSet<>(paramsToRemove.size());
            fix = new UpdateFunctionCommentQuickFix(paramsIndicesToRemove, paramsToAdd);
            // Tags are fetched only when something must be removed, because the keys of
            // paramsToRemove are used as positions in this array.
            final JSDocTag[] tags = paramsToRemove.isEmpty() ? JSDocTag.EMPTY_ARRAY : docComment.getTags();

            // register warnings about parameters which are absent in function signature (use quick fix to remove them)
            for (Map.Entry<Integer, String> entry : paramsToRemove.entrySet()) {
              final int index = entry.getKey();
              final String paramName = entry.getValue();
              // Every removal index is recorded for the fix, but only a tag with no name gets its
              // own warning here.
              paramsIndicesToRemove.add(index);

              JSDocTag tag = tags[index];
              final ASTNode type = tag.getNode().findChildByType(JSDocTokenTypes.DOC_COMMENT_DATA);
              // Highlights the tag's comment data when that child exists, and the whole tag
              // otherwise.
              final PsiElement elementToHighlight = type != null ? type.getPsi() : tag;
              if (paramName == null) {
                final String message = JavaScriptBundle.message("js.comment.matches.signature.inspection.problem2", "without name");
                holder.registerProblem(elementToHighlight, message, fix);
              }
            }

            // register warnings about parameter which are absent in comments (use quick fix to add them)
            final JSParameter[] parameters = paramsToAdd.isEmpty() ? null : function.getParameterVariables_2();
            if (parameters != null) {
              // Maps each parameter name to its position so that each missing tag can be reported
              // on the parameter itself. When names repeat, the last position wins.
              final Map<String, Integer> parameterIndexes = new HashMap<>(parameters.length);
              for (int i = 0; i < parameters.length; i++) {
                parameterIndexes.put(parameters[i].getName(), i);
              }

              for (Pair<Integer, String> entry : paramsToAdd) {
                holder.registerProblem(parameters[parameterIndexes.get(entry.getSecond())],
                                       JavaScriptBundle.message("js.comment.matches.signature.inspection.problem1", entry.getSecond()),
                                       fix);
              }
            }
          }

          // display warnings about bad  references from @param tags to function's parameters
          for (JSDocTag tag : docComment.getTags()) {
            // Every tag is scanned, but only JSDocParamReference references are tested for a bad
            // resolve.
            for (PsiReference ref : tag.getReferences()) {
              if (ref instanceof JSDocParamReference) {
                if (XmlHighlightVisitor.hasBadResolve(ref, false)) {
                  holder.registerProblem(ref.getElement(), ref.getRangeInElement(),
                                         ProblemsHolder.unresolvedReferenceMessage(ref), fix);
                }
              }
            }
          }
        }
      }
    };
  }

  private static class UpdateFunctionCommentQuickFix implements LocalQuickFix {

    /**
     * Tag positions to delete; the visitor shares this set with the fix and fills it.
     */
    private final Set<Integer> myParamsToRemove;
    /**
     * Pairs of insertion index and parameter name, kept in the order the mapping reported them.
     */
    private final List<? extends Pair<Integer, String>> myParamsToAdd;

    UpdateFunctionCommentQuickFix(Set<Integer> paramsToRemove,
                                  final List<? extends Pair<Integer, String>> paramsToAdd) {
      myParamsToRemove = paramsToRemove;
      myParamsToAdd = paramsToAdd;
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JavaScriptBundle.message("js.comment.matches.signature.inspection.quickfix");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiElement element = descriptor.getPsiElement();

      // The problem may sit on a parameter (a missing tag) or inside the comment (an extra or
      // unresolved tag), so the function is found from whichever element was flagged.
      JSFunction function;
      if (element instanceof JSParameter) {
        function = ((JSParameter)element).getDeclaringFunction();
      }
      else {
        final JSDocComment docComment = PsiTreeUtil.getParentOfType(element, JSDocComment.class);
        function = docComment != null ? JSDocumentationUtils.findFunctionAppliedTo(docComment) : null;
      }

      if (function == null) {
        return;
      }

      final List<Pair<Integer, String>> tagsToAdd = new ArrayList<>(myParamsToAdd.size());
      for (Pair<Integer, String> pair : myParamsToAdd) {
        // Turns each name into tag text while keeping its insertion index, e.g. (2, "count")
        // becomes (2, "param count").
        tagsToAdd.add(Pair.create(pair.first, "param " + pair.second));
      }
      // Applies all additions and removals in one call, whichever of the comment's problems the
      // fix was invoked from.
      JSDocumentationUtils.createOrUpdateTagsWithInsertionIndexes(function, tagsToAdd, null, myParamsToRemove);
    }
  }
}
