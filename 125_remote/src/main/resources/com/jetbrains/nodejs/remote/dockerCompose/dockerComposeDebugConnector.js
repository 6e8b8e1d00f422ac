// Loaded through NODE_OPTIONS into each Node.js process of a debugged Compose service: it opens the inspector on the first
// free port of JB_DEBUG_START_PORT..JB_DEBUG_END_PORT and writes that port, one a line, to JB_DEBUG_FILE, which the IDE
// reads to attach its debugger.
'use strict';
const inspector = require('inspector');
const fs = require('fs');
const start = parseInt(process.env.JB_DEBUG_START_PORT, 10);
const end = parseInt(process.env.JB_DEBUG_END_PORT, 10);
const file = process.env.JB_DEBUG_FILE;
if (file && !inspector.url() && start > 0 && end >= start) {
  for (let port = start; port <= end; port++) {
    try {
      inspector.open(port, '0.0.0.0', false);
      fs.appendFileSync(file, port + '\n');
      break;
    }
    catch (e) {
      // another process of the service has this port: try the next
    }
  }
}
