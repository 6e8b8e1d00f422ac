/*
 * Resolves one dotted segment of a reference set to a JavaScript element. The qualified name of a
 * segment is built from the canonical texts of the segments before it in the set. If the segment
 * just before it resolves to a class, file or global module export, that result replaces those
 * texts. Resolution goes to a dedicated resolver in ActionScript files and to the superclass
 * otherwise. Local variant lookup walks up the tree from the set's element. The
 * unresolved-reference message is chosen by whether the element sits in a TypeScript import.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTagContextBuilder;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.QualifiedName;
import com.intellij.psi.xml.XmlToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTextReference extends JSReferenceSetElement implements EmptyResolveMessageProvider {
  protected JSTextReference(
    @NotNull final JSReferenceSet set,
    @NotNull final String text,
    final int offset) {
    // The range starts at offset and spans the text, so offset 4 with text "foo" gives 4..7.
    this(set, text, new TextRange(offset, offset + text.length()));
  }

  protected JSTextReference(
    @NotNull final JSReferenceSet set,
    @NotNull final String text,
    @NotNull final TextRange rangeInElement) {
    super(set, text, rangeInElement);
  }

  @Override
  @NotNull
  public JSQualifiedName getQualifiedName() {
    List<String> qualifierComponents = null;

    PsiReference prevContextReference = null;
    // Segments are visited in set order up to this one, so for "a.b.c" the reference "c" collects
    // ["a", "b"], and prevContextReference ends as "b". For the first segment the list stays null,
    // which later means no qualifier at all.
    for (PsiReference ref : mySet.myReferences) {
      if (ref == this) break;

      if (qualifierComponents == null) qualifierComponents = new ArrayList<>(3);
      qualifierComponents.add(ref.getCanonicalText());
      prevContextReference = ref;
    }
    if (qualifierComponents != null) {
      // If the previous segment resolves to nothing or to another kind of element, the textual
      // components are kept unchanged.
      PsiElement psiElement = prevContextReference.resolve();
      // A resolved XML token is swapped for the element the tag context builder picks, using
      // "HTMLElement", before the class and file checks below.
      if (psiElement instanceof XmlToken) {
        JSTagContextBuilder builder = new JSTagContextBuilder(psiElement, "HTMLElement");

        psiElement = builder.element;
      }
      // A class replaces the textual prefix with its own qualified name, so an alias segment still
      // yields the class's real package path.
      if (psiElement instanceof JSClass) {
        final String qName = ((JSClass)psiElement).getQualifiedName();
        if (qName != null) {
          qualifierComponents = new ArrayList<>(3);
          qualifierComponents.addAll(QualifiedName.fromDottedString(qName).getComponents());
        }
      }
      // An empty list, unlike null, still creates a qualifier, but one with no components.
      if (psiElement instanceof JSFile || psiElement instanceof TypeScriptGlobalModuleExportDeclaration) {
        qualifierComponents = Collections.emptyList();
      }
    }
    return qNameFromNames(qualifierComponents);
  }

  @NotNull
  protected JSQualifiedName qNameFromNames(@Nullable List<String> contextNames) {
    // A null list means no qualifier at all, so a first segment produces a bare name.
    final JSQualifiedName qualifier = contextNames != null ? JSQualifiedNameImpl.fromComponents(contextNames) : null;
    return JSQualifiedNameImpl.create(getCanonicalText(), qualifier);
  }

  @Override
  protected ResolveResult @NotNull [] doResolve() {
    final PsiFile psiFile = mySet.getElement().getContainingFile();
    // The dialect of the containing file decides the resolver, and subclasses can override this
    // choice through useActionScriptIndex.
    if (useActionScriptIndex(psiFile)) {
      return ActionScriptTextReferenceResolver.resolve(this);
    }
    else {
      return super.doResolve();
    }
  }

  public boolean useActionScriptIndex(@NotNull PsiFile psiFile) {
    return DialectDetector.isActionScript(psiFile);
  }

  @Override
  public void processLocalVariants(final SinkResolveProcessor<?> p) {
    // Only named elements without a use-scope element are passed on to the sink processor.
    doProcessLocalVariants(p, element -> {
      JSNamedElement namedElement = element instanceof JSNamedElement ? (JSNamedElement)element : null;
      return namedElement != null && JSUseScopeProvider.getUseScopeElement(namedElement) == null;
    });
  }

  protected final void doProcessLocalVariants(final SinkResolveProcessor<?> p,final Condition<? super PsiElement> processLocalCondition) {
    final PsiFile file = getElement().getContainingFile();
    PsiElement fileContext = file.getContext();
    // A file with no context only does local lookup for the primary reference of the set.
    if (fileContext == null && !isPrimary()) return;
    String name = p.getName();
    PsiElement place = mySet.getElement();
    // The first walk runs as a local, structure-only resolve starting at the set's element. Each
    // candidate is checked against the condition before it is forwarded to p, and returning true
    // keeps the walk going.
    JSResolveUtil.treeWalkUp(new ResolveProcessor(name) {
      {
        setLocalResolve(true);
        setProcessingOptions(new JSResolveUtil.StructureResolveProcessor.StructureProcessingOptions());
      }

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (processLocalCondition.value(element)) return p.execute(element,state);
        return true;
      }
    }, place, place, place);

    // For a file with a context, p is walked again from the file itself, unfiltered, so candidates
    // outside the file are found too.
    if (fileContext != null) {
      JSResolveUtil.treeWalkUp(p, file, file, place);
    }
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    String text = getCanonicalText();
    // Single quotes are doubled and the name is wrapped in quotes, so it's becomes 'it''s' and
    // message formatting reads the name as literal text.
    text = "'" + text.replace("'", "''"); //shield quotes '    //shield parameters {0} {1} ...

    text += "'";

    // A reference inside a TypeScript import statement is reported as an unresolved file, and any
    // other reference as an unresolved variable or type name.
    return JavaScriptBundle.message(
      mySet.getElement().getParent() instanceof TypeScriptImportStatement
      ? "javascript.unresolved.file"
      : "javascript.unresolved.variable.or.type.name.message2",
      text);
  }
}
