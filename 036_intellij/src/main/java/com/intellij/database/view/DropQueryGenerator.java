package com.intellij.database.view;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.script.generator.DefaultScriptingOptions;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The script that drops the chosen objects of a model, run from the namespace that is current. */
public class DropQueryGenerator {
  private final Project myProject;
  private final BasicModel myModel;
  private final Set<BasicElement> myItems = new LinkedHashSet<>();
  private BasicNamespace myCurrentNamespace;
  private ScriptingOptions myOptions = DefaultScriptingOptions.INSTANCE;

  public DropQueryGenerator(@NotNull Project project, @NotNull BasicModel model) {
    myProject = project;
    myModel = model;
  }

  /** Whether the model's script generator can drop any of the elements on the model's server version. */
  public static boolean canDeleteAnything(@NotNull BasicModel model, @NotNull JBIterable<BasicElement> elements) {
    ScriptGenerator generator = ScriptGenerators.INSTANCE.byModel(model);
    return elements.find(e -> generator.capabilities(e).getDrop().get(model.getRoot().getServerVersion())) != null;
  }

  public void setItems(@NotNull JBIterable<BasicElement> items) {
    myItems.clear();
    items.addAllTo(myItems);
  }

  public @NotNull Set<BasicElement> getItems() {
    return myItems;
  }

  public void setCurrentNamespace(@Nullable BasicNamespace namespace) {
    myCurrentNamespace = namespace;
  }

  public void setOptions(@NotNull ScriptingOptions options) {
    myOptions = options;
  }

  /** The drop task of the items, with the given options or else the generator's own. */
  public @NotNull ScriptingTask createTask(@Nullable ScriptingOptions options) {
    ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder(myModel, ScriptCategory.DROP_COMPLETE);
    builder.getElements().addAll(myItems);
    builder.setCurrentNamespace(myCurrentNamespace);
    builder.setOptions(options != null ? options : myOptions);
    return builder.build();
  }

  public @NotNull ScriptingResult generate() {
    return ScriptGenerators.INSTANCE.makeScript(myProject, createTask(null));
  }

  /** The paths of the namespaces among the items, which the drop removes from the introspection scope. */
  public void fillNamespacesToRemove(@NotNull List<ObjectPath> result) {
    for (BasicElement item : myItems) {
      if (item instanceof BasicNamespace) result.add(ObjectPaths.of(item));
    }
  }
}
