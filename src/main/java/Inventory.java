/*
 * Adds trading state to a Ship: cargo capacity, weapons, money, a deposit, a timestamp and the
 * item slots. The data is saved and restored in one field order after the Ship's own data, with
 * slots written and read from the last to the first, so each slot keeps its position. update
 * steers and moves the ship from the held keys and reports whether supplies remain. tryUpgrade,
 * getItemCount, addItem and removeItem are the operations TradeScreen uses on it.
 */
import java.io.DataInput;
import java.io.DataOutput;

/**
 * Up to 6 item kinds in parallel arrays; only the first itemKinds slots are live. usedTotal is the
 * sum of the counts, and addItem keeps it at or below capacity.
 */
public final class Inventory extends Ship {
    public int capacity;
    public int weapons;
    public int budget;
    public int deposit;
    public long timestamp;
    public int itemKinds;
    public byte[] itemIds;
    public short[] itemCounts;
    public int usedTotal;

    public Inventory(Main game, World world, int initialX, int initialY) {
        super(game, world, initialX, initialY, 0);
        // Starting capacity and weapons come from the per-type tables, looked up by the current
        // type.
        this.capacity = GameData.capacityLevels[this.type];
        this.weapons = GameData.weaponLevels[this.type];
        this.budget = 100000;
        this.itemIds = new byte[6];
        this.itemCounts = new short[6];
    }

    public Inventory(DataInput input, Main game, World world) throws Exception {
        super(input, game, world);
        this.capacity = input.readInt();
        this.weapons = input.readInt();
        this.budget = input.readInt();
        this.deposit = input.readInt();
        this.timestamp = input.readLong();
        this.itemKinds = input.readInt();
        this.itemIds = new byte[6];
        this.itemCounts = new short[6];
        for (int i = this.itemKinds - 1; i >= 0; i--) {
            this.itemIds[i] = input.readByte();
            // usedTotal is not stored; it is rebuilt here as the sum of the counts read in.
            this.usedTotal += this.itemCounts[i] = input.readShort();
        }
    }

    @Override
    public final void save(DataOutput output) throws Exception {
        super.save(output);
        output.writeInt(this.capacity);
        output.writeInt(this.weapons);
        output.writeInt(this.budget);
        output.writeInt(this.deposit);
        output.writeLong(this.timestamp);
        output.writeInt(this.itemKinds);
        for (int i = this.itemKinds - 1; i >= 0; i--) {
            output.writeByte(this.itemIds[i]);
            output.writeShort(this.itemCounts[i]);
        }
    }

    @Override
    public final boolean update() {
        int previousDirection = this.heading;
        // Heading is one of 8 directions. leftHeld decrements it with 0 wrapping to 7;
        // rightHeld increments it with 7 wrapping to 0.
        if (super.game.leftHeld) {
            this.heading = this.heading > 0 ? this.heading - 1 : 7;
        } else if (super.game.rightHeld) {
            this.heading = this.heading + 1 < 8 ? this.heading + 1 : 0;
        }
        // move runs on every update. The screen is redrawn only if the ship moved or turned: all
        // of it when moveOffset returns true, otherwise just the ship's area.
        if (this.move(1, false, true) || previousDirection != this.heading) {
            if (super.map.map.moveOffset(this.tileX(), this.tileY())) {
                super.game.repaintAll();
            } else {
                this.repaintArea(super.game, super.map.map.offsetX, super.map.map.offsetY);
            }
        }
        // Returns false once supplies are zero or below.
        if (this.supplies > 0) {
            return true;
        }
        return false;
    }

    public final boolean tryUpgrade() {
        // Types run from 0 to 2, so a type-2 ship can't upgrade. Stats never drop: each takes the
        // larger of its current value and the new type's entry. For example, type 0 with budget at
        // least upgradeCosts[0] pays that cost and becomes type 1.
        if (this.type + 1 < 3 && this.budget >= GameData.upgradeCosts[this.type]) {
            this.budget -= GameData.upgradeCosts[this.type];
            this.type++;
            this.supplies = Math.max(this.supplies, GameData.supplyLevels[this.type]);
            this.capacity = Math.max(this.capacity, GameData.capacityLevels[this.type]);
            this.weapons = Math.max(this.weapons, GameData.weaponLevels[this.type]);
            return true;
        }
        return false;
    }

    public final int getItemCount(int itemId) {
        for (int i = this.itemKinds - 1; i >= 0; i--) {
            if (this.itemIds[i] == itemId) {
                return this.itemCounts[i];
            }
        }
        return 0;
    }

    /**
     * Returns false only when the item is new and all 6 slots are taken. Otherwise it returns true
     * even when nothing is added, which lets TradeScreen call it with amount 0 to test whether an
     * item has room. An amount that is zero or less, or larger than capacity - usedTotal, changes
     * nothing.
     */
    public final boolean addItem(int itemId, int amount) {
        int index = 0;
        int kinds = this.itemKinds;
        while (index < kinds && this.itemIds[index] != itemId) {
            index++;
        }
        if (index == kinds) {
            if (index > 5) {
                return false;
            }
            // A new kind takes the next free slot, but itemKinds grows only if the add goes
            // through.
            kinds++;
        }
        if (amount > 0 && amount <= this.capacity - this.usedTotal) {
            this.itemKinds = kinds;
            this.itemIds[index] = (byte) itemId;
            // Counts are stored as shorts, so the cast wraps any total above 32767.
            this.itemCounts[index] = (short) (this.itemCounts[index] + amount);
            this.usedTotal += amount;
        }
        return true;
    }

    public final boolean removeItem(int itemId, int amount) {
        for (int i = this.itemKinds - 1; i >= 0; i--) {
            if (this.itemIds[i] == itemId) {
                // A partial amount lowers the count. An amount equal to the count frees the slot
                // by moving the last slot into it: ids [3,7,9] with all of 3 removed become [9,7].
                // Any other amount changes nothing, yet the call still returns true because the
                // item was found.
                if (amount > 0 && amount < this.itemCounts[i]) {
                    this.itemCounts[i] = (short) (this.itemCounts[i] - amount);
                    this.usedTotal -= amount;
                } else if (amount == this.itemCounts[i]) {
                    this.itemIds[i] = this.itemIds[this.itemKinds - 1];
                    this.itemCounts[i] = this.itemCounts[this.itemKinds - 1];
                    this.itemCounts[this.itemKinds - 1] = 0;
                    this.itemKinds--;
                    this.usedTotal -= amount;
                }
                return true;
            }
        }
        // False means the item is not held.
        return false;
    }
}
