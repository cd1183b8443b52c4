package x0;

/** A mutable reference captured by a listener. */
public final class c_2 {
    public Object a;
}
