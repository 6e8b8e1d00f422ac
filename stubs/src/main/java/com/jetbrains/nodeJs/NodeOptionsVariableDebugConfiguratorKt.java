// Stand-in for the host platform: only what the parts call.
package com.jetbrains.nodeJs;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the NODE_OPTIONS debugging. */
public final class NodeOptionsVariableDebugConfiguratorKt {
  private static final Pattern REQUIRE = Pattern.compile("(--require\\s+|-r\\s+)(\"[^\"]*\"|\\S+)");

  private NodeOptionsVariableDebugConfiguratorKt() {
  }

  /** Points each script that NODE_OPTIONS requires at the path the mapper gives for it. */
  public static void remapDebugConnector(GeneralCommandLine commandLine, Function<String, String> mapper) {
    String options = commandLine.getEnvironment().get("NODE_OPTIONS");
    if (options == null) return;
    Matcher matcher = REQUIRE.matcher(options);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      String path = matcher.group(2);
      boolean quoted = path.startsWith("\"");
      String mapped = mapper.apply(quoted ? path.substring(1, path.length() - 1) : path);
      matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1) + (quoted ? "\"" + mapped + "\"" : mapped)));
    }
    matcher.appendTail(result);
    commandLine.getEnvironment().put("NODE_OPTIONS", result.toString());
  }
}
