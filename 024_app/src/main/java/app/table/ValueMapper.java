/*
 * Converts between mapped items and model objects in both directions.
 */
package app.table;

import app.model.ModelObject;

public interface ValueMapper {

    MappedItem inverse(GraphView graph, ModelObject obj);

    ModelObject forward(ClassRefs clazz, MappedItem item);
}
