package b.h.a;

/**
 * A program that runs as one statement: an update or delete, or an insert.
 */
public interface f extends d
{
    int K();

    long P0();
}
