/*
 * Shows live CPU-load and heap-usage charts for one JVM process and reports its status by emitting
 * LiveChartState values into the shared flow. Call setProcessId before start. start polls whether
 * the VM can be attached, then launches a coroutine that connects a JavaProcessMonitor, reads CPU
 * and heap figures once a second and passes them to UpdateAndRepaintChart on the EDT. The hover
 * overlays of both charts share one list of painters, so pointing at either chart marks the same
 * moment on both. The updater is stopped by cancel, by processTerminated, by a JMX
 * connection-failure notification, or by a failed read.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.debugger.impl.attach.JavaDebuggerAttachUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.api.monitor.CpuAndMemoryInfo
import com.intellij.profiler.api.monitor.CpuMemoryChartColors
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.LineDataset
import com.intellij.ui.charts.Overlay
import com.intellij.ui.charts.XYLineChart
import com.intellij.ui.charts.dataset
import com.intellij.ui.charts.datasets
import com.intellij.ui.charts.enumerator
import com.intellij.ui.charts.grid
import com.intellij.ui.charts.lineChart
import com.intellij.ui.charts.ranges
import com.intellij.ui.charts.to
import com.intellij.ui.components.panels.OpaquePanel
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.ui.components.BorderLayoutPanel
import com.sun.tools.attach.VirtualMachineDescriptor
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Paint
import javax.management.Notification
import javax.management.NotificationListener
import javax.management.remote.JMXConnectionNotification
import javax.swing.BoxLayout
import javax.swing.JPanel
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DuplicatedCode")
@Deprecated("This is a reduced copy-paste of com.intellij.profiler.api.monitor.CpuAndMemoryPanel with minor adjustments specific for the widget (i.e. VM may not exist at start, or cancellation without resetting the charts). The better solution (and it will eventually come to fruition) is enhanced DSL for live charts and support of custom charts (not only jvm-related) and data providers.")
class JavaProfilerWidgetLiveChart(private val flow: MutableStateFlow<LiveChartState>) : BorderLayoutPanel() {

  /**
   * Width of the visible time window in seconds: updateChartAxis sets xMin to 300 000 ms before
   * the newest sample, so the charts scroll over the last five minutes.
   */
  private val seconds = 300
  /**
   * Stays -1 until setProcessId is called; start uses the value unchanged for the attach check and
   * for the connection.
   */
  private var processId: Long = -1

  companion object {
    /**
     * start checks attachability at most PING_VMS_COUNT times, waiting PING_VMS_DELAY_MS after
     * each miss; the updater sleeps CHART_UPDATE_RATE_MS between samples.
     */
    private const val PING_VMS_COUNT = 5
    private const val PING_VMS_DELAY_MS = 1000L
    private const val CHART_UPDATE_RATE_MS = 1000L

    private val LOG = Logger.getInstance(JavaProfilerWidgetLiveChart::class.java)
  }

  /**
   * Each ValueSliderWithDotPainter adds itself here when created. findHoveredCoordinate scans this
   * list to find the chart under the mouse, so every chart can mark the hovered time.
   */
  private val dotPainters = mutableListOf<ValueSliderWithDotPainter<*>>()

  private var javaProcessMonitor: JavaProcessMonitor? = null
  private var chartUpdater: Job? = null

  private val chartsPanel: JPanel
  private val chartInsets = Insets(0, 0, 25, 0)

  /**
   * setEnabled swaps dataset colors between these maps: the active colors are recorded in init,
   * and the inactive ones while the datasets are built.
   */
  private val lineColors = mutableMapOf<LineDataset<*, *>, Paint>()
  private val fillColors = mutableMapOf<LineDataset<*, *>, Paint>()
  private val inactiveLineColors = mutableMapOf<LineDataset<*, *>, Paint>()
  private val inactiveFillColors = mutableMapOf<LineDataset<*, *>, Paint>()

  /**
   * The y range is fixed at 0–100 because updateChart multiplies the 0..1 load by 100 before
   * adding it.
   */
  private val cpu = lineChart<Long, Double> {
    ranges {
      yMin = 0.0
      yMax = 100.0
    }

    grid {
      yLines = enumerator(0.0)
    }

    margins = chartInsets

    dataset {
      lineColor = CpuMemoryChartColors.cpuChartBorderColor
      fillColor = CpuMemoryChartColors.cpuChartBackground
      isModificationFirst = true

      // The postfix is appended to a format pattern, so "%%" is needed for a literal percent sign:
      // with 0 digits the pattern is "%.0f%%", and 37.4 renders as "37%".
      overlays = listOf(
        ValueSliderWithDotPainter(this, "%%", ChartPosition.VERTICAL_TOP, CpuMemoryChartColors.cpuChartPointBackground, CpuMemoryChartColors.cpuChartPointBorderColor, 0),
        ValueDisplay(this, profilerMessage("cpumemory.chart.cpu"))
      )

      inactiveLineColors[this] = CpuMemoryChartColors.cpuChartInactiveBorderColor
      inactiveFillColors[this] = CpuMemoryChartColors.cpuChartInactiveBackground
    }

    borderPainted = false
  }

  /**
   * yMax is not fixed here; updateChart sets it from the reported heap maximum on every sample.
   */
  private val mem = lineChart<Long, Long> {
    ranges.yMin = 0L

    margins = chartInsets

    grid {
      yLines = enumerator(0L)
    }

    datasets {
      dataset {
        // updateChart finds this dataset with getDataset("Used"), so the label and that lookup
        // must match.
        label = "Used"
        lineColor = CpuMemoryChartColors.memoryChartBorderColor
        fillColor = CpuMemoryChartColors.memoryChartBackground
        isModificationFirst = true

        overlays = listOf(
          ValueSliderWithDotPainter(this, " MB", ChartPosition.VERTICAL_BOTTOM, CpuMemoryChartColors.memoryChartPointBackground, CpuMemoryChartColors.memoryChartPointBorderColor, 0),
          ValueDisplay(this, profilerMessage("cpumemory.chart.heap.memory"))
        )

        inactiveLineColors[this] = CpuMemoryChartColors.memoryChartInactiveBorderColor
        inactiveFillColors[this] = CpuMemoryChartColors.memoryChartInactiveBackground
      }
    }

    borderPainted = false
  }

  init {
    chartsPanel = OpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(cpu.component)
      add(mem.component)
    }

    // chartsPanel must be built before it is added; both charts are stacked vertically in one
    // BoxLayout.
    addChartsPanel()

    val charts = listOf(cpu, mem).map { it.component }
    // The same listener goes on both chart components, so hovering over one also repaints the
    // other and its dot stays in step.
    val mouseAdapter = RepaintOtherChartsMouseListener(charts)
    charts.forEach {
      it.addMouseMotionListener(mouseAdapter)
      it.addMouseListener(mouseAdapter)
    }

    // The colors are recorded before any setEnabled(false) call overwrites them, which lets
    // setEnabled(true) restore them.
    forEachDataset { chart, dataset ->
      lineColors[dataset] = dataset.lineColor
      fillColors[dataset] = dataset.fillColor
      chart.gridColor = CpuMemoryChartColors.horizontalAxisColor
    }
  }

  private fun addChartsPanel() {
    addToCenter(chartsPanel)
  }

  fun clear() {
    cpu.clear()
    mem.clear()
  }

  /**
   * Each attempt emits LookingForVm with its attempt number and leaves the loop once the VM is
   * attachable. If it never becomes attachable and nothing throws, the loop ends after five tries
   * and the updater is started anyway.
   */
  suspend fun start(scope: CoroutineScope) {
    var exception: Throwable? = null
    for (i in 1..PING_VMS_COUNT) {
      try {
        enterEmptyState(LiveChartState.Empty.LookingForVm(i, PING_VMS_COUNT, processId))
        if (JavaDebuggerAttachUtil.isAttachable(processId.toString())) break
      } catch (e: Throwable) {
        exception = e
      }
      delay(PING_VMS_DELAY_MS)
    }

    // A caught exception reports CannotFindCurrentVmError and returns before any monitor
    // connection is made.
    if (exception != null) {
      enterEmptyState(LiveChartState.Empty.CannotFindCurrentVmError, exception)
      return
    }

    // The Long pid is narrowed to Int here, because updateMonitor and JavaProcessMonitor.connect
    // take an Int.
    runChartUpdater(scope, processId.toInt())
  }

  enum class ChartsTerminationStrategy {
    CLEAR, DISABLE
  }

  /**
   * CLEAR stops the updater and empties the charts, leaving the monitor connected; DISABLE greys
   * the charts on the EDT and then closes and forgets the monitor.
   */
  suspend fun cancel(terminationStrategy: ChartsTerminationStrategy = ChartsTerminationStrategy.CLEAR) {
    when (terminationStrategy) {
      // Clearing leaves the process monitor open
      ChartsTerminationStrategy.CLEAR -> {
        cancelCharts()
        clear()
        return
      }
      // The switch to enabled = false runs on the EDT because setEnabled changes chart colors.
      // DISABLE then falls through to close the monitor.
      ChartsTerminationStrategy.DISABLE -> withContext(Dispatchers.EDT) { isEnabled = false }
    }

    @Suppress("SpellCheckingInspection")
    withContext(CoroutineName("Charts canceller")) {
      // The field is cleared before close, so the updater loop sees null on its next pass and ends
      // without another read.
      val monitor = javaProcessMonitor.also { javaProcessMonitor = null }
      monitor?.close()
    }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)

    if (enabled) {
      forEachDataset { _, dataset ->
        dataset.lineColor = lineColors[dataset] ?: JBColor.GRAY
        dataset.fillColor = fillColors[dataset] ?: JBColor.GRAY
      }
    }
    else {
      forEachDataset { _, dataset ->
        dataset.lineColor = inactiveLineColors[dataset] ?: JBColor.DARK_GRAY
        dataset.fillColor = inactiveFillColors[dataset] ?: ColorUtil.withAlpha(JBColor.GRAY, 0.5)
      }
    }
  }

  private fun forEachDataset(action: (XYLineChart<Long, *>, LineDataset<Long, *>) -> Unit) {
    forEachChart { chart ->
      chart.datasets.forEach { action(chart, it) }
    }
  }

  /**
   * The cast gives both charts one element type, despite their different y types, so one array can
   * hold them.
   */
  @Suppress("UNCHECKED_CAST")
  private fun forEachChart(action: (XYLineChart<Long, *>) -> Unit) {
    arrayOf(cpu as XYLineChart<Long, *>, mem).forEach(action)
  }

  /**
   * Draws a dot at this dataset's point nearest the hovered time. With digits >= 0 it also draws
   * the value label, the vertical slider line and, on the top chart, the clock time. With negative
   * digits only the dot is drawn.
   */
  private inner class ValueSliderWithDotPainter<T : Number>(val data: Dataset<Coordinates<Long, T>>, val postfix: String, private val position: ChartPosition, private val dotColor: Color,
                                                            private val dotBorderColor: Color, private val digits: Int = 2) : Overlay<LineChart<Long, T, *>>() {

    init {
      dotPainters.add(this)
    }

    override fun paintComponent(g: Graphics2D) {
      // Returns with nothing drawn when no painter's chart has the mouse over it.
      val res = findHoveredCoordinate() ?: return

      val xy = chart.findMinMax()
      if (!xy.isInitialized) return

      val p = chart.findLocation(xy, res)

      if (digits >= 0) {
        g.color = JBColor.foreground()

        val format = "%." + digits + "f" + postfix
        val test = format.format(res.y.toDouble())
        val fontMetrics = g.fontMetrics
        val bounds = fontMetrics.getStringBounds(test, null)
        g.color = CpuMemoryChartColors.chartSliderForeground
        // The baseline is kept at least 30 px plus the text height below the top. With a 12 px
        // font the label never rises above y = 42, even for points near the top.
        g.drawString(test, p.x.roundToInt() - bounds.width.toInt() / 2, max(p.y.roundToInt() - bounds.height.toInt(), 30 + bounds.height.toInt()))

        val tm = time(res.x)
        val bounds2 = fontMetrics.getStringBounds(tm, null)
        // Only the VERTICAL_TOP chart (CPU) draws the time label, so the stacked charts show the
        // time once.
        if (position == ChartPosition.VERTICAL_TOP) g.drawString(tm, p.x.roundToInt() - bounds2.width.toInt() / 2, chart.margins.top + bounds2.height.toInt())

        g.paint = CpuMemoryChartColors.chartSliderLineColor
        when (position) {
          ChartPosition.VERTICAL_TOP -> g.drawLine(p.x.roundToInt(), chart.margins.top + bounds2.height.toInt() + 5, p.x.roundToInt(), chart.height)
          ChartPosition.VERTICAL_BOTTOM -> g.drawLine(p.x.roundToInt(), chart.margins.top, p.x.roundToInt(), chart.height - chart.margins.bottom)
        }
      }

      // The dot has a radius of 4 px, giving an 8×8 oval centred on the point.
      val size = 4
      g.paint = dotBorderColor
      g.drawOval(p.x.roundToInt() - size, p.y.roundToInt() - size, size * 2, size * 2)
      g.paint = dotColor
      g.fillOval(p.x.roundToInt() - size, p.y.roundToInt() - size, size * 2, size * 2)
    }

    /**
     * Maps the mouse x to a time using the hovered chart's margins and x range, then picks the
     * first point in this painter's own data after that time. With zero side margins, width 600,
     * mouse at x=150 and a range of 0..300000, v1 = 0.25 and value = 75000.
     */
    private fun findHoveredCoordinate(): Coordinates<Long, T>? {
      val hoveredPainter = dotPainters.firstOrNull { it.mouseLocation != null } ?: return null
      val mouseLocation = hoveredPainter.mouseLocation ?: return null
      val hoveredChart = hoveredPainter.chart

      val xy = hoveredChart.findMinMax()
      if (!xy.isInitialized) return null

      val left = hoveredChart.margins.left
      val right = hoveredChart.width - hoveredChart.margins.right
      // Positions in the left or right margin give no hovered point.
      if (mouseLocation.x < left || mouseLocation.x > right) {
        return null
      }

      val v1 = (mouseLocation.x - hoveredChart.margins.left) * 1.0 / (hoveredChart.width - (hoveredChart.margins.left + hoveredChart.margins.right))
      val value = ((xy.xMax.toLong() - xy.xMin.toLong()) * v1).roundToLong() + xy.xMin.toLong()

      return data.data.firstOrNull { it.x > value }
    }
  }

  private inner class CancelChartsNotificationListener : NotificationListener {
    override fun handleNotification(notification: Notification?, handback: Any?) {
      // Only the connection-failed notification type stops the updater; the charts keep their data
      // and every other notification is ignored.
      if (notification is JMXConnectionNotification && notification.type == "jmx.remote.connection.failed") {
        cancelCharts()
      }
    }
  }

  private enum class ChartPosition {
    VERTICAL_TOP,
    VERTICAL_BOTTOM
  }

  private fun runChartUpdater(scope: CoroutineScope, pid: Int) {
    chartUpdater = scope.launch(CoroutineName("Data for charts fetcher")) {
      var exception: Throwable? = null
      // When the connection fails, updateMonitor has already emitted an error state, so the
      // coroutine simply ends.
      if (!updateMonitor(pid)) return@launch
      while (true) {
        checkCanceled()
        // A null monitor means cancel(DISABLE) has closed it, so the loop ends quietly.
        val monitor = javaProcessMonitor ?: return@launch
        val info = try { obtainInfo(monitor) }
        catch (e: Throwable) {
          exception = e
          break
        }

        // Chart mutation runs on the EDT, and the one-second delay runs only after that update
        // returns.
        withContext(Dispatchers.EDT + CoroutineName("Charts updater"), UpdateAndRepaintChart(this@JavaProfilerWidgetLiveChart, info))
        delay(CHART_UPDATE_RATE_MS)
      }

      // Reached only through the break after a failed read. When the job is not already cancelled,
      // for example by the connection-failed listener, the loss is logged, the updater is
      // cancelled and the reset is recorded.
      if (chartUpdater?.isCancelled == false) {
        thisLogger().info("Connection reset wasn't received in time; cancelling charts updater", exception)
        cancelCharts()
        ProfilerUsageTriggerCollector.logUnhandledConnectionReset(null)
      }
    }
  }

  @RequiresBackgroundThread
  private suspend fun updateMonitor(pid: Int): Boolean {
    // An existing monitor for the same pid is reused. A different pid closes the old monitor first
    // and connects a new one, which gets the cancelling listener.
    if (javaProcessMonitor?.pid != pid) {
      javaProcessMonitor?.close()
      enterEmptyState(LiveChartState.Empty.ConnectingToVm)
      javaProcessMonitor = try {
        JavaProcessMonitor.connect(pid).apply {
          addNotificationListener(CancelChartsNotificationListener())
        }
      } catch (exp: JavaProcessMonitor.NonLocalAddressException) {
        LOG.info(exp)
        enterEmptyState(LiveChartState.Empty.CannotConnectToExternalAddressError, exp)
        return false
      } catch (exp: Throwable) {
        enterEmptyState(LiveChartState.Empty.CannotConnectToCurrentVmError, exp)
        return false
      }
    }
    // On success NotEmpty is emitted, including when the monitor was reused.
    exitEmptyState()
    return true
  }

  @RequiresBackgroundThread
  private suspend fun obtainInfo(monitor: JavaProcessMonitor): CpuAndMemoryInfo {
    val os = monitor.osBean
    checkCanceled()
    val processCpuLoad = os.processCpuLoad
    val memory = monitor.memoryBean
    checkCanceled()
    // shr 20 converts bytes to MiB: 536 870 912 bytes gives 512, matching the " MB" label. The
    // fields set to -1 are not read by updateChart.
    val usedHeapMemory = memory.heapMemoryUsage.used shr 20
    val heapMemoryMax = memory.heapMemoryUsage.max shr 20
    val msecond = System.currentTimeMillis()
    return CpuAndMemoryInfo(processCpuLoad, usedHeapMemory, heapMemoryMax, -1L, -1, -1, -1, msecond)
  }

  internal fun updateChart(info: CpuAndMemoryInfo) {
    val currentTime = info.msecond

    // The sample time in wall-clock milliseconds is the x value, and the CPU load is scaled to
    // percent, so 0.37 becomes 37.0.
    cpu.add(info.msecond, info.processCpuLoad * 100)
    updateChartAxis(cpu, currentTime)
    // max(...) keeps xMax strictly above xMin, so the x range is never empty.
    cpu.ranges.xMax = max(info.msecond, cpu.ranges.xMin.toLong() + 1)

    val dataset = mem.getDataset("Used")
    dataset.add(info.msecond to info.usedHeapMemory)
    updateChartAxis(mem, currentTime)
    mem.ranges.yMax = info.heapMemoryMax
    mem.ranges.xMax = max(info.msecond, mem.ranges.xMin.toLong() + 1)
  }

  private fun updateChartAxis(chart: XYLineChart<Long, *>, currentTime: Long) {
    // The window slides with the newest sample: currentTime 1 000 000 gives xMin 700 000. The else
    // branch runs only for a negative seconds value.
    if (seconds > -1) {
      chart.ranges.xMin = currentTime - seconds * 1000
    }
    else {
      val dataset = chart.datasets.firstOrNull()
      val data = dataset?.data
      val coordinates = data?.firstOrNull()
      if (coordinates != null) {
        chart.ranges.xMin = coordinates.x
      }
    }
  }

  /**
   * The panel counts as being in an empty state whenever it is not visible.
   */
  private fun isEmptyState() = !isVisible
  internal suspend fun enterEmptyState(state: LiveChartState.Empty, exception: Throwable? = null) {
    // ControlFlowException is not logged; other exceptions are logged as warnings before the state
    // is emitted.
    if (exception?.let { it !is ControlFlowException } == true) {
      LOG.warn(exception)
    }

    flow.emit(state)
  }

  internal suspend fun exitEmptyState() {
    flow.emit(LiveChartState.NotEmpty)
  }

  @NlsSafe
  fun getDisplayName(vmd: VirtualMachineDescriptor, maxLength: Int = 90, suffixLength: Int = 30): String {
    // Builds "id displayName" and shortens it to 90 characters, keeping the last 30 after the
    // ellipsis.
    return StringUtil.shortenTextWithEllipsis(String.format("%s %s", vmd.id(), vmd.displayName()), maxLength, suffixLength)
  }

  private fun time(v: Long): String {
    // Formats the millisecond timestamp as HH:MM:SS in the default time zone.
    return String.format("%1\$tH:%1\$tM:%1\$tS", v)
  }

  fun setProcessId(processId: Long) {
    this.processId = processId
  }

  suspend fun processTerminated() {
    cancel(ChartsTerminationStrategy.DISABLE)
    // After disabling, ProcessTerminated is emitted only if the panel is hidden; a visible panel
    // keeps showing its greyed last data.
    if (!isEmptyState()) {
      return
    }
    enterEmptyState(LiveChartState.Empty.ProcessTerminated)
  }

  private fun cancelCharts() {
    // Stops and forgets the updater job only; chart data and the monitor are left as they are.
    chartUpdater?.cancel()
    chartUpdater = null
  }
}
