'use strict';
// Reports Jest's results as test events ("##teamcity[...]" service messages on stdout) for the IDE's test tree.
const path = require('path');

function escape(value) {
  return String(value).replace(/[|'\[\]\n\r]/g, c => '|' + ({'\n': 'n', '\r': 'r'}[c] || c));
}

function message(name, attrs) {
  const text = Object.keys(attrs).map(key => ' ' + key + "='" + escape(attrs[key]) + "'").join('');
  process.stdout.write('##teamcity[' + name + text + ']\n');
}

// test://<file>.<suite>...<test>, each part's dots and backslashes escaped
function location(file, names) {
  return 'test://' + [file].concat(names).map(n => String(n).replace(/[\\.]/g, '\\$&')).join('.');
}

function reportTestFile(result) {
  const file = result.testFilePath;
  message('testSuiteStarted', {name: path.basename(file), locationHint: 'file://' + file});
  if (result.failureMessage && !result.testResults.length) {
    process.stdout.write(result.failureMessage + '\n');
  }
  const open = [];
  for (const test of result.testResults) {
    const suites = test.ancestorTitles;
    let same = 0;
    while (same < open.length && same < suites.length && open[same] === suites[same]) same++;
    while (open.length > same) message('testSuiteFinished', {name: open.pop()});
    for (let i = same; i < suites.length; i++) {
      open.push(suites[i]);
      message('testSuiteStarted', {name: suites[i], locationHint: location(file, suites.slice(0, i + 1))});
    }
    message('testStarted', {name: test.title, locationHint: location(file, suites.concat(test.title))});
    if (test.status === 'failed') {
      message('testFailed', {name: test.title, message: (test.failureMessages || []).join('\n')});
    }
    else if (test.status !== 'passed') {
      message('testIgnored', {name: test.title});
    }
    message('testFinished', {name: test.title, duration: test.duration || 0});
  }
  while (open.length) message('testSuiteFinished', {name: open.pop()});
  message('testSuiteFinished', {name: path.basename(file)});
}

class JestIntellijReporter {
  onTestResult(test, result) {
    reportTestFile(result);
  }
}

module.exports = JestIntellijReporter;
module.exports.reportTestFile = reportTestFile;
