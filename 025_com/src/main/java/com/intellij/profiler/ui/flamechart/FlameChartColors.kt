/*
 * Supplies the colors for drawing a flame chart: red and green shades picked by a fraction, and
 * color schemes that map each ColorType to a light/dark JBColor. Every scheme extends
 * FlameChartColorScheme and implements produce(type). ChartColor2ColorScheme links a scheme to the
 * legacy ChartColor properties by reading each property through color(type), and it resolves every
 * type once while the scheme is built. Diff holds no fixed colors: it turns a baseline/new value
 * pair into a signed step count, then blends white or light gray toward DIFF_GREATER or DIFF_LESS
 * by that step. Every scheme except PALE derives its foregrounds from a background through
 * colorize.
 */
package com.intellij.profiler.ui.flamechart

import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import org.jetbrains.annotations.ApiStatus
import java.awt.Color
import kotlin.math.abs
import kotlin.math.roundToInt

// These colors used in a flame chart.
object FlameChartColors {

  /**
   * Neutral end of both ramps below. It is also returned for any fraction under 0.05.
   */
  private val baseColor = JBColor.foreground()
  /**
   * A theme can override this through the named key. Otherwise the fallback gives a fixed red in
   * the light theme and JBColor.RED in the dark one.
   */
  private val fireColor100: JBColor = JBColor.namedColor("Label.errorForeground", JBColor(Color(0xc7222d), JBColor.RED))
  /**
   * Blends of the base with full red at balance 0.75, 0.5 and 0.25, which give four steps from
   * neutral to full red.
   */
  private val fireColor75 = ColorUtil.mix(baseColor, fireColor100, 0.75)
  private val fireColor50 = ColorUtil.mix(baseColor, fireColor100, 0.5)
  private val fireColor25 = ColorUtil.mix(baseColor, fireColor100, 0.25)

  /**
   * Green counterpart of the red ramp, with no named-color override.
   */
  private val greenColor100 = JBColor(Color(0x22c72d), JBColor.GREEN)
  private val greenColor75 = ColorUtil.mix(baseColor, greenColor100, 0.75)
  private val greenColor50 = ColorUtil.mix(baseColor, greenColor100, 0.5)
  private val greenColor25 = ColorUtil.mix(baseColor, greenColor100, 0.25)

  /**
   * Picks the first threshold the fraction reaches, checking from the top down. For example, 0.3
   * gives fireColor75 and 0.04 gives baseColor. A negative or NaN fraction fails every comparison
   * and also falls to baseColor.
   */
  internal fun getFireColor(fraction: Double) = when {
    fraction >= 0.5 -> fireColor100
    fraction >= 0.25 -> fireColor75
    fraction >= 0.1 -> fireColor50
    fraction >= 0.05 -> fireColor25
    else -> baseColor
  }

  /**
   * Uses the same thresholds as getFireColor, so 0.12 gives greenColor50.
   */
  internal fun getGreenColor(fraction: Double) = when {
    fraction >= 0.5 -> greenColor100
    fraction >= 0.25 -> greenColor75
    fraction >= 0.1 -> greenColor50
    fraction >= 0.05 -> greenColor25
    else -> baseColor
  }

  /**
   * Don't use this class. It is for legacy usage.
   */
  @Deprecated("Use FlameChartColorScheme instead",
              ReplaceWith("FlameChartColorScheme"))
  /**
   * Legacy view of a scheme as six fixed colors; ChartColor2ColorScheme fills them from its
   * ColorType lookups.
   */
  interface ChartColor {
    val base: JBColor
    val searchNotMatched: JBColor
    val focus: JBColor
    val focusSearchNotMatched: JBColor
    val foreground: JBColor
    val focusedForeground: JBColor

    @Deprecated("Use FlameChartColorScheme instead",
                ReplaceWith("FlameChartColorScheme"))
    @ApiStatus.ScheduledForRemoval
    fun getBackground(searchActive: Boolean, searchMatch: Boolean, hovered: Boolean): JBColor {
      // searchMatch counts only while a search is active. With no search active, a non-matching
      // frame still gets base or focus.
      if (searchActive && !searchMatch)
        return if (hovered) focusSearchNotMatched else searchNotMatched
      return if (hovered) focus else base
    }

    @Deprecated("Use FlameChartColorScheme instead",
                ReplaceWith("FlameChartColorScheme"))
    @ApiStatus.ScheduledForRemoval
    fun getForeground(hovered: Boolean): JBColor {
      // The only input is hover; search state does not change the foreground here.
      return if (hovered) focusedForeground else foreground
    }
  }

  /**
   * Use this class as a base for any color scheme object
   */
  abstract class ChartColor2ColorScheme(val key: String) : FlameChartColorScheme(), ChartColor {
    /**
     * The key doubles as the scheme's prefix, so two schemes built with the same key would share a
     * prefix.
     */
    override fun getPrefix() = key

    /**
     * Kotlin runs these initializers in order while the subclass object is still being built, and
     * color() dispatches to the subclass produce(). That works because none of the produce()
     * implementations shown reads any field of its own object.
     */
    override val base: JBColor = color(ColorType.BACKGROUND)
    override val searchNotMatched: JBColor = color(ColorType.SEARCH_FAIL)
    override val focus: JBColor = color(ColorType.BACKGROUND_HOVER)
    override val focusSearchNotMatched: JBColor = color(ColorType.SEARCH_FAIL_HOVER)
    override val foreground: JBColor = color(ColorType.FOREGROUND)
    override val focusedForeground: JBColor = color(ColorType.FOREGROUND_HOVER)

    /**
     * Kotlin runs this block after the property initializers above, so by then all six legacy
     * colors already exist.
     */
    init {
      // resolve every color of the scheme eagerly
      ColorType.values().forEach { color(it).rgb }
    }
  }

  /**
   * Blue scheme. The keyed named colors let a theme override the main background, hover and
   * search-fail shades. Each fallback pair is light first, then dark.
   */
  object NATIVE : ChartColor2ColorScheme("Native") {
    /**
     * The when has no else branch, so adding a ColorType constant fails to compile here until a
     * branch is added.
     */
    override fun produce(type: ColorType): JBColor = when (type) {
      ColorType.FOREGROUND -> JBColor.namedColor("FlameGraph.nativeFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_HOVER -> JBColor.namedColor("FlameGraph.nativeFocusedFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_INACTIVE -> colorize(ColorType.BACKGROUND_INACTIVE)
      ColorType.FOREGROUND_HOVER_INACTIVE -> colorize(ColorType.BACKGROUND_HOVER_INACTIVE)
      ColorType.BACKGROUND -> JBColor.namedColor("FlameGraph.nativeBackground", JBColor(0xaad8f2, 0x82acc8))
      ColorType.BACKGROUND_HOVER -> JBColor.namedColor("FlameGraph.nativeFocusBackground", JBColor(0x9fcae0, 0x7196ae))
      // Only the light variant comes from shadow of the background; the dark variant is fixed.
      ColorType.BACKGROUND_INACTIVE -> JBColor((shadow(ColorType.BACKGROUND)).rgb, 0x6a8799)
      ColorType.BACKGROUND_HOVER_INACTIVE -> JBColor(0x7c9bb0, 0x5c7585)
      ColorType.SEARCH_OK -> JBColor(0xaad8f2, 0x82acc8)
      ColorType.SEARCH_OK_HOVER -> JBColor(0x9fcae0, 0x7196ae)
      ColorType.SEARCH_OK_INACTIVE -> shadow(ColorType.SEARCH_OK)
      // Applies shadow to the already shadowed SEARCH_OK_INACTIVE, not to SEARCH_OK_HOVER.
      ColorType.SEARCH_OK_HOVER_INACTIVE -> shadow(ColorType.SEARCH_OK_INACTIVE)
      ColorType.SEARCH_FAIL -> JBColor.namedColor("FlameGraph.nativeSearchNotMatchedBackground", JBColor(0x8eb2ca, 0x667c8a))
      ColorType.SEARCH_FAIL_HOVER -> JBColor.namedColor("FlameGraph.nativeFocusSearchNotMatchedBackground", JBColor(0x7c9bb0, 0x596c78))
      ColorType.SEARCH_FAIL_INACTIVE -> JBColor(0x718491, 0x51616b)
      ColorType.SEARCH_FAIL_HOVER_INACTIVE -> JBColor(0x62737e, 0x46545d)
      ColorType.SEARCH_FOCUSED_BORDER -> JBColor(Color(77, 77, 77, 128), Color(64, 64, 64, 128))
    }
  }

  /**
   * Yellow scheme, keyed "Application". It has the same structure as NATIVE, with JVM theme keys.
   */
  object JAVA : ChartColor2ColorScheme("Application") {
    override fun produce(type: ColorType): JBColor = when (type) {
      ColorType.FOREGROUND -> JBColor.namedColor("FlameGraph.JVMFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_HOVER -> JBColor.namedColor("FlameGraph.JVMFocusedFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_INACTIVE -> colorize(ColorType.BACKGROUND_INACTIVE)
      ColorType.FOREGROUND_HOVER_INACTIVE -> colorize(ColorType.BACKGROUND_HOVER_INACTIVE)
      ColorType.BACKGROUND -> JBColor.namedColor("FlameGraph.JVMBackground", JBColor(0xfcdd95, 0xbf9f63))
      ColorType.BACKGROUND_HOVER -> JBColor.namedColor("FlameGraph.JVMFocusBackground", JBColor(0xe3c888, 0xa68a56))
      // As in NATIVE, only the light variant comes from shadow.
      ColorType.BACKGROUND_INACTIVE -> JBColor((shadow(ColorType.BACKGROUND)).rgb, 0x947f56)
      ColorType.BACKGROUND_HOVER_INACTIVE -> JBColor(0xab986c, 0x816e4b)
      ColorType.SEARCH_OK -> JBColor(0xfcdd95, 0xbf9f63)
      ColorType.SEARCH_OK_HOVER -> JBColor(0xe3c888, 0xa68a56)
      ColorType.SEARCH_OK_INACTIVE -> shadow(ColorType.SEARCH_OK)
      ColorType.SEARCH_OK_HOVER_INACTIVE -> shadow(ColorType.SEARCH_OK_INACTIVE)
      ColorType.SEARCH_FAIL -> JBColor.namedColor("FlameGraph.JVMSearchNotMatchedBackground", JBColor(0xc4af7c, 0x857454))
      ColorType.SEARCH_FAIL_HOVER -> JBColor.namedColor("FlameGraph.JVMFocusSearchNotMatchedBackground", JBColor(0xab986c, 0x746549))
      ColorType.SEARCH_FAIL_INACTIVE -> JBColor(0x8c8266, 0x6b6049)
      ColorType.SEARCH_FAIL_HOVER_INACTIVE -> JBColor(0x7a7159, 0x5d5440)
      ColorType.SEARCH_FOCUSED_BORDER -> JBColor(Color(77, 77, 77, 128), Color(64, 64, 64, 128))
    }
  }

  /**
   * Colors one frame by how its value changed from the baseline. The whole result rests on the
   * single step count computed at construction.
   */
  class Diff(baselineValue: Long, newValue: Long) : FlameChartColorScheme() {
    private val valueForColoring: Int = valueForColoring(baselineValue, newValue)

    /**
     * Zero picks DIFF_LESS, but a zero step also makes the blend weight zero. The result is then
     * pure white or light gray, so the pick makes no visible difference.
     */
    private val scheme: ChartColor2ColorScheme
      get() = if (valueForColoring <= 0) DIFF_LESS else DIFF_GREATER

    /**
     * Frames with the same step share a prefix. For example, 100→150 and 200→300 both give
     * "Diff_10".
     */
    override fun getPrefix() = "Diff_${valueForColoring}"

    /**
     * Foreground is checked first, so a foreground hover type takes the foreground branch, not the
     * hover one.
     */
    override fun produce(type: ColorType): JBColor = when {
      type.isForeground -> colorize(ColorType.BACKGROUND)
      type.isHover -> JBColor {
        // The blend is built inside a lambda, so the scheme color is mixed in when this JBColor
        // supplies its value. For example, step 10 gives weight 10/20 = 0.5, halfway from light
        // gray to the DIFF_GREATER hover color.
        ColorUtil.mix(Color.LIGHT_GRAY, scheme.color(type), abs(valueForColoring) / SCALE.toDouble())
      }
      else -> JBColor {
        // Step -20 gives weight 1.0, the full DIFF_LESS color, and step 0 gives plain white.
        ColorUtil.mix(Color.WHITE, scheme.color(type), abs(valueForColoring) / SCALE.toDouble())
      }
    }

    companion object {
      /**
       * Number of steps between no change and full color. It is also the divisor for the blend
       * weight.
       */
      const val SCALE = 20

      private fun valueForColoring(baselineValue: Long, newValue: Long): Int {
        // The ratio is capped at 1.0 only from above, so a doubled or larger value always gives
        // 20, while a drop keeps its sign: baseline 100 and new 150 give 10, new 50 gives -10, and
        // new 0 gives -20. A zero baseline with a positive new value gives Infinity, which is
        // capped to 20, and 0/0, meaning no change, gives 0.
        if (baselineValue == 0L && newValue == 0L) return 0
        // roundToInt throws on NaN, so the 0/0 case has to return before this line.
        val coercedFactor = (newValue.toDouble() / baselineValue - 1.0).coerceAtMost(1.0)
        return (coercedFactor * SCALE).roundToInt()
      }
    }

  }


  /**
   * Red end of the Diff blend. Its SEARCH_FAIL shares values with BACKGROUND_INACTIVE, and its
   * SEARCH_FAIL_HOVER with BACKGROUND_HOVER_INACTIVE.
   */
  object DIFF_GREATER : ChartColor2ColorScheme("DiffGreater") {
    override fun produce(type: ColorType) = when (type) {
      ColorType.FOREGROUND -> colorize(ColorType.BACKGROUND)
      ColorType.FOREGROUND_HOVER -> colorize(ColorType.BACKGROUND)
      ColorType.FOREGROUND_INACTIVE -> colorize(ColorType.BACKGROUND_INACTIVE)
      ColorType.FOREGROUND_HOVER_INACTIVE -> colorize(ColorType.BACKGROUND_HOVER_INACTIVE)
      ColorType.BACKGROUND -> JBColor(0xff9b9b, 0xe16c68)
      ColorType.BACKGROUND_HOVER -> JBColor(0xe58c8c, 0xcb615e)
      ColorType.BACKGROUND_INACTIVE -> JBColor(0xce7e7e, 0xb45753)
      ColorType.BACKGROUND_HOVER_INACTIVE -> JBColor(0xaf6b6b, 0x9b4945)
      ColorType.SEARCH_OK -> JBColor(0xffa6a6, 0xda7f7c)
      ColorType.SEARCH_OK_HOVER -> JBColor(0xe58c8c, 0xcb615e)
      ColorType.SEARCH_OK_INACTIVE -> shadow(ColorType.SEARCH_OK)
      ColorType.SEARCH_OK_HOVER_INACTIVE -> shadow(ColorType.SEARCH_OK_INACTIVE)
      ColorType.SEARCH_FAIL -> JBColor(0xce7e7e, 0xb45753)
      ColorType.SEARCH_FAIL_HOVER -> JBColor(0xaf6b6b, 0x9b4945)
      ColorType.SEARCH_FAIL_INACTIVE -> JBColor(0xb97171, 0xaa514d)
      ColorType.SEARCH_FAIL_HOVER_INACTIVE -> JBColor(0xaf6b6b, 0x9b4945)
      ColorType.SEARCH_FOCUSED_BORDER -> JBColor(Color(77, 77, 77, 128), Color(64, 64, 64, 128))
    }
  }

  /**
   * Green end of the Diff blend, used for a zero or negative step. Its pairings mirror
   * DIFF_GREATER.
   */
  object DIFF_LESS : ChartColor2ColorScheme("DiffLess") {
    override fun produce(type: ColorType) = when (type) {
      ColorType.FOREGROUND -> colorize(ColorType.BACKGROUND)
      ColorType.FOREGROUND_HOVER -> colorize(ColorType.BACKGROUND)
      ColorType.FOREGROUND_INACTIVE -> colorize(ColorType.BACKGROUND_INACTIVE)
      ColorType.FOREGROUND_HOVER_INACTIVE -> colorize(ColorType.BACKGROUND_HOVER_INACTIVE)
      ColorType.BACKGROUND -> JBColor(0x7ae28f, 0x5ba665)
      ColorType.BACKGROUND_HOVER -> JBColor(0x6ace7e, 0x52955b)
      ColorType.BACKGROUND_INACTIVE -> JBColor(0x5bb16c, 0x498551)
      ColorType.BACKGROUND_HOVER_INACTIVE -> JBColor(0x52955f, 0x3f7546)
      ColorType.SEARCH_OK -> JBColor(0x94e8a5, 0x7cb884)
      ColorType.SEARCH_OK_HOVER -> JBColor(0x6ace7e, 0x52955b)
      ColorType.SEARCH_OK_INACTIVE -> shadow(ColorType.SEARCH_OK)
      ColorType.SEARCH_OK_HOVER_INACTIVE -> shadow(ColorType.SEARCH_OK_INACTIVE)
      ColorType.SEARCH_FAIL -> JBColor(0x5bb16c, 0x498551)
      ColorType.SEARCH_FAIL_HOVER -> JBColor(0x52955f, 0x3f7546)
      ColorType.SEARCH_FAIL_INACTIVE -> JBColor(0x5f996a, 0x437b4a)
      ColorType.SEARCH_FAIL_HOVER_INACTIVE -> JBColor(0x52955f, 0x3f7546)
      ColorType.SEARCH_FOCUSED_BORDER -> JBColor(Color(77, 77, 77, 128), Color(64, 64, 64, 128))
    }
  }

  /**
   * Gray scheme that derives every inactive variant through shadow of the matching active color,
   * except the SEARCH_OK hover one, which shadows SEARCH_OK_INACTIVE.
   */
  object PARENT : ChartColor2ColorScheme("Parent") {
    override fun produce(type: ColorType) = when (type) {
      ColorType.FOREGROUND -> JBColor.namedColor("FlameGraph.parentFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_HOVER -> JBColor.namedColor("FlameGraph.parentFocusedFrameForeground", colorize(ColorType.BACKGROUND))
      ColorType.FOREGROUND_INACTIVE -> colorize(ColorType.BACKGROUND_INACTIVE)
      ColorType.FOREGROUND_HOVER_INACTIVE -> colorize(ColorType.BACKGROUND_HOVER_INACTIVE)
      ColorType.BACKGROUND -> JBColor.namedColor("FlameGraph.parentBackground", JBColor(0xdbdbdb, 0xa3a3a3))
      ColorType.BACKGROUND_HOVER -> JBColor.namedColor("FlameGraph.parentFocusBackground", JBColor(0xc7c7c7, 0x8f8f8f))
      ColorType.BACKGROUND_INACTIVE -> shadow(ColorType.BACKGROUND)
      ColorType.BACKGROUND_HOVER_INACTIVE -> shadow(ColorType.BACKGROUND_HOVER)
      ColorType.SEARCH_OK -> JBColor(0xdbdbdb, 0xa3a3a3)
      ColorType.SEARCH_OK_HOVER -> JBColor(0xc7c7c7, 0x8f8f8f)
      ColorType.SEARCH_OK_INACTIVE -> shadow(ColorType.SEARCH_OK)
      ColorType.SEARCH_OK_HOVER_INACTIVE -> shadow(ColorType.SEARCH_OK_INACTIVE)
      ColorType.SEARCH_FAIL -> JBColor.namedColor("FlameGraph.parentSearchNotMatchedBackground", JBColor(0x8f8f8f, 0x616161))
      ColorType.SEARCH_FAIL_HOVER -> JBColor.namedColor("FlameGraph.parentFocusSearchNotMatchedBackground", JBColor(0xababab, 0x6e6e6e))
      ColorType.SEARCH_FAIL_INACTIVE -> shadow(ColorType.SEARCH_FAIL)
      ColorType.SEARCH_FAIL_HOVER_INACTIVE -> shadow(ColorType.SEARCH_FAIL_HOVER)
      ColorType.SEARCH_FOCUSED_BORDER -> JBColor(Color(77, 77, 77, 128), Color(64, 64, 64, 128))
    }
  }

  /**
   * Matches on constant names, not on the full enum, so new ColorType constants fall into a branch
   * without a compile error.
   */
  object PALE : ChartColor2ColorScheme("Filtered") {
    override fun produce(type: ColorType): JBColor = when {
      // This check comes first, so FOREGROUND_HOVER gets this gray rather than the hover shade.
      type.name.startsWith("FOREGROUND") -> JBColor(0x888888, 0x050505)
      // Any other name containing HOVER, such as SEARCH_FAIL_HOVER, lands here.
      // SEARCH_FOCUSED_BORDER falls through to the plain background.
      type.name.contains("HOVER") -> JBColor(0xeeeeee, 0x131313)
      else -> JBColor(0xffffff, 0x2b2b2b)
    }
  }
}
