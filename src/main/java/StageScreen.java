/*
 * Plays a scripted list of messages. Each message is shown either as a text panel beside an image
 * cell or as a menu of choices, and it advances on select, key 5 or a timeout. The constructor
 * picks the script from the stage index: a negative index gives the intro text, wrapped here,
 * while other indices are compared against the moneyLimits thresholds. messages and messageFlags
 * run in parallel, so row i of messageFlags sets the mode and flag bits for messages[i]. A menu
 * choice swaps in a new script, and update returns false once the script runs out, with finished
 * telling GameController whether a choice ended the stage.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageScreen implements GameData, Screen {
    public boolean finished;
    public int stage;
    private Main game;
    private FramedWidget panel;
    private String[][] messages;
    private byte[][] messageFlags;
    private int messageIndex;
    private int timer;
    private Image backgroundImage;
    private Image overlayImage;
    private FramedWidget menu;
    private boolean showPanel;
    private boolean panelAtTop;
    private boolean showMenu;

    public StageScreen(Main game, int stageIndex) {
        this.game = game;
        this.stage = stageIndex;
        // The panel and the menu share one layout, a text list beside a 35 by 35 image cell, and
        // differ only in the container's first argument.
        this.panel = UiHelper.wrapInFrame(UiHelper.createContainer(-2147483644, new Widget[]{UiHelper.createOptionListFull(3, 4, false, false, -1, null), UiHelper.createSprite(null, 0, 0, 35, 35)}));
        this.menu = UiHelper.wrapInFrame(UiHelper.createContainer(4, new Widget[]{UiHelper.createOptionListFull(3, 4, false, false, -1, null), UiHelper.createSprite(null, 0, 0, 35, 35)}));
        if (this.stage < 0) {
            try {
                String[][] lines = new String[GameData.introLines.length][];
                for (int i = 0; i < GameData.introLines.length; i++) {
                    Vector l = GameMidlet.wrapText(GameData.introLines[i], i <= 2 ? 120 : 100, "");
                    lines[i] = new String[l.size()];
                    for (int j = 0; j < l.size(); j++) {
                        lines[i][j] = (String) l.elementAt(j);
                    }
                }
                this.messages = lines;
            } catch (Exception e) {
            }
            this.messageFlags = GameData.introFlags;
        } else if (this.stage < GameData.moneyLimits[0]) {
            int rand = this.game.nextRandom(GameData.dialogTables.length);
            this.messages = GameData.dialogTables[rand];
            this.messageFlags = GameData.dialogBranchFlags[rand];
        } else if (this.stage < GameData.moneyLimits[1]) {
            this.messages = GameData.mirrorChoices;
            this.messageFlags = GameData.mirrorBranches;
        } else if (this.stage < GameData.moneyLimits[2]) {
            this.messages = GameData.potChoices;
            this.messageFlags = GameData.potBranches;
        } else {
            this.messages = GameData.mirrorPotChoices;
            this.messageFlags = GameData.mirrorPotBranches;
        }
        // messageIndex starts at 0, so the first message shows at once. The timer drops by one per
        // update and the message advances when it goes below zero, about 115 updates after each
        // reset to 114.
        nextMessage();
        this.timer = 114;
    }

    @Override // Screen
    public final void loadImages() throws Exception {
        // Each image is loaded at most once while held and is reattached to its sprite on every
        // call, because release clears the references.
        if (this.backgroundImage == null) {
            this.backgroundImage = Image.createImage("/p");
        }
        ((ImageSprite) ((BoxLayout) this.panel.child).children[1]).image = this.backgroundImage;
        if (this.overlayImage == null) {
            this.overlayImage = Image.createImage("/q");
        }
        ((ImageSprite) ((BoxLayout) this.menu.child).children[1]).image = this.overlayImage;
    }

    @Override // Screen
    public final void release(boolean full) {
        this.backgroundImage = null;
        this.overlayImage = null;
        if (full) {
            this.game = null;
            this.messages = null;
            this.messageFlags = null;
            this.panel.update();
            this.panel = null;
            this.menu.update();
            this.menu = null;
        }
    }

    @Override // Screen
    public final boolean update() {
        // When menu.handleEvent returns true, only the choice is handled on this update, and the
        // timer is left as it is.
        if (this.menu.handleEvent(this.game)) {
            if (this.game.selectPressed) {
                MenuList menuList = (MenuList) ((BoxLayout) this.menu.child).children[0];
                int chosen = menuList.selected;
                // The selection is cleared so the same choice is not acted on again.
                menuList.selected = -1;
                if (chosen >= 0) {
                    // Setting timer and messageIndex to -1 makes the next timer step advance
                    // straight to message 0 of the new script.
                    this.timer = -1;
                    this.messageIndex = -1;
                    // Choice 3 always loads the treasure wait script, and so do choice 2 below
                    // moneyLimits[2] and choice 1 below moneyLimits[1]; none of these finish the
                    // stage. Otherwise choices 0 to 2 load their result script and set finished,
                    // and choice 0 always does so.
                    if ((this.stage < GameData.moneyLimits[1] && chosen == 1) || ((this.stage < GameData.moneyLimits[2] && chosen == 2) || chosen == 3)) {
                        this.messages = GameData.treasureWaitLines;
                        this.messageFlags = GameData.treasureEffects;
                    } else {
                        this.finished = true;
                        if (chosen == 0) {
                            this.messages = GameData.mirrorResults;
                            this.messageFlags = GameData.mirrorEffects;
                        } else if (chosen == 1) {
                            this.messages = GameData.potResults;
                            this.messageFlags = GameData.potEffects;
                        } else if (chosen == 2) {
                            this.messages = GameData.swordResults;
                            this.messageFlags = GameData.swordEffects;
                        }
                    }
                }
            }
            return true;
        }
        this.timer--;
        if (this.game.selectPressed || this.game.lastKey == Canvas.KEY_NUM5 || this.timer < 0) {
            this.timer = 114;
            this.messageIndex++;
            // Running out of messages returns false, which ends the sequence for GameController.
            if (nextMessage()) {
                return false;
            }
            this.game.repaintAll();
            return true;
        }
        return true;
    }

    // Shows the current message; returns true once all messages are shown.
    private boolean nextMessage() {
        if (this.messageIndex >= this.messageFlags.length) {
            return true;
        }
        ((MenuList) ((BoxLayout) this.menu.child).children[0]).selected = -1;
        // A non-zero flags[0] shows the text in the panel: flags[0]-1 is the image column, and a
        // positive value puts the panel at the top. A zero flags[0] shows the text as the menu
        // instead. Flag bit 1 in flags[1] hides the other element, and in menu mode bit 2
        // preselects item 0. For example, {3, 1} gives a top panel with image column 2 and hides
        // the menu.
        if (this.messageFlags[this.messageIndex][0] != 0) {
            BoxLayout layout = (BoxLayout) this.panel.child;
            ((MenuList) layout.children[0]).setItems(-1, this.messages[this.messageIndex]);
            ((ImageSprite) layout.children[1]).srcX = this.messageFlags[this.messageIndex][0] - 1;
            this.panelAtTop = this.messageFlags[this.messageIndex][0] > 0;
            layout.setChildren(this.panelAtTop ? 2 : 1, layout.children);
            this.showPanel = true;
            if ((this.messageFlags[this.messageIndex][1] & 1) != 0) {
                this.showMenu = false;
            }
        } else {
            ((MenuList) ((BoxLayout) this.menu.child).children[0]).setItems(-1, this.messages[this.messageIndex]);
            this.showMenu = true;
            if ((this.messageFlags[this.messageIndex][1] & 1) != 0) {
                this.showPanel = false;
            }
            if ((this.messageFlags[this.messageIndex][1] & 2) != 0) {
                ((MenuList) ((BoxLayout) this.menu.child).children[0]).selected = 0;
            }
        }
        return false;
    }

    @Override // Screen
    public final void paint(Graphics g) {
        if (this.showPanel) {
            // The anchor bits match the Graphics constants. 17 (HCENTER|TOP) places the panel at
            // the top edge, 3 (HCENTER|VCENTER) centres it on the screen, and 33 (HCENTER|BOTTOM)
            // sets the menu on the bottom edge.
            UiHelper.paintAligned(this.panel, g, 64, this.panelAtTop ? 0 : 64, this.panelAtTop ? 17 : 3);
        }
        if (this.showMenu) {
            UiHelper.paintAligned(this.menu, g, 64, 128, 33);
        }
    }
}
