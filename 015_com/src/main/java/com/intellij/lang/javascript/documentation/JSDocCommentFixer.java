/*
 * Brings a JSDoc comment's tags in line with the code it is attached to. For a function, it queues
 * parameter names to add as param tags and parameter entries to remove, then uses the type from
 * TypeFromUsageDetector to rewrite the first return tag or append a new one. For anything else, it
 * does the same with the first type tag, using the type of the attached variable's initializer,
 * the property's value or the expression itself. All edits go into three local collections and are
 * applied in one createOrUpdateTagsInDocComment call at the end.
 */
package com.intellij.lang.javascript.documentation;

import com.intellij.codeInsight.documentation.DocCommentFixer;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.types.TypeFromUsageDetector;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSDocCommentFixer implements DocCommentFixer {
  @Override
  public void fixComment(@NotNull Project project, @NotNull Editor editor, @NotNull PsiComment comment) {
    // Other comment kinds are left untouched, so the cast below cannot fail.
    if (!(comment instanceof JSDocComment)) {
      return;
    }
    JSDocComment docComment = (JSDocComment)comment;

    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
    Document document = editor.getDocument();
    // Postponed PSI operations are flushed first, so the document is no longer blocked when the
    // tag update writes to it at the end.
    documentManager.doPostponedOperationsAndUnblockDocument(document);

    PsiElement element = null;

    // Entries are tag texts such as "param x" or "return {string}", appended after the existing
    // tags.
    List<String> tagsToAddAtEnd = new ArrayList<>();
    Set<Integer> tagsToRemove = new THashSet<>();
    // Keys are indexes into docComment.getTags(). Values are the new type text in braces, e.g.
    // index 2 mapped to "{number}".
    Map<Integer, String> tagsToUpdate = new THashMap<>();

    JSFunction function = JSDocumentationUtils.findFunctionAppliedTo(docComment);

    if (function != null) {
      element = function;
      JSDocumentationUtils.JSDocParametersMappingToFunctionInfo info =
        JSDocumentationUtils.checkDocCommentMatchesFunctionSignature(docComment, function);
      // When no mapping info comes back, parameter tags are neither added nor removed, but the
      // return tag is still checked.
      if (info != null) {
        List<Pair<Integer, String>> toAdd = info.getParamsToAdd();
        for (Pair<Integer, String> pair : toAdd) {
          // Only the pair's second value is used. The Integer part plays no role here.
          tagsToAddAtEnd.add("param " + pair.second);
        }
        tagsToRemove.addAll(info.getParamsToRemove().keySet());
      }

      JSType jsType = TypeFromUsageDetector.detectTypeFromUsage(function);
      // A void type adds or changes no return tag.
      if (jsType != null && !(jsType instanceof JSVoidType)) {
        JSDocTag[] tags = docComment.getTags();
        boolean foundReturnTag = false;
        for (int i = 0; i < tags.length; i++) {
          JSDocTag tag = tags[i];
          JSDocumentationUtils.DocTag docTag = JSDocumentationUtils.getDocTag(tag.getText());
          if (docTag != null && docTag.type == JSDocumentationProcessor.MetaDocType.RETURN) {
            tagsToUpdate.put(i, "{" + jsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) + "}");
            foundReturnTag = true;
            // Only the first matching return tag is rewritten. Any later ones keep their text.
            break;
          }
        }
        if (!foundReturnTag) {
          tagsToAddAtEnd.add("return {" + jsType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) + "}");
        }
      }
    }
    else {
      PsiElement attachedElement = JSDocumentationUtils.findAttachedElementFromComment(docComment);
      element = attachedElement;
      JSExpression expression = null;
      if (attachedElement instanceof JSVariable) {
        expression = ((JSVariable)attachedElement).getInitializer();
      }
      else if (attachedElement instanceof JSProperty) {
        expression = ((JSProperty)attachedElement).getValue();
      }
      else if (attachedElement instanceof JSExpression) {
        expression = (JSExpression)attachedElement;
      }
      if (expression != null) {
        JSType expressionType = JSResolveUtil.getExpressionJSType(expression);
        // An any type is written only when isSourceStrict() is true. Otherwise the comment keeps
        // whatever type tag it has.
        if (expressionType != null &&
            (!((expressionType instanceof JSAnyType)) || expressionType.isSourceStrict())
          ) {
          boolean foundTypeTag = false;

          JSDocTag[] tags = docComment.getTags();
          for (int i = 0; i < tags.length; i++) {
            JSDocTag tag = tags[i];
            JSDocumentationUtils.DocTag docTag = JSDocumentationUtils.getDocTag(tag.getText());
            if (docTag != null && docTag.type == JSDocumentationProcessor.MetaDocType.TYPE) {
              tagsToUpdate.put(i, "{" + expressionType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) + "}");
              foundTypeTag = true;
              break;
            }
          }

          if (!foundTypeTag) {
            tagsToAddAtEnd.add("type {" + expressionType.getTypeText(JSType.TypeTextFormat.PRESENTABLE) + "}");
          }
        }
      }
    }

    // The element is null only when neither a function nor an attached element was found, and then
    // nothing is written.
    if (element != null) {
      JSDocumentationUtils.createOrUpdateTagsInDocComment(element, tagsToAddAtEnd, tagsToUpdate, tagsToRemove);
    }
  }
}
