-- iMDX.sqlite: the IV compatibility content database (schema, views and a small sample content).
-- The build feeds this file to the sqlite3 CLI to make iMDX.sqlite, then zips it into the asset iMDX.zip.
--
-- THE CONTENT BELOW IS MADE UP. Drug names, studies, results and all details are fictional
-- sample data for development and tests. It is NOT clinical data and must never be used for
-- patient care.
--
-- iv_mono holds one study (iv_id) as rows of (sub_section_id, name_id, value_id); value_id points
-- into iv_value_lookup. name_id meanings:
--   sub-sections 1, 2, 3 (one per participant: drug or solution)
--     name_id 1  participant title (a drug's title is its agent's value_id)
--     name_id 2  concentration (always "<number> <unit>", e.g. "5 mg/mL")
--     name_id 3  vehicle (the drug's diluent; only on some participants)
--   sub-section 4 (study result)
--     name_id 1  result letter: C compatible, I incompatible, U uncertain, V variable
--   sub-section 5 (study details, each optional)
--     name_id 4  container
--     name_id 5  storage
--     name_id 6  study period
--     name_id 7  physical compatibility
--     name_id 8  chemical stability
--     name_id 9  test solution (admixture studies)
-- iv_mono_agent_int has one row per agent taking part in a study: is_ysite = 1 for Y-site,
-- is_admix = 1 for admixture, both 0 for a drug-in-solution study.
--
-- app_state rows used by the views (written by the app):
--   rowid 4 current_agent_id            chosen agent id
--   rowid 5 current_solution_id         chosen solution's value_id (Solutions tab)
--   rowid 6 current_drug2_value_id      chosen other drug's value_id (Y-Site / Admix)
--   rowid 7 current_single_results_tab  0 Solutions, 1 Y-Site, 2 Admix

BEGIN TRANSACTION;

-- ---------------------------------------------------------------- tables

CREATE TABLE iv_drug_agent_idx (
    id       INTEGER PRIMARY KEY,
    name     TEXT,
    agent_id INTEGER,
    value_id INTEGER
);

CREATE TABLE selected_agents (
    id       INTEGER,
    name     TEXT,
    agent_id INTEGER,
    value_id INTEGER,
    locked   INTEGER DEFAULT 1
);

CREATE TABLE iv_value_lookup (
    value_id INTEGER PRIMARY KEY,
    value    TEXT
);

CREATE TABLE iv_mono (
    iv_id          INTEGER,
    sub_section_id INTEGER,
    name_id        INTEGER,
    value_id       INTEGER
);
CREATE INDEX iv_mono_iv_id ON iv_mono (iv_id, sub_section_id, name_id);

CREATE TABLE iv_mono_agent_int (
    iv_id     INTEGER,
    agent_id  INTEGER,
    is_ysite  INTEGER,
    is_admix  INTEGER
);
CREATE INDEX iv_mono_agent_int_agent ON iv_mono_agent_int (agent_id);

CREATE TABLE lookup_common_solutions (
    title TEXT
);

CREATE TABLE iv_agent_id_drug_id_xref (
    agent_id INTEGER,
    drug_id  INTEGER
);

CREATE TABLE app_about (
    version    TEXT,
    expiration TEXT,
    note       TEXT
);

CREATE TABLE customer_password (
    password TEXT PRIMARY KEY,
    expired  INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE app_state (
    key   TEXT,
    value NUMERIC,
    title TEXT
);

-- ---------------------------------------------------------------- views

-- Solutions of the chosen agent (app_state rowid 4). grouper 0: every common solution ('N' and no
-- view button where the agent was not tested in it); grouper 1: other solutions it was tested in.
-- result: the single letter of its studies in that solution, 'V' where they differ.
CREATE VIEW v_solution_summary AS
SELECT vl.value_id AS solution_id,
       COALESCE(r.result, 'N') AS result,
       vl.value AS title,
       CASE WHEN r.result IS NULL THEN 0 ELSE 1 END AS show_view_button,
       0 AS grouper
  FROM lookup_common_solutions cs
  JOIN iv_value_lookup vl ON vl.value = cs.title
  LEFT JOIN (SELECT p.value_id AS solution_id,
                    CASE WHEN COUNT(DISTINCT rv.value) = 1 THEN MIN(rv.value) ELSE 'V' END AS result
               FROM iv_mono_agent_int mai
               JOIN iv_mono p ON p.iv_id = mai.iv_id AND p.sub_section_id IN (1, 2, 3) AND p.name_id = 1
               JOIN iv_mono rm ON rm.iv_id = mai.iv_id AND rm.sub_section_id = 4 AND rm.name_id = 1
               JOIN iv_value_lookup rv ON rv.value_id = rm.value_id
              WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
                AND mai.is_ysite = 0 AND mai.is_admix = 0
                AND p.value_id NOT IN (SELECT value_id FROM iv_drug_agent_idx
                                        WHERE agent_id = mai.agent_id)
              GROUP BY p.value_id) r ON r.solution_id = vl.value_id
UNION ALL
SELECT r.solution_id, r.result, vl.value, 1, 1
  FROM (SELECT p.value_id AS solution_id,
               CASE WHEN COUNT(DISTINCT rv.value) = 1 THEN MIN(rv.value) ELSE 'V' END AS result
          FROM iv_mono_agent_int mai
          JOIN iv_mono p ON p.iv_id = mai.iv_id AND p.sub_section_id IN (1, 2, 3) AND p.name_id = 1
          JOIN iv_mono rm ON rm.iv_id = mai.iv_id AND rm.sub_section_id = 4 AND rm.name_id = 1
          JOIN iv_value_lookup rv ON rv.value_id = rm.value_id
         WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
           AND mai.is_ysite = 0 AND mai.is_admix = 0
           AND p.value_id NOT IN (SELECT value_id FROM iv_drug_agent_idx
                                   WHERE agent_id = mai.agent_id)
         GROUP BY p.value_id) r
  JOIN iv_value_lookup vl ON vl.value_id = r.solution_id
 WHERE vl.value NOT IN (SELECT title FROM lookup_common_solutions)
ORDER BY title;

-- The chosen agent's (rowid 4) studies in the chosen solution (rowid 5), one row a study.
CREATE VIEW v_solution_intermediate AS
SELECT mai.iv_id AS iv_id,
       dv.value AS name,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = d.sub_section_id AND x.name_id = 2) AS concentration,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 4 AND x.name_id = 1) AS result,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 5 AND x.name_id = 5) AS storage,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 5 AND x.name_id = 6) AS study_period,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 5 AND x.name_id = 4) AS container,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 5 AND x.name_id = 7) AS compatibility,
       (SELECT v.value FROM iv_mono x JOIN iv_value_lookup v ON v.value_id = x.value_id
         WHERE x.iv_id = mai.iv_id AND x.sub_section_id = 5 AND x.name_id = 8) AS stability
  FROM iv_mono_agent_int mai
  JOIN iv_mono d ON d.iv_id = mai.iv_id AND d.sub_section_id IN (1, 2, 3) AND d.name_id = 1
                AND d.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_value_lookup dv ON dv.value_id = d.value_id
  JOIN iv_mono s ON s.iv_id = mai.iv_id AND s.sub_section_id IN (1, 2, 3) AND s.name_id = 1
                AND s.sub_section_id <> d.sub_section_id
                AND s.value_id = CAST((SELECT value FROM app_state WHERE rowid = 5) AS INTEGER)
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND mai.is_ysite = 0 AND mai.is_admix = 0
 ORDER BY mai.iv_id;

-- sv_intermediate_*: the chosen agent's (rowid 4) studies with the chosen other drug (value_id in
-- rowid 6); admixture studies when rowid 7 holds 2, Y-site studies otherwise. Drug 1 (d1) is the
-- participant titled with the agent's value_id, drug 2 (d2) the one titled with rowid 6's value_id.
-- Each view gives iv_id plus one detail, with rows only where that detail exists.
CREATE VIEW sv_intermediate_drug1_title AS
SELECT mai.iv_id AS iv_id, t.value AS title
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_value_lookup t ON t.value_id = d1.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_drug1_concentration AS
SELECT mai.iv_id AS iv_id, t.value AS concentration
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_mono x ON x.iv_id = mai.iv_id AND x.sub_section_id = d1.sub_section_id AND x.name_id = 2
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_drug1_vehicle AS
SELECT mai.iv_id AS iv_id, t.value AS vehicle
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_mono x ON x.iv_id = mai.iv_id AND x.sub_section_id = d1.sub_section_id AND x.name_id = 3
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_drug2_title AS
SELECT mai.iv_id AS iv_id, t.value AS title
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_value_lookup t ON t.value_id = d2.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_drug2_concentration AS
SELECT mai.iv_id AS iv_id, t.value AS concentration
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_mono x ON x.iv_id = mai.iv_id AND x.sub_section_id = d2.sub_section_id AND x.name_id = 2
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_drug2_vehicle AS
SELECT mai.iv_id AS iv_id, t.value AS vehicle
  FROM iv_mono_agent_int mai
  JOIN iv_mono d1 ON d1.iv_id = mai.iv_id AND d1.sub_section_id IN (1, 2, 3) AND d1.name_id = 1
                 AND d1.value_id IN (SELECT value_id FROM iv_drug_agent_idx WHERE agent_id = mai.agent_id)
  JOIN iv_mono d2 ON d2.iv_id = mai.iv_id AND d2.sub_section_id IN (1, 2, 3) AND d2.name_id = 1
                 AND d2.sub_section_id <> d1.sub_section_id
                 AND d2.value_id = CAST((SELECT value FROM app_state WHERE rowid = 6) AS INTEGER)
  JOIN iv_mono x ON x.iv_id = mai.iv_id AND x.sub_section_id = d2.sub_section_id AND x.name_id = 3
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 WHERE mai.agent_id = CAST((SELECT value FROM app_state WHERE rowid = 4) AS INTEGER)
   AND CASE WHEN CAST((SELECT value FROM app_state WHERE rowid = 7) AS INTEGER) = 2
            THEN mai.is_admix = 1 ELSE mai.is_ysite = 1 END
 ORDER BY mai.iv_id;

CREATE VIEW sv_intermediate_result AS
SELECT t1.iv_id AS iv_id, t.value AS result
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 4 AND x.name_id = 1
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_container AS
SELECT t1.iv_id AS iv_id, t.value AS container
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 4
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_storage AS
SELECT t1.iv_id AS iv_id, t.value AS storage
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 5
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_study_period AS
SELECT t1.iv_id AS iv_id, t.value AS study_period
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 6
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_physical_compatibility AS
SELECT t1.iv_id AS iv_id, t.value AS compatibility
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 7
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_chemical_stability AS
SELECT t1.iv_id AS iv_id, t.value AS stability
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 8
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

CREATE VIEW sv_intermediate_test_solution AS
SELECT t1.iv_id AS iv_id, t.value AS test_solution
  FROM sv_intermediate_drug1_title t1
  JOIN iv_mono x ON x.iv_id = t1.iv_id AND x.sub_section_id = 5 AND x.name_id = 9
  JOIN iv_value_lookup t ON t.value_id = x.value_id
 ORDER BY t1.iv_id;

-- ---------------------------------------------------------------- sample content (made up)

-- texts: drugs 101-105, solutions 110-114, result letters 120-124, concentrations 130-139,
-- containers 140-143, storage 150-152, study periods 160-163, physical compatibility 170-174,
-- chemical stability 180-183 (vehicles and test solutions reuse the solution texts)
INSERT INTO iv_value_lookup (value_id, value) VALUES
 (101, 'Amberol'), (102, 'Borazine'), (103, 'Cetrafen'), (104, 'Dulcamine'), (105, 'Estravil'),
 (110, 'Dextrose 5%'), (111, 'Sodium chloride 0.9%'), (112, 'Lactated Ringer''s'),
 (113, 'Sterile water'), (114, 'Mannitol 20%'),
 (120, 'C'), (121, 'I'), (122, 'U'), (123, 'V'), (124, 'N'),
 (130, '0.1 mg/mL'), (131, '0.4 mg/mL'), (132, '0.5 mg/mL'), (133, '1 mg/mL'), (134, '2 mg/mL'),
 (135, '4 mg/mL'), (136, '5 mg/mL'), (137, '8 mg/mL'), (138, '10 mg/mL'), (139, '20 mg/mL'),
 (140, 'Glass'), (141, 'PVC bag'), (142, 'Polyolefin bag'), (143, 'Polypropylene syringe'),
 (150, 'Room temperature (23 C), protected from light'), (151, 'Refrigerated (4 C)'),
 (152, 'Room temperature (23 C)'),
 (160, '1 hr'), (161, '4 hr'), (162, '24 hr'), (163, '7 days'),
 (170, 'No visible change, haze or particles'), (171, 'White precipitate forms immediately'),
 (172, 'Slight haze within 1 hr'), (173, 'Yellow colour develops in some samples'),
 (174, 'Results inconclusive: turbidity measured but not seen'),
 (180, 'Less than 5% loss of each drug'), (181, '15% loss of Amberol within 4 hr'),
 (182, 'Not tested'), (183, 'Less than 8% loss in 7 days');

-- searchable names; Borazine has a second name that contains its own name
INSERT INTO iv_drug_agent_idx (id, name, agent_id, value_id) VALUES
 (1, 'Amberol', 1, 101),
 (2, 'Borazine', 2, 102),
 (3, 'Borazine Sodium', 2, 102),
 (4, 'Cetrafen', 3, 103),
 (5, 'Dulcamine', 4, 104),
 (6, 'Estravil', 5, 105);

INSERT INTO lookup_common_solutions (title) VALUES
 ('Dextrose 5%'), ('Sodium chloride 0.9%'), ('Lactated Ringer''s'), ('Sterile water');

-- other apps' drug ids (Cetrafen and Estravil have none)
INSERT INTO iv_agent_id_drug_id_xref (agent_id, drug_id) VALUES
 (1, 9001), (2, 9002), (4, 9004);

-- studies: 1-9 drug in solution, 20-24 Y-site, 30-32 admixture
INSERT INTO iv_mono_agent_int (iv_id, agent_id, is_ysite, is_admix) VALUES
 (1, 1, 0, 0), (2, 1, 0, 0), (3, 1, 0, 0), (4, 1, 0, 0), (5, 1, 0, 0),
 (6, 2, 0, 0), (7, 2, 0, 0), (8, 3, 0, 0), (9, 4, 0, 0),
 (20, 1, 1, 0), (20, 2, 1, 0),
 (21, 1, 1, 0), (21, 2, 1, 0),
 (22, 1, 1, 0), (22, 3, 1, 0),
 (23, 2, 1, 0), (23, 3, 1, 0),
 (24, 3, 1, 0), (24, 1, 1, 0),
 (30, 1, 0, 1), (30, 3, 0, 1),
 (31, 2, 0, 1), (31, 4, 0, 1),
 (32, 3, 0, 1), (32, 4, 0, 1);

INSERT INTO iv_mono (iv_id, sub_section_id, name_id, value_id) VALUES
 -- 1: Amberol 4 mg/mL in Dextrose 5% = C
 (1, 1, 1, 101), (1, 1, 2, 135), (1, 2, 1, 110), (1, 4, 1, 120),
 (1, 5, 4, 140), (1, 5, 5, 152), (1, 5, 6, 162), (1, 5, 7, 170), (1, 5, 8, 180),
 -- 2: Amberol 4 mg/mL in Sodium chloride 0.9% = I (no chemical stability)
 (2, 1, 1, 101), (2, 1, 2, 135), (2, 2, 1, 111), (2, 4, 1, 121),
 (2, 5, 4, 141), (2, 5, 5, 152), (2, 5, 6, 160), (2, 5, 7, 171),
 -- 3 and 4: Amberol in Lactated Ringer's, 2 mg/mL = C and 8 mg/mL = I (summary V)
 (3, 1, 1, 101), (3, 1, 2, 134), (3, 2, 1, 112), (3, 4, 1, 120),
 (3, 5, 4, 142), (3, 5, 5, 151), (3, 5, 6, 163), (3, 5, 7, 170), (3, 5, 8, 183),
 (4, 1, 1, 101), (4, 1, 2, 137), (4, 2, 1, 112), (4, 4, 1, 121),
 (4, 5, 4, 142), (4, 5, 5, 152), (4, 5, 6, 161), (4, 5, 7, 172), (4, 5, 8, 181),
 -- 5: Amberol 1 mg/mL in Mannitol 20% (other solution) = U
 (5, 1, 1, 101), (5, 1, 2, 133), (5, 2, 1, 114), (5, 4, 1, 122),
 (5, 5, 4, 140), (5, 5, 5, 152), (5, 5, 6, 162), (5, 5, 7, 174), (5, 5, 8, 182),
 -- 6: Borazine 10 mg/mL in Dextrose 5% = C
 (6, 1, 1, 102), (6, 1, 2, 138), (6, 2, 1, 110), (6, 4, 1, 120),
 (6, 5, 4, 141), (6, 5, 5, 152), (6, 5, 6, 162), (6, 5, 7, 170), (6, 5, 8, 180),
 -- 7: Borazine 10 mg/mL in Sterile water = C
 (7, 1, 1, 102), (7, 1, 2, 138), (7, 2, 1, 113), (7, 4, 1, 120),
 (7, 5, 4, 140), (7, 5, 5, 151), (7, 5, 6, 163), (7, 5, 7, 170),
 -- 8: Cetrafen 0.5 mg/mL in Sodium chloride 0.9% = C
 (8, 1, 1, 103), (8, 1, 2, 132), (8, 2, 1, 111), (8, 4, 1, 120),
 (8, 5, 4, 142), (8, 5, 5, 152), (8, 5, 6, 162), (8, 5, 7, 170), (8, 5, 8, 180),
 -- 9: Dulcamine 2 mg/mL in Dextrose 5% = I (solution listed first, drug in sub-section 2)
 (9, 1, 1, 110), (9, 2, 1, 104), (9, 2, 2, 134), (9, 4, 1, 121),
 (9, 5, 4, 141), (9, 5, 5, 152), (9, 5, 6, 161), (9, 5, 7, 173),
 -- 20: Y-site Amberol 4 mg/mL in Dextrose 5% + Borazine 10 mg/mL in Sodium chloride 0.9% = C
 (20, 1, 1, 101), (20, 1, 2, 135), (20, 1, 3, 110),
 (20, 2, 1, 102), (20, 2, 2, 138), (20, 2, 3, 111), (20, 4, 1, 120),
 (20, 5, 4, 140), (20, 5, 5, 152), (20, 5, 6, 161), (20, 5, 7, 170), (20, 5, 8, 180),
 -- 21: Y-site Amberol 8 mg/mL + Borazine 20 mg/mL = I (with 20: Amberol - Borazine = V)
 (21, 1, 1, 101), (21, 1, 2, 137),
 (21, 2, 1, 102), (21, 2, 2, 139), (21, 4, 1, 121),
 (21, 5, 4, 143), (21, 5, 5, 152), (21, 5, 6, 160), (21, 5, 7, 171),
 -- 22: Y-site Amberol 4 mg/mL + Cetrafen 0.5 mg/mL in Dextrose 5% = C
 (22, 1, 1, 101), (22, 1, 2, 135),
 (22, 2, 1, 103), (22, 2, 2, 132), (22, 2, 3, 110), (22, 4, 1, 120),
 (22, 5, 4, 140), (22, 5, 5, 152), (22, 5, 6, 161), (22, 5, 7, 170), (22, 5, 8, 180),
 -- 23: Y-site Borazine 10 mg/mL + Cetrafen 0.5 mg/mL = U
 (23, 1, 1, 102), (23, 1, 2, 138),
 (23, 2, 1, 103), (23, 2, 2, 132), (23, 4, 1, 122),
 (23, 5, 4, 143), (23, 5, 5, 152), (23, 5, 6, 160), (23, 5, 7, 174),
 -- 24: Y-site Amberol 2 mg/mL in Sodium chloride 0.9% + Cetrafen 1 mg/mL = C (agents listed
 -- Cetrafen first, so the combination's title comes as "Amberol - Cetrafen", unlike 22's)
 (24, 1, 1, 101), (24, 1, 2, 134), (24, 1, 3, 111),
 (24, 2, 1, 103), (24, 2, 2, 133), (24, 4, 1, 120),
 (24, 5, 4, 140), (24, 5, 5, 152), (24, 5, 6, 161), (24, 5, 7, 170),
 -- 30: admixture Amberol 0.4 mg/mL + Cetrafen 0.1 mg/mL, test solution Dextrose 5% = I
 (30, 1, 1, 101), (30, 1, 2, 131),
 (30, 2, 1, 103), (30, 2, 2, 130), (30, 4, 1, 121),
 (30, 5, 4, 141), (30, 5, 5, 152), (30, 5, 6, 162), (30, 5, 7, 173), (30, 5, 8, 181),
 (30, 5, 9, 110),
 -- 31: admixture Borazine 5 mg/mL + Dulcamine 1 mg/mL, test solution Sodium chloride 0.9% = C
 (31, 1, 1, 102), (31, 1, 2, 136),
 (31, 2, 1, 104), (31, 2, 2, 133), (31, 4, 1, 120),
 (31, 5, 4, 142), (31, 5, 5, 151), (31, 5, 6, 163), (31, 5, 7, 170), (31, 5, 8, 183),
 (31, 5, 9, 111),
 -- 32: admixture Cetrafen 0.5 mg/mL + Dulcamine 2 mg/mL = C (no test solution)
 (32, 1, 1, 103), (32, 1, 2, 132),
 (32, 2, 1, 104), (32, 2, 2, 134), (32, 4, 1, 120),
 (32, 5, 4, 141), (32, 5, 5, 152), (32, 5, 6, 162), (32, 5, 7, 170);

INSERT INTO app_about (version, expiration, note) VALUES
 ('1.0-sample', '2099-12-31',
  'Made-up sample content for development and tests. Not clinical data; do not use for patient care.');

INSERT INTO customer_password (password, expired) VALUES ('SAMPLE-PASS-0001', 0);

INSERT INTO app_state (rowid, key, value, title) VALUES
 (4, 'current_agent_id', 0, ''),
 (5, 'current_solution_id', 0, ''),
 (6, 'current_drug2_value_id', 0, ''),
 (7, 'current_single_results_tab', 0, '');

COMMIT;
