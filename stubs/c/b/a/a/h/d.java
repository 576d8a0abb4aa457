// Stand-in for the Play services completion listener (obfuscated name).
package c.b.a.a.h;

public interface d<T> {
    void a(h<T> task);
}
