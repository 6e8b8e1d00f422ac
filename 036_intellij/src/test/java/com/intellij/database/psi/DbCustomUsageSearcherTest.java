/*
 * Tests DbCustomUsageSearcher.referencesTarget against model objects that are dynamic proxies
 * returning fixed answers, so no real database model is needed. Each check passes a referring
 * object (a foreign key, an index or a synonym), a candidate target and the target's kind, and
 * expects true only when the referring object points at that target.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Map;

import static com.intellij.database.psi.DbCustomUsageSearcher.referencesTarget;
import static org.junit.jupiter.api.Assertions.*;

class DbCustomUsageSearcherTest {
  /** A model object answering only the named methods (others give null). */
  @SuppressWarnings("unchecked")
  private static <T> T das(Class<T> type, Map<String, Object> answers) {
    // Equals and hashCode use identity, so two proxies built from the same empty map still count
    // as different objects. Any other method returns its map entry, or null when it has none. A
    // method with a primitive result that is missing from the map would therefore fail on unboxing
    // the null.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
      method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                                                                              : answers.get(method.getName()));
  }

  private static MultiRef<?> refs(DasObject... objects) {
    // The MultiRef's resolveObjects yields exactly the given objects, which is how keys and
    // indexes list their columns here.
    return das(MultiRef.class, Map.of("resolveObjects", JBIterable.of(objects)));
  }

  /** A table is used by the foreign keys that refer to it, a column by the keys and indexes that list it, another
   *  object by the synonyms of it; nothing else counts. */
  @Test
  void findsWhatRefersToTheTarget() {
    DasTable orders = das(DasTable.class, Map.of()), items = das(DasTable.class, Map.of());
    DasColumn id = das(DasColumn.class, Map.of()), note = das(DasColumn.class, Map.of());
    // The key reaches both columns, id through its referenced columns and note through its own, so
    // either column counts as a target at 43 and 44.
    DasForeignKey fk = das(DasForeignKey.class, Map.of("getRefTable", orders, "getColumnsRef", refs(note), "getRefColumns", refs(id)));
    assertTrue(referencesTarget(fk, orders, ObjectKind.TABLE));
    assertFalse(referencesTarget(fk, items, ObjectKind.TABLE));
    assertTrue(referencesTarget(fk, id, ObjectKind.COLUMN));
    assertTrue(referencesTarget(fk, note, ObjectKind.COLUMN));
    // The index lists only note, so id and the table are not its targets.
    DasIndex index = das(DasIndex.class, Map.of("getColumnsRef", refs(note)));
    assertTrue(referencesTarget(index, note, ObjectKind.COLUMN));
    assertFalse(referencesTarget(index, id, ObjectKind.COLUMN));
    assertFalse(referencesTarget(index, orders, ObjectKind.TABLE));
    // The synonym is checked with kind VIEW while it resolves to a table proxy, so the proxy's own
    // type plays no part in the check.
    DasSynonym synonym = das(DasSynonym.class, Map.of("resolveTarget", orders));
    assertTrue(referencesTarget(synonym, orders, ObjectKind.VIEW));
    assertFalse(referencesTarget(synonym, items, ObjectKind.VIEW));
  }
}
