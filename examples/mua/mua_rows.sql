INSERT INTO mua_measurement_systems VALUES (1, 'Torque Flange'), (2, 'Coriolis Meter'), (3, 'Pressure Transducer');
INSERT INTO pam_units_sections VALUES (1, 'Torque'), (2, 'Mass Flow'), (3, 'Pressure');
INSERT INTO mua_models VALUES (1, 'T40B', 1, 1), (2, 'CMF025', 2, 2), (3, 'PX309', 3, 3);
INSERT INTO mua_instance_names VALUES (1, 'TQ_METER_01'), (2, 'FUEL_CORIOLIS_02'), (3, 'PT_COOL'), (4, 'PT_SPARE'), (5, 'TQ_CTC_ONLY');
INSERT INTO mua_instances VALUES (1, 1, 1, 'TCL', '1', 'A'), (2, 2, 2, 'TCL', '1', 'A'), (3, 3, 3, 'TCL', '1', 'A'),
  (4, 3, 4, 'TCL', '2', 'A'), (5, 3, 4, 'CTC', '7', 'A'), (6, 1, 5, 'OTH', '1', 'A');
INSERT INTO mua_instance_inputs VALUES (1, 'Condition', 'SPEED'), (1, 'Condition', 'operating_value'), (3, 'Condition', 'BARO');
