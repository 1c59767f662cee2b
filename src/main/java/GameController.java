/*
 * Runs the in-game screen, which advances either the world map or a StageScreen sequence. It can
 * also open an in-game menu, save to the record store, or hold a game-over box. Only one of world
 * and stage is active at a time, and loadImages and paint follow whichever it is. Before
 * switching, the images of the side being left are released and System.gc is called. update
 * returns true to stay on this screen and false to leave it, and it can set flags on Main such as
 * loadRequested, helpPage and showCredits.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class GameController implements Screen, GameData {
    private Main game;
    public FramedWidget dialog;
    public World world;
    private StageScreen stage;
    private boolean ended;
    private boolean saveRequested;

    /**
     * A new game starts with StageScreen index -1, which StageScreen treats as its intro, before
     * the world becomes active.
     */
    public GameController(Main game) throws Exception {
        this.game = game;
        this.world = new World(game);
        this.stage = new StageScreen(game, -1);
    }

    /**
     * When the game is restored from saved data, stage stays null, so the world is active at once.
     */
    public GameController(DataInput input, Main game) throws Exception {
        this.game = game;
        this.world = new World(input, game);
    }

    @Override // Screen
    public final void loadImages() throws Exception {
        if (this.stage == null) {
            this.world.loadImages();
        } else {
            this.stage.loadImages();
        }
    }

    @Override // Screen
    public final void release(boolean full) {
        this.world.release(full);
        if (this.stage != null) {
            this.stage.release(full);
        }
        // A full release also releases and drops the dialog. A partial release keeps the objects,
        // so the screen can carry on after loadImages.
        if (full) {
            this.game = null;
            this.world = null;
            this.stage = null;
            if (this.dialog != null) {
                this.dialog.update();
            }
            this.dialog = null;
        }
    }

    @Override // Screen
    public final boolean update() throws Exception {
        // While pauseShown is set nothing advances, and paint() shows the pause label.
        if (this.game.pauseShown) {
            return true;
        }
        // After game over, the screen waits until select or cancel is pressed and then leaves by
        // returning false.
        if (this.ended) {
            if (!this.game.selectPressed && !this.game.cancelPressed) {
                return true;
            }
            return false;
        }
        // The save runs on the update after the menu choice, so paint has shown the saving label
        // in between. Images are released and memory is collected before the write.
        if (this.saveRequested) {
            this.saveRequested = false;
            release(false);
            System.gc();
            long time = System.currentTimeMillis();
            // Save the game state into the record store
            RecordStore store = RecordStore.openRecordStore("_", true);
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                // The record holds the save time as a long, then the world's own data. An existing
                // first record is overwritten; otherwise a record is added.
                output.writeLong(time);
                this.world.save(output);
                byte[] data = stream.toByteArray();
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
                output.close();
            } finally {
                store.closeRecordStore();
            }
            // The save time is also used to reseed the shared random generator.
            this.game.random.setSeed(time);
            System.gc();
            loadImages();
            this.game.repaintAll();
        } else if (this.dialog != null) {
            this.dialog.handleEvent(this.game);
            // With none of select, left soft key or cancel pressed, the menu stays open. Cancel
            // skips the action switch and only closes the menu.
            if (!this.game.selectPressed && !this.game.softLeftPressed) {
                if (!this.game.cancelPressed) {
                    return true;
                }
            } else {
                // Entry 1 requests a save, 2 sets loadRequested and leaves, 3 sets helpPage to 0,
                // 4 calls updateDialog, 5 sets showCredits, and 6 leaves. Entry 0 and any other
                // value only close the menu.
                switch (((MenuList) this.dialog.child).selected) {
                    case 1:
                        this.saveRequested = true;
                        break;
                    case 2:
                        this.game.loadRequested = true;
                        return false;
                    case 3:
                        this.game.helpPage = 0;
                        break;
                    case 4:
                        this.game.updateDialog();
                        break;
                    case 5:
                        this.game.showCredits = true;
                        break;
                    case 6:
                        return false;
                    default:
                        break;
                }
            }
            this.dialog.update();
            this.dialog = null;
            System.gc();
            this.game.repaintAll();
        } else if (!this.game.softLeftPressed && !this.game.reopenGameMenu) {
            if (this.stage != null) {
                if (this.stage.update()) {
                    return true;
                }
                // Once the stage sequence ends, the pending palace offer is cleared. A finished
                // stage leaves this screen; otherwise the stage is freed and the world takes over
                // again.
                this.world.palaceOffer = -1;
                if (this.stage.finished) {
                    return false;
                }
                this.stage.release(true);
                this.stage = null;
                System.gc();
                this.world.loadImages();
                this.game.repaintAll();
            } else if (this.world.palaceOffer >= 0) {
                this.world.release(false);
                System.gc();
                this.stage = new StageScreen(this.game, this.world.palaceOffer);
                this.stage.loadImages();
                this.game.repaintAll();
            } else if (!this.world.update()) {
                this.ended = true;
                this.game.repaintAll();
            }
        } else {
            this.game.reopenGameMenu = false;
            System.gc();
            this.dialog = UiHelper.wrapInFrame(UiHelper.createSelectableOptionList(1, false, true, 0, GameData.gameMenuItems));
            this.game.repaintAll();
        }
        return true;
    }

    @Override // Screen
    public final void paint(Graphics g) throws Exception {
        if (this.stage == null) {
            this.world.paint(g);
        } else {
            // The 128 by 128 area is cleared to colour 0 under the stage, because
            // StageScreen.paint draws only its panel and menu.
            UiHelper.fillRect(0, g, 0, 0, 128, 128);
            this.stage.paint(g);
        }
        if (this.ended) {
            // Each overlay box is built, drawn centred and released within the same paint call.
            UiHelper.paint(UiHelper.wrapInFrame(UiHelper.createOptionList(true, GameData.gameOverLines)), g).update();
        }
        if (this.saveRequested) {
            UiHelper.paint(UiHelper.wrapInFrame(UiHelper.createOptionList(false, GameData.savingLabel)), g).update();
        }
        if (this.game.pauseShown) {
            UiHelper.paint(UiHelper.wrapInFrame(UiHelper.createOptionList(false, GameData.pauseLabel)), g).update();
        }
        // With no dialog open, this draws only the overlay image; with a dialog, it draws only the
        // dialog.
        UiHelper.paintWithBackground(this.dialog, this.game.overlayImage, g);
    }
}
