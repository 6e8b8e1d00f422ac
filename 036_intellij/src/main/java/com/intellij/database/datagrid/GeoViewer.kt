/*
 * Shows the geometry in the result grid's rows on a map in an embedded browser and keeps map and
 * grid selection in step. The constructor loads an HTML page. When the page finishes loading, it
 * adds a `window.dg` callback object and schedules a map refresh. Refreshes are debounced on the
 * Swing thread and rebuild every feature from the visible rows. Features come either from geometry
 * or WKT-like text columns, or from paired longitude/latitude columns found by name. The
 * `selecting` counter stops a selection made from the map from being sent back to it.
 */
package com.intellij.database.datagrid

import com.intellij.database.DatabaseBundle
import com.intellij.database.console.JdbcConsole
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.data.types.DomainRegistry
import com.intellij.database.data.types.GeoHelper
import com.intellij.database.data.types.domain.TextDomain
import com.intellij.database.dbimport.ObjectToTextConverter
import com.intellij.database.extractors.ObjectFormatter
import com.intellij.database.remote.jdbc.LobInfo
import com.intellij.database.run.ui.DataAccessType
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.icons.AllIcons
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.util.Couple
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ColorUtil
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.jcef.JBCefJSQuery
import com.intellij.util.Alarm
import com.intellij.util.AlarmFactory
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import kotlin.jvm.JvmStatic
import org.cef.CefSettings
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefDisplayHandlerAdapter
import org.cef.handler.CefLoadHandlerAdapter
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.TestOnly

class GeoViewer(private val grid: DataGrid) : Disposable {
  private val LOG = Logger.getInstance(javaClass)

  private val bro = JBCefBrowser()
  /**
   * Runs requests on the Swing thread and is tied to this viewer's lifetime, so pending map
   * updates go away on dispose.
   */
  private val alarm = AlarmFactory.getInstance().create(Alarm.ThreadToUse.SWING_THREAD, this)
  /**
   * Above zero while a map click is being applied to the grid; the selection listener checks it to
   * avoid echoing that selection back to the page.
   */
  private val selecting = AtomicInteger(0)

  private val panel: JComponent = bro.component

  init {
    // Disposes the browser together with this viewer.
    Disposer.register(this, bro)

    bro.jbCefClient.addDisplayHandler(object : CefDisplayHandlerAdapter() {
      // Page console output is only logged as a warning; returning true tells CEF the message was
      // handled.
      override fun onConsoleMessage(browser: CefBrowser, level: CefSettings.LogSeverity, message: String, source: String, line: Int): Boolean {
        LOG.warn(message)
        return true
      }
    }, bro.cefBrowser)
    loadViewer()

    // Each entry becomes a page-callable function, e.g. `dg.selectInTable("7")` selects row 7 and
    // `dg.storeLayer(name)` persists the chosen base layer.
    @Language("JavaScript")
    val injection = """
      window.dg = {
        ${simpleInject("selectInTable") { selectInTable(StringUtil.parseInt(it, -1)) }},
        ${simpleInject("storeLayer") { PropertiesComponent.getInstance().setValue("GeoViewer.layer", it, defaultLayer) }},
      };
      document.getElementById("mapid").style["background-color"] = "${ColorUtil.toHtmlColor(EditorColorsManager.getInstance().globalScheme.defaultBackground)}";
    """.trimIndent()

    bro.jbCefClient.addLoadHandler(object : CefLoadHandlerAdapter() {
      override fun onLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
        // The blank page load is skipped, so the injection and first refresh run only for the real
        // viewer page.
        if (browser.url == "about:blank") return
        exec(injection)
        scheduleMapUpdate()
      }
    }, bro.cefBrowser)

    grid.addDataGridListener(object : DataGridListener {
      override fun onSelectionChanged(dataGrid: DataGrid) {
        if (selecting.get() == 0) {
          updateSelection()
        }
      }

      // Any content change, including paging or re-running the query, leads to one debounced
      // redraw.
      override fun onContentChanged(dataGrid: DataGrid, requestor: Any?) {
        scheduleMapUpdate()
      }
    }, this)
  }

  private fun loadViewer() {
    try {
      val res = javaClass.classLoader.getResourceAsStream("resources/geo-viewer.html") ?: throw AssertionError("No geo-viewer")
      // Fills in the stored layer name by replacing the literal `null` after `let defaultLayer = `
      // in the page source; any load failure shows the error message as the page instead.
      bro.loadHTML(FileUtil.loadTextAndClose(res).replace("(?<=let defaultLayer = )null".toRegex(), str(storedLayer)), "geo-viewer.html")
    }
    catch (e: Exception) {
      bro.loadHTML("<html><body><h1>fail:${e.message}</h1></body></html>")
    }
  }

  private fun selectInTable(idx: Int) {
    // Unparseable input reaches here as -1 through `parseInt(it, -1)` and is ignored.
    if (idx == -1) return
    ApplicationManager.getApplication().invokeLater {
      // The counter is raised on the EDT around the selection change and lowered in finally, so an
      // exception cannot leave the listener silenced.
      selecting.incrementAndGet()
      try {
        grid.selectionModel.setRowSelection(ModelIndex.forRow(grid, idx), true)
      }
      finally {
        selecting.decrementAndGet()
      }
    }
  }

  /**
   * Registers a JS query whose handler is `action`, and returns the text of an object property.
   * Its function body is the query's injected call, so the page's string argument reaches
   * `action`.
   */
  private fun simpleInject(name: String, action: (String?) -> Unit): String {
    return InjectedFunctionHandler(action)
      .let { JBCefJSQuery.create(bro).apply { addHandler(it) } }
      .let { "$name: function(arg) {${it.inject("arg")}}" }
  }

  private fun scheduleMapUpdate() {
    // Cancelling first means a burst of changes within 300 ms yields a single `updateMap`.
    alarm.cancelAllRequests()
    alarm.addRequest({ updateMap() }, 300)
  }

  private fun exec(@Language("JavaScript") js: String) {
    bro.cefBrowser.executeJavaScript(js, javaClass.getName(), 0)
  }

  private fun updateSelection() {
    // Builds a JS array literal from the selected row indices for the page's
    // `selectFeaturesFromTable`.
    val joined = grid.selectionModel.selectedRows.asIterable().joinToString(transform = SelectedRowIndexText)
    exec("selectFeaturesFromTable([$joined])")
  }

  private fun updateMap() {
    // The map is cleared and rebuilt from scratch. Nothing is added when neither geometry nor
    // coordinate columns exist, but the selection is still re-sent.
    exec("clearFeatures()")
    val data = grid.getDataModel(DataAccessType.DATABASE_DATA)
    val dbms = DataGridUtil.getDbms(grid)
    val helper = GeoHelper.EP.forDbms(dbms)
    val cvt = ObjectToTextConverter(dbms)
    val geoCols = collectGeoColumns(grid).collect()
    val coordCols = collectCoordinateColumns(grid).collect()
    // These columns carry location, so they are left out of each feature's attribute list.
    val excludeFromData = geoCols.append(coordCols.flatten(CoordinatePairColumns)).toSet()
    if (excludeFromData.isNotEmpty()) {
      for (rIdx in grid.visibleRows.asIterable()) {
        val rowData = getRowData(data, rIdx, excludeFromData, cvt)
        for (cIdx in geoCols) {
          val column = data.getColumn(cIdx) ?: continue
          val geoColumn = helper.isGeoType(column.typeName)
          val cellVal = data.getValueAt(rIdx, cIdx)
          // Real geometry types go through the dbms helper to WKT. Text columns judged WKT-like
          // are passed as their converted text.
          val s = if (geoColumn) toWkt(cellVal, helper, column) else cvt.convert(cellVal, column)?.toString()
          if (s != null) exec("addWktFeature(${str(s)}, ${rIdx.value}, [$rowData])")
        }
        for (coords in collectCoordinateColumns(grid)) {
          val lon = strData(cvt, data, rIdx, coords.first) ?: continue
          val lat = strData(cvt, data, rIdx, coords.second) ?: continue
          // A point needs both parts; if either column or value is missing for the row, no point
          // is added, e.g. lon 13.4 and lat 52.5 give `POINT (13.4 52.5)`.
          exec("addWktFeature(${str("POINT ($lon $lat)")}, ${rIdx.value}, [$rowData])")
        }
      }
    }
    updateSelection()
  }

  private fun strData(cvt: ObjectToTextConverter,
                      data: GridModel<DataConsumer.Row, DataConsumer.Column>,
                      rIdx: ModelIndex<DataConsumer.Row>,
                      cIdx: ModelIndex<DataConsumer.Column>
  ): Any? {
    val column = data.getColumn(cIdx) ?: return null
    return cvt.convert(data.getValueAt(rIdx, cIdx), column)
  }

  private fun getRowData(data: GridModel<DataConsumer.Row, DataConsumer.Column>,
                         rIdx: ModelIndex<DataConsumer.Row>,
                         geoCols: Set<ModelIndex<DataConsumer.Column>>,
                         cvt: ObjectToTextConverter
  ): String {
    // Produces pairs like `["city", "Paris"], ["pop", null]`. A missing value is emitted as the JS
    // `null` literal, not an empty string.
    return grid.visibleColumns.asIterable()
      .filter(NonGeometryColumnCondition(geoCols))
      .filterMap(ColumnNameAndValueText(data, cvt, rIdx))
      .joinToString(transform = { "[${str(it?.first ?: "")}, ${(if (it != null) it.second?.let { str(it) } else null)}]" })
  }

  /**
   * The fallback layer follows the IDE theme: DarkMatter under Darcula, Positron otherwise.
   */
  private val defaultLayer: String get() = "CartoDB." + (if (UIUtil.isUnderDarcula()) "DarkMatter" else "Positron")

  /**
   * Read at page load and written by the page through `dg.storeLayer`.
   */
  private val storedLayer: String get() = PropertiesComponent.getInstance().getValue("GeoViewer.layer", defaultLayer)

  val component: JComponent
    get() = panel

  val preferableFocusComponent: JComponent
    get() = panel

  override fun dispose() {
  }

  private fun str(s: String): String {
    // Makes a JS string literal, e.g. `a"b` becomes `"a\"b"`.
    return StringUtil.wrapWithDoubleQuote(StringUtil.escapeStringCharacters(s))
  }

  companion object {
    private val GEO_VIEWER: String = GeoViewer::class.java.getSimpleName();
    private val LON_PATTERN = ".*(lon(?:g(?:itude)?)?|(?<=\\b|_)x(?=\\b|_)).*".toRegex(RegexOption.IGNORE_CASE)
    private val LAT_PATTERN = ".*(lat(?:itude)?|(?<=\\b|_)y(?=\\b|_)).*".toRegex(RegexOption.IGNORE_CASE)

    @JvmStatic
    fun show(e: AnActionEvent) {
      val grid = DataGridUtil.getDataGrid(e.getDataContext()) ?: return
      val session = getClient(grid, e) ?: return
      val view = session.view ?: return
      // An existing geo tab is only focused, so at most one viewer per session view is created by
      // this path.
      view.getUi().findContent(GEO_VIEWER)?.apply {
        view.getUi().selectAndFocus(this, false, false)
        return
      }
      val viewer = GeoViewer(grid)
      val content = view.getUi().createContent(GEO_VIEWER, viewer.component, DatabaseBundle.message("geo.viewer"), AllIcons.Nodes.PpWeb, viewer.preferableFocusComponent)
      // The viewer is disposed when its tab content is disposed.
      Disposer.register(content as Disposable, viewer)
      view.getUi().addContent(content, 0, PlaceInGrid.right, false)
      view.show(true, false)
      view.getUi().selectAndFocus(content, false, false)
    }

    private fun getClient(grid: DataGrid, e: AnActionEvent): DatabaseSessionClientWithFile? {
      // Prefers the grid's own client and falls back to the console found from the action event;
      // null makes `show` do nothing.
      return DataGridUtil.getDataGridClient(grid) as DatabaseSessionClientWithFile? ?: (JdbcConsole.findConsole(e) as DatabaseSessionClientWithFile?)
    }

    @JvmStatic
    fun collectGeoColumns(grid: DataGrid): JBIterable<ModelIndex<DataConsumer.Column>> {
      val data = grid.getDataModel(DataAccessType.DATABASE_DATA)
      val dbms = DataGridUtil.getDbms(grid)
      val registry = DomainRegistry.get(dbms, DataGridUtil.getDatabaseSystem(grid).version)
      val cvt = ObjectToTextConverter(dbms)
      val helper = GeoHelper.EP.forDbms(dbms)
      // Keeps visible columns that `GeometryColumnCondition` accepts, built from this grid's dbms
      // helper, domain registry and converter.
      return grid.visibleColumns.asIterable().filter(GeometryColumnCondition(helper, registry, cvt, data))
    }

    @JvmStatic
    fun collectCoordinateColumns(grid: DataGrid): JBIterable<Couple<ModelIndex<DataConsumer.Column>>> {
      val data = grid.getDataModel(DataAccessType.DATABASE_DATA)

      // [^lon]+, [^lat]+ -> {^ -> [lon, lat]}
      val pairs = mutableMapOf<String, Array<ModelIndex<DataConsumer.Column>?>>()
      for (idx in grid.visibleColumns.asIterable()) {
        val column = data.getColumn(idx) ?: continue
        // The longitude pattern is tried first, so a name matching both counts as longitude.
        val (mr, lon) = LON_PATTERN.matchEntire(column.name)?.let { Pair(it, true) }
                        ?: LAT_PATTERN.matchEntire(column.name)?.let { Pair(it, false) }
                        ?: continue
        val range = mr.groups[1]?.range
        // The pairing key is the name with the matched part cut out, e.g. `start_lon` and
        // `start_lat` both give `start_`, and `pos_x` pairs with `pos_y`.
        val group1 = if (range != null) column.name.substring(0, range.first) + column.name.substring(range.last + 1) else "coords"
        val answer = pairs.getOrPut(group1) { arrayOfNulls(2) }
        // Slot 0 holds longitude and slot 1 latitude; a later column with the same key and role
        // overwrites the earlier one.
        answer[if (lon) 0 else 1] = idx
      }
      return JBIterable.from(pairs.values).filterMap(FoundCoordinatePair)
    }

    @JvmStatic
    internal fun isGeoColumn(helper: GeoHelper,
                             registry: DomainRegistry?,
                             cvt: ObjectToTextConverter,
                             data: GridModel<DataConsumer.Row, DataConsumer.Column>,
                             cIdx: ModelIndex<DataConsumer.Column>
    ): Boolean {
      val column = data.getColumn(cIdx) ?: return false
      // Native geometry types qualify at once. Otherwise only text-domain columns are sampled for
      // WKT-looking content.
      if (helper.isGeoType(column.typeName)) return true
      val domain = registry?.getDomain(column)
      if (domain is TextDomain) {
        return isPossiblyWkt(cvt, data, cIdx)
      }
      return false
    }

    @JvmStatic
    @Suppress("DANGEROUS_CHARACTERS")
    private fun isPossiblyWkt(cvt: ObjectToTextConverter,
                              data: GridModel<DataConsumer.Row, DataConsumer.Column>,
                              cIdx: ModelIndex<DataConsumer.Column>
    ): Boolean {
      // Accepts an optional `SRID=n;` prefix followed by `EMPTY` or a geometry keyword, optional
      // Z/M, then `(`. For example, `SRID=12;POINT (1 2)` matches and `POINTS` does not.
      val checker = "^(?:SRID\\s*=\\s*\\d+\\s*;\\s*)?(?:EMPTY|(?:POINT|LINESTRING|LINEARRING|POLYGON|MULTIPOINT|MULTILINESTRING|MULTIPOLYGON|GEOMETRYCOLLECTION|CIRCLE)Z?M?\\s*\\()".toRegex()
      val col = data.getColumn(cIdx) ?: return false
      val value = data.rowIndices.asIterable()
        .filter(ModelRowCondition)
        .filterMap(RowValueText(cvt, data, cIdx, col))
        .first()
      // Only the first value that passes the filters is tested; if none passes, the column is not
      // treated as WKT.
      return value != null && checker.find(value.toString()) != null
    }

    @JvmStatic
    @TestOnly
    fun toWkt(grid: DataGrid, cIdx: ModelIndex<DataConsumer.Column>, rIdx: ModelIndex<DataConsumer.Row>): String? {
      val dbms = DataGridUtil.getDbms(grid)
      val data = grid.getDataModel(DataAccessType.DATABASE_DATA)
      val cellVal = data.getValueAt(rIdx, cIdx)
      val column = data.getColumn(cIdx)
      return toWkt(cellVal, GeoHelper.EP.forDbms(dbms), column)
    }

    @JvmStatic
    private fun toWkt(cellVal: Any?, helper: GeoHelper, column: DataConsumer.Column?): String? = when (val o = cellVal) {
      null -> null
      is ObjectFormatter.TextInfo -> toWkt(o.text, helper, column)
      is LobInfo.ClobInfo -> if (o.isTruncated) null else toWkt(o.data, helper, column)
      is LobInfo.BlobInfo -> if (o.isTruncated) null else toWkt(o.data, helper, column)
      else -> helper.extractGeometryAsWkt(cellVal, column)
    }
  }
}
