/*
 * Resolves type and name references written in JSDoc text, building on the generic text reference
 * resolution. doResolve first handles fixed cases, such as a few built-in type names, a lone name
 * in a "property" tag, and import type expressions. It then tries the dialect's import handler
 * with the reference's qualified name, and falls back to the parent resolution. getQualifiedName
 * shapes that name: a method link attached to an assignment is qualified by the assigned
 * expression, and other lone names in tag values or comments may be capitalized.
 * processLocalVariants feeds generic type parameters from the comment, or from the namespace's
 * defining comment, as implicit elements before the ordinary local lookup.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSReferenceSet;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSGenericsIndex;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSImportType;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDocReference extends JSTextReference {

  /**
   * True when the reference names a method; this changes both qualified-name building and which
   * local variants are offered.
   */
  private final boolean myMethodRef;

  protected JSDocReference(@NotNull final JSReferenceSet set,
                           @NotNull final String canonicalText,
                           @NotNull final TextRange rangeInElement,
                           final boolean methodRef) {
    super(set, canonicalText, rangeInElement);

    myMethodRef = methodRef;
  }

  @Override
  protected ResolveResult @NotNull [] doResolve() {
    PsiElement element = mySet.getElement();
    // Because && binds tighter than ||, "int" and "uint" resolve wherever they appear, while
    // "Null", "null" and "Undefined" do so only inside a JSDoc tag value.
    if ("int".equals(myCanonicalText) ||
        "uint".equals(myCanonicalText) ||
        ("Null".equals(myCanonicalText) || "null".equals(myCanonicalText) || "Undefined".equals(myCanonicalText)) && getElement() instanceof JSDocTagValue
        ) {
      // Resolving to the reference's own element marks these names as resolved without any
      // declaration behind them.
      return new ResolveResult[]{new JSResolveResult(element)};
    }
    else if (element instanceof JSDocTagValue && myRangeInElement.getStartOffset() == 0 && mySet.getReferences().length == 1) {
      // The cast expects the tag value's parent to be a JSDoc tag.
      String name = ((JSDocTag)element.getParent()).getName();
      if ("property".equals(name)) {
        return new ResolveResult[]{ new JSResolveResult(element) };
      }
    }
    // Only the first reference of the set is parsed as a whole type, so the text is read as one
    // import type expression.
    if (mySet.getReferences().length > 0 && mySet.getReferences()[0] == this && myCanonicalText.startsWith("import")) {
      JSType type = new JSTypeParser(myCanonicalText, JSTypeSourceFactory.createTypeSource(getElement(), true)).parse();
      if (type instanceof JSImportType) {
        return JSResolveResult.toResolveResults(((JSImportType) type).getDeclarations());
      }
    }
    // Names with the "module:" prefix skip the import handler and go straight to the parent
    // resolution.
    if (!myCanonicalText.startsWith("module:")) {
      String qualifiedName = getReferenceQualifiedName().getQualifiedName();
      JSTypeResolveResult typeResolveResult = JSDialectSpecificHandlersFactory
        .forElement(element).getImportHandler()
        .resolveMainElementName(qualifiedName, element, JSContext.INSTANCE);
      Collection<? extends PsiElement> elements = typeResolveResult.getElements();
      if (!elements.isEmpty()) {
        // Every element found by the import handler becomes its own result.
        return ContainerUtil.map2Array(elements, ResolveResult.class, resolved -> new JSResolveResult(resolved));
      }
    }
    return super.doResolve();
  }

  @Override
  @NotNull
  public JSQualifiedName getQualifiedName() {
    // The special naming applies only to sets with a single reference; multi-part references use
    // the parent's qualified name.
    if (mySet.getReferences().length == 1) {
      // A reference that does not start at offset 0 first tries a name relative to the documented
      // assignment; a null result falls through to the cases below.
      if (myRangeInElement.getStartOffset() > 0) {
        JSQualifiedName name = buildQualifiedNameForRelativeLink();
        if (name != null) return name;
      }
      PsiElement elt = getElement();
      if ((elt instanceof JSDocTagValue || elt instanceof JSDocComment) && !myMethodRef) {
        // The text is passed through doCapitalizeCommentTypeIfNeeded and given no qualifier;
        // method references skip this and use the parent's name.
        return JSQualifiedNameImpl.create(JSDocumentationUtils.doCapitalizeCommentTypeIfNeeded(myCanonicalText), null);
      }
    }
    return super.getQualifiedName();
  }

  @Nullable
  private JSQualifiedName buildQualifiedNameForRelativeLink() {
    PsiElement elt = mySet.getElement();
    // Only method references whose set element is an expression statement holding an assignment
    // can build a relative name.
    if (myMethodRef && elt instanceof JSExpressionStatement) {
      final JSExpression expr = ((JSExpressionStatement)elt).getExpression();
      if (expr instanceof JSAssignmentExpression) {
        JSExpression operand = ((JSAssignmentExpression)expr).getLOperand();
        if (operand instanceof JSDefinitionExpression) {
          // A definition expression wraps the assigned reference, so it is unwrapped to reach the
          // reference itself.
          operand = ((JSDefinitionExpression)operand).getExpression();
        }
        if (operand instanceof JSReferenceExpression) {
          JSExpression expression = ((JSAssignmentExpression)expr).getROperand();
          // For "a.b.c = function ..." the last component is dropped, giving "a.b". When the right
          // side is a constructor function, the full "a.b.c" is kept as the qualifier.
          boolean unwrapLastComponent = true;
          if (expression instanceof JSFunction && ((JSFunction) expression).isConstructor()) {
            unwrapLastComponent = false;
          }

          if (unwrapLastComponent) operand = ((JSReferenceExpression)operand).getQualifier();
          if (operand != null) {
            String text = JSSymbolUtil.getQualifierOfExprAsString(operand);
            if (text != null) {
              QualifiedName qName = QualifiedName.fromDottedString(text);
              // The dotted text is split into components and rebuilt as a qualified name.
              return qNameFromNames(qName.getComponents());
            }
          }
        }
      }
    }
    return null;
  }

  @Override
  public void processLocalVariants(final SinkResolveProcessor<?> processor) {
    final PsiFile file = getElement().getContainingFile();

    JSDocComment docComment = PsiTreeUtil.getParentOfType(getElement(), JSDocComment.class);
    if(docComment != null){
      // Generic parameters declared on the reference's own comment take precedence.
      final @NotNull List<Pair<@NotNull String, @Nullable String>> currentParameters = docComment.getGenericParameters();
      if (!currentParameters.isEmpty()) {
        processGenericParameters(currentParameters, docComment, processor);
      }
      else {
        PsiElement element = JSDocumentationUtils.findAttachedElementFromComment(docComment);
        if (element instanceof JSQualifiedNamedElement) {
          final JSQualifiedName namespace = ((JSQualifiedNamedElement)element).getNamespace();
          if (namespace != null) {
            // The defining comment is searched only within the current file.
            final JSDocComment definitionComment =
              JSGenericsIndex.findGenericParametersComment(namespace.getQualifiedName(), GlobalSearchScope.fileScope(file));
            if (definitionComment != null) {
              final @NotNull List<Pair<@NotNull String, @Nullable String>> parameters = definitionComment.getGenericParameters();
              if (!parameters.isEmpty()) {
                processGenericParameters(parameters, definitionComment, processor);
              }
            }
          }
        }
      }
    }

    // For a method reference, scopes are walked only when the comment is attached to a property;
    // in every other case, method references get no local variants. Otherwise, the default
    // processing runs with a filter that accepts every candidate.
    if(myMethodRef && docComment != null){
      PsiElement next = JSDocumentationUtils.findAttachedElementFromComment(docComment);
      if (next instanceof JSProperty) {
        JSResolveUtil.treeWalkUp(processor, mySet.getElement(), mySet.getElement(), next);
      }
    }
    else {
      doProcessLocalVariants(processor, jsDocLocalReferenceCandidateFilter -> true);
    }
  }

  private static void processGenericParameters(
    @NotNull List<Pair<String, String>> parameters,
    @NotNull JSDocComment comment,
    @NotNull SinkResolveProcessor<?> processor) {
    for (Pair<String, String> parameter : parameters) {
      // Each pair is a name and a type string, which may be null; it becomes an implicit element
      // anchored on the comment that declared it.
      final JSImplicitElementImpl element =
        new JSImplicitElementImpl.Builder(parameter.getFirst(), comment)
          .setTypeString(parameter.getSecond())
          .toImplicitElement();
      // Each element is offered with a fresh initial state, so no resolve state carries over
      // between parameters.
      processor.execute(element, ResolveState.initial());
    }
  }
}
