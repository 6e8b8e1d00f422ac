package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver.StrictKind;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the declarations of one name that a dotted name may start with: all of them where declarations merge
 * (the members of a module), else those of the innermost scope that declares the name. A strict kind keeps only
 * values ({@link StrictKind#OBJECTS}) or only what may hold members or be a type ({@link StrictKind#CONTAINERS_AND_TYPES}).
 */
public class TypeScriptModuleDeclarationsProcessor implements PsiScopeProcessor {
  private final @NotNull String myName;
  private final @Nullable StrictKind myKind;
  private final boolean myAllScopes;
  private final List<PsiElement> myResults = new ArrayList<>();
  private @Nullable PsiElement myScope;

  public TypeScriptModuleDeclarationsProcessor(@NotNull String name, boolean strictTypeContext, boolean allScopes) {
    this(name, strictTypeContext ? StrictKind.CONTAINERS_AND_TYPES : null, allScopes);
  }

  public TypeScriptModuleDeclarationsProcessor(@NotNull String name, @Nullable StrictKind kind, boolean allScopes) {
    myName = name;
    myKind = kind;
    myAllScopes = allScopes;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // an import specifier without an alias declares the name it imports
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName()
                  : element instanceof ES6ImportExportSpecifier && ((ES6ImportExportSpecifier)element).getAlias() == null
                    ? ((ES6ImportExportSpecifier)element).getReferenceName() : null;
    if (!myName.equals(name)) return true;
    if (!isAcceptable(element)) return true;
    PsiElement scope = element.getParent();
    if (!myAllScopes) {
      // a name declared in an inner scope hides the same name outside it
      if (myScope == null) myScope = scope;
      else if (!Objects.equals(myScope, scope)) return true;
    }
    if (!myResults.contains(element)) myResults.add(element);
    return true;
  }

  protected boolean isAcceptable(@NotNull PsiElement element) {
    if (myKind == StrictKind.OBJECTS) {
      return !(element instanceof TypeScriptInterface) && !(element instanceof TypeScriptTypeAlias);
    }
    if (myKind == StrictKind.CONTAINERS_AND_TYPES) {
      return element instanceof TypeScriptModule || element instanceof JSClass || element instanceof TypeScriptEnum ||
             element instanceof TypeScriptTypeAlias || element instanceof TypeScriptImportStatement ||
             element instanceof ES6ImportExportSpecifier || element instanceof ES6ImportedBinding;
    }
    return true;
  }

  public @NotNull Collection<PsiElement> getResults() {
    return myResults;
  }
}
