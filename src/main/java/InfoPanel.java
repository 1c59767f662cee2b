/*
 * Shows a read-only framed table for one port: market header labels beside the port's name, its
 * balance as a percentage of 300000, and its special good. update keeps the screen open until
 * select or cancel is pressed.
 */
import javax.microedition.lcdui.Graphics;

public final class InfoPanel implements GameData, Screen {
    private Main game;
    private int index;
    private FramedWidget content;

    public InfoPanel(Main main, int index) {
        this.game = main;
        this.index = index;
        this.content = UiHelper.wrapInFrame(
                UiHelper.createContainer(1, new Widget[]{
                        UiHelper.createOptionList(true, GameData.marketHeaders),
                        UiHelper.createOptionList(false, new String[]{
                                GameData.portNames[this.index],
                                String.valueOf(TradeScreen.balances[this.index] * 100 / 300000),
                                GameData.specialGoods[this.index] >= 0 ? GameData.goodsNames[GameData.specialGoods[this.index]] : ""
                        })
                }));
    }

    public final void loadImages() {
    }

    public final void release(boolean clean) {
        if (clean) {
            this.game = null;
            this.content.update();
            this.content = null;
        }
    }

    public final boolean update() {
        return !this.game.selectPressed && !this.game.cancelPressed;
    }

    public final void paint(Graphics graphics) {
        UiHelper.paint(this.content, graphics);
    }
}
