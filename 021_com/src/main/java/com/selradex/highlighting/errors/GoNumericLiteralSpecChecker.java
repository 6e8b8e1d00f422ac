/*
 * Reports numeric literal syntax that is newer than the module's Go SDK supports: digit
 * separators, binary digits, octal prefixes and hex floats. check resolves the module and its SDK,
 * skips rune literals, then runs four independent tests, so one literal can receive several
 * errors. Each message names that feature's version constant from GoSdk.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoLiteral;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

public class GoNumericLiteralSpecChecker extends GoSpecCheckerBase<GoLiteral> {

  public GoNumericLiteralSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoLiteral element) {
    Module module = GoUtil.module(element);
    // Without a module there is no SDK to query, so nothing is reported.
    if (module == null) return;

    // Rune literals are checked by the rune checker. Skipping them here keeps, for example, `'_'`
    // from being treated as a digit separator.
    if (element.getChar() != null) return;

    GoSdk sdk = GoSdkService.getInstance(module.getProject()).getSdk(module);

    if (!sdk.supportsDigitSeparator() && element.textContains('_')) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.digit.separator.is.not.supported", GoSdk.DIGIT_SEPARATOR_VERSION);
      myHolder.newErrorAnnotation(element, message).create();
    }

    if (!sdk.supportsBinaryDigits() && element.getBin() != null) {
      myHolder.newErrorAnnotation(element, GoInspectionMessageWithI18n.message("go.error.annotator.binary.digits.are.not.supported", GoSdk.BINARY_DIGITS_VERSION)).create();
    }
   
    // Any `o` or `O` in the text counts as the prefix, as in `0o17`.
    if (!sdk.supportsOctalPrefix() && (element.textContains('o') || element.textContains('O'))) {
      myHolder.newErrorAnnotation(element, GoInspectionMessageWithI18n.message("go.error.annotator.octal.prefix.is.not.supported", GoSdk.OCTAL_PREFIX_VERSION)).create();
    }

    // The literal needs both a float part and an `x`. A hex integer with no float part is not
    // flagged.
    if (!sdk.supportsHexFloats() && (element.getFloat() != null || element.getFloati() != null) &&
        (element.textContains('x') || element.textContains('X'))) {
      myHolder.newErrorAnnotation(element,
                                  GoInspectionMessageWithI18n.message("go.error.annotator.hex.floats.are.not.supported", GoSdk.HEX_FLOATS_VERSION)).create();
    }    
  }
}
