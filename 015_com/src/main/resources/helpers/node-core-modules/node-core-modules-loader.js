// Loads the core modules named in the arguments, says so, and stays up for the debugger that reads their sources.
process.argv.slice(2).forEach(function (name) {
  try {
    require(name);
  }
  catch (e) {
    console.error('Cannot load ' + name + ': ' + e.message);
  }
});
console.log('@debugger: core modules loaded, ready for communication');
setInterval(function () {}, 60000);
