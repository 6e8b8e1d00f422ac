// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension.adapters;

/** The JSON schema plug-in's view of a value in a JSON-like language. */
public interface JsonValueAdapter {
}
