package x0;

/** A lazy value: getValue() makes it once through invoke(). */
public abstract class b_2 {
    private Object value;

    public abstract Object invoke();

    public final Object getValue() {
        if (this.value == null) {
            this.value = invoke();
        }
        return this.value;
    }
}
