package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The exporters between the database model and the schema editor's model: each makes the editor's object of one kind
 * from a model element, and writes an edited object back to a model element.
 */
public class SchemaExporters {
  private final List<Exporter<?, ?>> myExporters = new ArrayList<>();

  public void register(@NotNull Exporter<?, ?> exporter) {
    myExporters.add(exporter);
  }

  public @Nullable Exporter<?, ?> getExporter(@NotNull BasicElement element) {
    for (Exporter<?, ?> exporter : myExporters) {
      if (exporter.myBasicClass.isInstance(element) && exporter.accepts(element.getKind())) return exporter;
    }
    return null;
  }

  public @Nullable Exporter<?, ?> getApplier(@NotNull DeObject object) {
    for (Exporter<?, ?> exporter : myExporters) {
      if (exporter.myDeClass.isInstance(object) && exporter.accepts(object.getKind())) return exporter;
    }
    return null;
  }

  /** Makes and fills the editor's object of one kind (export), and writes it back to a model element (apply). */
  public abstract static class Exporter<D extends DeObject, B extends BasicElement> {
    private final Class<D> myDeClass;
    private final Class<B> myBasicClass;

    protected Exporter(@NotNull Class<D> deClass, @NotNull Class<B> basicClass) {
      myDeClass = deClass;
      myBasicClass = basicClass;
    }

    protected boolean accepts(@NotNull ObjectKind kind) {
      return true;
    }

    /** The editor's object for the element, under the parent's; its own values are set, what it holds is not. */
    protected abstract @NotNull D create(@NotNull BasicSchemaExportHelper helper, @NotNull B from, @Nullable DeObject parent);

    /** Exports what the element holds into the object. */
    protected void exportChildren(@NotNull BasicSchemaExportHelper helper, @NotNull B from, @NotNull D to) {
    }

    /** Writes the object's values to the element. */
    public abstract void apply(@NotNull SchemaApplyHelper helper, @NotNull D from, @NotNull BasicModElement to);

    /** Writes what the object holds under the element. */
    public void applyChildren(@NotNull SchemaApplyHelper helper, @NotNull D from, @NotNull BasicModElement to) {
      for (DeObject child : from.getChildren()) helper.apply(child);
    }
  }

  /**
   * Exports the elements of a database model into one editor's model, each element once; the editor's model keeps it
   * as its export helper.
   */
  public static class BasicSchemaExportHelper {
    private final SchemaExporters myExporters;
    private final DeModel myModel;
    private final DatabaseEditorContext myContext;
    private final Map<BasicElement, DeObject> myCache = new HashMap<>();

    public BasicSchemaExportHelper(@NotNull SchemaExporters exporters, @NotNull DeModel model, @NotNull DatabaseEditorContext context) {
      myExporters = exporters;
      myModel = model;
      myContext = context;
      model.setExportHelper(this);
    }

    /** The context of the objects the editor's model was made for. */
    public @NotNull DatabaseEditorContext getContext() {
      return myContext;
    }

    /** The object of an element of the given model (one that the exporters take), made as {@link #export} makes it. */
    public @Nullable DeObject exportDeep(@Nullable DasModel model, @NotNull DasObject element, boolean full) {
      return element instanceof BasicElement ? export((BasicElement)element, full) : null;
    }

    public @NotNull DeModel getModel() {
      return myModel;
    }

    /** Whether the element was exported. */
    public boolean contains(@NotNull BasicElement element) {
      return myCache.containsKey(element);
    }

    /**
     * The editor's object for the element, made under its parents' objects; {@code full} exports what it holds too
     * (once). Null where no exporter takes the element's kind.
     */
    @SuppressWarnings("unchecked")
    public @Nullable DeObject export(@NotNull BasicElement element, boolean full) {
      Exporter<DeObject, BasicElement> exporter = (Exporter<DeObject, BasicElement>)myExporters.getExporter(element);
      if (exporter == null) return null;
      DeObject res = myCache.get(element);
      if (res == null) {
        BasicElement parent = element.getParent();
        DeObject deParent = parent == null ? null : export(parent, false);
        res = exporter.create(this, element, deParent);
        res.setEditedBasic(element);
        res.lightExported = true;
        myCache.put(element, res);
        if (deParent == null) myModel.addRoot(res);
      }
      if (full && res.lightExported) {
        res.lightExported = false;
        exporter.exportChildren(this, element, res);
      }
      return res;
    }
  }
}
