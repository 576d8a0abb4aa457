-- Questions database of the app (asset temp_kakjdfiu_2lkjsdaf.mp3). Text read through
-- PackageNameCodec is written as enc('...'); respuesta holds a plain letter a-d or enc(text).

CREATE TABLE Preguntas (
    idPregunta INTEGER, pregunta TEXT, pregunta2 TEXT, audio TEXT,
    respuestaA TEXT, respuestaB TEXT, respuestaC TEXT, respuestaD TEXT, respuesta TEXT,
    imagen TEXT, numFichero INTEGER, explicacion TEXT, imagen2 TEXT,
    imagenA TEXT, imagenB TEXT, imagenC TEXT, imagenD TEXT, idTipoTest INTEGER,
    test INTEGER, tema INTEGER, temaTest INTEGER, pregunta_acertada INTEGER NOT NULL DEFAULT 0);
