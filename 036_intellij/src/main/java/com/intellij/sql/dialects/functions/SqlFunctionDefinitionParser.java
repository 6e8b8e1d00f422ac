/*
 * Turns an XML catalogue of SQL functions and macros into SqlFunctionDefinition objects for one
 * dialect. NanoXml drives an anonymous builder: a starting function or macro element resets its
 * collections, attributes and text gather names, dialect attributes and prototype text, and each
 * closing tag either parses a prototype or emits the finished definitions. Prototype text is read
 * by the recursive parseParameterList and parseType, which share one FunctionLexer cursor and skip
 * whitespace and comments through getTokenType. Macros go into myCustomMap when their element
 * closes, so an identifier in a later prototype expands to a copy of that macro's parameters.
 * Derived table and array types are cached in myExtraTypes, and both maps live as long as the
 * parser instance.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ExternalParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Keyword;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParamType;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Parameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlock;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlockType;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ReferenceParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.SimpleParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.SyntaxParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Type;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartFMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.NanoXmlUtil;

import gnu.trove.THashMap;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.functions.FunToken.BAR;
import static com.intellij.sql.dialects.functions.FunToken.COLON;
import static com.intellij.sql.dialects.functions.FunToken.ELLIPSIS;
import static com.intellij.sql.dialects.functions.FunToken.IDENT;
import static com.intellij.sql.dialects.functions.FunToken.LEFT_BRACE;
import static com.intellij.sql.dialects.functions.FunToken.LEFT_BRACKET;
import static com.intellij.sql.dialects.functions.FunToken.LEFT_PAREN;
import static com.intellij.sql.dialects.functions.FunToken.NON_GREEDY_ELLIPSIS;
import static com.intellij.sql.dialects.functions.FunToken.RIGHT_BRACE;
import static com.intellij.sql.dialects.functions.FunToken.RIGHT_BRACKET;
import static com.intellij.sql.dialects.functions.FunToken.RIGHT_PAREN;
import static com.intellij.sql.dialects.functions.FunToken.SLASH;
import static com.intellij.sql.dialects.functions.FunToken.SYNTAX;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.ANY;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlockType.CHOICE;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlockType.OPTIONAL_SEQUENCE;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlockType.SEQUENCE;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.REF;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.SETOF;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.TABLE;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.TUPLE;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.UNNEST;

public class SqlFunctionDefinitionParser {

  private static final Logger LOG = Logger.getInstance(SqlFunctionDefinitionParser.class.getName());

  /**
   * Location of the text of a name child under a function; each such text adds one more alias.
   */
  private static final String NAME_LOCATION = NanoXmlUtil.createLocation("functions", "function", "name");
  /**
   * Locations where a name attribute, or for macros also a display-name attribute, adds to the
   * collected names.
   */
  private static final String NAME_ATTR_LOCATION1 = NanoXmlUtil.createLocation("functions", "function");
  private static final String NAME_ATTR_LOCATION2 = NanoXmlUtil.createLocation("functions", "macro");

  private static final String PROTOTYPE_LOCATION = NanoXmlUtil.createLocation("functions", "function", "prototype");
  /**
   * A macro's text sits directly inside the macro element and is parsed as a bare parameter list,
   * with no parentheses and no return type.
   */
  private static final String PROTOTYPE_MACRO_LOCATION = NanoXmlUtil.createLocation("functions", "macro");

  /**
   * A single cursor that is restarted for every prototype; every parsing helper below reads and
   * advances it.
   */
  private final FunctionLexer myLexer;
  private final SqlLanguageDialectEx myDialect;
  /**
   * Macro name to the parameters spliced in wherever that name later appears as an untyped
   * identifier.
   */
  private final Map<String, Parameter[]> myCustomMap = new THashMap<>();
  /**
   * Cache of derived types, keyed by "(args)" for table types and by "name[]" for arrays, so
   * repeated uses share one Type.
   */
  private final Map<String, Type> myExtraTypes = new THashMap<>();

  public SqlFunctionDefinitionParser(@NotNull SqlLanguageDialectEx dialect) {
    myDialect = dialect;
    myLexer = new FunctionLexer();
  }

  public List<SqlFunctionDefinition> parse(String text) {
    return parseXmlFormat(text);
  }

  private List<SqlFunctionDefinition> parseXmlFormat(String text) {
    final List<SqlFunctionDefinition> list = new ArrayList<>();

    NanoXmlUtil.parse(
      new StringReader(text),
      new NanoXmlUtil.BaseXmlBuilder() {
        final List<SqlFunctionDefinition.Prototype> myPrototypes = new ArrayList<>();
        final List<String> myNames = new ArrayList<>();
        final HashMap<String, String> myDialectAttrs = new HashMap<>();
        final HashMap<String, String> myPrototypeAttrs = new HashMap<>();
        // Default prototype id, incremented after each prototype; an id attribute overrides it.
        // Prototypes without ids get 0, 1, 2…, and after id="5" the next one without an id gets 6.
        int myPrototypeId = 0;

        String myCurPCDataLocation;
        // Text may arrive in several chunks; it is accumulated here along with the element path it
        // came from.
        StringBuilder myCurPCData = new StringBuilder();

        @Override
        public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
          super.startElement(name, nsPrefix, nsURI, systemID, lineNr);

          if ("function".equals(name) || "macro".equals(name)) {
            myPrototypes.clear();
            myNames.clear();
            myDialectAttrs.clear();

            myPrototypeId = 0;
          }
          else if ("prototype".equals(name)) {
            myPrototypeAttrs.clear();
          }
        }

        @Override
        public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
          // Set by assignment inside the conditions below, first for the prototype branch and
          // again when the closing element is checked.
          boolean macro = false;

          // Read before this tag's own name text is added, so it is null while the only name is
          // the one being closed; it is used only in error messages.
          final String functionName = ContainerUtil.getFirstItem(myNames);

          // The branch is chosen by where the last text came from, not by the closing tag's name;
          // the reset at 179 makes each text handled once.
          if (NAME_LOCATION.equals(myCurPCDataLocation)) {
            myNames.add(myCurPCData.toString());
          }
          else if (PROTOTYPE_LOCATION.equals(myCurPCDataLocation) || (macro = PROTOTYPE_MACRO_LOCATION.equals(myCurPCDataLocation))) {
            myLexer.start(myCurPCData, 0, myCurPCData.length(), 2);

            // A function prototype may start with a head group before its parentheses: a [ group
            // becomes an OPTIONAL_SEQUENCE block and a { group a SEQUENCE block.
            ParameterBlock headBlock = null;
            if (!macro) {
              final IElementType type = getTokenType();
              final boolean opt = type == LEFT_BRACKET;
              final ParameterBlockType headType = opt ? OPTIONAL_SEQUENCE : type == LEFT_BRACE ? SEQUENCE : null;
              if (headType != null) {
                advanceLexer();

                Parameter[] head = parseParameterList(myPrototypeId, functionName, headType);
                // An empty head group produces no block at all.
                if (head != null && head.length > 0) headBlock = new ParameterBlock(myPrototypeId, headType, head, false);

                if (!consumeToken(true, opt ? RIGHT_BRACKET : RIGHT_BRACE)) error(functionName, (opt ? "]" : "}") + " expected");
              }
            }

            if (!macro) {
              if (!consumeToken(true, LEFT_PAREN)) error(functionName, "( expected");
            }

            Parameter[] params = parseParameterList(myPrototypeId, functionName, SEQUENCE);
            // error only logs and returns null, so parsing goes on; a null list stops the
            // prototype from being added at 173.
            if (params == null) error(functionName, "params not parsed");

            if (!macro) {
              if (!consumeToken(true, RIGHT_PAREN)) error(functionName, ") expected");
            }

            Type returnType;
            ParameterBlock tailBlock = null;
            // An unresolved return type falls back to ANY; any parameters that follow the type are
            // reported as an unexpected tail.
            if (!macro && consumeToken(true, COLON)) {
              returnType = ObjectUtils.chooseNotNull(parseType(functionName), ANY);
              Parameter[] tail = parseParameterList(myPrototypeId, functionName, SEQUENCE);
              if (tail != null && tail.length > 0) {
                tailBlock = new ParameterBlock(myPrototypeId, SEQUENCE, tail, false);
                error(functionName, "unexpected tail block");
              }
            }
            else {
              // A function without a colon logs an error, while a macro always gets ANY silently.
              if (!macro) error(functionName, ":<type> expected");
              returnType = ANY;
            }
            if (params != null) {
              SmartFMap<String, String> attributes = SmartFMap.<String, String>emptyMap().plusAll(myPrototypeAttrs);
              // The post-increment gives the next prototype without an id the following number.
              myPrototypes.add(new SqlFunctionDefinition.Prototype(null, returnType, myPrototypeId++, headBlock, params, attributes));
            }
          }
          // Clearing after every closing tag keeps one element's text from being taken as the next
          // element's.
          myCurPCData.setLength(0);
          myCurPCDataLocation = null;

          if (name.equals("function") || (macro = name.equals("macro"))) {
            // The first collected name is the primary name that all aliases share.
            final String primaryName = DbUtil.intern2(ContainerUtil.getFirstItem(myNames));
            if (macro) {
              if (primaryName == null) {
                error(functionName, "macro name not found");
              }
              else {
                // A macro without text names a dialect parser extension, looked up by its
                // upper-cased name. It becomes one ExternalParameter, shown under the second
                // collected name, such as a display-name attribute, or else under the primary
                // name.
                if (myPrototypes.isEmpty()) {
                  IElementType nodeType = myDialect.getFunctionParserExtension(StringUtil.toUpperCase(primaryName));
                  if (nodeType == null) {
                    error(functionName, "external macro " + primaryName + " not found");
                  }
                  else {
                    myCustomMap.put(primaryName, new Parameter[]{new ExternalParameter(
                      myPrototypeId++, nodeType, myNames.size() < 2 ? primaryName : myNames.get(1)
                    )});
                  }
                }
                else {
                  // Only the first prototype's parameters are kept for the macro.
                  myCustomMap.put(primaryName, myPrototypes.get(0).getParams());
                }
              }
            }
            else {
              // One attribute map is shared by every alias of this function.
              final Map<String, String> dialectAttrs =
                myDialectAttrs.isEmpty() ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(myDialectAttrs);
              // Emits one definition per collected name, each with the same primary name and
              // prototypes.
              for (String alias : myNames) {
                list.add(new SqlFunctionDefinition(DbUtil.intern(alias), primaryName, dialectAttrs, myPrototypes, myDialect.getDbms()));
              }
            }
          }

          super.endElement(name, nsPrefix, nsURI);
        }

        @Override
        public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) {
          String location = getLocation();
          if (PROTOTYPE_LOCATION.equals(location) && "id".equals(key)) {
            // A non-numeric id makes Integer.parseInt throw NumberFormatException out of the
            // builder.
            myPrototypeId = Integer.parseInt(value);
          }
          else if ("name".equals(key) && (NAME_ATTR_LOCATION1.equals(location) || NAME_ATTR_LOCATION2.equals(location)) ||
                   "display-name".equals(key) && NAME_ATTR_LOCATION2.equals(location)) {
            myNames.add(DbUtil.intern(value));
          }
          else if (NAME_ATTR_LOCATION1.equals(location)) {
            this.myDialectAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
          }
          else if (PROTOTYPE_LOCATION.equals(location)) {
            this.myPrototypeAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
          }
        }

        @Override
        public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
          String location = getLocation();
          String text = readText(reader);
          // A chunk from a new location replaces the buffer; a chunk from the same location is
          // appended.
          if (!location.equals(myCurPCDataLocation)) {
            myCurPCData.setLength(0);
            myCurPCData.append(text);
            myCurPCDataLocation = location;
          }
          else {
            myCurPCData.append(text);
          }
        }
      });
    return list;
  }

  /**
   * Logs a report with the lexer position and returns null of any type, so callers can write
   * "return error(...)".
   */
  @Nullable
  private <T> T error(String functionName, @SuppressWarnings("SameParameterValue") @NonNls String message) {
    CharSequence seq;

    // If reading the buffer throws a RuntimeException, empty text is used as the context.
    try {
      seq = myLexer.getBufferSequence();
    } catch (RuntimeException ignore) {
      seq = "";
    }
    // Context runs up to 20 characters on each side of the token. The caret line's prefix has the
    // same 15-character width as "    context = '", so with pos 50 and offset 30 the 20
    // underscores put the caret under the token start.
    final int SPACE = 20;
    int pos = myLexer.getTokenStart();
    int offset = Math.max(0, pos - SPACE);
    @NonNls
    final String context = seq.subSequence(offset, Math.min(myLexer.getTokenEnd() + SPACE, myLexer.getBufferEnd())).toString();
    LOG.error(functionName + " [" + pos + "]: " + message +
              "\n    curToken = " + getTokenType() +
              "\n    curTokenText = '" + getTokenText() + "'" +
              "\n    context = '" + context + "'" +
              "\n    ___________" + StringUtil.repeat("_", (int)(pos - offset))+ "^");
    return null;
  }

  /**
   * Reads items until a closing bracket or an unknown token, leaving that token unconsumed for the
   * caller to check; returns null after logging an error.
   */
  @Nullable
  private Parameter[] parseParameterList(int prototypeId, String functionName, ParameterBlockType currentBlockType) {
    List<Parameter> result = new ArrayList<>();
    // In a choice, alternatives are split by bars; elsewhere commas split items and are also kept
    // as COMMA parameters.
    final FunToken separator = currentBlockType == CHOICE ? BAR : FunToken.COMMA;

    while (true) {
      IElementType curType = getTokenType();
      // Any closer ends the list; whether it matches the opener is checked by the caller.
      if (curType == RIGHT_PAREN || curType == RIGHT_BRACKET || curType == RIGHT_BRACE) break;

      // Each alternative is parsed as a sequence, which stops at the next bar. For {a | b c} the
      // result is a keyword a and a SEQUENCE block of b and c, because a single-item alternative
      // is unwrapped.
      if (currentBlockType == CHOICE) {
        Parameter[] parameters;
        parameters = parseParameterList(prototypeId, functionName, SEQUENCE);
        // An empty alternative is rejected; otherwise the loop could spin on a token that nobody
        // consumes.
        if (parameters == null || parameters.length == 0) return error(functionName, "no parameters");
        if (parameters.length == 1) {
          result.add(parameters[0]);
        }
        else {
          result.add(new ParameterBlock(prototypeId, SEQUENCE, parameters, false));
        }
      }
      else {
        // A nested group becomes a block: parentheses give a sequence, brackets an optional
        // sequence, braces a choice. A following ELLIPSIS marks it repeated, and
        // NON_GREEDY_ELLIPSIS marks it repeated and not greedy.
        if (curType == LEFT_PAREN || curType == LEFT_BRACKET || curType == LEFT_BRACE) {
          advanceLexer();
          ParameterBlockType parameterBlockType = curType == LEFT_PAREN ? SEQUENCE : curType == LEFT_BRACKET ? OPTIONAL_SEQUENCE : CHOICE;
          Parameter[] parameters = parseParameterList(prototypeId, functionName, parameterBlockType);
          if (parameters == null) return error(functionName, "no parameters");

          FunToken closingType = curType == LEFT_PAREN ? RIGHT_PAREN : curType == LEFT_BRACKET ? RIGHT_BRACKET : RIGHT_BRACE;
          if (!consumeToken(true, closingType)) return error(functionName, closingType + " expected");

          boolean isMany = false;
          boolean isGreedy = true;
          if (consumeToken(true, ELLIPSIS)) {
            isMany = true;
          }
          else if (consumeToken(true, NON_GREEDY_ELLIPSIS)) {
            isMany = true;
            isGreedy = false;
          }

          result.add(new ParameterBlock(prototypeId, parameterBlockType, parameters, isMany, isGreedy));
        }
        else if (curType == FunToken.COMMA) {
          advanceLexer();
          result.add(SqlFunctionDefinition.COMMA);
        }
        else if (curType == SYNTAX) {
          final String tokenText = getTokenText();
          assert tokenText != null;
          // One leading backslash is removed from the syntax text.
          result.add(new SyntaxParameter(prototypeId, tokenText.startsWith("\\") ? tokenText.substring(1) : tokenText));
          advanceLexer();
        }
        else if (curType == IDENT) {
          // A name with a colon and a resolved type becomes a typed parameter. Otherwise it
          // expands a known macro or becomes a Keyword; this also happens when the type after a
          // colon fails to resolve.
          String name = consumeTokenText(true, IDENT);
          boolean colon = consumeToken(true, COLON);
          final Type type = colon ? parseType(functionName) : null;
          if (type == null) {
            Parameter[] parameters = myCustomMap.get(name);
            if (parameters != null) {
              for (Parameter parameter : parameters) {
                // Macro parameters are copied with the current prototype id rather than shared.
                result.add(parameter.copyWithPrototype(prototypeId));
              }
            }
            else {
              result.add(new Keyword(prototypeId, name));
            }
          }
          else {
            // A REF type is written as name: REF/refType; once the slash is present the identifier
            // is mandatory, and its absence throws AssertionError.
            final String refTypeName =
              type == REF && consumeToken(true, SLASH) ? consumeTokenText(false, FunToken.IDENT) : null;
            // A trailing ELLIPSIS makes the parameter repeatable.
            final boolean many = consumeToken(true, FunToken.ELLIPSIS);

            if (type == REF && refTypeName == null) error(functionName, "/refType required");
            result.add(
              refTypeName == null ?
              new SimpleParameter(prototypeId, name, type, many) :
              new ReferenceParameter(prototypeId, name, type, refTypeName, many)
            );
          }
        }
        else {
          // Unknown tokens end the list, for example a bar inside a choice alternative or the
          // colon after a prototype's closing parenthesis.
          break;
        }
      }

      // Bars are dropped after being consumed, because each alternative is already a separate
      // entry.
      if (consumeToken(true, separator) && separator == FunToken.COMMA) {
        result.add(SqlFunctionDefinition.COMMA);
      }
    }

    return result.isEmpty() ? Parameter.EMPTY_ARRAY : result.toArray(Parameter.EMPTY_ARRAY);
  }

  @NotNull
  private String parseTypeArgs(@NotNull String functionName) {
    if (getTokenType() == RIGHT_PAREN) return "";

    final StringBuilder res = new StringBuilder();
    while (true) {
      if (res.length() != 0) {
        res.append(", ");
      }
      final String name = consumeTokenText(false, IDENT);
      consumeToken(false, COLON);
      final Type arg = parseType(functionName);
      if (arg == null) {
        error(functionName, "Table type arguments, type expected");
        break;
      }
      else {
        res.append("\"").append(name).append("\" ").append(arg.getDataType().getSpecification());
      }
      if (getTokenType() == RIGHT_PAREN) {
        break;
      }
      consumeToken(false, FunToken.COMMA);
    }

    return res.toString();
  }

  @NotNull
  private Type createTableType(@NotNull String args) {
    final String key = "(" + args + ")";
    Type res = myExtraTypes.get(key);
    if (res == null) {
      final DataType dataType = SqlTypeFactory.createTableDataType(args);
      myExtraTypes.put(key, res = new Type(dataType.getSpecification(), dataType));
    }

    return res;
  }

  @NotNull
  private Type createArrayType(@NotNull Type base) {
    final String key = base.getName() + "[]";
    Type res = myExtraTypes.get(key);
    if (res == null) {
      final DataType dataType = DataTypeFactory.of(base.getDataType().getSpecification() + "[]");
      myExtraTypes.put(key, res = new Type(key, dataType));
    }

    return res;
  }

  @Nullable
  private Type parseType(String functionName) {
    final String typeName = consumeTypeName();
    if (typeName == null) {
      return error(functionName, "Type expected");
    }
    else {
      final Type type = findType(typeName);
      if (type == null) {
        return error(functionName, typeName + " type not found");
      }
      else {
        // Suffix checks use the raw lexer without skipping whitespace, so "INT []" stays INT. The
        // two buffer characters must be exactly "[]", so "INT[x" leaves the bracket for the
        // caller.
        if (myLexer.getTokenType() == FunToken.LEFT_BRACKET) {
          final int s = myLexer.getTokenStart();
          final int e = Math.min(myLexer.getBufferEnd(), s + 2);

          if ("[]".contentEquals(myLexer.getBufferSequence().subSequence(s, e))) {
            consumeToken(false, FunToken.LEFT_BRACKET);
            consumeToken(false, FunToken.RIGHT_BRACKET);
            return createArrayType(type);
          }
        }
        else if (type == TABLE && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
          consumeToken(false, FunToken.LEFT_PAREN);
          // TABLE(...name) yields UNNEST rather than a table type.
          if (consumeToken(true, FunToken.ELLIPSIS)) {
            consumeToken(false, FunToken.IDENT);
            return UNNEST;
          }

          final String args = parseTypeArgs(functionName);
          consumeToken(false, FunToken.RIGHT_PAREN);
          return createTableType(args);
        }
        else if (type == SETOF && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
          consumeToken(false, FunToken.LEFT_PAREN);
          final Type item = ObjectUtils.chooseNotNull(parseType(functionName), ANY);
          consumeToken(false, FunToken.RIGHT_PAREN);
          // SETOF(item) becomes a table type whose argument text is the function name, a space and
          // the item's specification.
          return createTableType(functionName + " " + item.getDataType().getSpecification());
        }
        else if (type == TUPLE && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
          consumeToken(false, FunToken.LEFT_PAREN);
          // The TUPLE argument is parsed only to consume it; the plain TUPLE type is returned.
          final Type item = ObjectUtils.chooseNotNull(parseType(functionName), ANY);
          consumeToken(false, FunToken.RIGHT_PAREN);
        }

        return type;
      }
    }
  }

  private String consumeTypeName() {
    return consumeTokenText(true, IDENT);
  }

  @Nullable
  private Type findType(@Nullable String type) {
    if (type == null) return null;

    final Type builtInType = myDialect.getBuiltInTypes().get(type);
    if (builtInType != null) return builtInType;

    // parameter-referencing types are written as "P" followed by the parameter number
    if (type.startsWith("P")) {
      final String s = type.substring("P".length());
      try {
        return new ParamType(Integer.parseInt(s));
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    return null;
  }

  private void advanceLexer() {
    myLexer.advance();
  }

  private void skipCommentsAndWhiteSpaces() {
    IElementType type = myLexer.getTokenType();
    while (type == FunToken.COMMENT || type == FunToken.WHITE_SPACE) {
      myLexer.advance();
      type = myLexer.getTokenType();
    }
  }

  @Nullable
  private IElementType getTokenType() {
    // Every token check goes through this, so whitespace and comments are never seen as items.
    skipCommentsAndWhiteSpaces();
    return myLexer.getTokenType();
  }

  @Nullable
  private String getTokenText() {
    // Does not skip whitespace itself; callers call getTokenType first so the text belongs to the
    // real token.
    if (myLexer.getTokenType() == null) return null;

    final String s = myLexer.getBufferSequence().subSequence(myLexer.getTokenStart(), myLexer.getTokenEnd()).toString();
    return DbUtil.intern(s);
  }

  /**
   * A mandatory token that is absent throws AssertionError, which leaves the whole parse rather
   * than being logged like error.
   */
  private boolean consumeToken(boolean optional, IElementType type) {
    if (getTokenType() == type) {
      advanceLexer();
      return true;
    }
    else if (!optional) throw new AssertionError(type.toString() + " expected");
    return false;
  }

  @Nullable
  private String consumeTokenText(boolean optional, final IElementType type) {
    if (getTokenType() == type) {
      String result = getTokenText();
      advanceLexer();
      return result;
    }
    else if (!optional) throw new AssertionError(type + " expected, found " + getTokenType());
    return null;
  }

}
