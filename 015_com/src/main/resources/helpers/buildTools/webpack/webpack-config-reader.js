// Loads the webpack config given as the argument and prints its module resolution settings as JSON.
const path = require('path');
const file = path.resolve(process.argv[2]);
const list = v => (v == null ? [] : [].concat(v)).filter(s => typeof s === 'string');
Promise.resolve().then(() => {
  let config = require(file);
  if (config && config.__esModule) config = config.default;
  return typeof config === 'function' ? config({}, {mode: 'development'}) : config;
}).then(config => {
  if (Array.isArray(config)) config = config[0];
  const resolve = (config && config.resolve) || {};
  const alias = {};
  const aliases = resolve.alias || {};
  if (Array.isArray(aliases)) aliases.forEach(a => { if (typeof a.alias === 'string') alias[a.onlyModule ? a.name + '$' : a.name] = a.alias; });
  else Object.keys(aliases).forEach(k => { if (typeof aliases[k] === 'string') alias[k] = aliases[k]; });
  const output = config && config.output && config.output.path;
  process.stdout.write(JSON.stringify({
    resolve: {alias, roots: list(resolve.roots || resolve.root), modules: list(resolve.modules || resolve.modulesDirectories)},
    extensions: list(resolve.extensions),
    output: typeof output === 'string' ? output : undefined
  }));
});
