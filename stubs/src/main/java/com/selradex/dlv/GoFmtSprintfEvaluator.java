// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.frame.XValue;
import com.selradex.dlv.protocol.DlvApi;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.List;

/** Shows a value as its String method would: the method's format with its arguments read from the value. */
public class GoFmtSprintfEvaluator {
  private final String myFormat;
  private final List<GoFmtSprintfArgument> myArguments;

  public GoFmtSprintfEvaluator(String format, List<GoFmtSprintfArgument> arguments, boolean debugUtilities) {
    myFormat = format;
    myArguments = arguments;
  }

  public int getMaxDynamicArgumentAccessorsDepth() {
    int depth = 0;
    for (GoFmtSprintfArgument argument : myArguments) depth = Math.max(depth, argument.getAccessorsDepth());
    return depth;
  }

  /** The format with each verb replaced by its argument's text; null where an argument cannot be read. */
  public Promise<String> eval(XValue value, DlvApi.Variable variable) {
    StringBuilder result = new StringBuilder();
    int argument = 0;
    for (int i = 0; i < myFormat.length(); i++) {
      char c = myFormat.charAt(i);
      if (c != '%' || i + 1 >= myFormat.length()) {
        result.append(c);
        continue;
      }
      char verb = myFormat.charAt(++i);
      if (verb == '%') {
        result.append('%');
        continue;
      }
      if (argument >= myArguments.size()) return Promises.resolvedPromise(null);
      String text = myArguments.get(argument++).getText(variable);
      if (text == null) return Promises.resolvedPromise(null);
      result.append(text);
    }
    return Promises.resolvedPromise(result.toString());
  }
}
