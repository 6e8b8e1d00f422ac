// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/** Reads a report's component node as the kind its fields show: a project, an artifact, a reference or a plain node. */
public class ComponentNodeDeserializer implements JsonDeserializer<ComponentNode> {
  @Override
  public ComponentNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonObject object = json.getAsJsonObject();
    if (object.has("projectPath")) return context.deserialize(json, ProjectComponentNode.class);
    if (object.has("group") || object.has("module")) return context.deserialize(json, ArtifactComponentNode.class);
    if (object.size() == 1 && object.has("id")) return context.deserialize(json, ReferenceNode.class);
    return context.deserialize(json, BaseComponentNode.class);
  }
}
