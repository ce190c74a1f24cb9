-- Reference database bcb.db, in its plainest working form: the tables and columns that the app's
-- SQL reads, and a few rows of made-up data. The build makes target/assets/bcb.db from this file.
-- TEXT columns are NOT NULL DEFAULT '': several readers call length()/substring() without a null check.
PRAGMA page_size = 4096;

CREATE TABLE BCBParametres (
  IdParametre    INTEGER PRIMARY KEY,
  ValueParametre TEXT NOT NULL DEFAULT ''
);

-- ProduitBDD (main product list). Livret and InfoLabo are rewritten by the app.
CREATE TABLE BCBProd (
  IdProduit          INTEGER PRIMARY KEY,        -- "id" (local id)
  LibelleProduit     TEXT    NOT NULL DEFAULT '', -- LIKE 'xxx%' searches (upper-case input)
  HospitalierProduit INTEGER NOT NULL DEFAULT 0,  -- ==1
  DopantProduit      INTEGER NOT NULL DEFAULT 0,  -- ==1
  ReferentProduit    INTEGER NOT NULL DEFAULT 0,  -- ==1
  GeneriqueProduit   INTEGER NOT NULL DEFAULT 0,  -- ==1
  PictogrammeProduit INTEGER NOT NULL DEFAULT 0,  -- 1 yellow, 2 orange, 3 red
  idV3               INTEGER NOT NULL DEFAULT 0,  -- server-side product id (WS idProduit)
  Id_Categorie       INTEGER NOT NULL DEFAULT 1,  -- 1 ville,2 hosp,3 accessoire,4 dermo,5 diet,6 veto
  Id_Type_Categorie  INTEGER NOT NULL DEFAULT 1,  -- 2 = parapharmacie
  Livret             INTEGER NOT NULL DEFAULT 0,  -- written by updateLivret
  Is_Homeo           INTEGER NOT NULL DEFAULT 0,
  ucd                TEXT    NOT NULL DEFAULT '',
  InfoLabo           INTEGER NOT NULL DEFAULT -1, -- written by updateSponsor; added by ALTER if absent
  Indication         TEXT    NOT NULL DEFAULT '', -- SwissLife build only
  Conduite           TEXT    NOT NULL DEFAULT ''  -- SwissLife build only
);
CREATE INDEX idx_prod_idv3 ON BCBProd(idV3);
CREATE INDEX idx_prod_lib  ON BCBProd(LibelleProduit);

-- ProduitBDD.cursorToProduit / getListProduitWithCip / getListProduitEquivalentWithIdClasse
CREATE TABLE BCBInfos (
  IdProd                INTEGER NOT NULL,           -- = BCBProd.IdProduit (first row used)
  CIP                   TEXT    NOT NULL DEFAULT '', -- CIP7, matched with LIKE ? (exact)
  IdLabo                INTEGER NOT NULL DEFAULT 0,  -- -> BCBLabos3.IdLaboratoire
  CIP13                 TEXT    NOT NULL DEFAULT '', -- "ean@ean@cip13" allowed; LIKE '%x%'
  IdPAC                 TEXT    NOT NULL DEFAULT '', -- '|' list of BCBcompo ids, '*' suffix = effet notoire
  IdExci1               TEXT    NOT NULL DEFAULT '', -- '|' list of BCBcompo ids (excipients)
  IdInd1                TEXT    NOT NULL DEFAULT '', -- '|' list of BCBMots ids (indications)
  IdCInd1               TEXT    NOT NULL DEFAULT '', -- '|' list of BCBMots ids (contre-indications)
  IdEffInd1             TEXT    NOT NULL DEFAULT '', -- '|' list of BCBMots ids (effets indesirables)
  IdPE1                 TEXT    NOT NULL DEFAULT '', -- '|' list of BCBMots ids (precautions)
  PrixVente             TEXT    NOT NULL DEFAULT '0',-- cents as text
  CodeTauxSS            INTEGER NOT NULL DEFAULT 0,
  CodeTva               INTEGER NOT NULL DEFAULT 0,
  Tableau               TEXT    NOT NULL DEFAULT '', -- 'A' Liste I, 'B' stupefiants, 'C' Liste II
  IdClasse              TEXT    NOT NULL DEFAULT '', -- '|' list of BCBClaT ids; last one = "class" of product
  IdClassesIAM          TEXT    NOT NULL DEFAULT '', -- '|' list of BCBClaT ids (= interaction class ids)
  CodesVoies            TEXT    NOT NULL DEFAULT '', -- '|' list of route codes
  IdCompoIAM            TEXT    NOT NULL DEFAULT '', -- '|' list of BCBcompo ids
  IdPAQ                 TEXT    NOT NULL DEFAULT '', -- '|' list of quantities (aligned with IdPAC)
  IdPAM1                TEXT    NOT NULL DEFAULT '', -- '|' list of measures (joined with IdPAM2)
  IdPAM2                TEXT    NOT NULL DEFAULT '',
  IdExciM1              TEXT    NOT NULL DEFAULT '',
  IdExciM2              TEXT    NOT NULL DEFAULT '',
  IdExpPar              INTEGER NOT NULL DEFAULT 0,  -- -> BCBExp.IdExprimePar
  Statut                INTEGER NOT NULL DEFAULT 0,
  IdCompoIAMDeclencheur TEXT    NOT NULL DEFAULT ''  -- '|' list aligned with IdClassesIAM
);
CREATE INDEX idx_infos_idprod ON BCBInfos(IdProd);
CREATE INDEX idx_infos_cip    ON BCBInfos(CIP);

-- LaboratoireBDD + ProduitBDD.getListProduitWithIdLaboratoire2
CREATE TABLE BCBLabos3 (
  IdLaboratoire      INTEGER PRIMARY KEY,
  LibelleLaboratoire TEXT NOT NULL DEFAULT '',
  IdProd             TEXT NOT NULL DEFAULT ''   -- '|' list of BCBProd.IdProduit
);

-- ExprimeeParBDD
CREATE TABLE BCBExp (
  IdExprimePar      INTEGER PRIMARY KEY,
  LibelleExprimePar TEXT NOT NULL DEFAULT ''
);

-- GeneriqueBDD (generique -> referents)
CREATE TABLE BCBGen (
  IdReferent          INTEGER NOT NULL,          -- BCBProd.IdProduit of referent
  IdGenerique         INTEGER NOT NULL,          -- BCBProd.IdProduit of generic
  CodeGroupeGenerique TEXT    NOT NULL DEFAULT '' -- selected, never read
);

-- ClassificationBDD + ClassTherBDD (therapeutic classes; also used for IAM classes)
CREATE TABLE BCBClaT (
  IdClasseT       INTEGER PRIMARY KEY,
  LibelleClasseT  TEXT NOT NULL DEFAULT '',
  CodeClasseT     TEXT NOT NULL DEFAULT '',
  IdClassesFilles TEXT NOT NULL DEFAULT ''     -- only ClassTherBDD (unused class)
);

-- ClassTBDD (allergy/chemical classes)
CREATE TABLE BCBClaC (
  IdClasseC         INTEGER PRIMARY KEY,
  LibelleClasseC    TEXT NOT NULL DEFAULT '',
  IdCompo1          TEXT NOT NULL DEFAULT '',  -- '|' list of BCBcompo ids
  IdCompo2          TEXT NOT NULL DEFAULT '',
  IdClasseC_Croisee TEXT NOT NULL DEFAULT ''   -- '|' list of BCBClaC ids
);

-- ComposantBDD + CompoBDD (LibelleComposant = "name|attribut")
CREATE TABLE BCBcompo (
  IdComposant      INTEGER PRIMARY KEY,
  LibelleComposant TEXT NOT NULL DEFAULT '|0'
);

-- ControleInteractionBDD
CREATE TABLE BCBInterCouples2 (
  IdInterCouples    TEXT NOT NULL,             -- printf('%04d%04d', classe1, classe2)
  CodeVoie1         TEXT NOT NULL DEFAULT '',
  CodeVoie2         TEXT NOT NULL DEFAULT '',
  CodesComposants1  TEXT NOT NULL DEFAULT '',  -- '|' list
  CodesComposants2  TEXT NOT NULL DEFAULT '',
  Operande1         TEXT NOT NULL DEFAULT '',  -- e.g. 'ET'
  Operande2         TEXT NOT NULL DEFAULT '',
  TexteTXT          TEXT NOT NULL DEFAULT '',
  ConduiteATenirTXT TEXT NOT NULL DEFAULT '',
  CodeGravite       INTEGER NOT NULL DEFAULT 0,
  CodeType          INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE BCBInterCouplesVoies (
  IdInterCouples    TEXT NOT NULL,             -- matched with LIKE 'cccc%' (first 4 chars)
  CodeVoie1         TEXT NOT NULL DEFAULT '',
  CodeVoie2         TEXT NOT NULL DEFAULT '',
  CodesComposants1  TEXT NOT NULL DEFAULT '',
  CodesComposants2  TEXT NOT NULL DEFAULT '',
  Operande1         TEXT NOT NULL DEFAULT '',
  Operande2         TEXT NOT NULL DEFAULT '',
  TexteTXT          TEXT NOT NULL DEFAULT '',
  ConduiteATenirTXT TEXT NOT NULL DEFAULT '',
  CodeGravite       INTEGER NOT NULL DEFAULT 0,
  CodeType          INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE BCBInterClasses (
  IdInterClasse      INTEGER PRIMARY KEY,
  LibelleInterClasse TEXT NOT NULL DEFAULT ''
);

-- IndicationBDD (indications / CI / effets indesirables / precautions words)
CREATE TABLE BCBMots (
  IdMot             INTEGER PRIMARY KEY,
  LibelleMot        TEXT    NOT NULL DEFAULT '',
  LibelleMotMaj     TEXT    NOT NULL DEFAULT '',
  Sexe              TEXT    NOT NULL DEFAULT '',
  Allaitement       INTEGER NOT NULL DEFAULT 0,
  Minimum_Age       INTEGER NOT NULL DEFAULT 0,
  Maximum_Age       INTEGER NOT NULL DEFAULT 0,
  Minimum_Grossesse INTEGER NOT NULL DEFAULT 0,
  Maximum_Grossesse INTEGER NOT NULL DEFAULT 0,
  CIM10_CI_PE1      TEXT    NOT NULL DEFAULT '',
  CIM10_CI_PE2      TEXT    NOT NULL DEFAULT ''
);

-- LiensBDD (offline official documents; only reached from Produit.chargerDocumentsOld, never called)
CREATE TABLE BCBLiens (
  CodeLien  INTEGER PRIMARY KEY,
  Source    TEXT NOT NULL DEFAULT '',
  Date      TEXT NOT NULL DEFAULT '',   -- dd/MM/yyyy
  Titre     TEXT NOT NULL DEFAULT '',
  Categorie TEXT NOT NULL DEFAULT '',
  Cible     TEXT NOT NULL DEFAULT '',
  NomFic    TEXT NOT NULL DEFAULT ''
);
CREATE TABLE BCBLiensProd (
  CodeLien INTEGER NOT NULL,
  IdProd   INTEGER NOT NULL
);

-- PosologieBDD
CREATE TABLE BCBPoso (
  IdProdPoso INTEGER NOT NULL,                 -- IdProduit followed by 2 digits (LIKE 'id__')
  TextePoso  TEXT    NOT NULL DEFAULT ''       -- chunks concatenated, split on '->'
);

-- RAllergieBDD (allergy search)
CREATE TABLE BCBRallergie (
  IdCompoSyno1       TEXT NOT NULL DEFAULT '', -- '|' list of BCBcompo ids
  LibelleAllergie    TEXT NOT NULL DEFAULT '', -- '|' list, first used
  LibelleAllergieMaj TEXT NOT NULL DEFAULT '',
  IdClasseC1         TEXT NOT NULL DEFAULT ''  -- '|' list of BCBClaC ids
);

-- RComposantBDD (component search)
CREATE TABLE BCBRcompo (
  LibelleComposant    TEXT NOT NULL DEFAULT '',
  LibelleComposantMaj TEXT NOT NULL DEFAULT '',
  IdProd1 TEXT NOT NULL DEFAULT '', IdProd2 TEXT NOT NULL DEFAULT '',
  IdProd3 TEXT NOT NULL DEFAULT '', IdProd4 TEXT NOT NULL DEFAULT '',
  IdProd5 TEXT NOT NULL DEFAULT '', IdProd6 TEXT NOT NULL DEFAULT '',
  IdProd7 TEXT NOT NULL DEFAULT ''             -- each a '|' list of BCBProd.IdProduit; NULL breaks the reader
);

-- RIndicationBDD (indication search)
CREATE TABLE BCBRind4 (
  LibelleMotInd    TEXT NOT NULL DEFAULT '',
  LibelleMotIndMaj TEXT NOT NULL DEFAULT '',
  IdProd           TEXT NOT NULL DEFAULT ''    -- '|' list of BCBProd.IdProduit
);

-- RMotsBDD (pathology search for the patient profile)
CREATE TABLE BCBRMots (
  LibelleRMot    TEXT NOT NULL DEFAULT '',
  IdRMot         TEXT NOT NULL DEFAULT '',     -- read with getString -> Indication.listIdProd
  LibelleRMotMaj TEXT NOT NULL DEFAULT '',
  CIM10_IND1     TEXT NOT NULL DEFAULT ''      -- '|' list of CIM10 codes
);

-- IdProduitBDD (only reached from Produit/Scan.setId_produit2, never called)
CREATE TABLE BCBIdProduit (
  cip        TEXT    NOT NULL DEFAULT '',
  id_produit INTEGER NOT NULL DEFAULT 0
);

-- Row 1: date of the database (yyyyMMdd). The rows of the device id are written by the app.
INSERT INTO BCBParametres VALUES (1, '20261201');

INSERT INTO BCBLabos3 VALUES (1, 'SANOFI AVENTIS FRANCE', '1|4');
INSERT INTO BCBLabos3 VALUES (2, 'BIOGARAN', '2|5');
INSERT INTO BCBLabos3 VALUES (3, 'PFIZER HEALTH', '3');
INSERT INTO BCBLabos3 VALUES (4, 'MERCK SANTE', '6');
INSERT INTO BCBLabos3 VALUES (5, 'PIERRE FABRE DERMO-COSMETIQUE', '7');
INSERT INTO BCBLabos3 VALUES (6, 'GLAXOSMITHKLINE', '8');

INSERT INTO BCBExp VALUES (1, 'acide acétylsalicylique');

-- Components: "name|attribut"
INSERT INTO BCBcompo VALUES (1, 'PARACETAMOL|0');
INSERT INTO BCBcompo VALUES (2, 'IBUPROFENE|0');
INSERT INTO BCBcompo VALUES (3, 'ACETYLSALICYLATE DE LYSINE|0');
INSERT INTO BCBcompo VALUES (4, 'AMOXICILLINE|0');
INSERT INTO BCBcompo VALUES (5, 'FLUINDIONE|0');
INSERT INTO BCBcompo VALUES (6, 'AMIDON DE MAIS|0');
INSERT INTO BCBcompo VALUES (7, 'LACTOSE|0');
INSERT INTO BCBcompo VALUES (8, 'EAU THERMALE|0');

-- Therapeutic classes: a parent's code is the child's code without its last character.
-- Classes 20 to 22 are the interaction classes.
INSERT INTO BCBClaT VALUES (1, 'ANALGESIQUES', 'N', '2');
INSERT INTO BCBClaT VALUES (2, 'ANTALGIQUES NON OPIOIDES', 'N0', '3');
INSERT INTO BCBClaT VALUES (3, 'PARACETAMOL SEUL', 'N01', '');
INSERT INTO BCBClaT VALUES (4, 'ANTI-INFLAMMATOIRES', 'M', '5');
INSERT INTO BCBClaT VALUES (5, 'AINS PROPIONIQUES', 'M0', '');
INSERT INTO BCBClaT VALUES (6, 'ANTITHROMBOTIQUES', 'B', '7|10');
INSERT INTO BCBClaT VALUES (7, 'ANTIAGREGANTS PLAQUETTAIRES', 'B0', '');
INSERT INTO BCBClaT VALUES (8, 'ANTIBIOTIQUES', 'J', '9');
INSERT INTO BCBClaT VALUES (9, 'PENICILLINES A LARGE SPECTRE', 'J0', '');
INSERT INTO BCBClaT VALUES (10, 'ANTIVITAMINES K', 'B1', '');
INSERT INTO BCBClaT VALUES (11, 'SOINS DERMATOLOGIQUES', 'D', '');
INSERT INTO BCBClaT VALUES (20, 'ANTI-INFLAMMATOIRES NON STEROIDIENS', 'X0', '');
INSERT INTO BCBClaT VALUES (21, 'ACIDE ACETYLSALICYLIQUE', 'X1', '');
INSERT INTO BCBClaT VALUES (22, 'ANTIVITAMINES K', 'X2', '');

INSERT INTO BCBInterClasses VALUES (20, 'ANTI-INFLAMMATOIRES NON STEROIDIENS');
INSERT INTO BCBInterClasses VALUES (21, 'ACIDE ACETYLSALICYLIQUE');
INSERT INTO BCBInterClasses VALUES (22, 'ANTIVITAMINES K');

-- Interactions, keyed by the two interaction classes on four digits each; route 1 = orale
INSERT INTO BCBInterCouples2 VALUES ('00200021', '1', '1', '', '', 'TOUS', 'TOUS',
  'Majoration du risque ulcérogène et hémorragique digestif.', 'Association déconseillée.', 3, 2);
INSERT INTO BCBInterCouples2 VALUES ('00210022', '1', '1', '', '', 'TOUS', 'TOUS',
  'Majoration du risque hémorragique.', 'Association contre-indiquée aux doses anti-inflammatoires.', 4, 1);

-- Indications, contre-indications, effets indésirables and précautions; ages in months
-- (IdMot, LibelleMot, LibelleMotMaj, Sexe, Allaitement, Minimum_Age, Maximum_Age,
--  Minimum_Grossesse, Maximum_Grossesse, CIM10_CI_PE1, CIM10_CI_PE2)
INSERT INTO BCBMots VALUES (1, 'Douleurs d''intensité légère à modérée', 'DOULEURS D''INTENSITÉ LÉGÈRE À MODÉRÉE', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (2, 'Fièvre', 'FIÈVRE', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (3, 'Insuffisance hépatocellulaire sévère', 'INSUFFISANCE HÉPATOCELLULAIRE SÉVÈRE', '', 0, 0, 0, 0, 0, 'K72', '');
INSERT INTO BCBMots VALUES (4, 'Grossesse à partir du début du 6e mois', 'GROSSESSE À PARTIR DU DÉBUT DU 6E MOIS', '', 0, 0, 0, 24, 42, '', '');
INSERT INTO BCBMots VALUES (5, 'Ulcère gastroduodénal en évolution', 'ULCÈRE GASTRODUODÉNAL EN ÉVOLUTION', '', 0, 0, 0, 0, 0, 'K25', 'K26');
INSERT INTO BCBMots VALUES (6, 'Hypersensibilité aux pénicillines', 'HYPERSENSIBILITÉ AUX PÉNICILLINES', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (7, 'Réactions cutanées', 'RÉACTIONS CUTANÉES', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (8, 'Troubles digestifs', 'TROUBLES DIGESTIFS', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (9, 'Allaitement', 'ALLAITEMENT', '', 1, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (10, 'Sujet âgé', 'SUJET ÂGÉ', '', 0, 780, 2000, 0, 0, '', '');
INSERT INTO BCBMots VALUES (11, 'Prévention secondaire après un accident cardiovasculaire', 'PRÉVENTION SECONDAIRE APRÈS UN ACCIDENT CARDIOVASCULAIRE', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (12, 'Infections à germes sensibles', 'INFECTIONS À GERMES SENSIBLES', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (13, 'Prévention des accidents thromboemboliques', 'PRÉVENTION DES ACCIDENTS THROMBOEMBOLIQUES', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (14, 'Nourrisson de moins de 3 ans', 'NOURRISSON DE MOINS DE 3 ANS', '', 0, 0, 36, 0, 0, '', '');
INSERT INTO BCBMots VALUES (15, 'Insuffisance rénale', 'INSUFFISANCE RÉNALE', '', 0, 0, 0, 0, 0, 'N18', '');
INSERT INTO BCBMots VALUES (16, 'Saignements', 'SAIGNEMENTS', '', 0, 0, 0, 0, 0, '', '');
INSERT INTO BCBMots VALUES (17, 'Peau sensible', 'PEAU SENSIBLE', '', 0, 0, 0, 0, 0, '', '');

-- Products (IdProduit, LibelleProduit, HospitalierProduit, DopantProduit, ReferentProduit,
-- GeneriqueProduit, PictogrammeProduit, idV3, Id_Categorie, Id_Type_Categorie, Livret, Is_Homeo,
-- ucd, InfoLabo, Indication, Conduite)
INSERT INTO BCBProd VALUES (1, 'DOLIPRANE 500MG CPR', 0, 0, 1, 0, 0, 1001, 1, 1, 1, 0, '9000001', -1, '', '');
INSERT INTO BCBProd VALUES (2, 'PARACETAMOL BIOGARAN 500MG CPR', 0, 0, 0, 1, 0, 1002, 1, 1, 0, 0, '9000002', -1, '', '');
INSERT INTO BCBProd VALUES (3, 'ADVIL 200MG CPR ENROBE', 0, 0, 0, 0, 1, 1003, 1, 1, 0, 0, '9000003', -1, '', '');
INSERT INTO BCBProd VALUES (4, 'KARDEGIC 75MG PDR SOL BUV', 0, 0, 1, 0, 0, 1004, 1, 1, 0, 0, '9000004', -1, '', '');
INSERT INTO BCBProd VALUES (5, 'AMOXICILLINE BIOGARAN 1G CPR', 0, 0, 0, 1, 0, 1005, 1, 1, 1, 0, '9000005', -1, '', '');
INSERT INTO BCBProd VALUES (6, 'PREVISCAN 20MG CPR', 0, 0, 1, 0, 2, 1006, 1, 1, 0, 0, '9000006', -1, '', '');
INSERT INTO BCBProd VALUES (7, 'AVENE EAU THERMALE SPRAY 150ML', 0, 0, 0, 0, 0, 1007, 4, 2, 0, 0, '', -1, '', '');
INSERT INTO BCBProd VALUES (8, 'CLAMOXYL 1G CPR', 0, 0, 1, 0, 0, 1008, 1, 1, 0, 0, '9000008', -1, '', '');

-- Details (IdProd, CIP, IdLabo, CIP13, IdPAC, IdExci1, IdInd1, IdCInd1, IdEffInd1, IdPE1, PrixVente,
-- CodeTauxSS, CodeTva, Tableau, IdClasse, IdClassesIAM, CodesVoies, IdCompoIAM, IdPAQ, IdPAM1,
-- IdPAM2, IdExciM1, IdExciM2, IdExpPar, Statut, IdCompoIAMDeclencheur)
INSERT INTO BCBInfos VALUES (1, '3000001', 1, '3400930000011', '1', '6|7*', '1|2', '3', '7', '15|9', '195', 2, 1, '', '1|2|3', '', '1', '1', '500', 'mg', '', '|', '', 0, 0, '');
INSERT INTO BCBInfos VALUES (2, '3000002', 2, '3400930000028', '1', '6', '1|2', '3', '7', '15', '150', 2, 1, '', '1|2|3', '', '1', '1', '500', 'mg', '', '', '', 0, 0, '');
INSERT INTO BCBInfos VALUES (3, '3000003', 3, '3400930000035', '2', '6|7*', '1|2', '4|5|14', '8', '10', '290', 0, 1, '', '4|5', '20', '1', '2', '200', 'mg', '', '', '', 0, 0, '2');
INSERT INTO BCBInfos VALUES (4, '3000004', 1, '3400930000042', '3', '', '11', '5', '16|8', '9|10', '306', 1, 1, '', '6|7', '21', '1', '3', '75', 'mg', '', '', '', 1, 0, '3');
INSERT INTO BCBInfos VALUES (5, '3000005', 2, '3400930000059', '4', '6', '12', '6', '7|8', '9', '430', 1, 1, 'C', '8|9', '', '1', '4', '1', 'g', '', '', '', 0, 0, '');
INSERT INTO BCBInfos VALUES (6, '3000006', 4, '3400930000066', '5', '7*', '13', '5|9', '16', '10|15', '372', 1, 1, 'C', '6|10', '22', '1', '5', '20', 'mg', '', '', '', 0, 0, '5');
INSERT INTO BCBInfos VALUES (7, '3000007', 5, '3401560000077', '8', '', '17', '', '', '', '890', 0, 3, '', '11', '', '', '', '', '', '', '', '', 0, 0, '');
INSERT INTO BCBInfos VALUES (8, '3000008', 6, '3400930000080', '4', '6', '12', '6', '7|8', '9', '512', 1, 1, 'C', '8|9', '', '1', '4', '1', 'g', '', '', '', 0, 0, '');

-- Generics and their referents
INSERT INTO BCBGen VALUES (1, 2, 'G1');
INSERT INTO BCBGen VALUES (8, 5, 'G2');

-- Posology: IdProduit followed by two digits; entries start with "->", the terrain ends at the first "."
INSERT INTO BCBPoso VALUES (101, '->Adulte et enfant de plus de 50 kg. 1 à 2 comprimés par prise, à renouveler si besoin au bout de 4 heures.@1');
INSERT INTO BCBPoso VALUES (102, '->Enfant de 27 à 50 kg. 1 comprimé par prise, sans dépasser 4 prises par jour.@2');
INSERT INTO BCBPoso VALUES (201, '->Adulte. 1 à 2 comprimés par prise, 3 g par jour au maximum.@1');
INSERT INTO BCBPoso VALUES (301, '->Adulte et enfant de plus de 30 kg. 1 à 2 comprimés par prise, 6 comprimés par jour au maximum.@1');
INSERT INTO BCBPoso VALUES (401, '->Adulte. 1 sachet par jour.@1');
INSERT INTO BCBPoso VALUES (501, '->Adulte. 1 comprimé 2 à 3 fois par jour.@1');
INSERT INTO BCBPoso VALUES (601, '->Adulte. Dose adaptée à l''INR, en une prise le soir.@1');
INSERT INTO BCBPoso VALUES (801, '->Adulte. 1 comprimé 2 à 3 fois par jour.@1');

-- Searches by component (upper case), indication and pathology (lower case), allergy
INSERT INTO BCBRcompo VALUES ('Paracétamol', 'PARACÉTAMOL', '1|2', '', '', '', '', '', '');
INSERT INTO BCBRcompo VALUES ('Ibuprofène', 'IBUPROFÈNE', '3', '', '', '', '', '', '');
INSERT INTO BCBRcompo VALUES ('Acétylsalicylate de lysine', 'ACÉTYLSALICYLATE DE LYSINE', '4', '', '', '', '', '', '');
INSERT INTO BCBRcompo VALUES ('Amoxicilline', 'AMOXICILLINE', '5|8', '', '', '', '', '', '');
INSERT INTO BCBRcompo VALUES ('Fluindione', 'FLUINDIONE', '6', '', '', '', '', '', '');
INSERT INTO BCBRind4 VALUES ('Douleurs d''intensité légère à modérée', 'douleurs d''intensité légère à modérée', '1|2|3');
INSERT INTO BCBRind4 VALUES ('Fièvre', 'fièvre', '1|2|3');
INSERT INTO BCBRind4 VALUES ('Infections à germes sensibles', 'infections à germes sensibles', '5|8');
INSERT INTO BCBRind4 VALUES ('Prévention des accidents thromboemboliques', 'prévention des accidents thromboemboliques', '6');
INSERT INTO BCBRMots VALUES ('Ulcère gastroduodénal', '101', 'ulcère gastroduodénal', 'K25|K26');
INSERT INTO BCBRMots VALUES ('Insuffisance rénale chronique', '102', 'insuffisance rénale chronique', 'N18');
INSERT INTO BCBRMots VALUES ('Insuffisance hépatique', '103', 'insuffisance hépatique', 'K72');
INSERT INTO BCBClaC VALUES (1, 'PENICILLINES', '4', '', '');
INSERT INTO BCBClaC VALUES (2, 'ANTI-INFLAMMATOIRES NON STEROIDIENS', '2|3', '', '');
INSERT INTO BCBRallergie VALUES ('4', 'Pénicillines|Pénicilline', 'PENICILLINES', '1');
INSERT INTO BCBRallergie VALUES ('2', 'Ibuprofène', 'IBUPROFENE', '2');
INSERT INTO BCBRallergie VALUES ('7', 'Lactose', 'LACTOSE', '');
