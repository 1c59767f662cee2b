import javax.microedition.lcdui.Graphics;

/**
 * A part of the game that loads its images, runs one tick at a time and paints itself; update()
 * returns false when the part is done.
 */
public interface Screen {
    void loadImages() throws Exception;

    void release(boolean full);

    boolean update() throws Exception;

    void paint(Graphics g) throws Exception;
}
