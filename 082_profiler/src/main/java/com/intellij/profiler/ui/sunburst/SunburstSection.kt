/*
 * Holds one drawn segment: its element, its span as start and end fractions of a full turn, its
 * ring depth (0 for the center) and its fill color. The second constructor copies each field from
 * another section.
 */
package com.intellij.profiler.ui.sunburst

import java.awt.Color

class SunburstSection<T> {
  var start: Double
  var end: Double

  /**
   * Depth inside the sector
   */
  var depth: Int
  var color: Color
  var content: T

  constructor(content: T,
              start: Double,
              end: Double,
              depth: Int,
              color: Color) {
    this.content = content
    this.start = start
    this.end = end
    this.depth = depth
    this.color = color
  }

  constructor(source: SunburstSection<T>) {
    content = source.content
    start = source.start
    end = source.end
    depth = source.depth
    color = source.color
  }
}
