-- MUA (measurement uncertainty) tables that mua_manager reads (Oracle; here H2 with MODE=Oracle).
CREATE TABLE mua_measurement_systems (measurement_system_id NUMBER PRIMARY KEY, measurement_system_name VARCHAR2(64));
CREATE TABLE pam_units_sections (section_num NUMBER PRIMARY KEY, section_name VARCHAR2(64));
CREATE TABLE mua_models (model_id NUMBER PRIMARY KEY, model_name VARCHAR2(64), measurement_system_id NUMBER,
  resultant_dimension NUMBER);
CREATE TABLE mua_instance_names (instance_name_id NUMBER PRIMARY KEY, instance_name VARCHAR2(64));
-- location is the test cell number; status 'A' = active.
CREATE TABLE mua_instances (instance_id NUMBER PRIMARY KEY, model_id NUMBER, instance_name_id NUMBER,
  site VARCHAR2(32), location VARCHAR2(32), status VARCHAR2(1));
-- input_type 'Condition': a PAM keyword the instance needs.
CREATE TABLE mua_instance_inputs (instance_id NUMBER, input_type VARCHAR2(32), keyword VARCHAR2(64));
