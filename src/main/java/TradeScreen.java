/*
 * Runs a port market. A root menu offers entry 0 to buy, 1 to sell and 2 to leave; choosing buy or
 * sell opens a table of goods with prices and held counts, and picking a row opens a quantity
 * stepper that applies the trade to the Inventory. Three panels stack: rootPanel is always
 * present, infoPanel holds the table, and popupPanel sits on top as a stepper when selectedItem is
 * 0 or more, or as a message box when it is below 0. update handles only the topmost panel. Prices
 * scale with the port's entry in the static balances array, shared by every instance, which each
 * buy raises and each sell lowers.
 */
import javax.microedition.lcdui.Graphics;

public final class TradeScreen implements GameData, Screen {
    /**
     * One balance per level index. A buy caps the entry at 450000 and a sell floors it at 150000,
     * and priceOf treats 300000 as the list price for buying.
     */
    public static final int[] balances = new int[26];
    private Main game;
    private int levelIndex;
    private byte[] currentIds;
    private String[] nameLabels;
    private String[] valueLabels;
    private String[] extraLabels;
    private Inventory inventory;
    private FramedWidget rootPanel;
    private FramedWidget infoPanel;
    private FramedWidget popupPanel;
    private int selectedItem;

    public TradeScreen(Main game, int levelIndex, Inventory inventory) {
        this.game = game;
        this.levelIndex = levelIndex;
        this.inventory = inventory;
        // The label arrays hold at least 6 rows because selling lists up to 6 inventory kinds, or
        // more rows if the port has more goods.
        int size = Math.max(GameData.portGoods[this.levelIndex].length, 6);
        this.nameLabels = new String[size];
        this.extraLabels = new String[size];
        this.valueLabels = new String[size];
        this.rootPanel = UiHelper.wrapInFrame(UiHelper.createSelectableOptionList(1, false, true, 0, GameData.tradeOptions));
    }

    @Override // Screen
    public final void loadImages() {
    }

    @Override // Screen
    public final void release(boolean full) {
        if (full) {
            this.game = null;
            this.inventory = null;
            this.rootPanel.update();
            if (this.infoPanel != null) {
                this.infoPanel.update();
            }
            this.infoPanel = null;
            this.rootPanel = null;
            if (this.popupPanel != null) {
                this.popupPanel.update();
            }
            this.popupPanel = null;
        }
    }

    private int priceOf(int itemId, boolean selling) {
        // The price is the base price, or the port's special price for its special good, times
        // balance/300000 when buying or balance/330000 when selling, multiplied before dividing.
        // For example, base 100 at balance 300000 costs 100 to buy and sells for 30000000/330000 =
        // 90.
        return (itemId == GameData.specialGoods[this.levelIndex] ? GameData.specialPrices[this.levelIndex] : GameData.goodsPrices[itemId]) * balances[this.levelIndex] / (selling ? 330000 : 300000);
    }

    @Override // Screen
    public final boolean update() {
        // A message popup waits only for select and then closes.
        if (this.popupPanel != null && this.selectedItem < 0) {
            if (this.game.selectPressed) {
                this.popupPanel.update();
                this.popupPanel = null;
                this.game.repaintAll();
            }
            return true;
        }
        if (this.popupPanel != null && this.selectedItem >= 0) {
            // The stepper handles the keys itself, and cancel closes it without a trade.
            this.popupPanel.handleEvent(this.game);
            if (this.game.cancelPressed) {
                this.popupPanel.update();
                this.popupPanel = null;
                this.game.repaintAll();
                return true;
            }
            int qty = ((NumberField) this.popupPanel.child).value;
            if (this.game.selectPressed) {
                // The root menu's selection still tells buying (0) apart from selling (1).
                switch (((MenuList) this.rootPanel.child).selected) {
                    case 0:
                        // The budget is charged, then the goods are added. The balance rises by
                        // the payment, at most 9000 per trade and never past 450000.
                        int payment = priceOf(this.selectedItem, false) * qty;
                        this.inventory.budget -= payment;
                        this.inventory.addItem(this.selectedItem, qty);
                        balances[this.levelIndex] = Math.min(450000, balances[this.levelIndex] + Math.min(payment, 9000));
                        refreshLabels();
                        break;
                    case 1:
                        // Selling mirrors buying, but at the selling price: the balance falls by
                        // at most 9000 and never below 150000.
                        int revenue = priceOf(this.selectedItem, true) * qty;
                        this.inventory.removeItem(this.selectedItem, qty);
                        this.inventory.budget += revenue;
                        balances[this.levelIndex] = Math.max(150000, balances[this.levelIndex] - Math.min(revenue, 9000));
                        refreshLabels();
                        break;
                    default:
                        break;
                }
                this.popupPanel.update();
                this.popupPanel = null;
                this.game.repaintAll();
            }
            return true;
        }
        if (this.infoPanel != null) {
            // selectedItem is reset on every update while the table is up, so it holds an item id
            // only after a row is picked on this update.
            this.selectedItem = -1;
            if (this.game.cancelPressed) {
                this.infoPanel.update();
                this.infoPanel = null;
                this.game.repaintAll();
                return true;
            } else {
                this.infoPanel.handleEvent(this.game);
                if (this.game.selectPressed) {
                    // The row index is turned into an item id through currentIds, the same array
                    // the rows were built from.
                    this.selectedItem = ((MenuList) ((BoxLayout) ((BoxLayout) this.infoPanel.child).children[1]).children[0]).selected;
                    if (this.selectedItem >= 0) {
                        this.selectedItem = this.currentIds[this.selectedItem];
                        if (((MenuList) this.rootPanel.child).selected == 0) {
                            // Calling addItem with 0 changes nothing but shows whether the item
                            // has a slot. If it has none, the cargo message is shown and
                            // selectedItem is cleared, so update treats the popup as a message
                            // box.
                            if (this.inventory.addItem(this.selectedItem, 0)) {
                                // The buy limit is the smaller of the free space and what the
                                // budget affords: capacity 50, used 30, budget 1000 and price 90
                                // give min(20, 11) = 11.
                                this.popupPanel = UiHelper.wrapInFrame(UiHelper.createStepper(0, Math.min(this.inventory.capacity - this.inventory.usedTotal, this.inventory.budget / priceOf(this.selectedItem, false)), 1, 20));
                            } else {
                                this.popupPanel = UiHelper.wrapInFrame(UiHelper.createOptionList(true, GameData.cargoMessages));
                                this.selectedItem = -1;
                            }
                        } else {
                            // The sell limit is the held count.
                            this.popupPanel = UiHelper.wrapInFrame(UiHelper.createStepper(0, this.inventory.getItemCount(this.selectedItem), 1, 20));
                        }
                        this.game.repaintAll();
                    }
                }
                return true;
            }
        } else {
            this.rootPanel.handleEvent(this.game);
            // Cancel or entry 2 leaves the screen; entry 0 or 1 builds the goods table.
            if (!this.game.selectPressed) {
                if (this.game.cancelPressed) {
                    return false;
                }
                return true;
            } else if (((MenuList) this.rootPanel.child).selected == 2) {
                return false;
            } else {
                // The left column stacks the buy or sell headings above the price-level, budget
                // and free-space labels. The right column holds the names, prices and held counts.
                // Every spacing is set to zero so the rows line up across the lists.
                MenuList itemNames = UiHelper.createSelectableOptionList(4, false, false, 0, this.nameLabels);
                MenuList prices = UiHelper.createSelectableOptionList(8, false, false, 0, this.valueLabels);
                MenuList quantities = UiHelper.createSelectableOptionList(8, false, false, 0, this.extraLabels);
                BoxLayout detailRight = UiHelper.createContainer(1, new Widget[]{itemNames, prices, quantities});
                MenuList infoWrapper = UiHelper.createSizedOptionList(4, true, ((MenuList) this.rootPanel.child).selected == 0 ? GameData.buyLabels : GameData.sellLabels);
                MenuList quantityLabel = UiHelper.createSizedOptionList(8, true, GameData.priceQuantityLabels);
                quantities.spacing = 0;
                prices.spacing = 0;
                itemNames.spacing = 0;
                detailRight.spacing = 0;
                quantityLabel.spacing = 0;
                infoWrapper.spacing = 0;
                BoxLayout detailLeft = UiHelper.createContainer(4, new Widget[]{infoWrapper, quantityLabel});
                BoxLayout mainBody = UiHelper.createContainer(16, new Widget[]{detailLeft, detailRight});
                // Halves the gap between the left and right columns.
                mainBody.spacing >>= 1;
                this.infoPanel = UiHelper.wrapInFrame(mainBody);
                // refreshLabels reads the new widget tree, so it must run after infoPanel is
                // assigned.
                refreshLabels();
                this.game.repaintAll();
                return true;
            }
        }
    }

    private void refreshLabels() {
        System.gc();
        // Label 0 is the balance as a percentage of 300000: 360000 shows 120.
        GameData.priceQuantityLabels[0] = String.valueOf((balances[this.levelIndex] * 100) / 300000);
        GameData.priceQuantityLabels[1] = String.valueOf(this.inventory.budget);
        GameData.priceQuantityLabels[2] = String.valueOf(this.inventory.capacity - this.inventory.usedTotal);
        // Any root selection above 0 counts as selling. Selling lists the live inventory slots,
        // and buying lists the port's goods.
        boolean isSelling = ((MenuList) this.rootPanel.child).selected > 0;
        // When selling, currentIds is the inventory's own array, so it follows later changes to
        // slot order.
        this.currentIds = isSelling ? this.inventory.itemIds : GameData.portGoods[this.levelIndex];
        int rows = isSelling ? this.inventory.itemKinds : this.currentIds.length;
        int i = rows - 1;
        while (i >= 0) {
            this.nameLabels[i] = GameData.goodsNames[this.currentIds[i]];
            this.valueLabels[i] = String.valueOf(priceOf(this.currentIds[i], isSelling));
            this.extraLabels[i] = String.valueOf(this.inventory.getItemCount(this.currentIds[i]));
            i--;
        }
        BoxLayout detailRight = (BoxLayout) ((BoxLayout) this.infoPanel.child).children[1];
        ((MenuList) detailRight.children[0]).setItems(rows, this.nameLabels);
        ((MenuList) detailRight.children[1]).setItems(rows, this.valueLabels);
        ((MenuList) detailRight.children[2]).setItems(rows, this.extraLabels);
        System.gc();
    }

    @Override // Screen
    public final void paint(Graphics g) {
        // The table replaces the root menu while it is open, and the popup is drawn over either
        // one.
        UiHelper.paint(this.infoPanel != null ? this.infoPanel : this.rootPanel, g);
        if (this.popupPanel != null) {
            UiHelper.paint(this.popupPanel, g);
        }
    }
}
