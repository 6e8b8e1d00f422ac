package com.intellij.profiler

fun fastRemoveCppFunctionArgs(line: String, dropArgs: Boolean): String {
  // Raw addresses are returned as is.
  if (line.startsWith("0x")) {
    return line
  }
  if (line.contains('[') || line.contains(']')) { // lines with square brackets are kept unchanged
    return line
  }

  var l = removeTemplates(line)

  if (dropArgs) {
    val idx = l.lastIndexOf('(')
    // Cut only if the last '(' lies past a leading '<...>' group, so "<lambda(int)>" stays whole;
    // without a leading group the bound is -1 and any '(' is cut.
    if (idx > leadingGroupEndIndex(l)) {
      l = l.substring(0, idx)
    }
  }
  return l
}

/**
 * Returns the index of the '>' closing a leading '<...>' group, -1 if the line doesn't start with '<',
 * or the line length if that group is never closed.
 */
private fun leadingGroupEndIndex(l: String): Int {
  if (!l.startsWith('<')) return -1

  var depth = 0
  for (i in l.indices) {
    when (l[i]) {
      '<' -> depth++
      '>' -> {
        depth--
        if (depth == 0) {
          return i
        }
      }
    }
  }
  return l.length
}

/**
 * Strips '<...>' template groups; a group at the very start of the line is kept.
 */
private fun removeTemplates(line: String): String {
  var start = -1
  var end = -1
  var depth = 0
  for (i in line.indices) {
    if (line[i] == '<') {
      if (depth == 0) {
        start = i
      }
      depth++
    }
    else if (line[i] == '>' && depth > 0) {
      depth--
      if (depth == 0) {
        end = i
        break
      }
    }
  }
  // An unclosed '<' leaves the line unchanged.
  if (end == -1) return line
  val builder = StringBuilder()
  if (start == 0) {
    builder.append(line, 0, end + 1)
  }
  else {
    builder.append(line, 0, start)
  }
  // Recurse on the rest so every later top-level group is stripped too; a group at index 0 of the
  // remainder is kept, e.g. "a<T>::<lambda>" gives "a::<lambda>".
  builder.append(removeTemplates(line.substring(end + 1)))
  return builder.toString()
}
