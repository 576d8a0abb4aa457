/*
 * Each field copies one raw sound id from R; the field names differ from the resource names, so
 * look a sound up by the right-hand side.
 */
package app;

/** Sound effects of the game screens. */
public final class RawIds {
    public static final int correct = R.raw.respuesta_correcta01;
    public static final int extra = R.raw.sonido_juego_incorrecto;
    public static final int fanfare = R.raw.fanfarrias01;
    public static final int fanfareTwo = R.raw.fanfarrias02;
    public static final int incorrect = R.raw.respuesta_incorrecta01;
}
