/*
 * Shows live CPU, heap, non-heap and thread charts for one JVM, refreshed by polling. start lists
 * attachable VMs on a worker thread and keeps the descriptor whose id matches processId.
 * updateChart then reads the management beans through JavaProcessMonitor off the UI thread,
 * appends one sample to every chart and re-arms the alarm, so the next poll is scheduled only
 * after a read succeeds. The seconds property sets the visible time window, and dotPainters lets
 * every chart show a hover dot for the same moment. dispose stops polling, closes the monitor on
 * the worker, then disposes the worker.
 */
package com.intellij.profiler.api.monitor

import com.intellij.execution.process.OSProcessUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.api.monitor.CpuAndMemoryError.CANNOT_CONNECT_TO_CURRENT_VM
import com.intellij.profiler.api.monitor.CpuAndMemoryError.CANNOT_FIND_CURRENT_VM
import com.intellij.profiler.api.monitor.CpuAndMemoryError.UNKNOWN
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.concurrency.EdtWorker
import com.intellij.ui.ColorUtil
import com.intellij.ui.DarculaColors
import com.intellij.ui.JBColor
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.Dataset
import com.intellij.ui.charts.Grid
import com.intellij.ui.charts.LineChart
import com.intellij.ui.charts.LineDataset
import com.intellij.ui.charts.Overlay
import com.intellij.ui.charts.XYLineChart
import com.intellij.ui.charts.dataset
import com.intellij.ui.charts.datasets
import com.intellij.ui.charts.enumerator
import com.intellij.ui.charts.findScale
import com.intellij.ui.charts.generator
import com.intellij.ui.charts.grid
import com.intellij.ui.charts.lineChart
import com.intellij.ui.charts.ranges
import com.intellij.ui.charts.to
import com.intellij.ui.charts.xPainter
import com.intellij.ui.components.panels.OpaquePanel
import com.intellij.util.SingleAlarm
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.sun.tools.attach.VirtualMachine
import com.sun.tools.attach.VirtualMachineDescriptor
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Paint
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BoxLayout
import javax.swing.SwingConstants
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.properties.Delegates

class CpuAndMemoryPanel(processId: Int) : BorderLayoutPanel(), Disposable {

  /**
   * The default handler turns the error kind into a localized message and shows it in a dialog
   * later on the UI thread. When an exception is passed, it prints the stack trace and rethrows
   * it, so the throw leaves whichever callback called the handler.
   */
  var errorHandler: (CpuAndMemoryError, Throwable?) -> Unit = { err, exp ->
      val msg = when (err) {
        CANNOT_FIND_CURRENT_VM -> profilerMessage("cpumemory.cannotFindVM")
        CANNOT_CONNECT_TO_CURRENT_VM -> profilerMessage("cpumemory.cannotConnect")
        UNKNOWN -> profilerMessage("cpumemory.unknownError")
      }
      ApplicationManager.getApplication().invokeLater {
        Messages.showErrorDialog(this@CpuAndMemoryPanel, msg, profilerMessage("cpumemory.errorOccurred"))
      }
      exp?.run {
        printStackTrace()
        throw exp
      }
    }
  
  /**
   * The change callback does nothing, so a new id has no effect until start or restart resolves
   * the descriptor again.
   */
  var processId: Int by Delegates.observable(processId) { _, _, _ -> }
  
  private var processDescriptor: VirtualMachineDescriptor? = null
  
  /**
   * Values below 1 are stored as -1, which means the charts show the whole history from their
   * first sample. For example, setting 0 stores -1. On a change, each chart's xMin is moved back
   * from its current xMax, or from now if xMax is not set yet.
   */
  var seconds = 60
    set(value) {
      if (field != value) {
        field = if (value < 1) {
          -1
        } else {
          value
        }
        
        val current = System.currentTimeMillis()

        forEachChart { c ->
          val min = if (c.ranges.xMaxInitialized) {
            c.ranges.xMax.toLong()
          }
          else {
            current
          }
          updateChartAxis(c, min)
        }
        
        repaint()
      }
    }
  
  /**
   * Every ValueDotPainter adds itself here when it is built. The list is used to find the chart
   * under the mouse and to hide the x-axis labels while hovering.
   */
  private val dotPainters = mutableListOf<ValueDotPainter<*>>()
  private var javaProcessMonitor: JavaProcessMonitor? = null
  /**
   * The worker gets a pool limited to one thread.
   */
  private val edtWorker = EdtWorker(AppExecutorUtil.createBoundedApplicationPoolExecutor("Cpu and Memory Worker", 1))
  /**
   * Calls updateChart 1000 ms after each request. It is only requested after a successful sample,
   * so a failed read stops polling.
   */
  private val alarm = SingleAlarm.pooledThreadSingleAlarm(1000, this) { updateChart() }
  /**
   * The 30 px top and bottom margins leave room for the hover value label above the plot and the
   * time label below it.
   */
  private val chartInsets = Insets(30, 10, 30, 10)
  /**
   * Filled from the datasets' colors in init so that setEnabled(true) can restore them after
   * greying.
   */
  private val lineColors = mutableMapOf<LineDataset<*, *>, Paint>()
  private val fillColors = mutableMapOf<LineDataset<*, *>, Paint>()

  /**
   * The y range is fixed at 0 to 100 because updateChart multiplies the process CPU load by 100.
   */
  private val cpu = lineChart<Long, Double> {
    ranges {
      yMin = 0.0
      yMax = 100.0
    }
    grid {
      xLines(this, this@lineChart)
      setYLines(enumerator(0.0, 25.0, 50.0, 75.0, 100.0))
    }
    margins = chartInsets
    dataset {
      lineColor = Color(98, 150, 85)
      fillColor = Color(98, 150, 85, 128)
      
      setModificationFirst(true)
      
      this@lineChart.overlays = listOf(
        ValueDotPainter(this, "%%", 0),
        ValueDisplay(this, profilerMessage("cpumemory.chart.cpu"), "%%", 0, true)
      )
    }
    setBorderPainted(true)
  }
  
  private val mem = lineChart<Long, Long> {
    // yMax is replaced with the heap maximum in MB on every sample.
    ranges.yMin = 0L
    grid {
      xLines(this, this@lineChart)
      setYLines(generator(512L))
    }
    margins = chartInsets
    datasets {
      dataset {
        label = "Used"
        lineColor = DarculaColors.BLUE
        fillColor = DarculaColors.BLUE.transparent(0.5)
        setModificationFirst(true)
        this@lineChart.overlays = listOf(
          ValueDotPainter(this, " MB", 0),
          ValueDisplay(this, profilerMessage("cpumemory.chart.heap.memory"), " MB", 0)
        )
      }
    }
    setBorderPainted(true)
  }
  
  private val nonheap = lineChart<Long, Long> {
    ranges.yMin = 0L
    // Starts at 0 and only grows, to the largest non-heap value seen.
    ranges.yMax = 0L
    grid {
      xLines(this, this@lineChart)
      setYLines(generator(512L))
    }
    margins = chartInsets
    datasets {
      dataset {
        label = "Used"
        lineColor = Color(151, 118, 169)
        fillColor = Color(151, 118, 169).transparent(0.5)
        setModificationFirst(true)
        this@lineChart.overlays = listOf(
          ValueDotPainter(this, " MB", 0),
          ValueDisplay(this, profilerMessage("cpumemory.chart.non.heap"), " MB", 0)
        )
      }
    }
    setBorderPainted(true)
  }
  
  private val thread = lineChart<Long, Int> {
    ranges.yMin = 0
    grid {
      xLines(this, this@lineChart)
      setYLines(generator(50))
    }
    margins = chartInsets
    datasets {
      dataset {
        label = "Daemon"
        setStacked(true)
        lineColor = JBColor.RED
        fillColor = JBColor.RED.transparent(0.5)
        setModificationFirst(true)
        this@lineChart.overlays = listOf(
          ValueDotPainter(this, "", -1),
        )
      }
      dataset {
        label = "Total"
        lineColor = JBColor.ORANGE
        fillColor = JBColor.ORANGE.transparent(0.5)
        setModificationFirst(true)
        this@lineChart.overlays = listOf(
          ValueDotPainter(this, "", 0),
          ValueDisplay(this, profilerMessage("cpumemory.chart.threads"), "", 0)
        )
      }
    }
    setBorderPainted(true)
  }

  init {
    // Vertical split: CPU and heap go on top, threads and non-heap below, with the top part
    // initially taking 0.65 of the height.
    val central = OnePixelSplitter(true, "cpu.and.memory.view.proportionKey", 0.65f)
    
    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        central.revalidate()
      }
    })
    
    central.firstComponent = OpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      add(cpu.component)
      add(mem.component)
    }
    central.secondComponent = OpaquePanel().apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      add(thread.component)
      add(nonheap.component)
    }
    addToCenter(central)

    val charts = listOf(cpu, mem, nonheap, thread).map { c -> c.component }
    // repaints every chart so the hover dots stay in sync across them
    val ma = object : MouseAdapter() {
      override fun mouseMoved(e: MouseEvent) {
        charts.forEach { c -> c.repaint() }
      }

      override fun mouseExited(e: MouseEvent) {
        charts.forEach { c -> c.repaint() }
      }
    }
    
    // Both listeners are needed because mouseMoved arrives through the motion listener and
    // mouseExited through the plain mouse listener.
    charts.forEach { c ->
      c.addMouseMotionListener(ma)
      c.addMouseListener(ma)
    }
    
    forEachDataset { _, dataset ->
      lineColors[dataset] = dataset.lineColor
      fillColors[dataset] = dataset.fillColor
    }
  }
  
  /**
   * Grid candidates fall on every 1000 ms, and findScale chooses which of them get a line. With a
   * fixed window (seconds != -1), the value is rounded down to a whole second and tested against
   * absolute time, so lines keep their wall-clock positions while the window scrolls. For example,
   * with a scale of 5000, 25400 rounds to 25000, which is a multiple, so a line is drawn. With
   * seconds == -1, the offset from xMin is tested instead.
   */
  private fun xLines(grid: Grid<Long, *>, chart: XYLineChart<Long, *>) {
    grid.setXLines(generator(1_000L))
    grid.xPainter {
      val scale = findScale(chart, xy.xMin.toLong(), xy.xMax.toLong(), 120)
      val isMultiple = if (seconds == -1) {
        (value.toLong() - xy.xMin.toLong()) % scale == 0L
      } else {
        value.toLong() / 1_000 * 1_000 % scale == 0L
      }
      paintLine = isMultiple
      horizontalAlignment = SwingConstants.RIGHT
      // Time labels are left off while any painter is hovered, so they do not overlap the hover
      // time label.
      if (paintLine && dotPainters.none { p -> p.mouseLocation != null }) {
        label = time(value.toLong())
      }
    }
  }
  
  /**
   * nonheap and thread get yMax reset to 1 because their ranges otherwise carry over from earlier
   * samples. nonheap takes the max with the previous value, so a stale large value would remain.
   */
  fun clear() {
    cpu.clear()
    mem.clear()
    nonheap.clear()
    nonheap.ranges.yMax = 1

    thread.clear()
    thread.ranges.yMax = 1
  }

  fun start() {
    edtWorker.updateAsync { VirtualMachine.list() }.onSuccess { vms ->
      processDescriptor = vms.firstOrNull { v -> v.id().toInt() == processId }
      updateChart()
    }
  }
  
  fun cancel() {
    alarm.cancelAllRequests()
    clear()
  }
  
  fun restart() {
    cancel()
    start()
  }
  
  /**
   * Disabling greys every dataset. Enabling restores the colors captured in init, using gray if a
   * dataset has no stored color.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    if (enabled) {
      forEachDataset { _, ds ->
        ds.lineColor = lineColors[ds] ?: JBColor.GRAY
        ds.fillColor = fillColors[ds] ?: JBColor.GRAY
      }
    }
    else {
      forEachDataset { _, ds ->
        ds.lineColor = JBColor.DARK_GRAY
        ds.fillColor = ColorUtil.withAlpha(JBColor.GRAY, 0.5)
      }
    }
  }

  private fun forEachDataset(consumer: (XYLineChart<Long, *>, LineDataset<Long, *>) -> Unit) {
    forEachChart { c ->
      c.datasets.forEach { ds ->
        consumer(c, ds)
      }
    }
  }

  private fun forEachChart(consumer: (XYLineChart<Long, *>) -> Unit) {
    listOf(cpu, mem, nonheap, thread).forEach(consumer)
  }
  
  
  /**
   * When no descriptor is known, this looks for the VM whose id equals the current OS process id
   * and calls itself again once found. If none is found, it reports CANNOT_FIND_CURRENT_VM and the
   * alarm is never requested.
   */
  private fun updateChart() {
    val data = processDescriptor
    if (data == null) {
      edtWorker.updateAsync { VirtualMachine.list() }.onSuccess { vms ->
        val pid = OSProcessUtil.getCurrentProcessId().toString()
        val current = vms.firstOrNull { v -> pid == v.id() }
        if (current != null) {
          processDescriptor = current
          updateChart()
        }
        else {
          errorHandler(CANNOT_FIND_CURRENT_VM, null)
        }
      }
      return
    }
    edtWorker.updateAsync { indicator ->
      val pid = data.id().toInt()
      // It reconnects only when the target pid differs from the open monitor's pid, closing the
      // old connection first.
      if (javaProcessMonitor?.pid != pid) {
        javaProcessMonitor?.close()
        javaProcessMonitor = JavaProcessMonitor.connect(pid)
      }
      val os = javaProcessMonitor!!.osBean
      val processCpuLoad = os.processCpuLoad
      val memory = javaProcessMonitor!!.memoryBean
      // shr 20 converts bytes to MB, for example 536870912 shr 20 = 512. A max of -1, which
      // MemoryUsage uses for an undefined limit, stays -1.
      val usedHeapMemory = memory.heapMemoryUsage.used shr 20
      val heapMemoryMax = memory.heapMemoryUsage.max shr 20
      val nonHeapMemory = memory.nonHeapMemoryUsage.used shr 20
      val threads = javaProcessMonitor!!.threadBean
      val threadCount = threads.threadCount
      val peakThreadCount = threads.peakThreadCount
      val daemonThreadCount = threads.daemonThreadCount
      val msecond = System.currentTimeMillis()

      // Checked after the bean reads, so a cancelled task produces no sample.
      indicator.checkCanceled()

      CpuAndMemoryInfo(
        processCpuLoad,
        usedHeapMemory,
        heapMemoryMax,
        nonHeapMemory,
        threadCount,
        daemonThreadCount,
        peakThreadCount,
        msecond
      )
    }.onSuccess { info ->
      updateChart(info)
      alarm.request()
      repaint()
    }.onError { exp ->
      errorHandler(CANNOT_CONNECT_TO_CURRENT_VM, exp)
    }
  }
  
  /**
   * Each chart gets the new point and its xMin moved, then xMax is set to the sample time but at
   * least xMin + 1, so the x range is never empty. For example, with seconds = -1 and a first
   * sample at 5000, xMin is 5000 and xMax is max(5000, 5001) = 5001.
   */
  private fun updateChart(info: CpuAndMemoryInfo) {
    val currentTime = info.msecond
    
    // CPU
    cpu.add(x = info.msecond, y = info.processCpuLoad * 100)
    updateChartAxis(cpu, currentTime)
    cpu.ranges.xMax = max(info.msecond, cpu.ranges.xMin.toLong() + 1)
    
    // HEAP
    mem.getDataset("Used").add(to(x = info.msecond, y = info.usedHeapMemory))
    updateChartAxis(mem, currentTime)
    mem.ranges.yMax = info.heapMemoryMax
    mem.ranges.xMax = max(info.msecond, mem.ranges.xMin.toLong() + 1)

    // NON HEAP
    nonheap.add(x = info.msecond, y = info.nonHeapMemory)
    updateChartAxis(nonheap, currentTime)
    // The non-heap ceiling only rises, to the highest value seen since the last clear.
    nonheap.ranges.yMax = max(info.nonHeapMemory, nonheap.ranges.yMax.toLong())
    nonheap.ranges.xMax = max(info.msecond, nonheap.ranges.xMin.toLong() + 1)

    // THREADS
    thread.getDataset("Total").add(to(x = info.msecond, y = info.threadCount))
    thread.getDataset("Daemon").add(to(x = info.msecond, y = info.daemonThreadCount))
    // The thread ceiling follows the peak thread count reported by the JVM.
    thread.ranges.yMax = info.peakThreadCount
    updateChartAxis(thread, currentTime)
    thread.ranges.xMax = max(info.msecond, thread.ranges.xMin.toLong() + 1)
  }

  /**
   * In window mode, xMin is currentTime minus the window. For example, with seconds = 60 and
   * currentTime = 100000, xMin is 40000. With seconds = -1, xMin is the x of the first point in
   * the first dataset, and it is left unchanged if there is no data.
   */
  private fun updateChartAxis(chart: XYLineChart<Long, *>, currentTime: Long) {
    if (seconds > -1) {
      chart.ranges.xMin = currentTime - seconds * 1_000
    }
    else {
      val ds = chart.datasets.firstOrNull()
      if (ds != null) {
        val f = ds.data.firstOrNull()
        if (f != null) {
          chart.ranges.xMin = f.x.toLong()
        }
      }
    }
  }
  
  /**
   * The monitor is closed inside a worker task, after any reads already queued. The worker is
   * disposed only once that close has succeeded.
   */
  override fun dispose() {
    cancel()
    edtWorker
      .updateAsync {
        val monitor = javaProcessMonitor
        javaProcessMonitor = null
        monitor?.close()
      }
      .onSuccess {
        Disposer.dispose(edtWorker)
      }
  }

  /**
   * Formats epoch milliseconds as hours, minutes and seconds in the default time zone.
   */
  private fun time(v: Long) = String.format("%1\$tH:%1\$tM:%1\$tS", v)
  
  /**
   * Draws a dot on its dataset at the x position hovered in any chart, so every chart marks the
   * same moment. When digits >= 0, it also draws the value above the dot and its time below the
   * plot.
   */
  private inner class ValueDotPainter<T: Number>(
    val data: Dataset<Coordinates<Long, T>>,
    val postfix: String,
    private val digits: Int = 2
  ) : Overlay<LineChart<Long, T, *>>() {
    
    init {
      dotPainters.add(this)
    }
    
    override fun paintComponent(g: Graphics2D) {
      val res = findHoveredCoordinate() ?: return
      val chart = chart
      val xy = chart.findMinMax()
      if (!xy.isInitialized) {
        return
      }
      
      val p = chart.findLocation(xy, res)
      
      val radius = 4
      
      g.paint = data.lineColor
      g.fillOval(p.x.roundToInt() - radius, p.y.roundToInt() - radius,
                 radius * 2, radius * 2)
      g.paint = chart.background
      g.drawOval(p.x.roundToInt() - radius, p.y.roundToInt() - radius,
                 radius * 2, radius * 2)
      if (digits >= 0) {
        g.color = JBColor.foreground()
        // The format is built from digits and postfix. For example, 0 and " MB" give "%.0f MB",
        // and the "%%" postfix prints a literal percent sign.
        val s = "%." + digits + "f" + postfix
        val test = String.format(s, res.y.toDouble())
        val tm = time(res.x)
        
        val fontMetrics = g.fontMetrics
        val bounds = fontMetrics.getStringBounds(test, null)
        // The y position is kept at least the text height plus 30 px from the top, so the label
        // stays inside the top margin.
        g.drawString(test, p.x.roundToInt() - bounds.width.toInt() / 2,
                     max(p.y.roundToInt() - bounds.height.toInt(), bounds.height.toInt() + 30))
        
        g.paint = chart.gridLabelColor
        val bounds2 = fontMetrics.getStringBounds(tm, null)
        g.drawString(tm,
                     p.x.roundToInt() - bounds2.width.toInt() / 2,
                     chart.height - chart.margins.bottom + bounds2.height.toInt())
      }
    }
    
    // Maps the hovered chart's mouse x linearly onto the x range between the margins, then returns
    // this dataset's first point strictly to the right. For example, with width 420, margins 10
    // and 10, mouse x 110 and a range of 0 to 60000, the ratio is 100/400 = 0.25 and x is 15000.
    // It returns null when the mouse is outside the plot or no point lies beyond that x.
    private fun findHoveredCoordinate(): Coordinates<Long, T>? {
      val hoveredPainter = dotPainters.firstOrNull { it.mouseLocation != null } ?: return null
      val mouseLocation = hoveredPainter.mouseLocation ?: return null
      val hoveredChart = hoveredPainter.chart
      val xy = hoveredChart.findMinMax()
      
      if (xy.isInitialized) {
        if (mouseLocation.x >= hoveredChart.margins.left && mouseLocation.x <= hoveredChart.width - hoveredChart.margins.right) {
          val mx = mouseLocation.x - hoveredChart.margins.left.toDouble()
          val rat = mx * 1.0 / (hoveredChart.width - (hoveredChart.margins.left + hoveredChart.margins.right))
          val value = (xy.xMax.toLong() - xy.xMin.toLong()) * rat
          val x = value.roundToLong() + xy.xMin.toLong()
          
          val coordinates = data.data.firstOrNull { d ->
            d.x > x
          }
          return coordinates
        }
      }
      return null
    }
    
  }

  /**
   * Joins the id and display name, then shortens the result to maxLength characters, keeping
   * suffixLength characters at the end after the ellipsis.
   */
  @NlsSafe
  fun getDisplayName(vmd: VirtualMachineDescriptor, maxLength: Int = 90, suffixLength: Int = 30): String {
    return StringUtil.shortenTextWithEllipsis(String.format("%s %s", vmd.id(), vmd.displayName()), maxLength, suffixLength)
  }

}
