/*
 * Records and formats a failed assignability check between two types. updateAssignableChain keeps
 * a list of these failures in a ProcessingContext under NOT_ASSIGNABLE_CHAIN_KEY: each failure is
 * appended and each success clears the list. As a result the list holds only the failures since
 * the last recorded success.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeAssignableErrorMessage;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypesAssignableError implements JSTypeAssignableErrorMessage {
  @NotNull private final JSType myLtype;
  @Nullable private final JSType myRtype;

  public JSTypesAssignableError(@NotNull JSType ltype, @Nullable JSType rtype) {
    myLtype = ltype;
    myRtype = rtype;
  }

  @Override
  public @NotNull String getText() {
    // A missing right-hand type is shown as the literal text 'null'.
    return JavaScriptBundle.message("javascript.type.is.not.assignable.to.type",
                                    myLtype.getTypeText(JSType.TypeTextFormat.PRESENTABLE),
                                    myRtype == null ? "null" : myRtype.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
  }

  public static void updateAssignableChain(@NotNull JSType lType,
                                           @Nullable JSType rType,
                                           boolean result,
                                           @NotNull ProcessingContext processingContext) {
    // Pairs where either side is a record type are ignored entirely, so they neither add an entry
    // nor clear the list.
    if (lType instanceof JSRecordType || rType instanceof JSRecordType) {
      // record types are not recorded in the chain
      return;
    }
    final List<JSTypeAssignableErrorMessage> message = processingContext.get(NOT_ASSIGNABLE_CHAIN_KEY);
    // Recording is on only when a list has been stored under the key; without one this method
    // changes nothing.
    if (message == null) {
      //chain recording is off, skipping
      return;
    }
    // Example: failures A and B followed by a success leave the list empty, and a later failure C
    // leaves just C.
    if (result) {
      //successfully assigned, forget solved not assignable paths
      message.clear();
    }
    else {
      message.add(new JSTypesAssignableError(lType, rType));
    }
  }
}
