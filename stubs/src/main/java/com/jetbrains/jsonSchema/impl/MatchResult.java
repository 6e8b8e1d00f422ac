// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

import java.util.ArrayList;
import java.util.Collection;

public class MatchResult {
  public final Collection<JsonSchemaObject> mySchemas = new ArrayList<>();
}
