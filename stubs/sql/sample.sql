-- Sample data of the stand-in repository. It first (re)creates the schema, so it can be run
-- again at any time: java -cp target/classes:target/lib/* org.h2.tools.RunScript
--   -url "jdbc:h2:./repository/repos;MODE=Oracle" -script stubs/sql/sample.sql
-- Dates are relative to today (trunc(sysdate) - days + hours/24).
RUNSCRIPT FROM 'classpath:/schema.sql';

INSERT INTO i$sdd_folders VALUES (101, 'Demo', NULL), (102, 'docs', 101);
INSERT INTO i$sdd_branches VALUES (2, 'DEV'), (3, 'FIX');
INSERT INTO i$sdd_workareas VALUES (501, 'WA_ALICE', 1), (502, 'WA_BOB', 3), (503, 'WA_RELEASE', 1);

-- 1001 hello.txt: main line 1-4, branch DEV (from 2) merged into 3, DEV.3 after the merge,
-- branch FIX (from 3), a checkout of 4 in WA_ALICE and a locked checkout of FIX.1 in WA_BOB
INSERT INTO i$sdd_object_versions VALUES
    (1001, 2001, 'hello.txt', 1, 102, 'I', 'N', '1'),
    (1001, 2002, 'hello.txt', 1, 102, 'I', 'N', '2'),
    (1001, 2003, 'hello.txt', 1, 102, 'I', 'N', '3'),
    (1001, 2004, 'hello.txt', 1, 102, 'I', 'N', '4'),
    (1001, 2011, 'hello.txt', 1, 102, 'I', 'N', 'DEV.1'),
    (1001, 2012, 'hello.txt', 1, 102, 'I', 'N', 'DEV.2'),
    (1001, 2013, 'hello.txt', 1, 102, 'I', 'N', 'DEV.3'),
    (1001, 2021, 'hello.txt', 1, 102, 'I', 'N', 'FIX.1'),
    (1001, 2031, 'hello.txt', 1, 102, 'O', 'N', '4CO'),
    (1001, 2032, 'hello.txt', 1, 102, 'O', 'N', 'FIX.1CO');
INSERT INTO i$sdd_version_associations VALUES
    (1001, 2001, 2001, 'R', 1, 1, 'Initial version', 'alice',
        trunc(sysdate) - 12 + 9.0/24, NULL),
    (1001, 2001, 2002, 'N', 1, 2, 'Add greeting', 'bob',
        trunc(sysdate) - 11 + 9.0/24, trunc(sysdate) - 11 + 10.5/24),
    (1001, 2002, 2011, 'B', 2, 1, 'Fix line four on DEV', 'carol',
        trunc(sysdate) - 10 + 9.0/24, trunc(sysdate) - 10 + 11.0/24),
    (1001, 2011, 2012, 'N', 2, 2, 'Add a line on DEV', 'carol',
        trunc(sysdate) - 9 + 9.0/24, trunc(sysdate) - 9 + 14.0/24),
    (1001, 2002, 2003, 'N', 1, 3, 'Merge DEV fixes into main', 'alice',
        trunc(sysdate) - 8 + 9.0/24, trunc(sysdate) - 8 + 16.0/24),
    (1001, 2012, 2003, 'M', 1, NULL, 'merge result', 'alice',
        trunc(sysdate) - 8 + 12.0/24, NULL),
    (1001, 2003, 2004, 'N', 1, 4, 'Release 1.0 text', 'bob',
        trunc(sysdate) - 7 + 9.0/24, trunc(sysdate) - 7 + 10.0/24),
    (1001, 2003, 2021, 'B', 3, 1, 'Fix the end line', 'bob',
        trunc(sysdate) - 6 + 9.0/24, trunc(sysdate) - 6 + 11.0/24),
    (1001, 2012, 2013, 'N', 2, 3, 'Reword line two on DEV', 'carol',
        trunc(sysdate) - 5 + 9.0/24, trunc(sysdate) - 5 + 15.0/24),
    (1001, 2004, 2031, 'C', 1, NULL, 'Working on the introduction', 'alice',
        trunc(sysdate) - 2 + 9.5/24, NULL),
    (1001, 2021, 2032, 'L', 3, NULL, 'Locked for the fix release', 'bob',
        trunc(sysdate) - 1 + 14.0/24, NULL);
INSERT INTO i$sdd_file_lines VALUES
    (2001, 1, 'Hello, world.'), (2001, 2, 'This file shows the version history.'),
    (2001, 3, 'Line three stays the same.'), (2001, 4, 'Line four stays the same.'),
    (2001, 5, 'The end.'),
    (2002, 1, 'Hello, world!'), (2002, 2, 'This file shows the version history.'),
    (2002, 3, 'Line three stays the same.'), (2002, 4, 'Line four stays the same.'),
    (2002, 5, 'The end.'),
    (2011, 1, 'Hello, world!'), (2011, 2, 'This file shows the version history.'),
    (2011, 3, 'Line three stays the same.'), (2011, 4, 'Line four was fixed on DEV.'),
    (2011, 5, 'The end.'),
    (2012, 1, 'Hello, world!'), (2012, 2, 'This file shows the version history.'),
    (2012, 3, 'Line three stays the same.'), (2012, 4, 'Line four was fixed on DEV.'),
    (2012, 5, 'The end.'), (2012, 6, 'Added on DEV.'),
    (2003, 1, 'Hello, world!'), (2003, 2, 'This file shows the version history.'),
    (2003, 3, 'Line three stays the same.'), (2003, 4, 'Line four was fixed on DEV.'),
    (2003, 5, 'The end.'), (2003, 6, 'Added on DEV.'),
    (2004, 1, 'Hello, world!'), (2004, 2, 'This file shows the version history of release 1.0.'),
    (2004, 3, 'Line three stays the same.'), (2004, 4, 'Line four was fixed on DEV.'),
    (2004, 5, 'The end.'), (2004, 6, 'Added on DEV.'),
    (2021, 1, 'Hello, world!'), (2021, 2, 'This file shows the version history.'),
    (2021, 3, 'Line three stays the same.'), (2021, 4, 'Line four was fixed on DEV.'),
    (2021, 5, 'The end (fixed).'), (2021, 6, 'Added on DEV.'),
    (2013, 1, 'Hello, world!'), (2013, 2, 'This file shows the history on DEV.'),
    (2013, 3, 'Line three stays the same.'), (2013, 4, 'Line four was fixed on DEV.'),
    (2013, 5, 'The end.'), (2013, 6, 'Added on DEV.');
-- the checkouts hold copies of their bases
INSERT INTO i$sdd_file_lines SELECT 2031, line_no, text FROM i$sdd_file_lines WHERE ivid = 2004;
INSERT INTO i$sdd_file_lines SELECT 2032, line_no, text FROM i$sdd_file_lines WHERE ivid = 2021;

-- 1002 notes.txt: two versions whose text differs in three lines, and a purged third one
INSERT INTO i$sdd_object_versions VALUES
    (1002, 2101, 'notes.txt', 1, 102, 'I', 'N', '1'),
    (1002, 2102, 'notes.txt', 1, 102, 'I', 'N', '2'),
    (1002, 2103, 'notes.txt', 1, 102, 'I', 'Y', '3');
INSERT INTO i$sdd_version_associations VALUES
    (1002, 2101, 2101, 'R', 1, 1, 'First notes', 'alice', trunc(sysdate) - 12 + 11.0/24, NULL),
    (1002, 2101, 2102, 'N', 1, 2, 'Update three lines', 'carol',
        trunc(sysdate) - 4 + 9.0/24, trunc(sysdate) - 4 + 10.0/24),
    (1002, 2102, 2103, 'N', 1, 3, 'Temporary version', 'carol',
        trunc(sysdate) - 3 + 9.0/24, trunc(sysdate) - 3 + 9.5/24);
INSERT INTO i$sdd_file_lines VALUES
    (2101, 1, 'Meeting notes'), (2101, 2, 'Monday: plan the release.'),
    (2101, 3, 'Tuesday: write the tests.'), (2101, 4, 'Wednesday: fix the bugs.'),
    (2101, 5, 'Thursday: review.'), (2101, 6, 'Friday: ship it.'),
    (2102, 1, 'Meeting notes'), (2102, 2, 'Monday: plan the release with the team.'),
    (2102, 3, 'Tuesday: write the tests.'), (2102, 4, 'Wednesday: fix the last bugs.'),
    (2102, 5, 'Thursday: review.'), (2102, 6, 'Friday: ship it.'), (2102, 7, 'Saturday: rest.'),
    (2103, 1, 'Meeting notes (draft)');

-- 1003 EMP: an object with properties
INSERT INTO i$sdd_object_versions VALUES
    (1003, 2201, 'EMP', 4, 101, 'I', 'N', '1'),
    (1003, 2202, 'EMP', 4, 101, 'I', 'N', '2');
INSERT INTO i$sdd_version_associations VALUES
    (1003, 2201, 2201, 'R', 1, 1, 'Table EMP', 'bob', trunc(sysdate) - 11 + 15.0/24, NULL),
    (1003, 2201, 2202, 'N', 1, 2, 'Add a column and a comment', 'alice',
        trunc(sysdate) - 3 + 14.0/24, trunc(sysdate) - 3 + 16.0/24);
INSERT INTO i$sdd_object_properties VALUES
    (2201, 'NAME', 'EMP'), (2201, 'COLUMNS', 'EMPNO, ENAME, SAL'),
    (2201, 'TABLESPACE', 'USERS'), (2201, 'COMMENT', NULL),
    (2202, 'NAME', 'EMP'), (2202, 'COLUMNS', 'EMPNO, ENAME, SAL, DEPTNO'),
    (2202, 'TABLESPACE', 'USERS'), (2202, 'COMMENT', 'Employees');

-- 1004 Release 1.0: a configuration; 1005 Alice private: a private configuration
INSERT INTO i$sdd_object_versions VALUES
    (1004, 2301, 'Release 1.0', 3, 101, 'I', 'N', '1'),
    (1004, 2302, 'Release 1.0', 3, 101, 'I', 'N', '2'),
    (1005, 2401, 'Alice private', 3, 101, 'I', 'N', '1');
INSERT INTO i$sdd_version_associations VALUES
    (1004, 2301, 2301, 'R', 1, 1, 'Release candidate', 'alice', trunc(sysdate) - 8 + 17.0/24, NULL),
    (1004, 2301, 2302, 'N', 1, 2, 'Release 1.0', 'bob',
        trunc(sysdate) - 7 + 11.0/24, trunc(sysdate) - 7 + 12.0/24),
    (1005, 2401, 2401, 'R', 1, 1, 'My selection', 'alice', trunc(sysdate) - 2 + 10.0/24, NULL);
INSERT INTO i$sdd_configurations VALUES (1004, 'Release 1.0', NULL), (1005, 'Alice private', 'P');
INSERT INTO i$sdd_configuration_members VALUES
    (1004, 2301, 1001, 2003), (1004, 2301, 1002, 2101), (1004, 2301, 1003, 2201),
    (1004, 2302, 1001, 2004), (1004, 2302, 1002, 2102), (1004, 2302, 1003, 2202),
    (1005, 2401, 1001, 2004);

-- 1006 logo.gif: a binary file, its content kept as one line of hexadecimal digits, and a
-- checkout of 2 in WA_ALICE
INSERT INTO i$sdd_object_versions VALUES
    (1006, 2501, 'logo.gif', 1, 101, 'I', 'N', '1'),
    (1006, 2502, 'logo.gif', 1, 101, 'I', 'N', '2'),
    (1006, 2503, 'logo.gif', 1, 101, 'O', 'N', '2CO');
INSERT INTO i$sdd_version_associations VALUES
    (1006, 2501, 2501, 'R', 1, 1, 'Logo', 'carol', trunc(sysdate) - 10 + 12.0/24, NULL),
    (1006, 2501, 2502, 'N', 1, 2, 'Brighter logo', 'carol',
        trunc(sysdate) - 4 + 12.0/24, trunc(sysdate) - 4 + 13.0/24),
    (1006, 2502, 2503, 'C', 1, NULL, 'Try the old colours', 'alice',
        trunc(sysdate) - 1 + 10.0/24, NULL);
INSERT INTO i$sdd_file_lines VALUES
    (2501, 1, '47494638396101000100800000000000ffffff2c00000000010001000002024401003b'),
    (2502, 1, '47494638396101000100800000ffcc00ffffff2c00000000010001000002024401003b'),
    (2503, 1, '47494638396101000100800000ffcc00ffffff2c00000000010001000002024401003b');

INSERT INTO i$sdd_workarea_members VALUES
    (501, 1001, 2031), (501, 1002, 2102), (501, 1003, 2202), (501, 1006, 2503),
    (502, 1001, 2032), (502, 1002, 2102), (502, 1003, 2201),
    (503, 1001, 2004), (503, 1002, 2102), (503, 1003, 2202), (503, 1004, 2302);

-- alice maps the root folder Demo in WA_ALICE to ./mapped: Demo/docs is written to ./mapped/docs
INSERT INTO i$sdd_folder_mappings VALUES (101, 501, 'alice', './mapped');
