// Stand-in for the Play services success listener (obfuscated name).
package c.b.a.a.h;

public interface f<T> {
    void a(T result);
}
