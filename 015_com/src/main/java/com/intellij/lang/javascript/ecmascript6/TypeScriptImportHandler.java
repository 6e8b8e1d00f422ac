package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.resolve.JSImportHandler;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Resolves names in TypeScript through its own scopes (namespaces, modules and imports). Unlike
 * plain JavaScript, a variable's initializer is never taken as an alias of a type.
 */
public class TypeScriptImportHandler extends JSImportHandler {
  private static final TypeScriptImportHandler INSTANCE = new TypeScriptImportHandler();

  protected TypeScriptImportHandler() {
  }

  public static TypeScriptImportHandler getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public JSTypeResolveResult resolveName(@NotNull String type, @NotNull PsiElement context) {
    return resolve(type, context, false);
  }

  /** The name a type is written with (an interface or alias too, which are no values). */
  @Override
  public JSTypeResolveResult resolveMainElementName(@NotNull String type, @NotNull PsiElement context,
                                                   @NotNull com.intellij.lang.javascript.psi.types.JSContext jsContext) {
    return resolve(type, context, true);
  }

  /** A type name: only what can stand in a type (types, namespaces holding them) is looked at. */
  @Override
  public JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement context) {
    return resolve(type, context, true);
  }

  @NotNull
  private static JSTypeResolveResult resolve(@NotNull String type, @NotNull PsiElement context, boolean typeContext) {
    if (context.getContainingFile() == null) return new JSTypeResolveResult(type, null);
    Collection<PsiElement> resolved = new TypeScriptQualifiedNameResolver(
      context, typeContext ? TypeScriptQualifiedNameResolver.StrictKind.CONTAINERS_AND_TYPES : null, typeContext).resolveQualifiedName(type);
    if (resolved.isEmpty()) return new JSTypeResolveResult(type, null);
    String qName = getQualifiedName(resolved);
    return new JSTypeResolveResult(qName != null ? qName : type, resolved);
  }
}
