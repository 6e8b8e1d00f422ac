/*
 * Registers two reference providers on JavaScript string literals and builds each reference from
 * the PSI tree around the literal. The first provider handles AMD dependency lists: a literal
 * directly inside an array that a call to unqualified define or require uses, outside TypeScript.
 * It strips any plugin prefix, any part up to a '?' and any trailing '!' part. It tracks how far
 * the module name sits from the literal's start, then builds module references plus a non-file
 * module reference. The second provider turns string values in the paths object of
 * require.config(...) into JavaScript file references. No state is kept between calls.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.javascript.JSFileReference;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.JSModuleReferenceContributor;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Contributor for references for Asynchronous Module Definition dependencies.
 *
 * <p>
 * <ul>
 * <li>require(['string'], function(){})</li>
 * <li>define(['string'], function(){})</li>
 * <li>require.config({paths: {}})</li>
 * </ul>
 * </p>
 */
public class JSAmdReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // AMD deps
    //
    //  > [dep1, dep2, ...]
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(new FilterPattern(new ElementFilter() {
        // Runs only on JSLiteralExpression elements, so the cast below holds. The literal must sit
        // directly in an array literal for the call check to be reached.
        @Override
        public boolean isAcceptable(Object element, PsiElement context) {
          final PsiElement psiElement = (PsiElement)element;
          final PsiElement parent = psiElement.getParent();
          if (!(parent instanceof JSArrayLiteralExpression)) {
            return false;
          }
          // The array's own parent is passed on. A null result means no enclosing call name was
          // found, and the literal is rejected.
          final JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(parent.getParent());
          // A qualifier is required to be absent, so obj.define([...]) is not matched. TypeScript
          // files are excluded here.
          return methodExpression != null && isNameDefineOrRequire(methodExpression) && methodExpression.getQualifier() == null && !DialectDetector.isTypeScript(methodExpression);
        }

        public boolean isNameDefineOrRequire(@NotNull JSReferenceExpression methodExpression) {
          String methodName = methodExpression.getReferenceName();
          return "define".equals(methodName) || "require".equals(methodName);
        }

        @Override
        public boolean isClassAcceptable(Class hintClass) {
          // Accepting every class hint leaves all filtering to isAcceptable.
          return true;
        }
      })), new PsiReferenceProvider() {
        @Override
        public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement psiElement,
                                                               @NotNull ProcessingContext processingContext) {
          // Offsets below are measured in the quoted text, which is why shift starts at 1 for the
          // opening quote.
          final String originalText = StringUtil.unquoteString(psiElement.getText());
          if (originalText.startsWith("http:") || originalText.startsWith("https:") || originalText.startsWith("//")) {
            return PsiReference.EMPTY_ARRAY; // url
          }
          String text = originalText;
          int shift = 1;
          int index = text.indexOf('!');
          // For 'css!theme/main' the '!' is at index 3. text becomes "theme/main" and shift
          // becomes 1 + 4 = 5, which is the position of 't' in the quoted literal.
          if (index != -1) {
            // Compares the plugin prefix with the start of the word "text". For "text!tpl.html"
            // the index is 4 and all four letters match, so no references are produced.
            if ("text".regionMatches(0, text, 0, index)) {
              return PsiReference.EMPTY_ARRAY; // raw text resource
            }
            text = text.substring(index + 1); // module name after the plugin prefix
            shift += index + 1;
          }
          // The '?' search runs on the already stripped text, so its offset is added on top of the
          // plugin shift.
          index = text.indexOf('?');
          if (index != -1) {
            text = text.substring(index + 1); // module name after the '?' separator
            shift += index + 1;
          }
          // Cutting the tail does not move the start of the name, so shift stays as it is.
          index = text.lastIndexOf('!');
          if (index != -1) {
            text = text.substring(0, index); // drop the trailing '!' part
          }

          // Checked after stripping, so "cs!require" is skipped as well.
          if ("require".equals(text) || "exports".equals(text) || "module".equals(text)) {
            return PsiReference.EMPTY_ARRAY; // ignore, since they correspond to predefined system modules
          }
          // shift places each reference's range over the module name inside the literal rather
          // than over the whole string.
          PsiReference[] references = JSModuleReferenceContributor.getReferences(text, psiElement, shift, this, false);
          // Names that could also be plain identifiers get an extra reference that is not tied to
          // a file, so such a dependency can resolve without a matching file.
          if (JSSymbolUtil.isValidPropertyName(text)) {
            references = ArrayUtil.append(references, new JSNonFileAmdModuleReference(psiElement, text), PsiReference.class);
          }
          return references;
        }
      });

    // requirejs path mapping
    //
    //  > require.config({paths:{   'path' : '<path>'  }})
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(new FilterPattern(new ElementFilter() {
        @Override
        public boolean isAcceptable(Object element, PsiElement context) {
          // The checks walk upward from the literal: property value, object literal, property
          // named "paths", object literal, argument list, call.
          final PsiElement psiElement = (PsiElement)element;
          PsiElement parent = psiElement.getParent();
          if (!(parent instanceof JSProperty)) {
            return false;
          }
          // Two steps up skip the object literal that holds the inner property.
          parent = parent.getParent().getParent();
          if (!(parent instanceof JSProperty) || !"paths".equals(((JSProperty)parent).getName())) {
            return false;
          }
          parent = parent.getParent().getParent();
          if (!(parent instanceof JSArgumentList)) {
            return false;
          }
          parent = parent.getParent();
          if (!(parent instanceof JSCallExpression)) {
            return false;
          }
          final JSExpression methodExpression = ((JSCallExpression)parent).getMethodExpression();
          if (!(methodExpression instanceof JSReferenceExpression)) {
            return false;
          }
          if (!"config".equals(((JSReferenceExpression)methodExpression).getReferenceName())) {
            return false;
          }
          final JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
          // Only require.config with a bare require qualifies. something.require.config(...) is
          // rejected because its qualifier has a qualifier of its own.
          return qualifier instanceof JSReferenceExpression && "require".equals(((JSReferenceExpression)qualifier).getReferenceName()) &&
                 ((JSReferenceExpression)qualifier).getQualifier() == null;
        }

        @Override
        public boolean isClassAcceptable(Class hintClass) {
          return true;
        }
      })), new PsiReferenceProvider() {
        @Override
        public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement psiElement,
                                                               @NotNull ProcessingContext processingContext) {
          // Start offset 1 skips the opening quote. Matching is case-insensitive, a trailing slash
          // is not allowed, and targets are limited to JavaScript file types.
          return new FileReferenceSet(
              StringUtil.unquoteString(psiElement.getText()),
              psiElement,
              1,
              this,
              false, true, DialectDetector.JAVASCRIPT_FILE_TYPES_ARRAY) {
              @Override
              public FileReference createFileReference(TextRange range, int index, String text) {
                // Each path segment becomes a JSFileReference instead of a plain FileReference.
                return new JSFileReference(text, index, range, this);
              }
            }.getAllReferences();
        }
      }
    );
  }
}
