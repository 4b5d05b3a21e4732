/*
 * Immutable pair of a RouteTracker and a first-scout flag. Equality and hashing use both fields,
 * so two equal pairs act as one key in hash-based collections.
 */
package squire.chambers.tasks;

public final class RaidScouted {
    private final RouteTracker raid;
    private final boolean firstScout;

    public RouteTracker getRaid() {
        return this.raid;
    }

    public boolean isFirstScout() {
        return this.firstScout;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RaidScouted)) {
            return false;
        }
        final RaidScouted other = (RaidScouted) o;
        if (this.isFirstScout() != other.isFirstScout()) {
            return false;
        }
        final RouteTracker thisRaid = this.getRaid();
        final RouteTracker otherRaid = other.getRaid();
        // A null raid equals only another null raid; a non-null raid defers to
        // RouteTracker.equals.
        if (thisRaid == null) {
            if (otherRaid != null) {
                return false;
            }
        } else if (!thisRaid.equals(otherRaid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        // The flag and a null raid map to fixed constants 79, 97 and 43; for example, a true flag
        // with a null raid gives (1*59+79)*59+43 = 8185.
        result = result * prime + (this.isFirstScout() ? 79 : 97);
        final RouteTracker raid = this.getRaid();
        result = result * prime + (raid == null ? 43 : raid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RaidScouted(raid=" + this.getRaid() + ", firstScout=" + this.isFirstScout() + ")";
    }

    public RaidScouted(final RouteTracker raid, final boolean firstScout) {
        super();
        this.raid = raid;
        this.firstScout = firstScout;
    }
}
