/*
 * Decides whether a JavaScript, TypeScript or ActionScript symbol can be reached from a given
 * place. It also raises a symbol's visibility until it is reachable, and converts between access
 * types, keywords and presentable modifiers. The isAccessible overloads turn an attribute list
 * into either a namespace string or an access type and pass it to isAccessibleImpl. That method
 * checks file-local symbols and top-level ActionScript definitions, then checks the containing
 * class before applying the member rule. Options holds per-file package overrides and an
 * inheritance switch that the package helpers read. A separate JSDoc path collects context names
 * from framework handlers and enclosing functions, then tests protected access by namespace or
 * base-type hierarchy.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.flex.XmlBackedJSClassImpl;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSVisibilityUtil {

  /**
   * Holds the four access types, PUBLIC first and PRIVATE last; getVisibilityKeyword maps each of
   * them to a keyword without throwing.
   */
  public static final JSAttributeList.AccessType[] ACCESS_TYPES = new JSAttributeList.AccessType[]{JSAttributeList.AccessType.PUBLIC, JSAttributeList.AccessType.PROTECTED, JSAttributeList.AccessType.PACKAGE_LOCAL, JSAttributeList.AccessType.PRIVATE};
  public static final String ESCALATE_VISIBILITY = "escalate";

  /**
   * True when the name starts or ends with an underscore: "_x" and "x_" match, "x" does not. The
   * emptiness check guards charAt(0), and null or "" give false.
   */
  public static boolean seemsToBePrivateSymbol(final @Nullable String name) {
    return name != null && !name.isEmpty() && (name.charAt(0) == '_' || name.charAt(name.length() - 1) == '_');
  }

  /**
   * An EXPORT modifier wins over any access type. Otherwise the access type comes from a
   * JSPsiElementBase, else from the attribute list; an element with neither yields null.
   */
  public static @Nullable PresentableAccessModifier getPresentableAccessModifier(final @NotNull JSElement element) {
    final JSAttributeList attributeList =
      element instanceof JSAttributeListOwner ? ((JSAttributeListOwner)element).getAttributeList() : null;

    if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT)) {
      return PresentableAccessModifier.EXPORT;
    }

    final JSAttributeList.AccessType accessType;

    if (element instanceof JSPsiElementBase) {
      accessType = ((JSPsiElementBase)element).getAccessType();
    }
    else if (attributeList != null) {
      accessType = attributeList.getAccessType();
    }
    else {
      return null;
    }

    // A modifier is shown only for elements directly in a package or class, or when the attribute
    // list states that same access type explicitly, so implicit defaults elsewhere yield null.
    final PsiElement parent = JSResolveUtil.findParent(element);
    if (parent instanceof JSPackageStatement || parent instanceof JSClass ||
        ( attributeList != null && attributeList.getExplicitAccessType() == accessType )
       ) {
      return PresentableAccessModifier.ofAccessType(accessType, element);
    }
    return null;
  }

  /**
   * Pairs each modifier's display text with an icon; EXPORT reuses the public icon and INTERNAL
   * uses the package-local one.
   */
  public enum PresentableAccessModifier {
    PUBLIC("public", PlatformIcons.PUBLIC_ICON),
    PRIVATE("private", PlatformIcons.PRIVATE_ICON),
    PROTECTED("protected", PlatformIcons.PROTECTED_ICON),
    EXPORT("export", PlatformIcons.PUBLIC_ICON),
    INTERNAL("internal", PlatformIcons.PACKAGE_LOCAL_ICON);

    private final @NlsSafe String myText;
    private final Icon myIcon;

    PresentableAccessModifier(@NlsSafe @NotNull final String text, @NotNull final Icon icon) {
      myText = text;
      myIcon = icon;
    }

    /**
     * PACKAGE_LOCAL becomes INTERNAL only in ActionScript and null in other dialects. EXPORT is
     * never produced here, and an unmatched value is logged as an error before returning null.
     */
    public static @Nullable PresentableAccessModifier ofAccessType(@NotNull JSAttributeList.AccessType accessType, @NotNull PsiElement context) {
      switch (accessType) {
        case PUBLIC:
          return PUBLIC;
        case PACKAGE_LOCAL:
          return DialectDetector.isActionScript(context) ? INTERNAL : null;
        case PROTECTED:
          return PROTECTED;
        case PRIVATE:
          return PRIVATE;
        default:
          Logger.getInstance(JSVisibilityUtil.class).error("Not found for " + accessType.toString());
          return null;
      }
    }

    public @NlsSafe @NotNull String getText() {
      return myText;
    }

    public @NotNull Icon getIcon() {
      return myIcon;
    }
  }

  /**
   * Returns currentVisibility unchanged when it is PUBLIC or already accessible from the given
   * place. In the JavaScript family the answer is PROTECTED for TypeScript used from a subclass,
   * otherwise PUBLIC, with no recheck. Other dialects step up one level and recurse until a level
   * passes. PRIVATE goes to PROTECTED from an inheritor, else PACKAGE_LOCAL; PROTECTED goes to
   * PACKAGE_LOCAL; PACKAGE_LOCAL goes to PUBLIC. Recursion ends because PUBLIC returns at once.
   * Example: a private member used from a subclass tries PROTECTED next, and returns it if the
   * protected check passes.
   */
  public static JSAttributeList.AccessType getEscalatedVisibility(final JSAttributeListOwner subject, final PsiElement from,
                                                                  @NotNull final JSAttributeList.AccessType currentVisibility,
                                                                  @NotNull final Options options) {
    if (currentVisibility != JSAttributeList.AccessType.PUBLIC &&
        !isAccessible(subject, currentVisibility, null, from, options)
      ) {
      if (DialectDetector.isJavaScriptFamily(subject)) {
        if (DialectDetector.isTypeScript(subject) && isInInheritor(subject, from)) return JSAttributeList.AccessType.PROTECTED;
        else return JSAttributeList.AccessType.PUBLIC;
      }
      else {
        //bumping visibility
        JSAttributeList.AccessType toSet =
          JSAttributeList.AccessType.PUBLIC;
        if (currentVisibility == JSAttributeList.AccessType.PRIVATE) {
          //need to increase visibility
          toSet = isInInheritor(subject, from) ? JSAttributeList.AccessType.PROTECTED : JSAttributeList.AccessType.PACKAGE_LOCAL;
        }
        else if (currentVisibility == JSAttributeList.AccessType.PROTECTED) {
          toSet = JSAttributeList.AccessType.PACKAGE_LOCAL;
        }
        return getEscalatedVisibility(subject, from, toSet, options);
      }
    }

    return currentVisibility;
  }

  /**
   * False when either side has no enclosing class; otherwise it runs the same
   * isParentClass(fromClass, subjectClass) test that the protected rule in isAccessibleImpl uses.
   */
  private static boolean isInInheritor(final JSAttributeListOwner subject, final PsiElement from) {
    final JSClass subjectClass = JSResolveUtil.getClassOfContext(subject);
    final JSClass fromClass = JSResolveUtil.getClassOfContext(from);

    return fromClass != null && subjectClass != null && JSInheritanceUtil.isParentClass(fromClass, subjectClass);
  }

  /**
   * Inverse of getAccessType: PACKAGE_LOCAL is written as "internal", and any other unmatched
   * value throws IncorrectOperationException.
   */
  public static @NotNull String getVisibilityKeyword(@NotNull JSAttributeList.AccessType visibility) {
    if (visibility == JSAttributeList.AccessType.PUBLIC) {
      return "public";
    }
    else if (visibility == JSAttributeList.AccessType.PACKAGE_LOCAL) {
      return "internal";
    }
    else if (visibility == JSAttributeList.AccessType.PRIVATE) {
      return "private";
    }
    else if (visibility == JSAttributeList.AccessType.PROTECTED) {
      return "protected";
    }
    else {
      throw new IncorrectOperationException("Unknown visibility" + visibility);
    }
  }

  /**
   * Matches only the exact lower-case keywords, so "Public" or "" throws
   * IncorrectOperationException.
   */
  public static @NotNull JSAttributeList.AccessType getAccessType(@NotNull String visibility) {
    if ("public".equals(visibility)) {
      return JSAttributeList.AccessType.PUBLIC;
    }
    else if ("internal".equals(visibility)) {
      return JSAttributeList.AccessType.PACKAGE_LOCAL;
    }
    else if ("private".equals(visibility)) {
      return JSAttributeList.AccessType.PRIVATE;
    }
    else if ("protected".equals(visibility)) {
      return JSAttributeList.AccessType.PROTECTED;
    }
    else {
      throw new IncorrectOperationException("Unknown visibility" + visibility);
    }
  }

  /**
   * Only PUBLIC, PROTECTED and PRIVATE have a JSDoc keyword; PACKAGE_LOCAL and any other value
   * give null.
   */
  public static @Nullable String getJSDocVisibilityKeyword(JSAttributeList.AccessType visibility) {
    switch (visibility) {
      case PUBLIC: return "public";
      case PROTECTED: return "protected";
      case PRIVATE: return "private";
    }
    return null;
  }
  
  /**
   * A null attribute list is read from the subject. A subject without any attribute list counts as
   * accessible, and a namespace value takes precedence over the access type.
   */
  public static boolean isAccessible(final @NotNull PsiElement subject,
                                     @Nullable JSAttributeList subjectAttributeList,
                                     final @Nullable JSClass subjectClass,
                                     final @NotNull PsiElement from,
                                     final @NotNull Options options) {
    if (subjectAttributeList == null) {
      subjectAttributeList = subject instanceof JSAttributeListOwner ? ((JSAttributeListOwner)subject).getAttributeList() : null;
      if (subjectAttributeList == null) return true;
    }
    final String namespace = JSResolveUtil.getNamespaceValue(subjectAttributeList);
    if (namespace != null) {
      return isAccessible(subject, namespace, subjectClass, from, options);
    }
    return isAccessible(subject, subjectAttributeList.getAccessType(), subjectClass, from, options);
  }

  public static boolean isAccessible(final @NotNull PsiElement subject,
                                     final @NotNull JSAttributeList.AccessType accessType,
                                     final @Nullable JSClass subjectClass,
                                     final @NotNull PsiElement from,
                                     final @NotNull Options options) {
    return isAccessibleImpl(subject, accessType, subjectClass, from, options);
  }

  public static boolean isAccessible(final @NotNull PsiElement subject,
                                     final @NotNull String namespace,
                                     final @Nullable JSClass subjectClass,
                                     final @NotNull PsiElement from,
                                     final @NotNull Options options) {
    return isAccessibleImpl(subject, namespace, subjectClass, from, options);
  }

  /**
   * The fourth argument is either an AccessType, compared by identity, or a namespace String.
   */
  private static boolean isAccessibleImpl(final @NotNull PsiElement subject,
                                          final @NotNull Object accessTypeOrNamespace,
                                          @Nullable JSClass subjectClass,
                                          final @NotNull PsiElement from,
                                          final @NotNull Options options) {
    // File-local symbols are reachable only from the same file, and only when neither side has a
    // package forced through Options.
    final boolean fileLocal = ActionScriptResolveUtil.isFileLocalSymbol(subject);

    if (fileLocal && (getForcedPackage(subject, options) != null || getForcedPackage(from, options) != null || subject.getContainingFile() != from.getContainingFile())) {
      return false;
    }

    // Top-level ActionScript definitions, with no containing class, are reachable when public,
    // when internal and in the same package, or when namespaced.
    if (subject instanceof JSQualifiedNamedElement && JSUtils.getMemberContainingClass(subject) == null &&
        DialectDetector.isActionScript(subject)) {
      // Inside an implements attribute of an XML-backed class file, only a public definition
      // counts.
      if (from.getParent() instanceof JSReferenceListMember) {
        final PsiFile containingFile = from.getContainingFile();
        if (containingFile instanceof JSFile && XmlBackedJSClassImpl.isImplementsAttribute((JSFile)containingFile)) {
          return accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC;
        }
      }

      return accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC ||
             accessTypeOrNamespace == JSAttributeList.AccessType.PACKAGE_LOCAL && areInTheSamePackage(subject, from, options) ||
             accessTypeOrNamespace instanceof String;
    }

    // A member with no containing class is accessible.
    if (subjectClass == null) subjectClass = JSUtils.getMemberContainingClass(subject);
    if (subjectClass == null) return true;

    // The class must itself be reachable first; passing a null attribute list makes the overload
    // read the class's own list.
    if (!isAccessible(subjectClass, (JSAttributeList)null, null, from, options)) return false;

    if (accessTypeOrNamespace == JSAttributeList.AccessType.PUBLIC) {
      return true;
    } else if (accessTypeOrNamespace == JSAttributeList.AccessType.PACKAGE_LOCAL) {
      // Package-local membership compares the package of the member's class, not of the member.
      return areInTheSamePackage(subjectClass, from, options);
    } else if (accessTypeOrNamespace == JSAttributeList.AccessType.PROTECTED) {
      // Protected access needs a class at the use site that is the subject's class or, unless
      // ignoreClassInheritance is set, inherits from it.
      final JSClass fromClass = from instanceof JSClass ? (JSClass) from : JSResolveUtil.getClassOfContext(from);
      return fromClass != null &&
             (subjectClass.isEquivalentTo(fromClass) || !options.ignoreClassInheritance && JSInheritanceUtil.isParentClass(fromClass, subjectClass));
    } else if (accessTypeOrNamespace == JSAttributeList.AccessType.PRIVATE) {
      // Private access needs the use site inside the class; with strict set to false, the class
      // element itself also qualifies.
      return PsiTreeUtil.isAncestor(subjectClass, from, false);
    } else {
      // Any namespace-qualified member is treated as accessible.
      assert accessTypeOrNamespace instanceof String;
      // TODO !!! need to analyse if from is in the same (and opened) nspace
      return true;
    }
  }

  /**
   * Both sides go through getPackageName, so a forced package on either side takes part in the
   * comparison.
   */
  private static boolean areInTheSamePackage(final PsiElement element1, final PsiElement element2, final Options options) {
    final String package1 = getPackageName(element1, options);
    final String package2 = getPackageName(element2, options);

    return !JSPsiImplUtils.differentPackageName(package1, package2);
  }

  /**
   * A forced package wins. For a class, the package is the qualified name minus its last segment,
   * so "a.b.C" gives "a.b"; other elements use the package of their place.
   */
  private static String getPackageName(final PsiElement element, final Options options) {
    final String packageName = getForcedPackage(element, options);
    if (packageName != null) return packageName;

    return element instanceof JSClass ? StringUtil.getPackageName(((JSClass)element).getQualifiedName())
                                      : JSResolveUtil.getPackageNameFromPlace(element);
  }

  /**
   * Looks up the element first, then its file. Since overridePackage stores entries by containing
   * file, every element of an overridden file resolves to the forced package.
   */
  private static String getForcedPackage(final PsiElement element, final Options options) {
    String packageName = options.overridePackage.get(element);
    if (packageName == null) {
      packageName = options.overridePackage.get(element.getContainingFile());
    }
    return packageName;
  }

  /**
   * Per-call settings for the accessibility checks; a fresh instance forces no packages and
   * honours inheritance.
   */
  public static class Options {
    private final Map<PsiElement,String> overridePackage = new HashMap<>();
    /**
     * When true, protected access is granted only from the subject's own class, not from
     * subclasses.
     */
    public boolean ignoreClassInheritance = false;

    public void overridePackage(final PsiElement element, final String packageName) {
      overridePackage.put(element.getContainingFile(), packageName);
    }
  }

  /**
   * One shared instance: a package override or flag change made on it is seen by every caller that
   * passes it.
   */
  public static final Options DEFAULT_OPTIONS = new Options();

  /**
   * PACKAGE_LOCAL gives "" for a TypeScript holder and "internal" otherwise, including for a null
   * holder. Other types use the lower-cased constant, so PROTECTED gives "protected".
   */
  public static @NotNull String accessTypeToKeyword(final @NotNull JSAttributeList.AccessType type, final @Nullable DialectOptionHolder holder) {
    final String keyword;
    if (type == JSAttributeList.AccessType.PACKAGE_LOCAL) {
      keyword = holder != null && holder.isTypeScript ? "" : "internal";
    }
    else {
      keyword = StringUtil.toLowerCase(type.toString());
    }
    return keyword;
  }

  /**
   *  AS3 accessibility function
   */
  public static boolean isAccessible(final @NotNull JSPsiElementBase accessedElement,
                                     final AccessType accessedElementVisibility,
                                     final boolean isSameNamespace,
                                     final boolean withinScope,
                                     final boolean fromTheSameFile) {
    // Protected members pass from the same file or within scope. Private members pass for a
    // definite constructor used from the same file, or else need both the same namespace and being
    // within scope. All other access types pass.
    switch (accessedElementVisibility) {
      case PROTECTED: {
        if (fromTheSameFile) return true;
        return withinScope;
      }
      case PRIVATE:
        if (fromTheSameFile && JSSymbolUtil.isDefinitelyConstructor(accessedElement)) return true;
        return isSameNamespace && withinScope;
      default:
        break;
    }
    return true;
  }

  /**
   * Framework handler names come first, then the resolved namespace of the context and of each
   * enclosing function, walking outward. Duplicates are kept, and a null context gives an
   * immutable empty list.
   */
  public static @NotNull List<JSQualifiedName> calculateContextNames(PsiElement context) {
    if (context == null) return Collections.emptyList();

    final List<String> frameworkContextNames = new ArrayList<>();
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
      handler.addContextNames(context, frameworkContextNames);
    }

    final List<JSQualifiedName> contextNames = frameworkContextNames.stream().map(JSQualifiedNameImpl::fromQualifiedName).collect(Collectors.toCollection(ArrayList::new));
    while (context != null) {
      final JSNamespace ns = JSContextResolver.resolveContext(context);
      final JSQualifiedName qName = ns != null ? ns.getQualifiedName() : null;
      if (qName != null) contextNames.add(qName);
      context = PsiTreeUtil.getParentOfType(context, JSFunction.class);
    }
    return contextNames;
  }

  /**
   * Returns only PROTECTED or PUBLIC: PROTECTED when a private result is still reachable as
   * protected from the context, PUBLIC in every other case, including a null context. The result
   * must implement both JSElementBase and JSPsiElementBase, or the casts fail.
   */
  public static @NotNull AccessType getEscalatedJSDocVisibility(final @NotNull JSQualifiedNamedElement resolveResult, PsiElement context) {
    final AccessType accessType = ((JSElementBase)resolveResult).getAccessType();
    final boolean fromTheSameFile = context != null && resolveResult.getContainingFile().isEquivalentTo(context.getContainingFile());

    if (accessType == AccessType.PRIVATE && context != null && isProtectedAccessible((JSPsiElementBase)resolveResult, calculateContextNames(context), context, fromTheSameFile)) {
      return AccessType.PROTECTED;
    }
    return AccessType.PUBLIC;
  }

  /**
   * With withinScope false, the protected rule passes here only when the reference is in the same
   * file.
   */
  private static boolean isProtectedAccessible(final @NotNull JSPsiElementBase accessedElement,
                                               final @NotNull List<JSQualifiedName> qualifiedReferenceContexts,
                                               final @NotNull PsiElement referenceScope,
                                               final boolean fromTheSameFile) {
    final JSQualifiedName accessedElementNamespace = accessedElement.getJSNamespace().getQualifiedName();
    final boolean isSameNamespace = qualifiedReferenceContexts.contains(accessedElementNamespace);
    if (isAccessible(accessedElement, AccessType.PROTECTED, isSameNamespace, false, fromTheSameFile)) return true;

    // Otherwise each context name's base types are walked. The processor answers false to stop on
    // a type whose qualified name equals the accessed element's namespace, and a false result from
    // the walk makes the member count as protected-accessible.
    for (JSQualifiedName contextType : qualifiedReferenceContexts) {
      if (!JSTypeEvaluateManager.iterateTypeHierarchyFromBaseTypesIndex(referenceScope, contextType.getQualifiedName(), new JSHierarchyProcessor() {
        @Override
        public boolean process(@NotNull JSType type) {
          final String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
          return !StringUtil.equals(JSQualifiedNameImpl.toString(accessedElementNamespace), qName);
        }
      })) {
        return true;
      }
    }
    return false;
  }
}
