// Stand-in for the Play services failure listener (obfuscated name).
package c.b.a.a.h;

public interface e {
    void b(Exception failure);
}
