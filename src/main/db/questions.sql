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

-- Cards (tipoJuego 26): tests 3 and 4 of topic 2. The words of the question are the cards; the
-- answer lists the ones to find.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (5, enc('The cat runs and the dog sleeps'), '', '', enc('cat'), enc('dog'), '', '', enc('cat dog'), '', '', '', '', '', '', '', 3, 2, 3),
    (6, enc('A red apple and a green pear'), '', '', enc('apple'), enc('pear'), '', '', enc('apple pear'), '', '', '', '', '', '', '', 3, 2, 3),
    (7, enc('Birds fly and fish swim'), '', '', enc('Birds'), enc('fish'), '', '', enc('Birds fish'), '', '', '', '', '', '', '', 4, 2, 4),
    (8, enc('I drink milk and eat bread'), '', '', enc('milk'), enc('bread'), '', '', enc('milk bread'), '', '', '', '', '', '', '', 4, 2, 4);

-- Column match (tipoJuego 30): tests 5 and 6 of topic 3. respuestaA holds the words to drag,
-- respuestaB the items they go with, in the same order.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (9, enc('Match each animal with its sound'), '', '', enc('cat,dog,cow'), enc('meow,woof,moo'), '', '', '', '', '', '', '', '', '', '', 5, 3, 5),
    (10, enc('Match each country with its capital'), '', '', enc('Spain,France'), enc('Madrid,Paris'), '', '', '', '', '', '', '', '', '', '', 5, 3, 5),
    (11, enc('Match each number with its word'), '', '', enc('1,2,3'), enc('one,two,three'), '', '', '', '', '', '', '', '', '', '', 6, 3, 6),
    (12, enc('Match each colour with a thing'), '', '', enc('red,green'), enc('tomato,grass'), '', '', '', '', '', '', '', '', '', '', 6, 3, 6);

-- Two groups (tipoJuego 31): tests 7 and 8 of topic 4. Zone A is titled by respuestaA and takes
-- the words of respuestaB; zone B is titled by respuestaC and takes those of respuestaD.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (13, enc('Sort the words'), '', '', enc('Fruits'), enc('apple,pear'), enc('Animals'), enc('cat,dog'), '', '', '', '', '', '', '', '', 7, 4, 7),
    (14, enc('Sort the words'), '', '', enc('Hot'), enc('fire,sun'), enc('Cold'), enc('ice,snow'), '', '', '', '', '', '', '', '', 7, 4, 7),
    (15, enc('Sort the numbers'), '', '', enc('Even'), enc('2,4'), enc('Odd'), enc('1,3'), '', '', '', '', '', '', '', '', 8, 4, 8),
    (16, enc('Sort the words'), '', '', enc('Day'), enc('sun,noon'), enc('Night'), enc('moon,stars'), '', '', '', '', '', '', '', '', 8, 4, 8);

-- Ordering puzzle (tipoJuego 32): tests 9 and 10 of topic 5. The answer lists the tiles in their
-- right order.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (17, enc('Put the numbers in order'), '', '', '', '', '', '', enc('one,two,three'), '', '', '', '', '', '', '', 9, 5, 9),
    (18, enc('Put the days in order'), '', '', '', '', '', '', enc('Monday,Tuesday,Friday'), '', '', '', '', '', '', '', 9, 5, 9),
    (19, enc('Order the sentence'), '', '', '', '', '', '', enc('I like cats'), '', '', '', '', '', '', '', 10, 5, 10),
    (20, enc('Put the sizes in order'), '', '', '', '', '', '', enc('small,medium,large'), '', '', '', '', '', '', '', 10, 5, 10);

-- Spelling (tipoJuego 12): tests 11 and 12 of topic 6. The answer is the word to spell and
-- pregunta2 its clue in another language.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (21, enc('Spell the word'), enc('gato'), '', enc('cat'), '', '', '', enc('cat'), enc('imagen_cat'), '', '', '', '', '', '', 11, 6, 11),
    (22, enc('Spell the word'), enc('perro'), '', enc('dog'), '', '', '', enc('dog'), enc('imagen_dog'), '', '', '', '', '', '', 11, 6, 11),
    (23, enc('Spell the word'), enc('sol'), '', enc('sun'), '', '', '', enc('sun'), '', '', '', '', '', '', '', 12, 6, 12),
    (24, enc('Spell the word'), enc('leche'), '', enc('milk'), '', '', '', enc('milk'), '', '', '', '', '', '', '', 12, 6, 12);

-- Fill in the blanks (tipoJuego 14): tests 13 and 14 of topic 7. pregunta2 is the word with its
-- blanks, the answer the missing letters in order, respuestaA the right letters and respuestaB to
-- respuestaD other letters to choose from; the simulated exam asks them as multiple choice.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (25, enc('Fill in the gap: c_t'), enc('c_t'), '', enc('a'), enc('e'), enc('o'), enc('i'), 'a', '', '', '', '', '', '', '', 13, 7, 13),
    (26, enc('Fill in the gap: d_g'), enc('d_g'), '', enc('o'), enc('a'), enc('u'), enc('e'), 'a', '', '', '', '', '', '', '', 13, 7, 13),
    (27, enc('Fill in the gap: s_n'), enc('s_n'), '', enc('u'), enc('a'), enc('i'), enc('o'), 'a', '', '', '', '', '', '', '', 14, 7, 14),
    (28, enc('Fill in the gap: m_lk'), enc('m_lk'), '', enc('i'), enc('a'), enc('e'), enc('o'), 'a', '', '', '', '', '', '', '', 14, 7, 14);

-- Word match (tipoJuego 33): tests 15 and 16 of topic 8. respuestaA names the pictures,
-- respuestaB the words that go under them, in the same order; the audio is the question's sound.
INSERT INTO Preguntas (idPregunta, pregunta, pregunta2, audio, respuestaA, respuestaB, respuestaC, respuestaD,
    respuesta, imagen, explicacion, imagen2, imagenA, imagenB, imagenC, imagenD, test, tema, temaTest) VALUES
    (29, enc('Put each word under its picture'), '', enc('audio_gato'), enc('imagen_cat,imagen_dog'), enc('cat,dog'), '', '', '', '', '', '', '', '', '', '', 15, 8, 15),
    (30, enc('Put each word under its picture'), '', enc('audio_perro'), enc('imagen_spain,imagen_france'), enc('Spain,France'), '', '', '', '', '', '', '', '', '', '', 15, 8, 15),
    (31, enc('Put each word under its picture'), '', '', enc('imagen_italy,imagen_portugal'), enc('Italy,Portugal'), '', '', '', '', '', '', '', '', '', '', 16, 8, 16),
    (32, enc('Put each word under its picture'), '', '', enc('imagen_cat,imagen_spain,imagen_dog'), enc('cat,Spain,dog'), '', '', '', '', '', '', '', '', '', '', 16, 8, 16);
