-- Schema of the stand-in repository (H2, MODE=Oracle). RepositoryConnection runs it when a
-- database has no I$SDD_OBJECT_VERSIONS table; sample.sql runs it first. It drops everything
-- in the database and creates it again, so it can be run any number of times.
DROP ALL OBJECTS;

-- element types of versioned objects (PRIMARY_ACCESS_FILE = a file)
CREATE TABLE rm_element_types (
    irid            NUMBER PRIMARY KEY,
    name            VARCHAR2(64) NOT NULL);

CREATE TABLE i$sdd_folders (
    irid            NUMBER PRIMARY KEY,
    name            VARCHAR2(256) NOT NULL,
    parent_irid     NUMBER);

CREATE TABLE i$sdd_branches (
    branch_id       NUMBER PRIMARY KEY,
    name            VARCHAR2(64) NOT NULL UNIQUE);

-- one row per version; state 'I' checked in, 'O' checked out; wastebasket 'Y' purged
CREATE TABLE i$sdd_object_versions (
    irid            NUMBER NOT NULL,
    ivid            NUMBER PRIMARY KEY,
    name            VARCHAR2(256) NOT NULL,
    logical_type_id NUMBER NOT NULL,
    folder_irid     NUMBER,
    state           CHAR(1) DEFAULT 'I' NOT NULL,
    wastebasket     CHAR(1) DEFAULT 'N' NOT NULL,
    version_label   VARCHAR2(64));

-- edge_kind: R initial version (from = to), N successor, B first version on a branch,
-- C check-out, L locked check-out (to = the checkout), M merge (from = contributor), T tip;
-- edge_sequence: place of the to version on its branch
CREATE TABLE i$sdd_version_associations (
    irid            NUMBER NOT NULL,
    from_ivid       NUMBER,
    to_ivid         NUMBER NOT NULL,
    edge_kind       CHAR(1) NOT NULL,
    branch_id       NUMBER,
    edge_sequence   NUMBER,
    notes           VARCHAR2(2000),
    created_by      VARCHAR2(64),
    date_created    DATE NOT NULL,
    date_changed    DATE);

CREATE VIEW sdd_version_associations AS SELECT * FROM i$sdd_version_associations;

CREATE TABLE i$sdd_workareas (
    irid              NUMBER PRIMARY KEY,
    name              VARCHAR2(256) NOT NULL UNIQUE,
    checkin_branch_id NUMBER);

-- the version of each object that a workarea holds
CREATE TABLE i$sdd_workarea_members (
    workarea_irid   NUMBER NOT NULL,
    object_irid     NUMBER NOT NULL,
    object_ivid     NUMBER NOT NULL,
    PRIMARY KEY (workarea_irid, object_irid));

-- a root folder mapped, for a user and a workarea, to a directory on disk (a relative path is
-- below the working directory); its subfolders map to subdirectories of the same names
CREATE TABLE i$sdd_folder_mappings (
    folder_irid     NUMBER NOT NULL,
    workarea_irid   NUMBER NOT NULL,
    user_name       VARCHAR2(64) NOT NULL,
    os_path         VARCHAR2(1024) NOT NULL,
    PRIMARY KEY (folder_irid, workarea_irid, user_name));

-- a configuration is a versioned object (type CONFIGURATION); kind NULL = shared, 'P' = private
CREATE TABLE i$sdd_configurations (
    irid            NUMBER PRIMARY KEY,
    name            VARCHAR2(256) NOT NULL,
    kind            CHAR(1));

CREATE TABLE i$sdd_configuration_members (
    config_irid     NUMBER NOT NULL,
    config_ivid     NUMBER NOT NULL,
    object_irid     NUMBER NOT NULL,
    object_ivid     NUMBER NOT NULL);

-- content of a version: named properties of an object, text lines of a file object
CREATE TABLE i$sdd_object_properties (
    ivid            NUMBER NOT NULL,
    name            VARCHAR2(128) NOT NULL,
    prop_value      VARCHAR2(4000),
    PRIMARY KEY (ivid, name));

CREATE TABLE i$sdd_file_lines (
    ivid            NUMBER NOT NULL,
    line_no         NUMBER NOT NULL,
    text            VARCHAR2(4000),
    PRIMARY KEY (ivid, line_no));

-- storage kind of files by extension: 'C' text, 'B' binary
CREATE TABLE i$sdd_file_registry (
    extension       VARCHAR2(32) PRIMARY KEY,
    lob_kind        CHAR(1) NOT NULL);

-- session date formats, version format and policies ('Y' / 'N')
CREATE TABLE i$sdd_settings (
    name            VARCHAR2(64) PRIMARY KEY,
    setting_value   VARCHAR2(256));

-- ids of new versions
CREATE SEQUENCE i$sdd_id_seq START WITH 3001;

-- server-side functions
CREATE SCHEMA jr_name;
CREATE ALIAS jr_name.get_CRN FOR 'oracle.repos.services.naming.NamingService.getCRN';
CREATE SCHEMA jr_file;
CREATE ALIAS jr_file.get_file_registry_LOB_kind
    FOR 'oracle.repos.services.connection.ServerFunctions.getFileRegistryLobKind';

INSERT INTO rm_element_types VALUES (1, 'PRIMARY_ACCESS_FILE');
INSERT INTO rm_element_types VALUES (2, 'DIAGRAM');
INSERT INTO rm_element_types VALUES (3, 'CONFIGURATION');
INSERT INTO rm_element_types VALUES (4, 'TABLE_DEFINITION');

INSERT INTO i$sdd_branches VALUES (1, 'MAIN');

INSERT INTO i$sdd_file_registry VALUES ('txt', 'C');
INSERT INTO i$sdd_file_registry VALUES ('sql', 'C');
INSERT INTO i$sdd_file_registry VALUES ('java', 'C');
INSERT INTO i$sdd_file_registry VALUES ('gif', 'B');
INSERT INTO i$sdd_file_registry VALUES ('jpg', 'B');
INSERT INTO i$sdd_file_registry VALUES ('zip', 'B');

INSERT INTO i$sdd_settings VALUES ('NLS_DATE_FORMAT', 'DD-MON-YYYY');
INSERT INTO i$sdd_settings VALUES ('NLS_TIME_FORMAT', 'HH24:MI:SS');
INSERT INTO i$sdd_settings VALUES ('VERSION_FORMAT', 'VLABEL');
INSERT INTO i$sdd_settings VALUES ('AUTOBRANCH', 'N');
INSERT INTO i$sdd_settings VALUES ('STRICT_LOCKING', 'N');
INSERT INTO i$sdd_settings VALUES ('COPY_DEPENDENCIES', 'N');
INSERT INTO i$sdd_settings VALUES ('AUTO_LABEL', 'Y');
