package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The editors' models of the schema editor's objects, one for each object: asked for a model of a class, it gives the
 * one made for the object, or makes it with the class's constructor of the object and this cache.
 */
public class EditorModelsCache {
  private final @Nullable Object mySettings;
  private final Map<DeObject, ObjectEditorModel<?>> myModels = new IdentityHashMap<>();

  /** {@code settings}: the code style that names the objects the editors make. */
  public EditorModelsCache(@Nullable Object settings) {
    mySettings = settings;
  }

  public @Nullable Object getSettings() {
    return mySettings;
  }

  public <M extends ObjectEditorModel<?>> @NotNull M get(@NotNull DeObject object, @NotNull Class<M> type) {
    ObjectEditorModel<?> model = myModels.get(object);
    if (type.isInstance(model)) return type.cast(model);
    Class<?> modelClass = (Object)type == ObjectEditorModel.class ? modelClassOf(object) : type;
    M created = type.cast(create(object, modelClass));
    myModels.put(object, created);
    return created;
  }

  /** The model class of the object's kind, where it has one of its own. */
  private static @NotNull Class<?> modelClassOf(@NotNull DeObject object) {
    if (object instanceof DeTable) return TableEditorModel.class;
    if (object instanceof DeColumn) return ColumnEditorModel.class;
    if (object instanceof DeIndex) return IndexEditorModel.class;
    if (object instanceof DeTableKey) return TableKeyEditorModel.class;
    if (object instanceof DeForeignKey) return ForeignKeyEditorModel.class;
    return ObjectEditorModel.class;
  }

  private @NotNull Object create(@NotNull DeObject object, @NotNull Class<?> type) {
    for (Constructor<?> constructor : type.getConstructors()) {
      Class<?>[] parameters = constructor.getParameterTypes();
      if (parameters.length == 2 && parameters[0].isInstance(object) && parameters[1] == EditorModelsCache.class) {
        try {
          return constructor.newInstance(object, this);
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No model " + type.getSimpleName() + " for " + object);
  }
}
