/*
 * Turns each tag the documentation processor matches into entries of a JSDocCommentCachedData,
 * which it writes directly through package access. Only onPatternMatch does any work: it receives
 * the tag kind together with the parsed name, type and default value, and updates one or more
 * fields. Raw comment lines are ignored and post-processing does nothing. Tags are applied in the
 * order they arrive, so a later tag overwrites a scalar field set by an earlier one.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fills a comment's data from its tags, as the comment's text is processed. */
public class JSDocCommentCachedDataBuilder implements JSDocumentationProcessor {
  /**
   * The same object the caller passed in, so the caller reads the results from it after
   * processing.
   */
  private final JSDocCommentCachedData myData;

  public JSDocCommentCachedDataBuilder(@NotNull JSDocCommentCachedData data) {
    myData = data;
  }

  @Override
  public void postProcess() {
  }

  @Override
  public boolean needsPlainCommentData() {
    return false;
  }

  @Override
  public boolean onCommentLine(@NotNull String comment) {
    return true;
  }

  @Override
  public boolean onPatternMatch(@NotNull MetaDocType t, @Nullable String name, @Nullable String type, @Nullable String defaultValue,
                                @NotNull String tag, @NotNull String comment) {
    JSDocCommentCachedData data = myData;
    // An absent or empty name gives no qualified name; a dotted name such as opts.size keeps its
    // parts.
    JSQualifiedName qName = name == null || name.isEmpty() ? null : JSQualifiedNameImpl.fromQualifiedName(name);
    // A default value or a trailing = marks the entry optional: {number=} counts, while {number}
    // with no default does not.
    boolean optional = defaultValue != null || type != null && type.endsWith("=");
    switch (t) {
      // Only a present type overwrites, so a typeless type or member tag keeps an earlier type; a
      // return tag, by contrast, writes even null.
      case TYPE, MEMBER -> { if (type != null) data.type = type; }
      case RETURN -> data.returnType = type;
      case PARAMETER -> {
        if (name == null) break;
        // Undotted names go to the plain list under the raw name, and dotted ones such as
        // opts.size go to the options list under their qualified name, so options never count as
        // extra parameters.
        if (name.indexOf('.') < 0) {
          if (data.parameters == null) data.parameters = new ArrayList<>();
          data.parameters.add(Pair.create(name, type));
        }
        else {
          if (data.parametersWithOptions == null) data.parametersWithOptions = new ArrayList<>();
          data.parametersWithOptions.add(Pair.create(qName, type));
        }
        // The default is keyed by qualified name for both kinds of parameter, which is how
        // getDefaultValue looks it up.
        if (defaultValue != null) data.defaultValues.put(qName, defaultValue);
      }
      case PROPERTY -> {
        if (qName == null) break;
        data.properties().put(qName, type);
        if (optional) data.optionals.add(qName);
      }
      case TYPEDEF -> data.typedefs.add(Pair.create(name, type));
      // A callback is recorded as a typedef of type Function and also marks the comment as
      // belonging to a function.
      case CALLBACK -> { data.typedefs.add(Pair.create(name, "Function")); data.function = true; }
      // An enum tag without a type defaults to number.
      case ENUM -> data.enumType = type != null ? type : "number";
      case THIS -> data.thisType = type;
      // One tag may declare several names: T, U gives T and U, each paired with the same
      // constraint type.
      case TEMPLATE -> { if (name != null) for (String each : name.split(",")) data.genericParameters.add(Pair.create(each.trim(), type)); }
      case DEPRECATED -> data.deprecated = true;
      case CONSTRUCTOR -> data.classExplicitly = true;
      // Class names are read as namepaths, unlike parameter names.
      case CLASS -> { data.classExplicitly = true; if (name != null) data.className = JSQualifiedNameImpl.fromNamepath(name); }
      case INTERFACE -> data.isInterface = true;
      case NAMESPACE -> { data.namespaceTag = true; if (name != null) data.explicitName = name; }
      case NAME -> data.explicitName = name;
      // Sets the namespace and the member flag together; a non-null namespace is what
      // isNamespaceExplicitlyDeclared reads.
      case MEMBER_OF -> { if (name != null) { data.namespace = JSQualifiedNameImpl.fromNamepath(name); data.member = true; } }
      // The name is preferred over the type text as the source of the base type.
      case EXTENDS, IMPLEMENTS, MIXES -> { String base = name != null ? name : type; if (base != null) data.baseTypes.add(base); }
      case PRIVATE -> data.accessType = JSAttributeList.AccessType.PRIVATE;
      case PROTECTED -> data.accessType = JSAttributeList.AccessType.PROTECTED;
      case PUBLIC -> data.accessType = JSAttributeList.AccessType.PUBLIC;
      case STATIC -> data.context = JSContext.STATIC;
      // Static and instance tags share the context field, so whichever comes last wins, but an
      // instance tag also leaves instanceTag set.
      case INSTANCE -> { data.instanceTag = true; data.context = JSContext.INSTANCE; }
      // A final tag marks the value constant and, like a type tag, may also supply its type.
      case FINAL -> { data.constTag = true; if (type != null) data.type = type; }
      case LENDS -> data.lends = true;
      case CONSTRUCTS -> data.constructs = true;
      case ABSTRACT -> data.abstractTag = true;
      case ALIAS -> data.alias = name;
      case FUNCTION, METHOD -> data.function = true;
      default -> { }
    }
    // Every tag gets the same true result, whether it was handled or not.
    return true;
  }
}
