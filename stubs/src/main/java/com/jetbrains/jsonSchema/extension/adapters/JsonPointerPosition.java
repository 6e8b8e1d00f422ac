// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension.adapters;

public class JsonPointerPosition {
}
