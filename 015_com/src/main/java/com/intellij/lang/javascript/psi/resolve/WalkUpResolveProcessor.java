/*
 * Resolves one JavaScript, ActionScript or TypeScript name by collecting matching elements and
 * ranking them. The constructor inspects the context element and seeds the inherited myTypeInfo
 * with qualified names. For a qualified reference it evaluates the qualifier's type through a type
 * processor. Without a qualifier it uses imports, an enclosing TypeScript module, an ActionScript
 * class package or an enclosing with statement. Candidates then arrive through doUnqualifiedCheck,
 * doQualifiedCheck and addLocalResults, and each is stored with tags in the inner match data.
 * getResults sorts that data and returns only the entries that tie with the top one in priority.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSWithStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.accessibility.JSPropertyAccessorChecker;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.SmartList;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WalkUpResolveProcessor extends BaseJSSymbolProcessor {
  /**
   * Every accepted candidate passes through this holder; it is the only place results are kept.
   */
  private final JSResolveMatchData matchData = new JSResolveMatchData();
  /**
   * Read inside addResult, so it only filters candidates added after setSkipDefinitions is called.
   */
  private boolean mySkipDefs;
  protected final String myName;

  /**
   * Once set, getResults returns the too-many-candidates marker and ignores every collected
   * result.
   */
  private boolean myTooManyCandidates;


  public WalkUpResolveProcessor(@NotNull String name, @NotNull PsiFile targetFile, @NotNull PsiElement context) {
    super(targetFile,context);
    myName = name;

    // Only reference expressions and destructuring properties seed type info here; any other
    // context goes straight to the closing base-type and file-access steps.
    if (context instanceof JSReferenceExpression) {
      JSReferenceExpression refExpr = (JSReferenceExpression)context;
      JSExpression originalQualifier = refExpr.getQualifier();
      JSExpression qualifier = JSResolveUtil.getRealRefExprQualifier(refExpr);

      // Both qualifiers must be non-null for the qualified path. A null real qualifier takes the
      // unqualified branch below, and a real qualifier with no written qualifier seeds nothing.
      if (qualifier != null && originalQualifier != null) {
        if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) {
          if (qualifier instanceof JSThisExpression) {
            // For `this`, the enclosing context namespace is resolved and its qualified name is
            // looked up as a class. ActionScript uses JSClassResolver; every other dialect uses
            // TypeScriptClassResolver within the reference's resolve scope.
            JSNamespace ns = JSContextResolver.resolveContext(qualifier);
            updateTypeInfoFromThis(ns);
            String contextQualifierText = JSNamespace.getQualifiedName(ns);
            PsiElement clazz = (contextQualifierText == null) ? null : ecmal4 ?
                                                                       JSClassResolver
                                                                         .findClassFromNamespace(contextQualifierText, context) :
                                                                       TypeScriptClassResolver.getInstance()
                                                                         .findAnyClassByQName(contextQualifierText, JSResolveUtil.getResolveScope(context));

            // The flag passed is false when the name resolves to a JSClass and true when it does
            // not; a null name skips the call.
            if (clazz instanceof JSClass) {
              myTypeInfo.buildIndexListFromQNameAndCorrectQName(contextQualifierText, false, ns.getJSContext());
            } else {
              if (contextQualifierText != null) {
                myTypeInfo.buildIndexListFromQNameAndCorrectQName(contextQualifierText, true, ns.getJSContext());
              }
            }
          }

          // Inside this branch the first disjunct is always false, so only the non-ActionScript
          // test matters. For example, `super.x` in TypeScript evaluates the qualifier type here,
          // while `this.x` in ActionScript relies only on the class-based index list above.
          if (!(qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) ||
              !ecmal4
             ) {
            JSTypeProcessorBase processor = createTypeProcessor(qualifier);
            processor.evaluateQualifier(qualifier, originalQualifier);
          }
        } else {
          // Any other qualifier, such as `a.b` in `a.b.x`, has its type evaluated, and the
          // processor feeds the resulting types into myTypeInfo.
          JSTypeProcessorBase processor = createTypeProcessor(qualifier);
          processor.evaluateQualifier(qualifier, originalQualifier);
        }
      } else if (qualifier == null) {
        // Unqualified names try imports first; a namespace with no qualified name is indexed under
        // the empty string.
        JSImportedElementResolveResult expression = JSImportHandlingUtil.resolveTypeNameUsingImports(refExpr);
        if (expression != null) {
          final JSNamespace realNamespace = JSResolveUtil.buildNamespaceForQualifier(
            JSResolveUtil.getRealRefExprQualifierFromResult(refExpr, expression));
          JSQualifiedName qName = realNamespace.getQualifiedName();
          myTypeInfo.buildIndexListFromQNameAndCorrectQName(qName != null ? qName.getQualifiedName() : "");
        } else if (typescript) {
          final TypeScriptModule module = PsiTreeUtil.getParentOfType(
            refExpr, TypeScriptModule.class
          );

          // The assert states that an enclosing module always has a qualified name; all of its
          // parent scopes become searchable.
          if (module != null) {
            String qualifiedName = module.getQualifiedName();
            assert qualifiedName != null;
            myTypeInfo.addAllParentScopes(qualifiedName);
          }
        } else if (ecmal4) {
          // The enclosing class may be null when the reference sits outside any class.
          JSClass jsClass = PsiTreeUtil.getParentOfType(context, JSClass.class);
          addPackageScope(jsClass, refExpr);
        } else {
          // resolve with
          final JSWithStatement withStatement = PsiTreeUtil.getParentOfType(myContext,JSWithStatement.class);

          // Only plain JavaScript reaches this point; the type of the nearest enclosing with
          // expression is evaluated so that its members can match the bare name.
          if (withStatement != null) {
            JSExpression withExpression = withStatement.getExpression();
            if (withExpression != null) {
              JSTypeEvaluator.evaluateTypes(withExpression, createTypeProcessor(withExpression));
            }
          }
        }
      }
    } else if (context instanceof JSDestructuringProperty) {
      // A destructuring property is resolved against the type of its parent pattern; in
      // TypeScript, partial matches are then disallowed.
      final PsiElement parent = context.getParent();
      JSTypeEvaluator.evaluateExpressionOrElementTypes(myTargetFile, createTypeProcessor(parent), parent);
      if (typescript) {
        forceSetAddOnlyCompleteMatches();
      }
    }

    // The base object type is added only when type evaluation recorded something, and file-level
    // access checking is initialised last for every kind of context.
    if (myTypeInfo.typeWasProcessed()) myTypeInfo.addBaseObjectType();
    initCheckFileLevelAccess();
  }

  @Override
  protected boolean isStrictTypingPossible(PsiElement source, @NotNull JSType type) {
    // All four conditions must hold: a strict source type, the explicit-type marker element as
    // source, no predefined partial resolve, and the base class check.
    return  type.isSourceStrict() &&
           // if current context is not a from definition and not an expression autocompletion happens
           source == JSTypeEvaluator.EXPLICIT_TYPE_MARKER_ELEMENT &&

           // heuristics to soften errors/warnings checking: if we are dealing with
           // Constructor.prototype.property = ...
           // we will assume that property exists although the type Object is not extended
           !isPredefinedPartialResolve(type) &&
           super.isStrictTypingPossible(source, type);
  }

  /**
   * Returns true only outside TypeScript for a reference whose qualifier chain has exactly two
   * more reference levels and whose type comes from the core library. For example,
   * `Foo.prototype.bar` has qualifier `Foo.prototype`, whose qualifier `Foo` has none, so it
   * matches; `a.b.c.d` does not.
   */
  private boolean isPredefinedPartialResolve(@NotNull JSType type) {
    if (!typescript && myContext instanceof JSReferenceExpression) {
      final JSExpression qualifier = ((JSReferenceExpression)myContext).getQualifier();

      return qualifier instanceof JSReferenceExpression &&
             ((JSReferenceExpression)qualifier).getQualifier() instanceof JSReferenceExpression &&
             ((JSReferenceExpression)((JSReferenceExpression)qualifier).getQualifier()).getQualifier() == null &&
             isJavaScriptCoreLibraryElement(type.getSourceElement(), false);
    }
    return false;
  }

  private @NotNull
  JSTypeProcessorBase createTypeProcessor(
    PsiElement qualifier
  ) {
    // The ActionScript processor ignores the qualifier argument.
    return ecmal4 ? new ActionScriptResolveTypeProcessor() : new JSResolveTypeProcessor(qualifier);
  }

  @NotNull
  @Override
  protected JSTypeInfo.GlobalStatusHint initGlobalStatusHint(@Nullable PsiElement context) {
    // A GLOBAL hint is lowered to UNKNOWN when the nearest enclosing embedded content or JS file
    // is injected (its file has a context) or lives inside an XML attribute value; other hints
    // pass through unchanged.
    JSTypeInfo.GlobalStatusHint statusHint = super.initGlobalStatusHint(context);

    if (context instanceof JSReferenceExpression) {
      JSElement container = PsiTreeUtil.getParentOfType(context, JSEmbeddedContent.class, JSFile.class);

      if (container != null &&
          (container.getContainingFile().getContext() != null || container.getContext() instanceof XmlAttributeValue) &&
          statusHint == JSTypeInfo.GlobalStatusHint.GLOBAL) {
        statusHint = JSTypeInfo.GlobalStatusHint.UNKNOWN;
      }
    }
    return statusHint;
  }

  /**
   * Every unqualified candidate is recorded as partial with no problem key.
   */
  protected void doUnqualifiedCheck(@NotNull PsiElement element) {
    addPartialResult(element, null);
  }

  /**
   * Problem keys from isAcceptable take precedence. Otherwise the qualified match type decides
   * between a partial result, a tagged complete result, or dropping the element.
   */
  protected void doQualifiedCheck(@NotNull JSPsiElementBase element) {
    String isAcceptable = isAcceptable(element);
    if (isAcceptable != null) {
      // An element that only lacks an export is dropped entirely when it comes from a library
      // file.
      if (isAcceptable == "javascript.element.need.to.be.exported" && isInLibrary(element)) {
        return;
      }
      JSResolveResult jsResolveResult = new JSResolveResult(element, null, isAcceptable);
      // The import key maps to NOT_IMPORTED, and the export key maps to NOT_EXPORTED plus PARTIAL.
      // Any other key gets no tags but still carries its problem.
      EnumSet<JSTaggedResolveResult.ResolveResultTag> tags =
        isAcceptable == "javascript.element.need.to.be.imported" ? EnumSet.of(JSTaggedResolveResult.ResolveResultTag.NOT_IMPORTED)
                                                                 : isAcceptable == "javascript.element.need.to.be.exported" ? EnumSet.of(
                                                                   JSTaggedResolveResult.ResolveResultTag.NOT_EXPORTED,
                                                                   JSTaggedResolveResult.ResolveResultTag.PARTIAL
                                                                 ) : EnumSet.noneOf(JSTaggedResolveResult.ResolveResultTag.class);
      matchData.addResult(jsResolveResult, tags);
      return;
    }

    final JSQualifiedName namespace = element.getNamespace();
    // These start at -1 and true; isAcceptableQualifiedItem may overwrite them, and matchLevel
    // later becomes the ranking level of a complete result.
    Ref<Integer> matchLevel = Ref.create(-1);
    Ref<Boolean> isAccessible = Ref.create(true);
    final MatchType matchType = isAcceptableQualifiedItem(element, matchLevel, isAccessible);

    // For complete matches, a property accessor error is recorded first as a complete result with
    // a problem. After that, an inaccessible namespaced member may be recorded by
    // checkAndAddNotAccessibleJSElement, which ends processing when it adds one.
    if (isCompleteOrWithContextMatchType(matchType)) {
      String propertyAccessError = JSPropertyAccessorChecker.getPropertyAccessError(myContext, element, false);
      if (propertyAccessError != null) {
        addCompleteResultWithProblem(element, propertyAccessError);
        return;
      }
      if (namespace != null && !isAccessible.get() && checkAndAddNotAccessibleJSElement(element)) {
        return;
      }
    }

    // PARTIAL gets the partial tag, COMPLETE_WITH_CONTEXT adds CONTEXT_MATCHES, and any other
    // match type adds nothing.
    if (matchType == MatchType.PARTIAL) {
      addPartialResult(element, null);
    } else if (isCompleteOrWithContextMatchType(matchType)) {
      EnumSet<JSTaggedResolveResult.ResolveResultTag> tags = matchType == MatchType.COMPLETE_WITH_CONTEXT
                                                             ? EnumSet.of(JSTaggedResolveResult.ResolveResultTag.CONTEXT_MATCHES)
                                                             : EnumSet.noneOf(JSTaggedResolveResult.ResolveResultTag.class);
      matchData.addResult(new JSResolveResult(element), tags, matchLevel.get());
    }
  }

  private boolean isInLibrary(@NotNull PsiElement resolveResult) {
    // An element whose file has no virtual file is treated as not being in a library.
    final VirtualFile file = resolveResult.getContainingFile().getVirtualFile();
    return file != null && ProjectRootManager.getInstance(myTargetFile.getProject()).getFileIndex().isInLibrary(file);
  }

  /**
   * Applies only to plain JavaScript reference contexts and only when isSameReference is false.
   * Private and protected members get their matching message key, and other access types get a
   * null key but are still added. Returns true when a result was added, so the caller stops.
   */
  private boolean checkAndAddNotAccessibleJSElement(@NotNull JSPsiElementBase element) {
    if (!ecmal4 && !typescript && myContext instanceof JSReferenceExpression) {
      if (!JSResolveUtil.isSameReference((JSReferenceExpression)myContext, element)) {
        final JSAttributeList.AccessType accessType = element.getAccessType();
        addCompleteResultWithProblem(
          element,
          accessType == JSAttributeList.AccessType.PRIVATE ? "javascript.jsdoc.private.member.is.not.accessible.message"
                                           : accessType == JSAttributeList.AccessType.PROTECTED ? "javascript.jsdoc.protected.member.is.not.accessible.message"
                                                                                : null
        );
        return true;
      }
    }
    return false;
  }

  /**
   * Complete results carry no tags and the default level 0.
   */
  private void addCompleteResult(ResolveResult resolveResult) {
    matchData.addResult(resolveResult, EnumSet.noneOf(JSTaggedResolveResult.ResolveResultTag.class));
  }

  private void addCompleteResultWithProblem(PsiElement element, String problemKey) {
    addCompleteResult(new JSResolveResult(element, null, problemKey));
  }

  private void addPartialResult(PsiElement element, @Nullable final String resolveProblem) {
    JSResolveResult jsResolveResult = new JSResolveResult(element, null, resolveProblem);
    matchData.addResult(jsResolveResult, EnumSet.of(JSTaggedResolveResult.ResolveResultTag.PARTIAL));
  }

  public PsiFile getBaseFile() {
    return myTargetFile;
  }

  @Override
  public String getRequiredName() {
    return myName;
  }

  /**
   * Results keep the order of the sorted tagged list. Entries tagged PARTIAL are rewrapped with a
   * JSSymbolResolveStatus built from their status and true; all others are returned as they are.
   */
  public ResolveResult[] getResults() {
    if (myTooManyCandidates) return JSResolveResult.tooManyCandidatesResult();

    final List<JSTaggedResolveResult> taggedResolveResults = getTaggedResolveResults();
    if (taggedResolveResults.isEmpty()) return ResolveResult.EMPTY_ARRAY;

    final int resultCount = taggedResolveResults.size();
    ResolveResult[] result = new ResolveResult[resultCount];

    for (int i = 0; i < resultCount; i++) {
      final JSTaggedResolveResult taggedResolveResult = taggedResolveResults.get(i);
      ResolveResult resolveResult = taggedResolveResult.result;
      if (resolveResult instanceof JSResolveResult) {
        JSResolveResult jsResolveResult = (JSResolveResult)resolveResult;
        JSResolveStatus status = jsResolveResult.getStatus();
        if (taggedResolveResult.tags.contains(JSTaggedResolveResult.ResolveResultTag.PARTIAL)) {
          JSResolveStatus resolveStatus = new JSSymbolResolveStatus(status, true);
          resolveResult =
            new JSResolveResult(jsResolveResult.getElement(), resolveStatus);
        }
      }

      result[i] = resolveResult;
    }

    return result;
  }

  @NotNull
  public List<JSTaggedResolveResult> getTaggedResolveResults() {
    return matchData.getTaggedResolveResults();
  }

  /**
   * An invalid result that is still a complete match is kept as partial with its problem key, or
   * dropped if it is not a JSResolveResult. Every other result is added with the sink's nesting
   * level as its ranking level.
   */
  public void addLocalResults(@NotNull SinkResolveProcessor<ResolveResultSink> processor) {
    final ResolveResultSink sink = processor.getResultSink();
    final List<ResolveResultSink.JSResolveResultForSymbolProcessor> results = sink.getFilteredResults();

    for (ResolveResultSink.JSResolveResultForSymbolProcessor result : results) {
      ResolveResult e = result.getResolveResult();

      if (!e.isValidResult() && result.isCompleteMatch) {
        // add partial results that can be resolved later
        if (e instanceof JSResolveResult) {
          addPartialResult(e.getElement(), ((JSResolveResult)e).getResolveProblemKey());
        }
      } else {
        final EnumSet<JSTaggedResolveResult.ResolveResultTag> tags = EnumSet.noneOf(JSTaggedResolveResult.ResolveResultTag.class);
        final PsiElement element = e.getElement();

        // A local implicit element is tagged as a record type property. One of minor importance
        // with no explicit type is also partial, and enables partial results.
        if (element instanceof JSLocalImplicitElementImpl) {
          tags.add(JSTaggedResolveResult.ResolveResultTag.RECORD_TYPE_PROPERTY);
          final JSLocalImplicitElementImpl localImplicitElement = (JSLocalImplicitElementImpl)element;
          if (localImplicitElement.hasMinorImportance() && !localImplicitElement.hasExplicitJSType()) {
            tags.add(JSTaggedResolveResult.ResolveResultTag.PARTIAL);
            allowPartialResults();
          }
        }

        if (!result.isCompleteMatch) {
          tags.add(JSTaggedResolveResult.ResolveResultTag.MINOR_IMPORTANCE);
        }

        matchData.addResult(e, tags, result.nestingLevel);
      }
    }
  }

  /**
   * The list stays null until the first add, so an untouched processor returns an empty list
   * without allocating.
   */
  private class JSResolveMatchData {
    @Nullable
    private List<JSTaggedResolveResult> matchData = null;

    void addResult(ResolveResult resolveResult, @NotNull EnumSet<JSTaggedResolveResult.ResolveResultTag> tags) {
      addResult(resolveResult, tags, 0);
    }

    /**
     * The passed tag set is modified in place, so callers hand over a fresh set each time.
     */
    void addResult(ResolveResult resolveResult, @NotNull EnumSet<JSTaggedResolveResult.ResolveResultTag> tags, final int completeMatchLevel) {
      final PsiElement element = resolveResult.getElement();

      // exclude assignments to local variables without a var statement
      if (element instanceof JSDefinitionExpression && mySkipDefs) {
        if (JSPsiImplUtils.isUnqualifiedAssignment((JSDefinitionExpression)element)) return;
      }

      if (matchData == null) {
        matchData = new SmartList<JSTaggedResolveResult>();
      }

      // Membership in the relevant file or directory is checked once per added result.
      if (isFromRelevantFileOrDirectory()) {
        tags.add(JSTaggedResolveResult.ResolveResultTag.CURRENT_FILE);
      }

      WalkUpResolveProcessor.this.addResolveResultTags(tags, element, myContext);
      matchData.add(new JSTaggedResolveResult(resolveResult, tags, completeMatchLevel));
    }

    /**
     * Sorts all candidates and takes the first as the top result. With complete-only mode and a
     * partial top, the list is cleared and stays empty until more results arrive.
     */
    List<JSTaggedResolveResult> getTaggedResolveResults() {
      if (matchData == null) return Collections.emptyList();

      Collections.sort(matchData);
      final JSTaggedResolveResult topResult = matchData.get(0);
      boolean topResultIsPartial = topResult.tags.contains(JSTaggedResolveResult.ResolveResultTag.PARTIAL);

      if (addOnlyCompleteMatches() && topResultIsPartial) {
        matchData = null;
        return Collections.emptyList();
      }

      int resultCount = 0;

      for (JSTaggedResolveResult taggedResolveResult : matchData) {
        // When the top is complete, only the leading run that ties with it in priority is kept;
        // sorted priorities A, A, B give a count of 2. When the top is partial, every entry is
        // kept.
        if (!topResultIsPartial) {
          final int compare = taggedResolveResult.comparePriorityTo(topResult);

          if (compare != 0) {
            assert compare > 0;
            break;
          }
        }

        resultCount++;
      }

      // The stored list is replaced by the trimmed view, so repeated calls work on the already
      // filtered set.
      matchData = matchData.subList(0, resultCount);
      return matchData;
    }
  }

  /**
   * Affects only results added after this call.
   */
  public void setSkipDefinitions(boolean skip) {
    mySkipDefs = skip;
  }

  /**
   * Can only be switched on; there is no reset.
   */
  public void setTooManyCandidates() {
    myTooManyCandidates = true;
  }

  private class JSResolveTypeProcessor extends JSTypeProcessorBase {
    @Nullable
    private final PsiElement myTarget;

    JSResolveTypeProcessor(@Nullable PsiElement target) {
      myTarget = target;
    }

    @Override
    public void process(@NotNull JSType type, @NotNull final JSEvaluateContext context, final PsiElement source) {
      processType(type, context, source);
    }

    /**
     * Each expanded type is processed first and returning true keeps the expansion going; the
     * unexpanded type itself is processed last.
     */
    private void processType(@NotNull JSType type, @NotNull final JSEvaluateContext context, final PsiElement source) {
      // expand type to process deeper static types
      JSTypeUtils.processExpandedType(t -> {
        processCandidate(t, context, source);
        return true;
      }, type, typescript, true, false);

      processCandidate(type, context, source);
    }
  }

  /**
   * Used for ActionScript: additional types are treated like primary ones, and partial results
   * stay disabled.
   */
  private class ActionScriptResolveTypeProcessor extends JSTypeProcessorBase {
    @Override
    public void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
      process(type, evaluateContext, source);
    }

    @Override
    protected void allowPartialResults() {
      // members defined in child elements are not partial in actionscript
    }

    @Override
    public void process(@NotNull JSType type, @NotNull JSEvaluateContext context, PsiElement source) {
      // Any-types and types that are not namespaces add nothing.
      if (type instanceof JSAnyType) return;
      if (!(type instanceof JSNamespace)) {
        return;
      }

      // check if it is a proxy, then we could do nothing more
      final Ref<Boolean> proxyDescendant = new Ref<>();
      final JSHierarchyProcessor hierarchyProcessor = new JSHierarchyProcessor() {
                @Override
                public boolean process(@NotNull JSType type) {
                  if ("Proxy".equals(JSTypeUtils.getQualifiedNameMatchingType(type, false))) {
                    proxyDescendant.set(Boolean.TRUE);
                    return false;
                  }
                  return true;
                }

                @Override
                public boolean processClass(@NotNull JSClass clazz) {
                  if ("flash.utils.Proxy".equals(clazz.getQualifiedName())) {
                    proxyDescendant.set(Boolean.TRUE);
                    return false;
                  }
                  return true;
                }
              };

      JSTypeEvaluateManager.iterateTypeHierarchy((JSNamespace) type, hierarchyProcessor, myContext);
      if (proxyDescendant.get() != null) {
        return;
      }

      // The type text is indexed only for namespace types with no Proxy ancestor.
      myTypeInfo.buildIndexListFromQNameAndCorrectQName(type.getTypeText());
    }
  }
}
