/*
 * Value holder for two Long and two Integer values, stored as Object, with null-tolerant equality
 * and hashing over all four in the order first, second, third, fourth.
 */
package app.ble.ui;

import java.util.Objects;

public final class Quad {
    public final Object fourth;
    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * The parameter types are narrower than the fields, so every instance built here holds Long,
     * Integer, Long, Integer or nulls.
     */
    public Quad(Long first, Integer second, Long third, Integer fourth) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof Quad)) {
            return false;
        }

        if(!Objects.equals(this.first, ((Quad)other).first)) {
            return false;
        }

        if(!Objects.equals(this.second, ((Quad)other).second)) {
            return false;
        }

        if(!Objects.equals(this.third, ((Quad)other).third)) {
            return false;
        }

        if(!Objects.equals(this.fourth, ((Quad)other).fourth)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        Object value = this.first;
        int fourthHash = 0;
        int firstHash = value == null ? 0 : value.hashCode();
        value = this.second;
        int secondHash = value == null ? 0 : value.hashCode();
        value = this.third;
        int thirdHash = value == null ? 0 : value.hashCode();
        value = this.fourth;
        if(value != null) {
            fourthHash = value.hashCode();
        }

        // The hash is ((first*31 + second)*31 + third)*31 + fourth, with nulls counted as 0;
        // Quad(1L, 2, 3L, 4) gives ((31+2)*31+3)*31+4 = 31810.
        return (thirdHash + (secondHash + firstHash * 0x1F) * 0x1F) * 0x1F + fourthHash;
    }

    @Override
    public final String toString() {
        return "Quad(first=" + this.first + ", second=" + this.second + ", third=" + this.third + ", fourth=" + this.fourth + ")";
    }
}
