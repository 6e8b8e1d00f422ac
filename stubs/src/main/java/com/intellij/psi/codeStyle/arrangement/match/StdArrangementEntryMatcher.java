// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.match;

import com.intellij.psi.codeStyle.arrangement.ArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.ModifierAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.NameAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.TypeAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementAtomMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementCompositeMatchCondition;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementMatchCondition;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokenType;

/** Matches an entry whose types, modifiers and name meet every atom of the condition. */
public class StdArrangementEntryMatcher implements ArrangementEntryMatcher {
  private final ArrangementMatchCondition myCondition;

  public StdArrangementEntryMatcher(ArrangementMatchCondition condition) {
    myCondition = condition;
  }

  public ArrangementMatchCondition getCondition() { return myCondition; }

  @Override
  public boolean isMatched(ArrangementEntry entry) {
    return matches(myCondition, entry);
  }

  private static boolean matches(ArrangementMatchCondition condition, ArrangementEntry entry) {
    if (condition instanceof ArrangementCompositeMatchCondition composite) {
      for (ArrangementMatchCondition operand : composite.getOperands()) if (!matches(operand, entry)) return false;
      return true;
    }
    ArrangementAtomMatchCondition atom = (ArrangementAtomMatchCondition)condition;
    StdArrangementTokenType type = atom.getType() instanceof StdArrangementSettingsToken std ? std.getTokenType() : null;
    if (type == StdArrangementTokenType.ENTRY_TYPE) {
      return entry instanceof TypeAwareArrangementEntry typed && typed.getTypes().contains(atom.getType());
    }
    if (type == StdArrangementTokenType.MODIFIER) {
      return entry instanceof ModifierAwareArrangementEntry m && m.getModifiers().contains(atom.getType());
    }
    if (type == StdArrangementTokenType.REG_EXP) {
      String name = entry instanceof NameAwareArrangementEntry named ? named.getName() : null;
      return name != null && name.matches(String.valueOf(atom.getValue()));
    }
    return true;
  }
}
