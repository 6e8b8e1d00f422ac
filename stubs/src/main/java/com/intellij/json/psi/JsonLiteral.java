// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

public interface JsonLiteral extends JsonValue {
}
