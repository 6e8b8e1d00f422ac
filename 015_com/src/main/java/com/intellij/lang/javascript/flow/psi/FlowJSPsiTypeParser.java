package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptPsiTypeParser;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.openapi.util.Key;

/**
 * Flow's types: TypeScript's, with the maybe type ?T and opaque type aliases.
 */
public class FlowJSPsiTypeParser extends TypeScriptPsiTypeParser<FlowJSParser> {
  /** Whether the type alias being parsed is opaque; the statement parser sets it on each alias. */
  public static final Key<Boolean> OPAQUE_TYPE_KEY = Key.create("flow.opaque.type.alias");
  /** Set while the declarations of a declared module are parsed. */
  public static final Key<Boolean> FORCED_TYPE_KEY = Key.create("flow.forced.type");

  public FlowJSPsiTypeParser(FlowJSParser parser) {
    super(parser);
  }

  @Override
  protected @org.jetbrains.annotations.NotNull com.intellij.psi.tree.IElementType getFunctionSignatureElementType() {
    return FlowJSElementTypes.FUNCTION_SIGNATURE;
  }

  /** ?T: the type, or null or undefined. */
  @Override
  protected boolean parseDistinctType(boolean functionTypeAllowed, boolean readonlyTypeAllowed) {
    if (builder.getTokenType() != JSTokenTypes.QUEST) return super.parseDistinctType(functionTypeAllowed, readonlyTypeAllowed);
    PsiBuilder.Marker maybe = builder.mark();
    builder.advanceLexer();
    boolean result = parseDistinctType(functionTypeAllowed, readonlyTypeAllowed);
    maybe.done(FlowJSElementTypes.MAYBE_TYPE);
    return result;
  }

  /**
   * An opaque alias may name its supertype after a colon (opaque type T: S = ...), and one that is only declared
   * (declare opaque type T) has no type after it.
   */
  @Override
  public boolean parseTypeAliasType() {
    if (Boolean.TRUE.equals(builder.getUserData(OPAQUE_TYPE_KEY))) {
      if (builder.getTokenType() == JSTokenTypes.COLON) {
        builder.advanceLexer();
        if (!parseType()) return false;
      }
      if (builder.getTokenType() != JSTokenTypes.EQ) return true;
    }
    return super.parseTypeAliasType();
  }
}
