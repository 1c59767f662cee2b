/*
 * A ship of random type that roams the ocean on its own. The new-game constructor picks position,
 * heading and supplies at random. The stream constructor and save handle inContact after the Ship
 * fields, so both must keep that order. Each update may turn or re-roll supplies, then moves, and
 * repaints if the move reports true.
 */
import java.io.DataInput;
import java.io.DataOutput;

public final class Wanderer extends Ship {
    public boolean inContact;

    public Wanderer(Main main, World world) {
        super(main, world, 0, 0, main.nextRandom(3));
        // Random positions are retried until isOceanArea accepts the resulting tile.
        do {
            this.setPosition(
                    this.game.nextRandom(this.map.map.platW),
                    this.game.nextRandom(this.map.map.platH),
                    false);
        } while (!this.map.isOceanArea(this.tileX(), this.tileY()));
        this.heading = this.game.nextRandom(8);
        // The shift binds after the addition, giving the midpoint. With maxSupplyLevels 10 and
        // supplyLevels 4 the base is 7, and nextRandom(4) is added to it.
        this.supplies = GameData.maxSupplyLevels[this.type] + GameData.supplyLevels[this.type] >> 1;
        this.supplies = this.game.nextRandom(GameData.maxSupplyLevels[this.type] - this.supplies + 1) + this.supplies;
    }

    public Wanderer(DataInput input, Main main, World world) throws Exception {
        super(input, main, world);
        this.inContact = input.readBoolean();
    }

    public final void save(DataOutput output) throws Exception {
        super.save(output);
        output.writeBoolean(this.inContact);
    }

    public final boolean update() {
        if (this.game.nextRandom(16) == 0) {
            // nextInt() % 2 keeps the sign of nextInt(), so the change is -1, 0 or 1. Adding 8
            // before % 8 keeps the heading within 0..7, so 0 - 1 becomes 7.
            this.heading = (this.heading + this.game.random.nextInt() % 2 + 8) % 8;
        }
        if (this.game.nextRandom(16) == 0) {
            // This is the same midpoint-to-maximum re-roll as in the constructor.
            this.supplies = GameData.maxSupplyLevels[this.type] + GameData.supplyLevels[this.type] >> 1;
            this.supplies = this.game.nextRandom(GameData.maxSupplyLevels[this.type] - this.supplies + 1) + this.supplies;
        }
        if (this.move(8, true, false)) {
            this.repaintArea(this.game, this.map.map.offsetX, this.map.map.offsetY);
        }
        // Always returns true.
        return true;
    }

    /**
     * Adds a draw over the span max - min + 1 to the minimum, so min 3 and max 6 pass 4 to
     * nextRandom.
     */
    public final int rollStrength() {
        return this.game.nextRandom(
                GameData.maxStrengthLevels[this.type] - GameData.minStrengthLevels[this.type] + 1)
                + GameData.minStrengthLevels[this.type];
    }
}
