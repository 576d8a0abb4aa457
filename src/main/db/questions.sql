-- Questions database of the app (asset temp_kakjdfiu_2lkjsdaf.mp3). Text read through
-- PackageNameCodec is written as enc('...'); respuesta holds a plain letter a-d or enc(text).

CREATE TABLE Preguntas (
    idPregunta INTEGER, pregunta TEXT, pregunta2 TEXT, audio TEXT,
    respuestaA TEXT, respuestaB TEXT, respuestaC TEXT, respuestaD TEXT, respuesta TEXT,
    imagen TEXT, numFichero INTEGER, explicacion TEXT, imagen2 TEXT,
    imagenA TEXT, imagenB TEXT, imagenC TEXT, imagenD TEXT, idTipoTest INTEGER,
    test INTEGER, tema INTEGER, temaTest INTEGER, pregunta_acertada INTEGER NOT NULL DEFAULT 0);

-- Multiple choice (tipoJuego 10): tests 1 and 2 of topic 1. One answer by letter, one by text.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (1, enc('Which is the capital of Spain?'), '', enc('audio_madrid'), enc('Madrid'), enc('Paris'), enc('Rome'), enc('Lisbon'),
        'a', enc('imagen_spain'), enc('Madrid has been the capital since 1561.'), '', '', '', '', '', 1, 1, 1),
    (2, enc('Which is the capital of France?'), '', enc('audio_paris'), enc('Berlin'), enc('Paris'), enc('Madrid'), enc('Vienna'),
        enc('Paris'), enc('imagen_france'), '', '', '', '', '', '', 1, 1, 1),
    (3, enc('Which is the capital of Italy?'), '', '', enc('Milan'), enc('Naples'), enc('Rome'), enc('Turin'),
        'c', enc('imagen_italy'), '', '', '', '', '', '', 2, 1, 2),
    (4, enc('Which is the capital of Portugal?'), '', '', enc('Porto'), enc('Lisbon'), enc('Faro'), enc('Braga'),
        enc('Lisbon'), enc('imagen_portugal'), '', '', '', '', '', '', 2, 1, 2);
