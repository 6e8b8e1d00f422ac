package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubIndexKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The index of the elements that give a type its base types, by the qualified name of the type (the subtype). An
 * element's indexing data holds (subtype, base type) pairs: either side is a qualified name, which the static side
 * of a type marks with {@link #STATIC_PREFIX} (a plain name is the type's instances, or either side where not told).
 */
public final class JSBaseTypesIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.base.types");

  /** Marks a name that stands for the static side of a type. */
  public static final String STATIC_PREFIX = "static:";

  private JSBaseTypesIndex() {
  }

  /** The name under which the namespace's base types are indexed: its qualified name, "" for the global one. */
  public static @NotNull String getHierarchyIndexKey(@NotNull JSNamespace namespace) {
    JSQualifiedName name = namespace.getQualifiedName();
    return name != null ? name.getQualifiedName() : "";
  }

  public static @NotNull String serializeHierarchyElement(@NotNull JSNamespace namespace) {
    return serializeHierarchyElement(getHierarchyIndexKey(namespace), namespace.getJSContext());
  }

  public static @NotNull String serializeHierarchyElement(@NotNull com.intellij.lang.javascript.psi.JSQualifiedName name, @NotNull JSContext context) {
    return serializeHierarchyElement(name.getQualifiedName(), context);
  }

  public static @NotNull String serializeHierarchyElement(@NotNull String qualifiedName, @NotNull JSContext context) {
    return context == JSContext.STATIC ? STATIC_PREFIX + qualifiedName : qualifiedName;
  }

  /** The namespace a written name stands for, seen from the file that declares the inheritance; null for no name. */
  public static @Nullable JSType deserializeHierarchyElement(@Nullable String serialized, @Nullable PsiFile file) {
    if (serialized == null) return null;
    boolean isStatic = serialized.startsWith(STATIC_PREFIX);
    String name = isStatic ? serialized.substring(STATIC_PREFIX.length()) : serialized;
    if (name.isEmpty()) return null;
    return JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(name), isStatic ? JSContext.STATIC : JSContext.INSTANCE,
                                              file, true);
  }

  /**
   * Whether an indexed subtype stands for the namespace: the same qualified name, and, where the subtype is marked
   * static, a namespace that is reached statically (or where that is not known).
   */
  public static boolean areTypesRelevant(@NotNull JSNamespace namespace, @Nullable String subType, @Nullable PsiFile file) {
    if (subType == null) return false;
    boolean isStatic = subType.startsWith(STATIC_PREFIX);
    String name = isStatic ? subType.substring(STATIC_PREFIX.length()) : subType;
    if (!name.equals(getHierarchyIndexKey(namespace))) return false;
    return !isStatic || namespace.getJSContext().isCompatibleWith(JSContext.STATIC);
  }
}
