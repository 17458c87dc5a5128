INSERT INTO joinlayer (time, taskname) VALUES (1700000000000, 'ctrl_specs_editor');
INSERT INTO joinlayer (time, taskname) VALUES (1700000060000, 'mua_manager');
INSERT INTO reboots (time, issuer) VALUES (1700000120000, 'operator');
INSERT INTO generic (time, recordnumber, key, value) VALUES (1700000180000, 1, 'fuel', 'diesel');
