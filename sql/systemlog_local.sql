-- Local system log of a test cell (SQLite): time in epoch ms, sentToMasterDB 0 until replicated.
-- schemaver stays empty: a row in it makes SystemLogReplicate stop.
CREATE TABLE schemaver (version INTEGER);
CREATE TABLE coredumps (time BIGINT, taskname VARCHAR(64), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE reboots (time BIGINT, issuer VARCHAR(64), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE watchdog (time BIGINT, triggeredby VARCHAR(64), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE joinlayer (time BIGINT, taskname VARCHAR(64), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE systemload (time BIGINT, sysload VARCHAR(64), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE specfile (time BIGINT, taskname VARCHAR(64), specfile TEXT, sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE configuration (time BIGINT, hardwareconf TEXT, linuxver VARCHAR(255), rpmsinstalled TEXT,
  cyflexversion VARCHAR(64), diskspace VARCHAR(255), sentToMasterDB INTEGER DEFAULT 0);
CREATE TABLE generic (time BIGINT, recordnumber INTEGER, key VARCHAR(255), value TEXT, sentToMasterDB INTEGER DEFAULT 0);
