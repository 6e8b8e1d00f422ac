'use strict';
// Without a terminal, stdin is a pipe with no raw mode; Jest's watch mode sets it, and the console sends the keys itself.
if (typeof process.stdin.setRawMode !== 'function') {
  process.stdin.setRawMode = function () {
    return this;
  };
}
