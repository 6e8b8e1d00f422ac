// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.openapi.externalSystem.model.project.dependencies.ArtifactDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.DependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.DependencyScopeNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.FileCollectionDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.ProjectDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.ReferenceNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.UnknownDependencyNode;

import java.lang.reflect.Type;

/** Reads a report node as the kind its fields show: a project, an artifact, a file collection, a scope, a reference or an unknown one. */
public class DependencyNodeDeserializer implements JsonDeserializer<DependencyNode> {
  @Override
  public DependencyNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonObject object = json.getAsJsonObject();
    if (object.has("projectName")) return context.deserialize(json, ProjectDependencyNode.class);
    if (object.has("group") || object.has("module")) return context.deserialize(json, ArtifactDependencyNode.class);
    if (object.has("path")) return context.deserialize(json, FileCollectionDependencyNode.class);
    if (object.has("scope")) return context.deserialize(json, DependencyScopeNode.class);
    if (object.size() == 1 && object.has("id")) return context.deserialize(json, ReferenceNode.class);
    return context.deserialize(json, UnknownDependencyNode.class);
  }
}
