import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image cut into frames. The ".g330" file holds a short frame count, then per frame its
 * region in the image as four shorts: x, y, width, height.
 */
public final class SpriteSheet {
    private Image image;
    private short[][] frames;

    public SpriteSheet(String framesPath, String imagePath) {
        try {
            InputStream input = framesPath.getClass().getResourceAsStream(framesPath);
            DataInputStream stream = new DataInputStream(input);
            frames = new short[stream.readShort()][4];
            for (int i = 0; i < frames.length; i++) {
                for (int j = 0; j < frames[i].length; j++) {
                    frames[i][j] = stream.readShort();
                }
            }
            stream.close();
            image = Image.createImage(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a frame with its bottom centre at (x, y). flags is a Sprite transform, 0 for none.
     */
    public final void draw(Graphics graphics, int x, int y, int frame, int flags) {
        graphics.drawRegion(image, frames[frame][0], frames[frame][1], frames[frame][2], frames[frame][3],
                            flags, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final int getWidthAt(int frame, int position) {
        return frames[frame][2];
    }

    public final int getHeightAt(int frame, int position) {
        return frames[frame][3];
    }
}
