'use strict';
// Jest before 20 has no custom reporters: its results processor reports each test file's results once the run ends.
const reportTestFile = require('./jest-intellij-reporter.js').reportTestFile;

module.exports = function (results) {
  results.testResults.forEach(reportTestFile);
  return results;
};
