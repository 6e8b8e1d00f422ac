/*
 * Represents dotted qualified names as interned chains of nodes, each holding one raw component
 * and a link to its enclosing name. `create` builds the full wrapped dotted string of a name in a
 * per-thread `StringBuilder`. It uses that string as the key into a weak-value map, so equal names
 * built at the same time usually share one instance. The factory methods parse lists, dotted
 * strings, namepaths or concatenations outermost component first, and each step goes through
 * `create`. Names are serialized as a component count followed by the components, and read back
 * through `create`, so deserialized names are interned too.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.IOUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class JSQualifiedNameImpl implements JSQualifiedName {
  /**
   * Shared by `create` and `getQualifiedName` on the same thread; every user must clear it in a
   * finally block, or the next user would see leftover text.
   */
  private static final ThreadLocal<StringBuilder> BUILDER = new ThreadLocal<>();

  /**
   * Keys are full dotted names with each component wrapped. Values are weakly held, so an unused
   * name can be collected and later recreated as a new instance; `equals` therefore compares
   * structure, not identity.
   */
  private static final ConcurrentMap<String, JSQualifiedNameImpl> NAMESPACES = ContainerUtil.createConcurrentWeakValueMap();
  public static final JSQualifiedNameImpl EMPTY = create("", null);

  @NotNull
  private final String myName;
  @Nullable
  private final JSQualifiedNameImpl myParent;

  private JSQualifiedNameImpl(@NotNull String name, @Nullable final JSQualifiedName parent) {
    myName = name;
    // The cast requires any parent to be a `JSQualifiedNameImpl`; another `JSQualifiedName`
    // implementation fails here with `ClassCastException`, and the same holds for the cast in
    // `create`.
    myParent = (JSQualifiedNameImpl)parent;
  }

  @NotNull
  public static JSQualifiedNameImpl create(@NotNull String name, @Nullable final JSQualifiedName parent) {
    final StringBuilder builder = getBuilder();
    try {
      if (parent != null) {
        ((JSQualifiedNameImpl)parent).getQualifiedName(builder);
        builder.append(".");
      }
      builder.append(JSStringUtil.wrapQualifiedNameComponent(name));
      final String fqn = builder.toString();

      // Fast path first. If two threads race past it, `putIfAbsent` keeps whichever instance got
      // in first, and both callers return that one.
      JSQualifiedNameImpl oldValue = NAMESPACES.get(fqn);
      if (oldValue != null) {
        return oldValue;
      }

      // The node stores the raw, unwrapped name; wrapping is applied only when strings are built.
      final JSQualifiedNameImpl newName = new JSQualifiedNameImpl(name, parent);

      oldValue = NAMESPACES.putIfAbsent(fqn, newName);
      return oldValue != null ? oldValue : newName;
    }
    finally {
      clearBuilder(builder);
    }
  }

  @Nullable
  public static JSQualifiedNameImpl fromComponents(@NotNull List<String> components) {
    JSQualifiedNameImpl result = null;
    for (String component : components) {
      result = create(component, result);
    }
    return result;
  }

  @Nullable
  public static JSQualifiedNameImpl fromComponents(String... components) {
    JSQualifiedNameImpl result = null;
    for (String component : components) {
      result = create(component, result);
    }
    return result;
  }

  @NotNull
  public static JSQualifiedNameImpl fromQualifiedName(@NotNull String qualifiedName) {
    // A direct lookup hits only when the string matches a cache key exactly. Otherwise the string
    // is split on dots outside quotes, each piece is unwrapped, and the chain is rebuilt. If there
    // are no pieces, EMPTY is returned.
    JSQualifiedNameImpl cached = NAMESPACES.get(qualifiedName);
    if (cached != null) return cached;

    List<String> split = StringUtil.splitHonorQuotes(qualifiedName, '.');
    JSQualifiedNameImpl result = null;
    for (String component : split) {
      result = create(JSStringUtil.unwrapQualifiedNameComponent(component), result);
    }
    return result == null ? EMPTY : result;
  }

  @Contract("null, null -> null; !null, _ -> !null; _, !null -> !null")
  @Nullable
  public static JSQualifiedName concat(@Nullable JSQualifiedName qualifier, @Nullable JSQualifiedName tail) {
    if (qualifier == null) return tail;
    if (tail == null) return qualifier;

    List<String> components = new SmartList<>();
    // Collects the tail's names innermost first, then re-creates them outward on top of the
    // qualifier. For qualifier x and tail b.c the list is [c, b], giving x.b and then x.b.c.
    for (JSQualifiedName parent = tail; parent != null; parent = parent.getParent()) {
      components.add(parent.getName());
    }

    JSQualifiedName result = qualifier;
    for (int i = components.size() - 1; i >= 0; i--) {
      result = create(components.get(i), result);
    }
    return result;
  }

  @NotNull
  public static JSQualifiedNameImpl fromNamepath(@NotNull String namepath) {
    // Cache keys use only dots, so the direct lookup is skipped when '#' or '~' appears.
    if (StringUtil.indexOfAny(namepath, "#~") == -1) {
      JSQualifiedNameImpl cached = NAMESPACES.get(namepath);
      if (cached != null) return cached;
    }

    JSQualifiedNameImpl result = null;
    for (int pos = 0; pos < namepath.length(); ) {
      int separatorPos = JSDocumentationUtils.findNextNamepathSeparator(namepath, pos);
      if (separatorPos == -1) {
        separatorPos = namepath.length();
      }
      // Empty pieces between adjacent separators, or at the ends, are skipped instead of becoming
      // components.
      if (separatorPos > pos) {
        result = create(namepath.substring(pos, separatorPos), result);
      }
      pos = separatorPos + 1;
    }
    return result != null ? result : EMPTY;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public String getQualifiedName() {
    // A root name needs no builder: its string is just its wrapped component.
    if (getParent() == null) {
      return JSStringUtil.wrapQualifiedNameComponent(myName);
    }
    final StringBuilder name = getBuilder();
    try {
      getQualifiedName(name);
      return name.toString();
    }
    finally {
      clearBuilder(name);
    }
  }

  /**
   * Recursion reaches the root before appending, so components come out outermost first; recursion
   * depth equals the number of components.
   */
  private void getQualifiedName(final StringBuilder name) {
    if (myParent != null) {
      myParent.getQualifiedName(name);
      name.append(".");
    }
    name.append(JSStringUtil.wrapQualifiedNameComponent(myName));
  }

  @Override
  @Nullable
  public JSQualifiedName getParent() {
    return myParent;
  }

  @Override
  public String toString() {
    return getQualifiedName();
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof JSQualifiedNameImpl)) return false;
    // Exits early when only one side has a parent. The full check then compares names and recurses
    // up both chains; `hashCode` combines the parent's hash with the name's hash in the same
    // recursive way.
    if ((myParent == null) != (((JSQualifiedNameImpl)obj).myParent == null)) return false;
    return myName.equals(((JSQualifiedNameImpl)obj).myName) &&
           (myParent == null ? ((JSQualifiedNameImpl)obj).myParent == null : myParent.equals(((JSQualifiedNameImpl)obj).myParent));
  }

  @Override
  public int hashCode() {
    int result = myParent == null ? 0 : myParent.hashCode();
    result = result*31 + myName.hashCode();
    return result;
  }

  @Nullable
  public static JSQualifiedNameImpl fromQualifiedNamedElement(@NotNull final com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement element) {
    final String name = element.getName();
    // An element without a name gives null; a null namespace makes the result a single-component
    // name.
    if (name == null) return null;

    return create(name, element.getNamespace());
  }

  @Nullable
  public static JSQualifiedName buildProvidedNamespace(@NotNull JSElementBase element) {
    JSNamespace namespace = JSNamedTypeFactory.buildProvidedNamespace(element, true, null);

    // Null both when no namespace is built and when the namespace is local.
    return namespace != null && !namespace.isLocal() ? namespace.getQualifiedName() : null;
  }

  public static void serialize(@Nullable JSQualifiedName qualifiedName,
                               StubOutputStream dataStream) throws IOException {
    // A non-null name always has at least one component, so a count of 0 is read back by
    // `deserialize` as null.
    if (qualifiedName == null) {
      DataInputOutputUtil.writeINT(dataStream, 0);
    } else {
      final List<String> components = qualifiedName.toComponents();
      DataInputOutputUtil.writeINT(dataStream, components.size());
      for (String s : components) {
        dataStream.writeName(s);
      }
    }
  }

  @Nullable
  public static JSQualifiedNameImpl deserialize(StubInputStream dataStream) throws IOException {
    // Rebuilds the chain outermost first through `create`, so the result is interned; a count of 0
    // returns null.
    int componentsCount = DataInputOutputUtil.readINT(dataStream);
    assert componentsCount >= 0 : componentsCount;

    JSQualifiedNameImpl result = null;
    while (componentsCount-- > 0) {
      final String ref = dataStream.readNameString();
      assert ref != null : result;
      result = create(ref, result);
    }
    return result;
  }

  /**
   * Same layout as the stub variant, but the components are written with `IOUtil.writeUTF` rather
   * than `writeName`, so each form must be read by its matching `deserialize`.
   */
  public static void serialize(@Nullable JSQualifiedName qualifiedName,
                               DataOutput dataStream) throws IOException {
    if (qualifiedName == null) {
      DataInputOutputUtil.writeINT(dataStream, 0);
      return;
    }
    List<String> components = qualifiedName.toComponents();
    DataInputOutputUtil.writeINT(dataStream, components.size());
    for (String s : components) {
      IOUtil.writeUTF(dataStream, s);
    }
  }

  @Nullable
  public static JSQualifiedNameImpl deserialize(DataInput dataStream) throws IOException {
    int componentsCount = DataInputOutputUtil.readINT(dataStream);
    assert componentsCount >= 0 : componentsCount;

    JSQualifiedNameImpl result = null;
    while (componentsCount-- > 0) {
      final String ref = IOUtil.readUTF(dataStream);
      result = create(ref, result);
    }
    return result;
  }

  @Nullable
  public JSQualifiedName withoutInnermostComponent(@Nullable String innermostNameToRemove) {
    List<String> components = new SmartList<>();
    JSQualifiedName element = this;
    // The loop stops at the root: `components` holds every name except the root's, innermost
    // first, and `element` ends on the root.
    for (JSQualifiedName parent = element.getParent(); parent != null; parent = parent.getParent()) {
      components.add(element.getName());
      element = parent;
    }

    // The optional name is checked against the root's name. On a mismatch the name is returned
    // unchanged.
    if (innermostNameToRemove != null && !innermostNameToRemove.equals(element.getName())) {
      return this;
    }

    JSQualifiedName result = null;
    // Rebuilds without the root: a.b.c becomes b.c, and a single-component name becomes null.
    for (int i = components.size() - 1; i >= 0; i--) {
      result = create(components.get(i), result);
    }

    return result;
  }

  @Override
  @NotNull
  public List<String> toComponents() {
    return toComponents(this);
  }

  public boolean matches(String... components) {
    JSQualifiedName current = this;
    // Compares the given components from the last one upward against this name and its parents, so
    // it matches a suffix. a.b.c matches ("b", "c"), and an empty array matches anything.
    for (int i = components.length - 1; i >= 0; i--) {
      if (current == null || !components[i].equals(current.getName())) {
        return false;
      }
      current = current.getParent();
    }
    return true;
  }

  @NotNull
  static List<String> toComponents(JSQualifiedName qName) {
    List<String> components = new ArrayList<>();
    for (JSQualifiedName current = qName; current != null; current = current.getParent()) {
      // Inserting at index 0 while walking up leaves the list ordered outermost first.
      components.add(0, current.getName());
    }
    return components;
  }

  @NotNull
  public static String getTopmostParent(@NotNull JSQualifiedName qualifiedName) {
    JSQualifiedName parent;
    // Walks to the root and returns its name; a single-component name returns its own name.
    do {
      parent = qualifiedName;
      qualifiedName = parent.getParent();
    }
    while (qualifiedName != null);

    return parent.getName();
  }

  @Contract("null -> null; !null -> !null")
  @Nullable
  public static String toString(@Nullable JSQualifiedName name) {
    return name != null ? name.getQualifiedName() : null;
  }

  private static void clearBuilder(final StringBuilder builder) {
    // Resets the length only, so the per-thread builder keeps its capacity for reuse.
    builder.setLength(0);
  }

  @NotNull
  private static StringBuilder getBuilder() {
    if (BUILDER.get() == null) {
      BUILDER.set(new StringBuilder());
    }
    return BUILDER.get();
  }

  @TestOnly
  public static void clearNamespaces() {
    NAMESPACES.clear();
  }
}
