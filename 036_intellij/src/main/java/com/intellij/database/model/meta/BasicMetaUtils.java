/*
 * Reflectively copies, hashes and compares database model elements by walking the property list of
 * each element's meta object, where each property holds a getter and a setter handle that are
 * invoked on elements. copyProperties copies every property of the target's meta object.
 * copyMatchedProperties copies only properties whose name and getter return type also appear in
 * the source's meta, and can reset the rest to defaults. Both may then transfer source text to a
 * source-aware target. Throwables raised by handle invocation are rethrown as unchecked
 * exceptions.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaUtils {
  /**
   * Orders properties by name; findMatchingProperty binary-searches with this comparator, so the
   * arrays it searches must already be sorted this way.
   */
  public static final Comparator<BasicMetaProperty<?>> PROPERTY_COMPARATOR = Comparator.comparing(it -> it.name);

  /**
   * Returns the first child meta object of the given kind, or null when obj is null or no child
   * matches; the cast to T is unchecked, so the caller must choose a T that fits that kind.
   */
  public static @Nullable <T extends BasicModElement> BasicMetaObject<T> findChild(@Nullable BasicMetaObject<?> obj, @NotNull ObjectKind kind) {
    if (obj == null) {
      return null;
    }
    for (BasicMetaObject<?> child : obj.children) {
      if (child.kind == kind) {
        //noinspection unchecked
        return (BasicMetaObject<T>)child;
      }
    }
    return null;
  }

  public static void copyProperties(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources) {
    BasicMetaObject<?> meta = to.getMetaObject();
    // This check runs only when assertions are enabled.
    assert meta.apiClass.isAssignableFrom(from.getClass()) : "Trying to copy " + from.getClass().getName() + " to " + to.getClass().getName();
    try {
      for (BasicMetaProperty<?> p : meta.properties) {
        copyProperty(from, to, p);
      }
    }
    catch (Throwable throwable) {
      ExceptionUtil.rethrowAllAsUnchecked(throwable);
    }

    // Source text is handled after all properties are copied and outside the try block.
    copySources(from, to, withSources);
  }

  public static void copySources(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources) {
    if (to instanceof BasicModSourceAware) {
      // When withSources is false or from is not source-aware, source is null and the target's
      // source text is set to null rather than left as it was.
      BasicSourceAware source = withSources ? ObjectUtils.tryCast(from, BasicSourceAware.class) : null;
      BasicModModel model = ((BasicModMixinElement)to).getModel();
      // Nothing is written when the target has no model; otherwise the write goes through the
      // model's writeSources callback.
      if (model != null) {
        model.writeSources(() -> ((BasicModSourceAware)to).setSourceText(source == null ? null : source.getSourceText()));
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static void copyMatchedProperties(@NotNull BasicElement from, @NotNull BasicModElement to, boolean resetOther, boolean withSources) {
    BasicMetaObject<?> toMeta = to.getMetaObject();
    try {
      BasicMetaProperty<?>[] properties = toMeta.properties;
      // The index is passed along so that an unmatched property can receive the default value for
      // its position in the target meta.
      for (int i = 0; i < properties.length; i++) {
        BasicMetaProperty<?> p = properties[i];
        copyMatchedProperty(from, to, (BasicMetaProperty<Object>)p, i, resetOther);
      }
    }
    catch (Throwable throwable) {
      ExceptionUtil.rethrowAllAsUnchecked(throwable);
    }

    if(to instanceof BasicModSourceAware) {
      BasicSourceAware source = ObjectUtils.tryCast(from, BasicSourceAware.class);
      // Source text changes only when withSources is set; if from is not source-aware, the text is
      // cleared only when resetOther is also true.
      if (withSources && (source != null || resetOther)) {
        ((BasicModSourceAware)to).setSourceText(source == null ? null : source.getSourceText());
      }
    }
  }

  protected static <T> void copyMatchedProperty(@NotNull BasicElement from,
                                                @NotNull BasicModElement to,
                                                @NotNull BasicMetaProperty<T> prop,
                                                int idx,
                                                boolean resetOther) throws Throwable {
    // For example, a target property named "comment" whose getter returns String matches a source
    // property only if that property has the same name and a String getter; otherwise it counts as
    // absent.
    BasicMetaProperty<T> matching = findMatchingProperty(from.getMetaObject().properties, prop);
    if (matching != null) {
      copyPropertyInner(from, matching, to, prop);
    }
    else if (resetOther) {
      // An unmatched property is reset to the target meta's default for index idx only under
      // resetOther; otherwise the target's value is kept.
      prop.setter.invoke(to, (Object)to.getMetaObject().getDefault(prop, idx));
    }
  }

  /**
   * Linear search that returns the first property with exactly this name, or null; unlike
   * findMatchingProperty, it needs no sort order.
   */
  public static BasicMetaProperty<?> findProperty(BasicMetaProperty<?>[] properties, String name) {
    for (BasicMetaProperty<?> property : properties) {
      if (property.name.equals(name)) {
        return property;
      }
    }
    return null;
  }

  // properties are expected to be sorted by PROPERTY_COMPARATOR
  @SuppressWarnings("unchecked")
  private static <T> BasicMetaProperty<T> findMatchingProperty(BasicMetaProperty<?>[] properties, BasicMetaProperty<T> p) {
    // A negative index means no property with this name exists in the source.
    int i = Arrays.binarySearch(properties, 0, properties.length, p, PROPERTY_COMPARATOR);
    if (i < 0) return null;
    BasicMetaProperty<?> res = properties[i];
    // A property with the same name but a different getter return type is treated as no match.
    if (!res.getter.type().returnType().equals(p.getter.type().returnType())) {
      return null;
    }
    return (BasicMetaProperty<T>)res;
  }

  private static <T> void copyProperty(@NotNull BasicElement from, @NotNull BasicModElement to, @NotNull BasicMetaProperty<T> prop) throws Throwable {
    copyPropertyInner(from, prop, to, prop);
  }

  private static <T> void copyPropertyInner(@NotNull BasicElement from,
                                            @NotNull BasicMetaProperty<T> fromProp,
                                            @NotNull BasicModElement to,
                                            @NotNull BasicMetaProperty<T> toProp) throws Throwable {
    // The getter result is passed straight to the setter with no conversion.
    Object val = (Object)fromProp.getter.invoke(from);
    toProp.setter.invoke(to, val);
  }

  public static int hashCode(@Nullable BasicElement e) {
    if (e == null) {
      return 0;
    }
    BasicMetaObject<?> meta = e.getMetaObject();
    // A null element hashes to 0; otherwise the hash starts from the meta object's hash and folds
    // in each property value in meta order.
    int hash = meta.hashCode();
    try {
      for (BasicMetaProperty<?> property : meta.properties) {
        hash = Comparing.hashcode(Integer.valueOf(hash), (Object)property.getter.invoke(e));
      }
    }
    catch (Throwable t) {
      ExceptionUtil.rethrowAllAsUnchecked(t);
    }
    return hash;
  }

  public static boolean equals(@NotNull BasicElement e1, @NotNull BasicElement e2) {
    BasicMetaObject<?> meta1 = e1.getMetaObject();
    BasicMetaObject<?> meta2 = e2.getMetaObject();
    // Meta objects are compared by identity, so elements of different metas are never equal;
    // properties are then compared pairwise with null-aware equality, stopping at the first
    // difference.
    if (meta1 != meta2) {
      return false;
    }
    try {
      for (BasicMetaProperty<?> property : meta1.properties) {
        if (!Comparing.equal((Object)property.getter.invoke(e1), (Object)property.getter.invoke(e2))) {
          return false;
        }
      }
    }
    catch (Throwable t) {
      ExceptionUtil.rethrowAllAsUnchecked(t);
    }
    return true;
  }
}
