/*
 * Registers each template directive by name in a static table and gives each one its own way of
 * parsing with a PrattBuilder. parseDirective consumes the directive name, delegates to the
 * token's parseBody, then finishes the node with the token's FtlDirectiveType, whose anonymous
 * subclasses choose the PSI class. A body either just closes the start tag through closeDirective,
 * or goes through parseDirectiveEnd, which parses nested content with a child builder and then
 * expects a matching end tag. getPreviousDirective reads a parent builder's results to find the
 * enclosing open directive; child directives, return and end-tag recovery rely on it. Both name
 * tables are filled once in the static initializer, and the lookup methods only read them.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattTokenType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.freemarker.FreeMarkerBundle.message;
import static com.intellij.freemarker.psi.FtlElementTypes.*;
import static com.intellij.freemarker.psi.FtlParser.parseArgumentList;
import static com.intellij.freemarker.psi.FtlParser.parseExpression;
import static com.intellij.lang.pratt.PrattParsingUtil.searchFor;
import static com.intellij.util.containers.ContainerUtil.ar;

/**
 * <p/>
 * Provides a base class for all FTL directive tokens.
 * <p/>
 * Each directive is represented by a FTL token of this type; the static table below
 * registers every known directive by name.
 */
public class FtlDirectiveTokenType extends FtlTokenType implements FtlDirectiveNames {

  /**
   * Attribute names accepted after the include expression; an identifier not in this set still
   * becomes a name-value pair but gets the "attribute name expected" error.
   */
  public static final Set<String> INCLUDE_ATTRIBUTE_NAMES = ContainerUtil.newTroveSet("parse", "encoding");
  /**
   * Lookup is an exact string match, so every snake_case and camelCase spelling must be listed
   * separately.
   */
  public static final Set<String> FTL_ATTRIBUTE_NAMES =
    ContainerUtil.newTroveSet("encoding", "strip_whitespace", "stripWhitespace", "strip_text", "stripText", "strict_syntax", "strictSyntax",
                      "ns_prefixes", "nsPrefixes", "output_format", "outputFormat", "auto_esc", "autoEsc", "attributes");
  /**
   * Names accepted by the setting directive, checked the same way as the attribute sets above.
   */
  public static final Set<String> VALID_SETTING_NAMES = ContainerUtil.newTroveSet("locale",
                                                                                  "number_format", "numberFormat",
                                                                                  "boolean_format", "booleanFormat",
                                                                                  "date_format", "dateFormat",
                                                                                  "time_format", "timeFormat",
                                                                                  "datetime_format", "datetimeFormat",
                                                                                  "time_zone", "timeZone",
                                                                                  "sql_date_and_time_time_zone", "sqlDateAndTimeTimeZone",
                                                                                  "url_escaping_charset", "urlEscapingCharset",
                                                                                  "output_encoding", "outputEncoding",
                                                                                  "classic_compatible", "classicCompatible");

  /**
   * Maps each registered name, and also its lowercase form when that differs, to the same token.
   * For example, "elseIf" and "elseif" both lead to one token.
   */
  private static final Map<String, FtlDirectiveTokenType> ourDirectiveNames = new THashMap<String, FtlDirectiveTokenType>();
  /**
   * Holds only lowercase aliases that differ from the registered spelling, such as "elseif" or
   * "noparse"; "if" never lands here.
   */
  private static final Set<String> ourLowerCaseDirectiveNames = new THashSet<String>();

  /**
   * Stop set for recovery inside a start tag: either a token that ends the tag or one that starts
   * another tag or interpolation. The assign loop also uses it to know when the list of
   * assignments is over.
   */
  public static final PrattTokenType[] DIRECTIVE_CLOSING_TOKENS = {DIRECTIVE_END, EMPTY_DIRECTIVE_END, START_DIRECTIVE_START,
    START_MACRO_START, END_DIRECTIVE_START, END_MACRO_START, EL_START, NUM_EL_START, SQUARE_EL_START};

  static {
    // The condition expression comes first, then nested content and a closing tag.
    FtlDirectiveTokenType ifDirective = new FtlDirectiveTokenType(new FtlDirectiveType("if", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlIfDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        parseDirectiveEnd(builder, directiveName);
      }
    };

    addDirective(ifDirective);
    // else and elseIf share group 0, so meeting one inside the other's body ends that branch
    // instead of nesting (see FtlChildDirectiveTokenType.parseDirective).
    addDirective(new FtlChildDirectiveTokenType("else", 0));
    // Parses the condition, then lets the shared child body run until an end tag or a sibling
    // branch.
    addDirective(new FtlChildDirectiveTokenType("elseIf", 0) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        super.parseBody(builder, directiveName);
      }
    });

    FtlDirectiveTokenType switchToken = new FtlDirectiveTokenType(new FtlDirectiveType("switch", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlSwitchDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        parseDirectiveEnd(builder, directiveName);
      }
    };
    addDirective(switchToken);
    // case and default form group 1, apart from the if branches, so an else inside a case body
    // still nests normally.
    addDirective(new FtlChildDirectiveTokenType("case", 1) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        super.parseBody(builder, directiveName);
      }
    });
    addDirective(new FtlChildDirectiveTokenType("default", 1));

    // Takes no arguments and has no closing tag; the default parseBody skips to the end of the
    // start tag.
    addDirective(new FtlDirectiveTokenType("break", false));
    addDirective(new FtlDirectiveTokenType("continue", false));

    addDirective(new FtlDirectiveTokenType("call", false) {
      protected void parseBody(PrattBuilder builder, String directiveName) {
        // When the name identifier is missing, the marker is dropped so no empty reference node is
        // left behind.
        MutableMarker nameMarker = builder.mark();
        if (builder.assertToken(IDENTIFIER)) {
          nameMarker.finish(REFERENCE_EXPRESSION);
        } else {
          nameMarker.drop();
        }

        MutableMarker argListMarker = builder.mark();
        if (builder.checkToken(LEFT_PAREN)) {
          parseArgumentList(builder);
        }
        // Finished even when no parenthesis follows, so every call node has an ARGUMENT_LIST
        // child, possibly empty.
        argListMarker.finish(ARGUMENT_LIST);

        super.parseBody(builder, directiveName);
      }
    });

    // Expression, then an optional "as" with one or two loop variables, then nested content and
    // the closing tag.
    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("list", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlListDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        if (builder.checkToken(AS)) {
          parseListItemsLoopVariables(builder);
        }
        parseDirectiveEnd(builder, directiveName);
      }

    }); // end list
    // Unlike list, "as" is required here; it builds the same FtlListDirective PSI class.
    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("items", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlListDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        if (builder.assertToken(AS)) {
          parseListItemsLoopVariables(builder);
        }
        parseDirectiveEnd(builder, directiveName);
      }
    }); // end items
    // Takes the variable first, as in "x in seq"; the expression is parsed only when both the
    // identifier and "in" are present.
    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("foreach", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlListDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        if (builder.assertToken(IDENTIFIER) && builder.assertToken(IN)) {
          parseExpression(builder);
        }
        parseDirectiveEnd(builder, directiveName);
      }
    }); // end foreach
    // sep has an optional closing tag: its content may end either at its own end tag or at the end
    // tag of an enclosing directive.
    addDirective(new FtlDirectiveTokenType("sep", false) {
      protected void parseBody(PrattBuilder builder, String directiveName) {
        // If the start tag isn't ended by a plain end token, nothing more is parsed for this sep.
        if (!builder.assertToken(DIRECTIVE_END)) {
          return;
        }
        if (!builder.isToken(END_DIRECTIVE_START)) {
          builder.createChildBuilder(0).parse();
        }
        if (!builder.isToken(END_DIRECTIVE_START)) {
          return;
        }

        // This marker lets the parser undo consuming the end-tag opener when the tag belongs to
        // another directive.
        MutableMarker beforeEndDirective = builder.mark();
        builder.advance();
        if (builder.checkToken(this)) {
          builder.assertToken(DIRECTIVE_END);
          beforeEndDirective.drop();
        } else {
          IElementType type = builder.getTokenType();
          if (type instanceof FtlDirectiveTokenType) {
            // Another directive's end tag, such as the enclosing list's, is put back for that
            // directive to consume, which implicitly ends sep.
            beforeEndDirective.rollback();
          } else {
            builder.error(getExpectedText(builder));
            beforeEndDirective.drop();
          }
        }
      }
    }); // end sep


    // Path expression, then attributes from INCLUDE_ATTRIBUTE_NAMES; parseAttributeList closes the
    // tag, and there is no end tag.
    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("include", false) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlIncludeDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        parseAttributeList(builder, INCLUDE_ATTRIBUTE_NAMES, message("attribute.name.expected"));
      }
    });

    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("import", false) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlImportDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseExpression(builder);
        // The alias identifier is required only once "as" is present.
        if (builder.assertToken(AS)) {
          builder.assertToken(IDENTIFIER);
        }
        closeDirective(builder, true);
      }
    });
    addDirective(new FtlDirectiveTokenType("compress", true) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseDirectiveEnd(builder, directiveName);
      }
    });
    // Takes the form "name as expression"; the expression is parsed only after both the identifier
    // and "as" match.
    FtlDirectiveTokenType escapeToken = new FtlDirectiveTokenType(new FtlDirectiveType("escape", true) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlEscapeDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        if (builder.assertToken(IDENTIFIER) && builder.assertToken(AS)) {
          parseExpression(builder);
        }
        parseDirectiveEnd(builder, directiveName);
      }
    };
    addDirective(escapeToken);
    // Parameterless block directives; addDirective also registers lowercase aliases such as
    // "noescape" and "noparse".
    for (String name : ar("noEscape", "noParse", "autoesc", "noautoesc")) {
      addDirective(new FtlDirectiveTokenType(name, true) {
        public void parseBody(PrattBuilder builder, String directiveName) {
          parseDirectiveEnd(builder, directiveName);
        }
      });
    }
    // Only assign may take an "in namespace" suffix; global and local pass false.
    addDirective(new FtlAssignDirectiveTokenType("assign", true));
    addDirective(new FtlAssignDirectiveTokenType("global", false));
    addDirective(new FtlAssignDirectiveTokenType("local", false));

    //noinspection SpellCheckingInspection
    addDirective(new FtlDirectiveTokenType("outputformat", true) {
      @Override
      protected void parseBody(PrattBuilder builder, String directiveName) {
        // A format name is required before the start tag closes and the content is parsed.
        parseFormatName(builder);
        parseDirectiveEnd(builder, directiveName);
      }

      private void parseFormatName(PrattBuilder builder) {
        MutableMarker marker = builder.mark();
        String message = "Format name string literal expected";
        // Priority 20 parses one expression; a string literal is accepted, while anything else, or
        // nothing at all (null), marks the span as an error.
        if (builder.createChildBuilder(20, message).parse() != STRING_LITERAL) {
          marker.error(message);
        } else {
          marker.drop();
        }
      }
    });
    // The setting directive takes its name-value pairs and has no closing tag.
    addDirective(new SettingDirectiveTokenType());

    // Kept in a local so that return can compare enclosing directives by identity.
    SignatureTokenType macro = new SignatureTokenType("macro");
    addDirective(macro);
    addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("nested", false) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlNestedDirective(node);
      }
    }) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        // Records whether the last expression was followed by a comma. In "a, b," the loop stops
        // at the tag end with comma true, so "expression expected" is reported; commas between
        // expressions are optional.
        boolean comma = false;
        while (!(builder.isToken(DIRECTIVE_END) || builder.isToken(EMPTY_DIRECTIVE_END) || builder.isEof())
               && parseExpression(builder) != null) {
          comma = builder.checkToken(COMMA);
        }
        if (comma) {
          builder.error(message("expression.expected"));
        }
        closeDirective(builder, true);
      }
    });
    // Created before return so the anonymous class can capture it; it is registered further down,
    // and the order has no effect on the name map.
    SignatureTokenType function = new SignatureTokenType("function");

    addDirective(new FtlDirectiveTokenType("return", false) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        // Walks outward through builders. If the nearest enclosing signature directive is
        // function, return takes a value; if it is macro, none is parsed. Other enclosing
        // directives, or a null result, keep the walk going.
        for(PrattBuilder parent = builder; parent != null; parent = parent.getParent()) {
          FtlDirectiveTokenType prevDirective = getPreviousDirective(parent);
          if (prevDirective == function) {
            parseExpression(builder);
            break;
          }
          if (prevDirective == macro) {
            break;
          }
        }
        super.parseBody(builder, directiveName);
      }
    });

    addDirective(function);
    addDirective(new FtlDirectiveTokenType("flush", false));
    addDirective(new FtlDirectiveTokenType("stop", false) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        // The argument is optional; a bare stop goes straight to closing the tag.
        if (!builder.isToken(DIRECTIVE_END) && !builder.isToken(EMPTY_DIRECTIVE_END)) {
          parseExpression(builder);
        }
        super.parseBody(builder, directiveName);
      }
    });
    addDirective(new FtlDirectiveTokenType("ftl", false) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        // Accepts header attributes from FTL_ATTRIBUTE_NAMES and has no closing tag.
        parseAttributeList(builder, FTL_ATTRIBUTE_NAMES, message("attribute.name.expected"));
      }
    });
    // These four take no arguments and have no closing tag.
    addDirective(new FtlDirectiveTokenType("t", false));
    addDirective(new FtlDirectiveTokenType("lt", false));
    addDirective(new FtlDirectiveTokenType("rt", false));
    addDirective(new FtlDirectiveTokenType("nt", false));

    // recover is the only member of group 2, so only a second recover met inside a recover body
    // ends the first instead of nesting.
    FtlDirectiveTokenType recover = new FtlChildDirectiveTokenType(new FtlDirectiveType("recover", false) {
      public FtlDirective createPsiElement(ASTNode node) {
        return new FtlRecoverDirective(node);
      }
    }, 2);

    addDirective(recover);

    addDirective(new FtlDirectiveTokenType("attempt", true) {
      public void parseBody(PrattBuilder builder, String directiveName) {
        parseDirectiveEnd(builder, directiveName);
      }

      @Override
      protected boolean assertClosingDirective(PrattBuilder builder) {
        // The end tag may name either recover or attempt; a recover start tag inside the body is
        // parsed as a child directive.
        return builder.checkToken(recover) || super.assertClosingDirective(builder);
      }
    });

    // visit always requires an expression; recurse may be bare.
    addDirective(new VisitDirectiveTokenType("visit", true));
    addDirective(new VisitDirectiveTokenType("recurse", false));
    addDirective(new FtlDirectiveTokenType("fallback", false));
    addDirective(new FtlDirectiveTokenType("transform", true) {
      @Override
      protected void parseBody(PrattBuilder builder, String directiveName) {
        try {
          if (!builder.checkToken(IDENTIFIER)) {
            return;
          }
          // Reads name-value pairs until the tag ends. An identifier without "=" is taken on its
          // own and the loop moves on.
          while (!isNextConstructStart(builder) && builder.checkToken(IDENTIFIER)) {
            if (!builder.checkToken(EQ)) {
              continue;
            }
            parseExpression(builder);
          }
        } finally {
          // Runs even on the early return, so transform always expects nested content and a
          // closing tag.
          parseDirectiveEnd(builder, directiveName);
        }
      }
    });
  }

  // Helper methods

  private static void parseListItemsLoopVariables(PrattBuilder builder) {
    // Accepts one or two loop variables, as in "as k, v"; the second is read only after a comma.
    builder.assertToken(IDENTIFIER);
    if (builder.checkToken(COMMA)) {
      builder.assertToken(IDENTIFIER);
    }
  }

  /**
   * Each identifier starts a NAME_VALUE_PAIR whose ATTRIBUTE_NAME covers just that token; unknown
   * names get the error but are still consumed. A value is parsed at priority 30 only after "=",
   * and the loop ends at the first non-identifier.
   */
  private static void parseAttributeList(PrattBuilder builder, Set<String> attributeNames, String nameExpectedMessage) {
    while (builder.isToken(IDENTIFIER)) {
      MutableMarker pair = builder.mark();
      MutableMarker attrName = builder.mark();
      if (!attributeNames.contains(builder.getTokenText())) {
        builder.error(nameExpectedMessage);
      }
      builder.advance();
      attrName.finish(ATTRIBUTE_NAME);
      if (builder.assertToken(EQ)) {
        builder.createChildBuilder(30).parse();
      }
      pair.finish(NAME_VALUE_PAIR);
    }
    // Anything left over, up to a closing token, is skipped during recovery.
    closeDirective(builder, true);
  }

  /**
   * For "noParse" this stores the keys "noParse" and "noparse", and adds "noparse" to the
   * lowercase set. A later registration with the same key would replace the earlier one.
   */
  private static void addDirective(FtlDirectiveTokenType type){
    String name = type.getDirectiveName();
    ourDirectiveNames.put(name, type);
    String lowerCase = StringUtil.toLowerCase(name);
    if (!lowerCase.equals(name)) {
      ourDirectiveNames.put(lowerCase, type);
      ourLowerCaseDirectiveNames.add(lowerCase);
    }
  }

  /**
   * Element type used to finish this directive's node; its anonymous subclasses choose which PSI
   * class the node creates.
   */
  private final FtlDirectiveType myDirectiveType;

  private FtlDirectiveTokenType(@NonNls String directiveName, boolean expectsClosing) {
    this(new FtlDirectiveType(directiveName, expectsClosing));
  }

  protected FtlDirectiveTokenType(@NonNls FtlDirectiveType directiveType) {
    super(directiveType.getDirectiveName());
    myDirectiveType = directiveType;
  }

  private FtlDirectiveType getDirectiveType() {
    return myDirectiveType;
  }

  @NonNls
  private String getDirectiveName() {
    return myDirectiveType.getDirectiveName();
  }

  /**
   * Default for directives without arguments or a closing tag: skips any stray tokens up to a
   * closing token and consumes the tag end.
   */
  protected void parseBody(PrattBuilder builder, String directiveName) {
    closeDirective(builder, true);
  }

  public static TokenSet getAllDirectiveTokens() {
    final Collection<FtlDirectiveTokenType> collection = ourDirectiveNames.values();
    // Tokens registered under two keys appear twice in the array, but a TokenSet holds each type
    // once.
    return TokenSet.create(collection.toArray(new FtlDirectiveTokenType[0]));
  }

  public static Set<String> getAllDirectiveNames() {
    // Returns a copy that includes the lowercase aliases, so callers cannot change the registry.
    return new THashSet<String>(ourDirectiveNames.keySet());
  }

  public static Set<String> getLowerCaseDirectiveNames() {
    return Collections.unmodifiableSet(ourLowerCaseDirectiveNames);
  }

  public static FtlDirectiveTokenType getDirectiveToken(@NonNls final String name) {
    // Lookup is exact: "elseIf" and "elseif" are found, but "ELSEIF" returns null, as does any
    // unknown name.
    return ourDirectiveNames.get(name);
  }

  public boolean parseDirective(PrattBuilder builder, MutableMarker marker) {
    // The text is captured before advancing, so error messages use the spelling that was written,
    // such as "elseif".
    String directiveName = builder.getTokenText();
    builder.advance();
    parseBody(builder, directiveName);
    marker.finish(getDirectiveType());
    // Always claims the directive; FtlChildDirectiveTokenType overrides this to decline by
    // returning false.
    return true;
  }

  // Helper methods

  private static boolean closeDirective(PrattBuilder builder, boolean allowEmpty) {
    // With allowEmpty true the assertToken is skipped and control goes straight to the search.
    // With false, an immediate DIRECTIVE_END returns true at once, and anything else falls into
    // the same search.
    if (allowEmpty || !builder.assertToken(DIRECTIVE_END)) {
      if (searchFor(builder, false, DIRECTIVE_CLOSING_TOKENS)) {
        // A found tag end is consumed; if the search stopped at the start of another construct
        // instead, the assertion reports the missing end and leaves that token in place.
        if (isNextConstructStart(builder)) {
          builder.advance();
        } else {
          builder.assertToken(DIRECTIVE_END);
        }
        return true;
      } else {
        // Reached when no closing token is found; parseDirectiveEnd then skips the body and end
        // tag entirely.
        return false;
      }
    }
    return true;
  }

  public static boolean isNextConstructStart(PrattBuilder builder) {
    // True when the current token ends a start tag, either as DIRECTIVE_END or
    // EMPTY_DIRECTIVE_END.
    return builder.isToken(EMPTY_DIRECTIVE_END) || builder.isToken(DIRECTIVE_END);
  }

  protected final void parseDirectiveEnd(PrattBuilder builder, String directiveName) {
    // Order matters: close the start tag, parse the content, peek at any end tag, then match that
    // end tag's name and skip to its end token.
    if (!closeDirective(builder, false)) return;
    if (!builder.isToken(END_DIRECTIVE_START)) {
      builder.createChildBuilder(0).parse();
    }
    if (builder.isToken(END_DIRECTIVE_START)) {
      // Peeks at the name after the end-tag opener and rolls back, so the token stays unconsumed
      // whatever the check decides.
      MutableMarker marker = builder.mark();
      builder.advance();
      IElementType tokenType = builder.getTokenType();
      marker.rollback();
      // A closing tag of an enclosing directive means this one was left unclosed
      if (tokenType instanceof FtlDirectiveTokenType && tokenType != this) {
        // Example: in "<#if a><#list xs as x></#if>", list's content stops at "</#if", the walk
        // finds if as an enclosing directive, and list reports its missing closing tag, leaving
        // "</#if>" for if.
        for(PrattBuilder parent = builder; parent != null; parent = parent.getParent()) {
          FtlDirectiveTokenType prevDirective = getPreviousDirective(parent);
          if (prevDirective == tokenType) {
            builder.error(message("closing.directive.expected.0", directiveName));
            return;
          }
        }
      }
    }
    if (!builder.assertToken(END_DIRECTIVE_START, message("closing.directive.expected.0", directiveName))) {
      return;
    }
    // assertClosingDirective is the hook attempt overrides to also accept recover.
    if (!assertClosingDirective(builder)) {
      return;
    }
    // Skips stray tokens inside the end tag before expecting its end.
    if (!searchFor(builder, false, DIRECTIVE_CLOSING_TOKENS)) {
      return;
    }
    builder.assertToken(DIRECTIVE_END);
  }

  protected boolean assertClosingDirective(PrattBuilder builder) {
    return builder.assertToken(this);
  }

  /**
   * Parses comma-separated assignments such as "x = 1, y += 2, z++". A lone name at the start
   * switches to the capture form with nested content and a closing tag.
   */
  public static class FtlAssignDirectiveTokenType extends FtlDirectiveTokenType {

    private final boolean myAllowNamespace;

    private FtlAssignDirectiveTokenType(@NotNull @NonNls String directiveName, boolean allowNamespace) {
      super(new FtlDirectiveType(directiveName, true) {
        public FtlDirective createPsiElement(ASTNode node) {
          return new FtlAssignDirective(node);
        }
      });
      myAllowNamespace = allowNamespace;
    }

    public boolean isAllowNamespace() {
      return myAllowNamespace;
    }

    public void parseBody(PrattBuilder builder, String directiveName) {
      boolean start = true;
      boolean isCapture = false;
      while (true) {
        MutableMarker param = builder.mark();
        try {
          // Priority 40 parses the assignment target. When nothing is parsed, the directive is
          // treated as a block and parsed up to its closing tag.
          IElementType type = builder.createChildBuilder(40, message("variable.name.expected")).parse();
          if (type == null) {
            parseDirectiveEnd(builder, directiveName);
            return;
          }
          // Increment and decrement take no right-hand side.
          if (builder.isToken(PLUS_PLUS) || builder.isToken(MINUS_MINUS)) {
            builder.advance();
          }
          else if (builder.checkToken(OPERATION_ASSIGNMENT) || builder.checkToken(EQ)) {
            parseExpression(builder);
          }
          else if (!start) {
            builder.error(EQ.getExpectedText(builder));
          }
          else {
            // a lone variable name starts a capturing assignment with a body
            isCapture = true;
            break;
          }
        } finally {
          // Runs on every exit, including the return and the break above, so each attempt leaves
          // one NAME_VALUE_PAIR node.
          param.finish(NAME_VALUE_PAIR);
        }
        // The list ends at end of input, at "in", or at any closing token; otherwise an optional
        // comma leads to the next pair.
        if (builder.isEof() ||
            builder.isToken(IN) ||
            TokenSet.create(DIRECTIVE_CLOSING_TOKENS).contains(builder.getTokenType())) {
          break;
        }
        builder.checkToken(COMMA);
        start = false;
      }
      // The namespace part is wrapped in its own ASSIGNMENT_NAMESPACE node, and only for assign.
      if (myAllowNamespace && builder.isToken(IN)) {
        MutableMarker marker = builder.mark();
        builder.advance();
        parseExpression(builder);
        marker.finish(ASSIGNMENT_NAMESPACE);
      }
      // Only the capture form owns content and a closing tag; plain assignments end at the start
      // tag.
      if (isCapture) {
        parseDirectiveEnd(builder, directiveName);
      } else {
        closeDirective(builder, true);
      }
    }
  }

  private static class SettingDirectiveTokenType extends FtlDirectiveTokenType {

      SettingDirectiveTokenType() {
          super("setting", false);
      }

      public void parseBody(PrattBuilder builder, String directiveName) {
          // At least one name is required; without one the directive reports an error and skips to
          // the tag end.
          if (!builder.isToken(IDENTIFIER)) {
              builder.error(message("setting.name.expected"));
              closeDirective(builder, true);
              return;
          }
          parseAttributeList(builder, VALID_SETTING_NAMES, message("setting.name.expected"));
      }
  }

  @Nullable
  private static FtlDirectiveTokenType getPreviousDirective(PrattBuilder builder) {
    // Walks the parent builder's results backwards and returns the token that directly follows the
    // latest START_DIRECTIVE_START, provided that token is a directive. For results ending in
    // [START_DIRECTIVE_START, if, ...], prev holds if when START_DIRECTIVE_START is reached, so if
    // is returned. A root builder, with no parent, yields null.
    PrattBuilder parent = builder.getParent();
    if (parent != null) {
      IElementType prev = null;
      ListIterator<IElementType> iterator = parent.getBackResultIterator();
      while (iterator.hasPrevious()) {
        IElementType type = iterator.previous();
        if (type == START_DIRECTIVE_START && prev instanceof FtlDirectiveTokenType) {
          return (FtlDirectiveTokenType) prev;
        }
        prev = type;
      }
    }
    return null;
  }

  private static class FtlChildDirectiveTokenType extends FtlDirectiveTokenType {
    /**
     * Siblings with the same id end each other's branches; different ids nest.
     */
    private final int myGroupId;

    FtlChildDirectiveTokenType(@NonNls String name, @NonNls int groupId) {
      super(name, false);
      myGroupId = groupId;
    }

    FtlChildDirectiveTokenType(@NonNls FtlDirectiveType directiveType, int groupId) {
      super(directiveType);
      myGroupId = groupId;
    }

    public boolean parseDirective(PrattBuilder builder, MutableMarker marker) {
      // a sibling of the same group ends the previous branch instead of nesting inside it
      IElementType prev = getPreviousDirective(builder);
      if (prev instanceof FtlChildDirectiveTokenType && myGroupId == ((FtlChildDirectiveTokenType)prev).myGroupId) {
        // The rollback leaves the start tag unconsumed, and returning false lets the surrounding
        // parse handle it at the outer level.
        marker.rollback();
        return false;
      }
      return super.parseDirective(builder, marker);
    }

    public void parseBody(PrattBuilder builder, String directiveName) {
      // A child has no end tag of its own; its content runs until an end tag, or until the child
      // builder stops at a sibling.
      if (closeDirective(builder, false)) {
        if (!builder.isToken(END_DIRECTIVE_START)) {
          builder.createChildBuilder(0).parse();
        }
      }
    }
  }

  private static class SignatureTokenType extends FtlDirectiveTokenType {
    SignatureTokenType(@NonNls String directiveName) {
      super(new FtlDirectiveType(directiveName, true) {
        public FtlDirective createPsiElement(ASTNode node) {
          return new FtlSignatureDirective(node);
        }
      });
    }

    /**
     * Reads the name, optional parentheses, and parameters given as identifiers or quoted names
     * (the latter parsed at priority 90). "=" gives a default value at priority 30, and "..."
     * marks a vararg that ends the list.
     */
    public void parseBody(PrattBuilder builder, String directiveName) {
      builder.assertToken(IDENTIFIER);
      boolean inParens = builder.checkToken(LEFT_PAREN);
      boolean shouldBeDefault = false;
      while (builder.isToken(IDENTIFIER) || QUOTES.contains(builder.getTokenType())) {
        MutableMarker pair = builder.mark();
        MutableMarker attrName = builder.mark();
        if (!builder.isToken(IDENTIFIER)) {
          builder.createChildBuilder(90).parse();
        } else {
          builder.advance();
        }
        attrName.finish(ATTRIBUTE_NAME);
        boolean isVararg = false;
        if (builder.checkToken(EQ)) {
          builder.createChildBuilder(30).parse();
          shouldBeDefault = true;
        } else {
          isVararg = builder.checkToken(DOT_DOT_DOT);
          // Once a default has appeared, a later parameter without one is an error: "a b=1 c"
          // flags c, but "a b=1 rest..." is accepted.
          if (!isVararg && shouldBeDefault) {
            builder.error(message("default.value.should.occur.at.the.end"));
          }
        }
        pair.finish(PARAMETER_DECLARATION);
        if (isVararg) {
          break;
        }
        builder.checkToken(COMMA);
      }
      if (inParens) {
        builder.assertToken(RIGHT_PAREN);
      }
      parseDirectiveEnd(builder, directiveName);
    }
  }

  private static class VisitDirectiveTokenType extends FtlDirectiveTokenType {
    private final boolean myVisit;

    VisitDirectiveTokenType(@NonNls String directiveName, boolean visit) {
      super(new FtlDirectiveType(directiveName, false) {
        public FtlDirective createPsiElement(ASTNode node) {
          return new FtlVisitDirective(node);
        }
      });
      myVisit = visit;
    }

    public void parseBody(PrattBuilder builder, String directiveName) {
      // A bare recurse consumes its tag end and returns without calling super; visit always goes
      // on.
      if (!myVisit && (builder.checkToken(DIRECTIVE_END) || builder.checkToken(EMPTY_DIRECTIVE_END))) return;
      // recurse followed directly by "using" has no node expression, as in "recurse using ns".
      if (myVisit || !builder.isToken(USING)) {
        parseExpression(builder);
      }
      if (builder.checkToken(USING)) {
        // Priority 20 parses the namespace expression, with "namespace expected" reported when it
        // is missing.
        builder.createChildBuilder(20, message("namespace.expected")).parse();
      }
      super.parseBody(builder, directiveName);
    }
  }
}
