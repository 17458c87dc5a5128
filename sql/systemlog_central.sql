-- Central system log that SystemLogReplicate writes (Oracle; here H2 with MODE=Oracle;NON_KEYWORDS=KEY,VALUE).
CREATE SCHEMA syslog;
CREATE SEQUENCE syslog.site_cell_addresses_seq;
CREATE TABLE syslog.Site_Cell_Addresses (site_cell_id NUMBER PRIMARY KEY, site VARCHAR2(32), testcell VARCHAR2(32),
  ip_address VARCHAR2(64), host_name VARCHAR2(255), time DATE);
CREATE TABLE syslog.core_dumps (site_cell_id NUMBER, time TIMESTAMP, task_name VARCHAR2(64));
CREATE TABLE syslog.reboots (site_cell_id NUMBER, time TIMESTAMP, issuer VARCHAR2(64));
CREATE TABLE syslog.watchdog (site_cell_id NUMBER, time TIMESTAMP, triggered_by VARCHAR2(64));
CREATE TABLE syslog.join_layer (site_cell_id NUMBER, time TIMESTAMP, task_name VARCHAR2(64));
CREATE TABLE syslog.system_load (site_cell_id NUMBER, time TIMESTAMP, sysload VARCHAR2(64));
CREATE TABLE syslog.specfile (site_cell_id NUMBER, time TIMESTAMP, task_name VARCHAR2(64), specfile CLOB);
CREATE TABLE syslog.configuration (site_cell_id NUMBER, time TIMESTAMP, hardware_conf VARCHAR2(4000),
  linux_ver VARCHAR2(255), rpms_installed CLOB, cyflex_version VARCHAR2(64), disk_space VARCHAR2(255));
CREATE TABLE syslog.generic (site_cell_id NUMBER, time TIMESTAMP, record_number NUMBER, key VARCHAR2(255), value VARCHAR2(4000));
