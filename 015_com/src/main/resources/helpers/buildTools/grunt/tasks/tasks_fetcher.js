// Prints the loaded Gruntfile's tasks as one line of JSON: the alias tasks with the tasks they run (read from the info
// grunt gives an alias), the other tasks with the targets of their configuration.
module.exports = function (grunt) {
  grunt.registerTask('_intellij_grunt_tasks_fetcher', function () {
    var aliasTasks = [], coreTasks = [], tasks = grunt.task._tasks;
    Object.keys(tasks).forEach(function (name) {
      if (name === '_intellij_grunt_tasks_fetcher') return;
      var task = tasks[name], filePath = task.meta && task.meta.filepath;
      var alias = /^Alias for "(.*)" tasks?\.$/.exec(task.info || '');
      if (alias) {
        aliasTasks.push({name: name, info: task.info, filePath: filePath, multi: !!task.multi, dependencies: alias[1].split('", "')});
      }
      else {
        var config = task.multi ? grunt.config.getRaw(name) : null;
        var targets = config && typeof config === 'object' ? Object.keys(config).filter(function (key) {
          return key !== 'options' && key.charAt(0) !== '_';
        }) : [];
        coreTasks.push({name: name, info: task.info, filePath: filePath, multi: !!task.multi, targets: targets});
      }
    });
    console.log(JSON.stringify({aliasTasks: aliasTasks, coreTasks: coreTasks}));
  });
};
