/*
 * Defines the callback contract used while walking a documentation comment. MetaDocType lists the
 * tag kinds a processor can be told about. The two shared EnumSets group those kinds so callers
 * can test membership with contains. Implementers receive plain comment lines through
 * onCommentLine and recognised tags through onPatternMatch, along with the parsed name, type and
 * default value where present. postProcess and needsPlainCommentData let the walker finish up and
 * learn what data the processor wants.
 */
package com.intellij.lang.javascript.documentation;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSDocumentationProcessor {
  /**
   * Kinds whose tag value is read as a type. Membership is tested by callers, not here.
   */
  EnumSet<MetaDocType> TYPE_AS_VALUE_TAGS = EnumSet.of(
    MetaDocType.TYPE, MetaDocType.ENUM, MetaDocType.TYPEDEF, MetaDocType.RETURN,
    MetaDocType.THIS, MetaDocType.THROWS, MetaDocType.MEMBER, MetaDocType.FINAL,
    MetaDocType.PARAMETER, MetaDocType.PROPERTY, MetaDocType.TEMPLATE
  );

  /**
   * Kinds whose tag value is read as a namepath naming another symbol.
   */
  EnumSet<MetaDocType> NAMEPATH_AS_NAME_TAGS = EnumSet.of(
    MetaDocType.LENDS,
    MetaDocType.EXTENDS,
    MetaDocType.IMPLEMENTS,
    MetaDocType.PRIVATE,
    MetaDocType.PROTECTED,
    MetaDocType.PUBLIC,
    MetaDocType.MIXIN,
    MetaDocType.MIXES
  );

  enum MetaDocType {
    RETURN,
    CONSTRUCTOR,
    CONSTRUCTS,
    METHOD,
    PARAMETER,
    PRIVATE,
    PUBLIC,
    PROTECTED,
    STATIC,
    DESCRIPTION,
    FINAL,
    REQUIRES,
    TYPE,
    NAMESPACE,
    OPTIONAL_PARAMETERS,
    EVENT,
    NOTE,
    DEPRECATED,
    SEE,
    DEFAULT,
    EXTENDS,
    CLASS,
    FIELD,
    THROWS,
    CONFIG,
    BROWSER,
    INHERIT_DOC,
    LENDS,
    TYPEDEF,
    ENUM,
    INTERFACE,
    IMPLEMENTS,
    OVERRIDE,
    PROPERTY,
    THIS,
    MIXIN,
    MIXES,
    NAME,
    FUNCTION,
    TEMPLATE,
    AUTHOR,
    EXAMPLE,
    FILE_OVERVIEW,
    SINCE,
    VERSION,
    MEMBER_OF,
    ABSTRACT,
    CALLBACK,
    EXTERNAL,
    GLOBAL,
    MEMBER,
    ALIAS,
    MODULE,
    FIRES,
    EXPORTS,
    TODO,
    INSTANCE,
    SUMMARY
  }

  void postProcess();

  boolean needsPlainCommentData();

  boolean onCommentLine(@NotNull String comment);

  /**
   * The name, type and defaultValue arguments may be null when the matched tag lacks that part.
   * The tag and comment text are always supplied.
   */
  boolean onPatternMatch(@NotNull MetaDocType t,
                         @Nullable String name,
                         @Nullable String type,
                         @Nullable String defaultValue,
                         @NotNull String tag,
                         @NotNull String comment);
}
