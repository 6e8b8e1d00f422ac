/*
 * Resolves dotted TypeScript names seen from a context element, with an optional strict kind that
 * limits what the first part of a name may stand for. A first part written as "module:" plus a
 * reference resolves to that module's file merged with its augmentations. Any other first part is
 * found by walking up from the context with a TypeScriptModuleDeclarationsProcessor. Resolvers
 * made for later parts carry the same kind and object-scope flag.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.psi.resolve.JSQualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Resolves dotted names in TypeScript: namespaces, modules and the declarations inside them. */
public class TypeScriptQualifiedNameResolver extends JSQualifiedNameResolver {
  /** What a top-level name may stand for. */
  public enum StrictKind {
    OBJECTS,
    CONTAINERS_AND_TYPES
  }

  @Nullable
  private final StrictKind myStrictKind;

  public TypeScriptQualifiedNameResolver(@NotNull PsiElement context) {
    // No kind here, so each walk-up chooses one from whether more name parts follow.
    this(context, false);
  }

  public TypeScriptQualifiedNameResolver(@NotNull PsiElement context, boolean acceptObjectScopes) {
    this(context, null, acceptObjectScopes);
  }

  public TypeScriptQualifiedNameResolver(@NotNull PsiElement context, @Nullable StrictKind kind, boolean acceptObjectScopes) {
    super(context, acceptObjectScopes);
    myStrictKind = kind;
  }

  @Override
  protected @NotNull JSQualifiedNameResolver createNestedResolver(@NotNull PsiElement context) {
    return new TypeScriptQualifiedNameResolver(context, myStrictKind, myAcceptableObjectScope);
  }

  @Override
  protected boolean isStrictTypeContext() {
    // Only CONTAINERS_AND_TYPES counts as strict; OBJECTS and a null kind both give false.
    return myStrictKind == StrictKind.CONTAINERS_AND_TYPES;
  }

  @Override
  protected @NotNull Collection<PsiElement> getTopLevelForModulePrefix(@NotNull String name) {
    String moduleRef = name.substring("module:".length());
    // "module:" with nothing after it names no module, so nothing resolves.
    if (moduleRef.isEmpty()) return Collections.emptyList();
    PsiFile scope = myContext.getContainingFile();
    return JSFileReferencesUtil.mergeWithAugmentations(myContext, JSFileReferencesUtil.resolveModuleReference(scope, moduleRef));
  }

  @Override
  protected @NotNull Collection<PsiElement> getTopLevelElementsWalkUp(@NotNull String name, boolean isContainer) {
    // Without a kind of its own, a name with members after it must be a container or type.
    StrictKind kind = myStrictKind != null ? myStrictKind : isContainer ? StrictKind.CONTAINERS_AND_TYPES : StrictKind.OBJECTS;
    // Built through an overridable factory, so subclasses may supply their own processor.
    TypeScriptModuleDeclarationsProcessor processor = createWalkUpTopElementsProcessor(name, kind);
    JSResolveUtil.treeWalkUp(processor, myContext, null, myContext);
    // Copied, so callers never hold the processor's own list.
    return new ArrayList<>(processor.getResults());
  }

  protected @NotNull TypeScriptModuleDeclarationsProcessor createWalkUpTopElementsProcessor(@NotNull String name,
                                                                                           @NotNull StrictKind kind) {
    // allScopes is false, so once the walk-up meets the name, declarations from any other scope
    // are skipped and outer ones are hidden.
    return new TypeScriptModuleDeclarationsProcessor(name, kind, false);
  }
}
