/*
 * Finds the declarations a dotted name starts from, for the resolving the base class does. A name
 * with the "module:" prefix resolves as a module reference from the context's file. Any other name
 * is looked up in the scopes around the context, and the index is asked only where globals are
 * included.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.ecmascript6.TypeScriptModuleDeclarationsProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import org.jetbrains.annotations.NotNull;

/** Resolves dotted names in JavaScript: the declarations in scope, and, where asked, the globals the index knows. */
public class ES6QualifiedNameResolver extends JSQualifiedNameResolver {
  private final boolean myIncludeGlobals;

  public ES6QualifiedNameResolver(@NotNull PsiElement context) {
    this(context, false);
  }

  public ES6QualifiedNameResolver(@NotNull PsiElement context, boolean acceptObjectScopes) {
    this(context, acceptObjectScopes, false);
  }

  public ES6QualifiedNameResolver(@NotNull PsiElement context, boolean acceptObjectScopes, boolean includeGlobals) {
    super(context, acceptObjectScopes);
    myIncludeGlobals = includeGlobals;
  }

  @Override
  protected @NotNull JSQualifiedNameResolver createNestedResolver(@NotNull PsiElement context) {
    // Nested resolvers keep both flags, so parts of a name resolve under the same rules as its
    // start.
    return new ES6QualifiedNameResolver(context, myAcceptableObjectScope, myIncludeGlobals);
  }

  @Override
  protected @NotNull Collection<PsiElement> getTopLevelForModulePrefix(@NotNull String name) {
    // The name must start with "module:", since the prefix is cut by its length and not checked.
    // For example, "module:foo/bar" resolves "foo/bar" and merges in the augmentations found for
    // it.
    String moduleRef = name.substring("module:".length());
    if (moduleRef.isEmpty()) return Collections.emptyList();
    PsiFile scope = myContext.getContainingFile();
    return JSFileReferencesUtil.mergeWithAugmentations(myContext, JSFileReferencesUtil.resolveModuleReference(scope, moduleRef));
  }

  @Override
  protected @NotNull Collection<PsiElement> getTopLevelElementsWalkUp(@NotNull String name, boolean isContainer) {
    TypeScriptModuleDeclarationsProcessor processor = new TypeScriptModuleDeclarationsProcessor(name, false, false);
    JSResolveUtil.treeWalkUp(processor, myContext, null, myContext);
    Collection<PsiElement> result = new ArrayList<>(processor.getResults());
    // The index is a fallback: when any declaration in scope has the name, the index is not asked,
    // so a local declaration hides a global of the same name.
    if (result.isEmpty() && myIncludeGlobals) {
      result.addAll(JSClassResolver.getInstance().findElementsByQName(name, JSResolveUtil.getResolveScope(myContext), myContext.getProject()));
    }
    return result;
  }
}
