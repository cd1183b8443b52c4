/*
 * Immutable favorite entry holding an alias, a gateway flag and a timestamp, with value equality
 * over all three fields.
 */
package app.ble.ui;

import java.util.Objects;

public final class FavInfo {
    public final String alias;
    public final boolean isGateway;
    public final long timestamp;

    public FavInfo(String alias, boolean isGateway, long timestamp) {
        super();
        this.alias = alias;
        this.isGateway = isGateway;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof FavInfo)) {
            return false;
        }

        if(!Objects.equals(this.alias, ((FavInfo)other).alias)) {
            return false;
        }

        if(this.isGateway != ((FavInfo)other).isGateway) {
            return false;
        }

        if(this.timestamp != ((FavInfo)other).timestamp) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (alias*31 + gateway)*31 + timestamp, where the boolean hashes to 1231 or 1237.
        // alias is dereferenced without a null check, so a null alias makes hashCode throw even
        // though equals handles it.
        return Long.hashCode(this.timestamp) + (Boolean.hashCode(this.isGateway) + this.alias.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return "FavInfo(alias=" + this.alias + ", isGateway=" + this.isGateway + ", timestamp=" + this.timestamp + ")";
    }
}
