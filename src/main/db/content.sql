-- Main database of the app (asset temp_kakjdfiu_1lkjsdaf.mp3): settings, apps, the course
-- structure and the lessons. Text read through PackageNameCodec is written as enc('...').

CREATE TABLE Configuracion (clave TEXT, valor TEXT);

CREATE TABLE App_eluniversodeandroid (
    idApp INTEGER, nombre TEXT, app TEXT, rutaVersionPago TEXT, bottonColor TEXT,
    orden INTEGER, nombreIcono TEXT, numGrupo INTEGER);

INSERT INTO App_eluniversodeandroid VALUES
    (1, 'Program', 'Program', 'market://details?id=app.program', '#1565C0', 1, 'program', 1),
    (2, 'Maths Quiz', 'Maths Quiz', 'market://details?id=app.maths', '#2E7D32', 2, 'maths', 1),
    (3, 'Word Games', 'Word Games', 'https://example.org/wordgames', '#EF6C00', 3, 'words', 1),
    (4, 'Road Signs', 'Road Signs', 'market://details?id=app.roadsigns', '#6A1B9A', 1, 'signs', 3),
    (5, 'Driving Test', 'Driving Test', 'market://details?id=app.driving', '#00838F', 2, 'driving', 3);

CREATE TABLE secciones (idSeccion INTEGER, seccion TEXT, idBloque INTEGER);

INSERT INTO secciones VALUES
    (1, 'Quiz', 1),
    (2, 'Games', 1),
    (3, 'Words', 1),
    (99, 'Exam', 2);

CREATE TABLE Temas (
    idTema INTEGER, tema TEXT, numeroTest INTEGER, estado INTEGER NOT NULL DEFAULT 0,
    carpeta TEXT, idBloque INTEGER, iconoTema TEXT, tipoJuego INTEGER, idSeccion INTEGER,
    activo INTEGER);

-- tipoJuego picks the game screen: 10 multiple choice, 26 cards, 30 column match,
-- 31 two groups, 32 ordering puzzle, 12 and 14 spelling, 33 word match, 100 the exam.
INSERT INTO Temas VALUES
    (1, 'Capitals', 2, 0, '', 1, '', 10, 1, 1),
    (2, 'Pairs', 2, 0, '', 1, '', 26, 1, 1),
    (3, 'Columns', 2, 0, '', 1, '', 30, 2, 1),
    (4, 'Groups', 2, 0, '', 1, '', 31, 2, 1),
    (5, 'Order', 2, 0, '', 1, '', 32, 2, 1),
    (6, 'Spelling', 2, 0, '', 1, '', 12, 3, 1),
    (7, 'Blanks', 2, 0, '', 1, '', 14, 3, 1),
    (8, 'Listen', 2, 0, '', 1, '', 33, 3, 1),
    (9, 'Simulated exam', 0, 0, '', 2, '', 100, 99, 1);

CREATE TABLE TemaTest (
    idTemaTest INTEGER, idTema INTEGER, idTest INTEGER, estado INTEGER NOT NULL DEFAULT 0,
    numeroPreguntas INTEGER, idsPregunta TEXT, activo INTEGER);

INSERT INTO TemaTest VALUES
    (1, 1, 1, 0, 2, '', 1), (2, 1, 2, 0, 2, '', 1),
    (3, 2, 3, 0, 2, '', 1), (4, 2, 4, 0, 2, '', 1),
    (5, 3, 5, 0, 2, '', 1), (6, 3, 6, 0, 2, '', 1),
    (7, 4, 7, 0, 2, '', 1), (8, 4, 8, 0, 2, '', 1),
    (9, 5, 9, 0, 2, '', 1), (10, 5, 10, 0, 2, '', 1),
    (11, 6, 11, 0, 2, '', 1), (12, 6, 12, 0, 2, '', 1),
    (13, 7, 13, 0, 2, '', 1), (14, 7, 14, 0, 2, '', 1),
    (15, 8, 15, 0, 2, '', 1), (16, 8, 16, 0, 2, '', 1);

CREATE TABLE PaqueteMapa (idPaqueteMapa INTEGER, nombrePaquete TEXT, idSecciones TEXT, orden INTEGER);

INSERT INTO PaqueteMapa VALUES
    (1, 'Quiz and games', '1,2', 1),
    (2, 'Words', '3', 2),
    (3, 'Exam', '99', 3);

-- One row per test, with the live states of its topic and of the test.
CREATE VIEW DatosFichaSeccion AS
    SELECT secciones.idSeccion AS idSeccion, secciones.seccion AS seccion,
           Temas.idTema AS idTema, Temas.numeroTest AS numeroTest, Temas.activo AS activo,
           Temas.estado AS estado_tema, Temas.tipoJuego AS tipoJuego,
           TemaTest.idTemaTest AS idTemaTest, TemaTest.idTest AS idTest,
           TemaTest.estado AS estado_test
    FROM secciones
    JOIN Temas ON Temas.idSeccion = secciones.idSeccion
    JOIN TemaTest ON TemaTest.idTema = Temas.idTema;

CREATE TABLE Explicaciones (idSeccion INTEGER, texto TEXT, enlaceImagen TEXT, enlaceVideo TEXT);

INSERT INTO Explicaciones VALUES
    (1, enc('<b>Quiz</b><br>Read each question and tap the right answer. A right answer turns green, a wrong one red.'), '', ''),
    (2, '', '', ''),
    (3, enc('<b>Words</b><br>Put the letters in their places to spell each word.'), '', '');
