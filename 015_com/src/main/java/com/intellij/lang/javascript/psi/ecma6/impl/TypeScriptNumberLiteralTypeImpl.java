/*
 * Turns a numeric literal type into a BigInt literal type, a number literal type, or the any type
 * when the text cannot be parsed.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNumberLiteralType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.stubs.IStubElementType;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

public class TypeScriptNumberLiteralTypeImpl extends TypeScriptLiteralTypeBase implements TypeScriptNumberLiteralType {

  public TypeScriptNumberLiteralTypeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptNumberLiteralTypeImpl(TypeScriptLiteralTypeStub<? extends TypeScriptLiteralType> stub, IStubElementType type) {
    super(stub, type);
  }

  public @NotNull JSType calculateType() {
    String literal = getInnerText();
    if (literal != null) {
      // BigInt parsing is tried first; only text it rejects is parsed as a double.
      BigInteger bigInt = JSNumberParser.tryParseBigInt(literal);
      if (bigInt != null) {
        // The original literal text is kept next to the parsed value.
        return new JSBigIntLiteralTypeImpl(bigInt, false, JSTypeSourceFactory.createTypeSource(this, true), literal);
      }
      else {
        Double parsedLiteral = JSNumberParser.tryParseNumericValue(literal, true);
        if (parsedLiteral != null) {
          return new JSNumberLiteralTypeImpl(parsedLiteral, false, JSTypeSourceFactory.createTypeSource(this, true), literal);
        }
      }
    }
    // Reached when the inner text is null or neither parser accepts it.
    return JSAnyType.get(this, true);
  }
}
