package com.intellij.database.datagrid

import com.intellij.database.data.types.DomainRegistry
import com.intellij.database.data.types.GeoHelper
import com.intellij.database.dbimport.ObjectToTextConverter
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.Couple
import com.intellij.ui.jcef.JBCefJSQuery
import com.intellij.util.Function

/** A page's call of an injected function: its argument handed to the action; no answer. */
class InjectedFunctionHandler(private val action: (String?) -> Unit) : java.util.function.Function<String?, JBCefJSQuery.Response?> {
  override fun apply(arg: String?): JBCefJSQuery.Response? {
    action(arg)
    return null
  }
}

/** A selected row as the map knows it: its model index. */
object SelectedRowIndexText : (ModelIndex<DataConsumer.Row>) -> CharSequence {
  override fun invoke(row: ModelIndex<DataConsumer.Row>): CharSequence = row.value.toString()
}

/** The two columns of a coordinate pair. */
object CoordinatePairColumns : Function<Couple<ModelIndex<DataConsumer.Column>>, Iterable<ModelIndex<DataConsumer.Column>>> {
  override fun `fun`(pair: Couple<ModelIndex<DataConsumer.Column>>): Iterable<ModelIndex<DataConsumer.Column>> = listOf(pair.first, pair.second)
}

/** The columns that do not make the geometry. */
class NonGeometryColumnCondition(private val geoCols: Set<ModelIndex<DataConsumer.Column>>) : Condition<ModelIndex<DataConsumer.Column>> {
  override fun value(column: ModelIndex<DataConsumer.Column>): Boolean = column !in geoCols
}

/** A column's name and the row's value in it as text (null where it has none). */
class ColumnNameAndValueText(
  private val data: GridModel<DataConsumer.Row, DataConsumer.Column>,
  private val cvt: ObjectToTextConverter,
  private val rIdx: ModelIndex<DataConsumer.Row>,
) : Function<ModelIndex<DataConsumer.Column>, Pair<String, String?>?> {
  override fun `fun`(cIdx: ModelIndex<DataConsumer.Column>): Pair<String, String?>? {
    val column = data.getColumn(cIdx) ?: return null
    return Pair(column.name, cvt.convert(data.getValueAt(rIdx, cIdx), column)?.toString())
  }
}

/** The columns that hold geometries. */
class GeometryColumnCondition(
  private val helper: GeoHelper,
  private val registry: DomainRegistry?,
  private val cvt: ObjectToTextConverter,
  private val data: GridModel<DataConsumer.Row, DataConsumer.Column>,
) : Condition<ModelIndex<DataConsumer.Column>> {
  override fun value(cIdx: ModelIndex<DataConsumer.Column>): Boolean = GeoViewer.isGeoColumn(helper, registry, cvt, data, cIdx)
}

/** A longitude and latitude column found both. */
object FoundCoordinatePair : Function<Array<ModelIndex<DataConsumer.Column>?>, Couple<ModelIndex<DataConsumer.Column>>?> {
  override fun `fun`(pair: Array<ModelIndex<DataConsumer.Column>?>): Couple<ModelIndex<DataConsumer.Column>>? {
    val lon = pair[0] ?: return null
    val lat = pair[1] ?: return null
    return Couple.of(lon, lat)
  }
}

/** The model's rows. */
object ModelRowCondition : Condition<ModelIndex<DataConsumer.Row>> {
  override fun value(row: ModelIndex<DataConsumer.Row>): Boolean = row.value >= 0
}

/** A row's value in the column as text; null where it has none. */
class RowValueText(
  private val cvt: ObjectToTextConverter,
  private val data: GridModel<DataConsumer.Row, DataConsumer.Column>,
  private val cIdx: ModelIndex<DataConsumer.Column>,
  private val col: DataConsumer.Column,
) : Function<ModelIndex<DataConsumer.Row>, Any?> {
  override fun `fun`(row: ModelIndex<DataConsumer.Row>): Any? = cvt.convert(data.getValueAt(row, cIdx), col)
}
