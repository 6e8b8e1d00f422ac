/*
 * Builds the text shown for a PSI element: a kind word from the JavaScript resource bundle, cased
 * by the chosen Capitalization, plus the element's short or qualified name. Both names are
 * computed on first request and cached in fields. The qualified name falls back to the short name,
 * and the short name falls back to an anonymous name, so neither getter returns null. The describe
 * methods join the kind and the name, except for default exports and constructors named
 * "constructor", which show only the kind or an empty string.
 */
package com.intellij.lang.javascript.presentable;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSPsiNamedElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Provides information about JS named elements: its kind and presentable names
 */
public class JSNamedElementPresenter {

  private final JSNamedElementKind myKind;
  private final Capitalization myCapitalization;
  private final boolean myAddElementKind;
  /**
   * Stays null until getShortName fills it or overrideShortName sets it. If getQualifiedName has
   * already cached a fallback copy of the old short name, a later override does not change that
   * copy.
   */
  private @NlsSafe String myShortName;
  private @NlsSafe String myQualifiedName;

  private final PsiElement myElement;

  public JSNamedElementPresenter(@NotNull PsiElement element) {
    this(element, Capitalization.LowerCase);
  }

  public JSNamedElementPresenter(@NotNull PsiElement element, @NotNull Capitalization capitalization) {
    this(element, capitalization, true);
  }

  /**
   * @param addElementKind whether {@link #describeWithQualifiedName()} and  {@link #describeWithShortName()} reports
   *                       just short (qualified) name, or '{element kind} {short (qualified) name}'
   */
  public JSNamedElementPresenter(@NotNull PsiElement element, @NotNull Capitalization capitalization, boolean addElementKind) {
    // The kind is worked out once, here. Every describe call reuses it to look up its bundle key
    // and to pick its special cases.
    myKind = JSNamedElementKind.kind(element);
    myCapitalization = capitalization;
    myAddElementKind = addElementKind;
    myElement = element;
  }

  void overrideShortName(@NotNull String name) {
    myShortName = name;
  }

  @NotNull
  public @NlsSafe String getQualifiedName() {
    if (myQualifiedName != null) return myQualifiedName;
    // The assignment doubles as the cache. This is only computed once because the computed value
    // is never null.
    return myQualifiedName = computePresentableName(true);
  }

  @NotNull
  public @NlsSafe String getShortName() {
    if (myShortName != null) return myShortName;
    return myShortName = computePresentableName(false);
  }

  @NotNull
  public @Nls String describeElementKind() {
    final @Nls String elemKind = JavaScriptBundle.message(myKind.humanReadableKey());
    // UpperCase capitalizes only the first letter, LowerCase keeps the bundle text as it is, and
    // any other constant capitalizes every word. For example, a multi-word kind text becomes title
    // case under that last branch.
    return switch (myCapitalization) {
      case UpperCase -> StringUtil.capitalize(elemKind);
      case LowerCase -> elemKind;
      default -> StringUtil.capitalizeWords(elemKind, true);
    };
  }

  @NotNull
  private @Nls String computePresentableName(boolean fullName) {
    if (fullName) {
      if (myElement instanceof JSQualifiedNamedElement) {
        String qualifiedName = ((JSQualifiedNamedElement)myElement).getQualifiedName();
        if (qualifiedName != null) {
          return qualifiedName;
        }
      }
      // With no usable qualified name, this falls back to the short name, which is computed and
      // cached through getShortName as a side effect.
      return getShortName();
    }
    String name = null;
    if (myElement instanceof JSPsiNamedElementBase) {
      // Implicit elements use their own getName. Other JS named elements go through
      // getNameOrComputedPropertyName, so computed property keys can still yield a name.
      name = myElement instanceof JSImplicitElementImpl ? ((JSImplicitElementImpl)myElement).getName()
                                                        : JSPsiImplUtils.getNameOrComputedPropertyName(((JSNamedElementBase)myElement), true);
    }
    else if (myElement instanceof PsiNamedElement) {
      name = ((PsiNamedElement)myElement).getName();
    }

    // A null name from every branch, including elements that are not named at all, becomes the
    // anonymous name. This keeps the @NotNull contract.
    return name != null ? name : JSFormatUtil.getAnonymousName(myElement);
  }

  /**
   * Represents element as either 'shortname' (including anonymous shortname), or 'kind 'shortname''.
   *
   * @return 'kind 'shortname''
   */
  @NotNull
  public @Nls String describeWithShortName() {
    return describeWithShortName(false);
  }

  /**
   * @param htmlEmphasize when it is {@code true} returns 'kind <b>shortname</b>',
   *                      otherwise returns 'kind 'shortname''
   */
  @NotNull
  public @Nls String describeWithShortName(boolean htmlEmphasize) {
    final @Nls String elementKind = describeElementKind();
    // A default export shows no name, only its kind when kinds are enabled, and otherwise an empty
    // string.
    if (myKind == JSNamedElementKind.ES6_DEFAULT_EXPORT) {
      return myAddElementKind ? elementKind : "";
    }
    @Nls String name = getShortName();
    // A constructor literally named "constructor" would repeat its kind, so only the kind is
    // returned.
    if (myKind == JSNamedElementKind.CONSTRUCTOR && "constructor".equals(name)) {
      return myAddElementKind ? elementKind : "";
    }
    if (htmlEmphasize) {
      name = StringUtil.htmlEmphasize(name);
      if (myAddElementKind) {
        return elementKind + " " + name;
      }
      else {
        return name;
      }
    }
    else {
      // With the kind enabled, a function named foo gives "<kind> 'foo'". Without it, the result
      // is just foo, with no quotes.
      return myAddElementKind ? elementKind + " '" + name + "'" : name;
    }
  }

  /**
   * @return 'kind fullname'
   */
  @NotNull
  public String describeWithQualifiedName() {
    if (myKind == JSNamedElementKind.ES6_DEFAULT_EXPORT) {
      return myAddElementKind ? describeElementKind() : "";
    }
    // Unlike the short form, the qualified name is joined to the kind by a single space with no
    // quotes.
    return myAddElementKind ? describeElementKind() + " " + getQualifiedName() : getQualifiedName();
  }
}
