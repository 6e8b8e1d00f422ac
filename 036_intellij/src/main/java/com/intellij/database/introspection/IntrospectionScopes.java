package com.intellij.database.introspection;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Map;

/**
 * The text form of an introspection scope, as a data source stores it: for each database the schemas meant,
 * {@code db:schema,schema;db2:*} ("*" for all; a database with none listed is meant alone; the key is empty where the
 * model has no databases). A backslash escapes a {@code \ : , ;} in a name.
 */
public final class IntrospectionScopes {
  private IntrospectionScopes() {
  }

  /** The scope's databases and schemas, in the text form; names of kinds that are no namespace are left out. */
  public static @NotNull String exportState(@NotNull MetaModel meta, @NotNull TreePattern pattern) {
    MultiMap<String, String> scope = MultiMap.createLinkedSet();
    breakDown(meta, pattern.root, "", scope);
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Collection<String>> entry : scope.entrySet()) {
      if (sb.length() > 0) sb.append(';');
      escape(sb, entry.getKey()).append(':');
      boolean first = true;
      for (String schema : entry.getValue()) {
        if (!first) sb.append(',');
        first = false;
        escape(sb, schema);
      }
    }
    return sb.toString();
  }

  /** Reads the text form into the map: database to schemas. */
  public static void importStateToMap(@NotNull String state, @NotNull MultiMap<String, String> map) {
    StringBuilder name = new StringBuilder();
    String database = null;
    boolean escaped = false;
    for (int i = 0, n = state.length(); i <= n; i++) {
      char c = i < n ? state.charAt(i) : ';';
      if (escaped) {
        name.append(c);
        escaped = false;
      }
      else if (c == '\\') {
        escaped = true;
      }
      else if (c == ':' && database == null) {
        database = name.toString().trim();
        map.getModifiable(database);
        name.setLength(0);
      }
      else if (c == ',' || c == ';') {
        String s = name.toString().trim();
        if (database != null && !s.isEmpty()) map.putValue(database, s);
        else if (database == null && !s.isEmpty()) map.getModifiable(s);
        name.setLength(0);
        if (c == ';') database = null;
      }
      else {
        name.append(c);
      }
    }
  }

  /** Reads the older schema pattern, which keeps the same list, into the map; no pattern gives nothing. */
  public static void fromSchemaPatternToMap(@Nullable String pattern, @NotNull MultiMap<String, String> map) {
    if (pattern != null) importStateToMap(pattern, map);
  }

  private static void breakDown(MetaModel meta, TreePatternNode<?> node, String database, MultiMap<String, String> scope) {
    for (Group group : node.groups) {
      if (!meta.getNamespaces().contains(group.kind)) continue;
      if (group.positiveChildren != null) {
        for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
          for (ObjectName name : child.naming.getNames()) add(meta, name.name, group.kind, child, database, scope);
        }
      }
      if (group.negativeChild != null) add(meta, "*", group.kind, group.negativeChild, database, scope);
    }
  }

  private static void add(MetaModel meta, String name, ObjectKind kind, TreePatternNode<?> node, String database,
                          MultiMap<String, String> scope) {
    if (kind == ObjectKind.DATABASE) {
      scope.getModifiable(name);
      breakDown(meta, node, name, scope);
    }
    else {
      scope.putValue(database, name);
      breakDown(meta, node, database, scope);
    }
  }

  private static StringBuilder escape(StringBuilder sb, String name) {
    for (char c : name.toCharArray()) {
      if (c == '\\' || c == ':' || c == ',' || c == ';') sb.append('\\');
      sb.append(c);
    }
    return sb;
  }
}
