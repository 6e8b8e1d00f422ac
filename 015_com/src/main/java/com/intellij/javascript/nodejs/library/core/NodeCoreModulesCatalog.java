package com.intellij.javascript.nodejs.library.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** The modules built into Node.js (as its {@code require('module').builtinModules} lists them), and those only named with "node:". */
public final class NodeCoreModulesCatalog {
  public static final NodeCoreModulesCatalog INSTANCE = new NodeCoreModulesCatalog();

  private static final String NODE_PREFIX = "node:";
  private static final Set<String> MODULES = Set.of(
    "_http_agent", "_http_client", "_http_common", "_http_incoming", "_http_outgoing", "_http_server", "_stream_duplex",
    "_stream_passthrough", "_stream_readable", "_stream_transform", "_stream_wrap", "_stream_writable", "_tls_common", "_tls_wrap",
    "assert", "assert/strict", "async_hooks", "buffer", "child_process", "cluster", "console", "constants", "crypto", "dgram",
    "diagnostics_channel", "dns", "dns/promises", "domain", "events", "fs", "fs/promises", "http", "http2", "https", "inspector",
    "inspector/promises", "module", "net", "os", "path", "path/posix", "path/win32", "perf_hooks", "process", "punycode", "querystring",
    "readline", "readline/promises", "repl", "stream", "stream/consumers", "stream/promises", "stream/web", "string_decoder", "sys",
    "timers", "timers/promises", "tls", "trace_events", "tty", "url", "util", "util/types", "v8", "vm", "wasi", "worker_threads", "zlib");
  private static final Set<String> PREFIXED_ONLY = Set.of("sea", "sqlite", "test", "test/reporters");

  private NodeCoreModulesCatalog() {
  }

  /** The public core modules (those not named with a leading "_"), sorted. */
  public @NotNull java.util.List<String> getPublicCoreModules() {
    return MODULES.stream().filter(name -> !name.startsWith("_")).sorted().toList();
  }

  /** The file a loaded script's source is kept in where it is a public core module ("fs.js", "node:fs" give "fs.js"); null otherwise. */
  public @Nullable String getPublicReplacementName(@NotNull String scriptPath) {
    String name = scriptPath.startsWith(NODE_PREFIX) ? scriptPath.substring(NODE_PREFIX.length()) : scriptPath;
    if (name.endsWith(".js")) name = name.substring(0, name.length() - 3);
    return !name.startsWith("_") && MODULES.contains(name) ? name + ".js" : null;
  }

  /** "fs", "fs/promises" and "node:fs" name core modules; "node:test" does, "test" does not. */
  public boolean isCoreModule(@Nullable String name) {
    if (name == null) return false;
    if (name.startsWith(NODE_PREFIX)) {
      String rest = name.substring(NODE_PREFIX.length());
      return MODULES.contains(rest) || PREFIXED_ONLY.contains(rest);
    }
    return MODULES.contains(name);
  }
}
