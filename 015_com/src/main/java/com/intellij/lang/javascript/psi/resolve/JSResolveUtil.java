package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Helpers of resolving: scopes, the class and package of a place, walking up the tree, the types of expressions. */
public final class JSResolveUtil {
  private JSResolveUtil() {
  }

  /** Visits the JavaScript files injected into a host. */
  public abstract static class JSInjectedFilesVisitor implements PsiLanguageInjectionHost.InjectedPsiVisitor {
    @Override
    public void visit(PsiFile injectedPsi, List<Object> places) {
      if (injectedPsi instanceof JSFile) process((JSFile)injectedPsi);
    }

    protected abstract void process(JSFile file);
  }

  /** A walk over the scopes of a place (functions, classes, packages, files) that a resolve processor may be given. */
  public static final class StructureResolveProcessor {
    private StructureResolveProcessor() {
    }

    /** What such a walk takes; the defaults take every scope. */
    public static class StructureProcessingOptions {
    }
  }

  // ---- scopes and places

  public static @NotNull GlobalSearchScope getResolveScope(@NotNull PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    PsiElement context = file == null ? null : file.getContext();
    // a file made from a piece of another (injected, or a code fragment) resolves in its host's scope
    return context != null && context != element ? getResolveScope(context) : element.getResolveScope();
  }

  /** The element a file stands in: the host of an injected file or the context of a fragment, else null. */
  public static @Nullable PsiElement getContext(@Nullable PsiFile file) {
    return file == null ? null : file.getContext();
  }

  /** The parent that holds the element's declaration: over a variable's statement, to the statement's own parent. */
  public static @Nullable PsiElement findParent(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof JSVarStatement) parent = parent.getParent();
    return parent;
  }

  /** The class a place is in, over functions and lambdas; null outside classes. */
  public static @Nullable JSClass getClassOfContext(@Nullable PsiElement element) {
    return element == null ? null : PsiTreeUtil.getParentOfType(element, JSClass.class);
  }

  /** The first of the element and its ancestors that is not a reference expression ({@code a} in {@code f(a.b.c)} gives the call). */
  public static @Nullable PsiElement getTopReferenceParent(@Nullable PsiElement element) {
    PsiElement current = element;
    while (current instanceof JSReferenceExpression) current = current.getParent();
    return current;
  }

  /**
   * Whether the element is the reference that writes the name of its own declaration (a variable's, function's, class's or
   * package's name written as a reference), not a use of it.
   */
  public static boolean isSelfReference(@Nullable PsiElement element) {
    if (!(element instanceof JSReferenceExpression)) return false;
    PsiElement parent = element.getParent();
    return parent instanceof com.intellij.lang.javascript.psi.JSVariable || parent instanceof JSFunction || parent instanceof JSClass ||
           parent instanceof JSPackageStatement;
  }

  /**
   * Whether the reference, or the chain it heads, sits right in the declaration that is its top reference parent and names it: a
   * package's header, or a namespace, class, variable (not in its initializer) or function of the reference's name.
   */
  public static boolean isSelfReference(@Nullable PsiElement topReferenceParent, @Nullable PsiElement place) {
    if (!(place instanceof JSReferenceExpression) || getTopReferenceParent(place) != topReferenceParent) return false;
    if (topReferenceParent instanceof JSPackageStatement) return true;
    if (topReferenceParent instanceof com.intellij.lang.javascript.psi.JSVariable &&
        PsiTreeUtil.isAncestor(((com.intellij.lang.javascript.psi.JSVariable)topReferenceParent).getInitializer(), place, false)) return false;
    String name = ((JSReferenceExpression)place).getReferencedName();
    return (topReferenceParent instanceof JSNamespaceDeclaration || topReferenceParent instanceof TypeScriptModule ||
            topReferenceParent instanceof JSClass || topReferenceParent instanceof com.intellij.lang.javascript.psi.JSVariable ||
            topReferenceParent instanceof JSFunction) && name != null && name.equals(((PsiNamedElement)topReferenceParent).getName());
  }

  /** The reference's qualifier, over the parentheses around it. */
  public static @Nullable JSExpression getRealRefExprQualifier(@NotNull JSReferenceExpression expression) {
    JSExpression qualifier = expression.getQualifier();
    while (qualifier instanceof JSParenthesizedExpression) qualifier = ((JSParenthesizedExpression)qualifier).getInnerExpression();
    return qualifier;
  }

  /** The reference an imported name stands for: its qualified name as code in the reference's place. */
  public static @Nullable JSExpression getRealRefExprQualifierFromResult(@NotNull JSReferenceExpression expression,
                                                                        @NotNull JSImportedElementResolveResult result) {
    PsiElement created = JSChangeUtil.createExpressionWithContext(result.qualifiedName, expression);
    return created instanceof JSExpression ? (JSExpression)created : null;
  }

  /** The namespace a qualifier names, as far as it can be told from the code around it. */
  public static @NotNull JSNamespace buildNamespaceForQualifier(@Nullable JSExpression qualifier) {
    JSNamespace namespace = qualifier == null ? null : JSSymbolUtil.evaluateNamespaceLocally(qualifier);
    if (namespace != null) return namespace;
    String text = qualifier == null ? null : qualifier.getText();
    return JSNamedTypeFactory.createNamespace(text == null ? null : JSQualifiedNameImpl.fromQualifiedName(text),
                                              JSContext.UNKNOWN, qualifier, true);
  }

  // ---- ActionScript packages and namespaces

  /** The qualified name of the package statement a place is in, or null outside one. */
  public static @Nullable String findPackageStatementQualifier(@Nullable PsiElement place) {
    JSPackageStatement packageStatement = place == null ? null : PsiTreeUtil.getParentOfType(place, JSPackageStatement.class);
    return packageStatement == null ? null : packageStatement.getQualifiedName();
  }

  /** The package of a qualified element: its qualified name without the last part, "" at the top level. */
  public static @NotNull String getPackageName(@NotNull PsiElement element) {
    String qName = element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;
    if (qName == null) return getPackageNameFromPlace(element);
    int dot = qName.lastIndexOf('.');
    return dot < 0 ? "" : qName.substring(0, dot);
  }

  /** The package the place's code is in: its package statement's name, "" outside one. */
  public static @NotNull String getPackageNameFromPlace(@Nullable PsiElement place) {
    String qualifier = findPackageStatementQualifier(place);
    return qualifier == null ? "" : qualifier;
  }

  /** The namespace an attribute list names (ActionScript's user namespaces), or null. */
  public static @Nullable String getNamespaceValue(@Nullable JSAttributeList attributeList) {
    return attributeList == null ? null : attributeList.getNamespace();
  }

  /** Whether an internal member can be reached from the place: its package is the place's package. */
  public static boolean isAccessibleFromCurrentActionScriptPackage(@NotNull JSAttributeListOwner member, @Nullable PsiElement place) {
    JSAttributeList attributeList = member.getAttributeList();
    if (attributeList == null || attributeList.getAccessType() != JSAttributeList.AccessType.PACKAGE_LOCAL) return true;
    return getPackageName(member).equals(getPackageNameFromPlace(place));
  }

  /** An ActionScript class member that does not override: it starts no walk over the supertypes. */
  public static boolean isActionScriptClassMemberExceptOverride(@NotNull JSPsiElementBase member) {
    if (!DialectDetector.isActionScript(member) || !(member instanceof JSAttributeListOwner)) return false;
    if (!(findParent(member) instanceof JSClass)) return false;
    JSAttributeList attributeList = ((JSAttributeListOwner)member).getAttributeList();
    return attributeList == null || !attributeList.hasModifier(JSAttributeList.ModifierType.OVERRIDE);
  }

  public static boolean isObjectClass(@Nullable JSClass clazz) {
    return clazz != null && "Object".equals(clazz.getQualifiedName());
  }

  /** The qualified name a function's hierarchy search starts at: its class's, or the namespace it is assigned to. */
  public static @Nullable String getQNameToStartHierarchySearch(@NotNull JSPsiElementBase element) {
    JSClass clazz = getClassOfContext(element);
    if (clazz != null) return clazz.getQualifiedName();
    JSNamespace namespace = element.getJSNamespace();
    return namespace.getQualifiedName() == null ? null : namespace.getQualifiedName().getQualifiedName();
  }

  // ---- functions and classes

  /** A function that makes instances: a class's constructor or a function called with {@code new}. */
  public static boolean isConstructorFunction(@Nullable PsiElement element) {
    return element instanceof JSFunction && ((JSFunction)element).isConstructor();
  }

  /** The type the setter takes: its first parameter's. */
  public static @Nullable JSType getTypeFromSetAccessor(@NotNull JSFunction function) {
    if (!function.isSetProperty()) return null;
    JSParameterListElement[] parameters = function.getParameters();
    return parameters.length == 0 ? null : parameters[0].getJSType();
  }

  /** Whether the {@code this} is in a static member of its class, a method or a field's initialiser; an arrow function takes the member around it. */
  public static boolean calculateStaticFromContext(@NotNull PsiElement place) {
    PsiElement member = PsiTreeUtil.getParentOfType(place, JSFunction.class, JSField.class);
    while (member instanceof JSFunction && ((JSFunction)member).isArrowFunction()) {
      member = PsiTreeUtil.getParentOfType(member, JSFunction.class, JSField.class);
    }
    return member instanceof JSAttributeListOwner && ((JSAttributeListOwner)member).hasModifier(JSAttributeList.ModifierType.STATIC);
  }

  /** Whether the function the {@code this} is in declares its type as a first parameter named {@code this}. */
  public static boolean ownerHasExplicitThisParameter(@NotNull PsiElement expression) {
    JSFunction function = PsiTreeUtil.getParentOfType(expression, JSFunction.class);
    while (function != null && function.isArrowFunction()) function = PsiTreeUtil.getParentOfType(function, JSFunction.class);
    if (function == null) return false;
    JSParameterListElement[] parameters = function.getParameters();
    return parameters.length > 0 && "this".equals(parameters[0].getName());
  }

  /** Walks the supertypes of the member's class (or of the class given), nearest first, with the members of the member's name. */
  public static boolean iterateOverrides(@NotNull JSPsiElementBase member, @Nullable JSClass clazz, @NotNull JSOverrideHandler handler,
                                         boolean allowIncompleteHierarchy) {
    String name = member.getName();
    JSClass owner = clazz != null ? clazz : getClassOfContext(member);
    if (name == null || owner == null) return true;
    Set<JSClass> visited = new HashSet<>();
    visited.add(owner);
    List<JSClass> queue = new ArrayList<>();
    Collections.addAll(queue, owner.getSupers());
    for (int i = 0; i < queue.size(); i++) {
      JSClass superClass = queue.get(i);
      if (!visited.add(superClass)) continue;
      List<JSPsiElementBase> found = new ArrayList<>();
      JSFunction function = superClass.findFunctionByName(name);
      if (function != null) found.add(function);
      else {
        JSPsiElementBase field = superClass.findFieldByName(name);
        if (field != null) found.add(field);
      }
      if (!found.isEmpty()) {
        if (!handler.process(found, superClass, superClass.getQualifiedName())) return false;
      }
      else {
        Collections.addAll(queue, superClass.getSupers());
      }
    }
    return true;
  }

  /** Hands the members of every interface in the class's hierarchy to the processor. */
  public static void processInterfaceMembers(@NotNull JSClass clazz, @NotNull PsiScopeProcessor processor) {
    Set<JSClass> visited = new HashSet<>();
    List<JSClass> queue = new ArrayList<>();
    Collections.addAll(queue, clazz.getSupers());
    for (int i = 0; i < queue.size(); i++) {
      JSClass superClass = queue.get(i);
      if (!visited.add(superClass)) continue;
      if (superClass.isInterface() && !superClass.processDeclarations(processor, ResolveState.initial(), null, clazz)) return;
      Collections.addAll(queue, superClass.getSupers());
    }
  }

  /** Hands the class's declarations to the processor as seen from the place. */
  public static boolean processDeclarationsInScope(@NotNull JSClass clazz, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                   @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    return clazz.processDeclarations(processor, state, lastParent, place);
  }

  /** Hands the declarations that the scope holds itself (an object literal's properties) to the processor. */
  public static boolean processDeclarationsInScope(@NotNull JSElement scope, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                   @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    if (scope instanceof JSClass) return processDeclarationsInScope((JSClass)scope, processor, state, lastParent, place);
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiNamedElement && child instanceof JSElement && !processor.execute(child, state)) return false;
    }
    return true;
  }

  /** The elements that the scope holds itself under the name. */
  public static @NotNull Collection<JSElement> findNamedElementsInScope(@NotNull String name, @NotNull JSElement scope) {
    List<JSElement> result = new ArrayList<>();
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiNamedElement && child instanceof JSElement && name.equals(((PsiNamedElement)child).getName())) {
        result.add((JSElement)child);
      }
    }
    return result;
  }

  // ---- walking up

  /**
   * For code in a script that an MXML file holds, the class the MXML file declares; MXML classes are not modelled here,
   * so the element itself.
   */
  public static @Nullable PsiElement getClassReferenceForXmlFromContext(@Nullable PsiElement element) {
    return element;
  }

  /**
   * Hands the declarations of each scope from {@code scope} up to the file (and the file's context) to the processor,
   * each told where the walk came from; stops where the processor does.
   */
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @Nullable PsiElement scope, @Nullable PsiElement lastParent,
                                   @Nullable PsiElement place) {
    PsiElement current = scope;
    PsiElement previous = lastParent;
    while (current != null) {
      if (!current.processDeclarations(processor, ResolveState.initial(), previous, place)) return false;
      if (current instanceof PsiFile) {
        PsiElement context = current.getContext();
        if (context == null) break;
        previous = current;
        current = context;
        continue;
      }
      previous = current;
      current = current.getParent();
    }
    return true;
  }

  /** Hands each named scope a place is in (functions, classes, packages, the file) to the processor, innermost first. */
  public static void walkOverStructure(@NotNull PsiElement place, @NotNull Processor<? super PsiNamedElement> processor) {
    for (PsiElement current = place; current != null; current = current.getParent()) {
      if (current instanceof PsiNamedElement && (current instanceof JSFunction || current instanceof JSClass ||
                                                 current instanceof JSPackageStatement || current instanceof PsiFile)) {
        if (!processor.process((PsiNamedElement)current)) return;
      }
      if (current instanceof PsiFile) {
        PsiElement context = current.getContext();
        if (context != null) walkOverStructure(context, processor);
        return;
      }
    }
  }

  /** In a file injected into XML, hands the declarations of the other JavaScript injected into the same host file. */
  public static void tryProcessAllElementsInInjectedContext(@NotNull PsiFile file, @NotNull Processor<? super PsiElement> processor) {
    PsiElement context = file.getContext();
    PsiFile hostFile = context == null ? null : context.getContainingFile();
    if (!(hostFile instanceof XmlFile)) return;
    Collection<JSPsiElementBase> elements = PsiTreeUtil.findChildrenOfType(hostFile, JSPsiElementBase.class);
    for (JSPsiElementBase element : elements) {
      if (!processor.process(element)) return;
    }
  }

  /** In a file injected into XML, hands the implicit elements the XML file declares (its ids) to the processor. */
  public static void tryProcessXmlFileImplicitElements(@NotNull JSReferenceExpression expression, @NotNull PsiScopeProcessor processor) {
    PsiFile file = expression.getContainingFile();
    PsiElement context = file == null ? null : file.getContext();
    PsiFile hostFile = context == null ? null : context.getContainingFile();
    if (!(hostFile instanceof XmlFile)) return;
    for (JSImplicitElement element : PsiTreeUtil.findChildrenOfType(hostFile, JSImplicitElement.class)) {
      if (!processor.execute(element, ResolveState.initial())) return;
    }
  }

  /** As {@link #tryProcessXmlFileImplicitElements(JSReferenceExpression, PsiScopeProcessor)}, each element of the name looked for checked by the walk. */
  public static void tryProcessXmlFileImplicitElements(@NotNull JSReferenceExpression expression, @NotNull WalkUpResolveProcessor processor) {
    String name = processor.getRequiredName();
    tryProcessXmlFileImplicitElements(expression, (element, state) -> {
      if (element instanceof JSImplicitElement && (name == null || name.equals(((JSImplicitElement)element).getName()))) {
        processor.doQualifiedCheck((JSImplicitElement)element);
      }
      return true;
    });
  }

  // ---- files

  /** The source elements of a file or module, in order. */
  public static JSSourceElement @NotNull [] getSourceElements(@Nullable PsiElement owner) {
    if (owner == null) return new JSSourceElement[0];
    List<JSSourceElement> elements = new ArrayList<>();
    for (PsiElement child = owner.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSSourceElement) elements.add((JSSourceElement)child);
    }
    return elements.toArray(new JSSourceElement[0]);
  }

  /** What a file or module exports, through its ES6 exports and its CommonJS ones. */
  public static @NotNull List<PsiElement> getExportedElements(@NotNull JSExecutionScope scope) {
    List<PsiElement> result = new ArrayList<>();
    ES6PsiUtil.processExportDeclarationInScope(scope, new com.intellij.lang.javascript.psi.resolve.processors.JSModuleElementsResolveProcessor(
      (element, state) -> {
        result.add(element);
        return true;
      }));
    return result;
  }

  /** The named element of the file (a class, function or variable at its top) with the qualified name. */
  public static @Nullable com.intellij.lang.javascript.psi.JSNamedElement findFileLocalElement(@NotNull String qName, @NotNull PsiElement context) {
    PsiFile file = context.getContainingFile();
    if (file == null) return null;
    for (JSSourceElement element : getSourceElements(file)) {
      if (element instanceof JSQualifiedNamedElement && qName.equals(((JSQualifiedNamedElement)element).getQualifiedName())) {
        return (JSQualifiedNamedElement)element;
      }
    }
    return null;
  }

  /** The class or namespace of the qualified name seen from the scope, or null. */
  public static @Nullable PsiElement findType(@NotNull String qName, @Nullable PsiElement scope, boolean ignoreLocalElements) {
    if (scope == null) return null;
    if (!ignoreLocalElements) {
      PsiElement local = findFileLocalElement(qName, scope);
      if (local != null) return local;
    }
    return JSClassResolver.findClassFromNamespace(qName, scope);
  }

  public static boolean isFromPredefinedFile(@Nullable PsiFile file) {
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile != null && JSCorePredefinedLibrariesProvider.isCoreLibraryFile(virtualFile);
  }

  /** Files in a fixed order, by path, so that what is found in several comes out the same each time. */
  public static @NotNull List<VirtualFile> sortFiles(@NotNull Collection<VirtualFile> files) {
    List<VirtualFile> sorted = new ArrayList<>(files);
    sorted.sort(Comparator.comparing(VirtualFile::getPath));
    return sorted;
  }

  // ---- references

  /** Resolves the reference with the resolver, through the host's cache of resolve results. */
  public static <T extends PsiPolyVariantReference> ResolveResult @NotNull [] resolve(@NotNull PsiFile file, @NotNull T reference,
                                                                                     @NotNull ResolveCache.PolyVariantResolver<T> resolver,
                                                                                     boolean incompleteCode) {
    ResolveResult[] results = ResolveCache.getInstance(file.getProject()).resolveWithCaching(reference, resolver, true, incompleteCode, file);
    return results == null ? ResolveResult.EMPTY_ARRAY : results;
  }

  /** Whether the reference is the same as the element's name: the element is what it declares. */
  public static boolean isSameReference(@NotNull JSReferenceExpression reference, @Nullable PsiElement element) {
    if (element == null) return false;
    PsiElement parent = reference.getParent();
    return parent == element || element.getNavigationElement() == reference;
  }

  /** Whether the results come from one declaration merged over several places (TypeScript's interfaces, namespaces and functions). */
  public static boolean isTypeScriptDeclarationMerging(ResolveResult @NotNull [] results) {
    String name = null;
    for (ResolveResult result : results) {
      PsiElement element = result.getElement();
      if (!(element instanceof JSQualifiedNamedElement) || !DialectDetector.isTypeScript(element)) return false;
      String qName = ((JSQualifiedNamedElement)element).getQualifiedName();
      if (qName == null || name != null && !name.equals(qName)) return false;
      name = qName;
    }
    return name != null;
  }

  /** Whether the reference resolves to one thing for sure: one valid result, or one declaration merged over several places. */
  public static boolean isResolveStrict(@NotNull JSReferenceExpression expression, ResolveResult @NotNull [] results) {
    int valid = 0;
    for (ResolveResult result : results) {
      if (result.isValidResult()) valid++;
    }
    return valid == 1 || valid > 1 && isTypeScriptDeclarationMerging(results);
  }

  /** Whether the reference is in a place where only a type may stand (a type annotation, an extends or implements list). */
  public static boolean isExprInStrictTypeContext(@NotNull JSReferenceExpression expression) {
    PsiElement parent = expression.getParent();
    while (parent instanceof JSReferenceExpression) parent = parent.getParent();
    // an entry of an interface's extends or a class's implements list names a type; a class's extends names a value
    if (parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember) {
      parent = parent.getParent();
      if (parent != null && parent.getNode().getElementType() == com.intellij.lang.javascript.JSStubElementTypes.ES6_EXTENDS_LIST) return false;
    }
    return parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSReferenceList ||
           parent instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
  }

  /** Whether the reference names a type where it stands: a strict type place, or a class's extends list too. */
  public static boolean isExprInTypeContext(@NotNull JSReferenceExpression expression) {
    if (isExprInStrictTypeContext(expression)) return true;
    PsiElement parent = expression.getParent();
    while (parent instanceof JSReferenceExpression) parent = parent.getParent();
    return parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember &&
           parent.getParent() instanceof com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
  }

  /** Whether the reference's code is of ECMAScript 5 or later. */
  public static boolean isEcmaScript5(@NotNull PsiElement element) {
    return !DialectDetector.isActionScript(element);
  }

  // ---- types

  public static @Nullable JSType getExpressionJSType(@Nullable JSExpression expression) {
    return getElementJSType(expression, false);
  }

  public static @Nullable JSType getExpressionJSType(@Nullable JSExpression expression, boolean contextualOverloadEvaluation) {
    return getElementJSType(expression, contextualOverloadEvaluation);
  }

  public static @Nullable JSType getElementJSType(@Nullable PsiElement element) {
    return getElementJSType(element, false);
  }

  /** The type evaluated for the element, or null where nothing is known. */
  public static @Nullable JSType getElementJSType(@Nullable PsiElement element, boolean contextualOverloadEvaluation) {
    if (element == null) return null;
    JSEvaluateContext context = new JSEvaluateContext(element.getContainingFile(), false);
    if (contextualOverloadEvaluation) context = context.withContextualOverloadEvaluation();
    JSTypeEvaluationResult result = JSTypeEvaluator.getElementType(element, context);
    return result == null ? null : result.getType();
  }

  /** Whether a value of the one type may be assigned where the other is expected; an unknown type takes anything. */
  public static boolean isAssignableJSType(@Nullable JSType expected, @Nullable JSType type, @Nullable ProcessingContext context) {
    if (expected == null || type == null) return true;
    return expected.isDirectlyAssignableType(type, context);
  }

  /** The element's children whose node types are in the set, in their order; none for a null element. */
  public static PsiElement @NotNull [] getStubbedChildren(@Nullable PsiElement element, @NotNull com.intellij.psi.tree.TokenSet types) {
    if (element == null) return PsiElement.EMPTY_ARRAY;
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && types.contains(child.getNode().getElementType())) result.add(child);
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** An ActionScript generic type's name, {@code Vector.<T>}: the type and its element type. */
  public static final class GenericSignature {
    public final String elementType;
    public final String genericType;

    GenericSignature(String elementType, String genericType) {
      this.elementType = elementType;
      this.genericType = genericType;
    }
  }

  /** The generic type written in the name ({@code Vector.<int>}); null where it is none. */
  public static @Nullable GenericSignature extractGenericSignature(@Nullable String name) {
    int start = name == null ? -1 : name.indexOf(".<");
    if (start <= 0 || !name.endsWith(">")) return null;
    return new GenericSignature(name.substring(0, start), name.substring(start + 2, name.length() - 1));
  }

  /** The parameter of the called function that the argument is for (a rest parameter takes the ones after it). */
  public static @Nullable com.intellij.lang.javascript.psi.JSParameterItem findParameterForUsedArgument(
    @NotNull com.intellij.lang.javascript.psi.JSExpression argument, @NotNull com.intellij.lang.javascript.psi.JSArgumentList argumentList) {
    if (!(argumentList.getParent() instanceof com.intellij.lang.javascript.psi.JSCallExpression)) return null;
    com.intellij.lang.javascript.psi.JSExpression method = ((com.intellij.lang.javascript.psi.JSCallExpression)argumentList.getParent()).getMethodExpression();
    PsiElement resolved = method instanceof com.intellij.lang.javascript.psi.JSReferenceExpression
                          ? ((com.intellij.lang.javascript.psi.JSReferenceExpression)method).resolve() : null;
    com.intellij.lang.javascript.psi.JSFunctionItem function =
      resolved == null ? null : com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.calculatePossibleFunction(resolved, method, false);
    if (function == null) return null;
    int index = java.util.Arrays.asList(argumentList.getArguments()).indexOf(argument);
    com.intellij.lang.javascript.psi.JSParameterItem[] parameters = function.getParameters();
    if (index < 0 || parameters.length == 0) return null;
    if (index < parameters.length) return parameters[index];
    return parameters[parameters.length - 1].isRest() ? parameters[parameters.length - 1] : null;
  }

  /** The type an MXML tag names for the code in it; MXML files are not supported here, so none. */
  public static @Nullable String getTypeFromTagNameInMxml(@Nullable PsiElement context) {
    return null;
  }

  /** Whether a type may be being written at the reference: after {@code new}, or after the {@code :} of a declaration. */
  public static boolean isInPlaceWhereTypeCanBeDuringCompletion(@NotNull com.intellij.lang.javascript.psi.JSReferenceExpression reference) {
    if (reference.getParent() instanceof com.intellij.lang.javascript.psi.JSNewExpression) return true;
    PsiElement prev = PsiTreeUtil.prevVisibleLeaf(reference);
    return prev != null && prev.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.COLON;
  }

  /** The class's constructor; null where it declares none. */
  public static @Nullable com.intellij.lang.javascript.psi.JSFunction getClassConstructor(@NotNull com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass) {
    return jsClass.getConstructor();
  }

  /** The type name as code writes it (null stays null). */
  public static @Nullable String getQualifiedTypeName(@Nullable String type) {
    return type;
  }

  /** The type's name without its package ({@code a.b.C} gives {@code C}); with {@code keepGenerics}, {@code a.Vector.<b.C>} gives {@code Vector.<b.C>}. */
  public static @Nullable String getShortTypeName(@Nullable String type, boolean keepGenerics) {
    if (type == null) return null;
    int generic = type.indexOf(".<");
    String base = generic < 0 ? type : type.substring(0, generic);
    String rest = generic < 0 || !keepGenerics ? "" : type.substring(generic);
    return base.substring(base.lastIndexOf('.') + 1) + rest;
  }

  /** The class of the MXML component whose markup holds the script, if any. */
  public static @Nullable com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass getXmlBackedClass(@NotNull JSFile file) {
    PsiElement context = file.getContext();
    PsiFile host = context != null ? context.getContainingFile() : null;
    return host instanceof com.intellij.psi.xml.XmlFile && com.intellij.lang.javascript.JavaScriptSupportLoader.isFlexMxmFile(host)
           ? com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClassFactory.getXmlBackedClass((com.intellij.psi.xml.XmlFile)host) : null;
  }

  /** The place that code made from text, outside any file, stands for: kept on the made file. */
  public static final com.intellij.openapi.util.Key<PsiElement> contextKey = com.intellij.openapi.util.Key.create("js.resolve.context");
}
