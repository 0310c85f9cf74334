import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main canvas: reads the tables and holds the state that the scene, the map and the profile
 * share.
 */
public final class Game extends Canvas {
    public static int screenWidth;
    public static int screenHeight;
    public static int cameraX;                // World map scroll
    public static MenuDef[] animations;       // Sprite definitions
    public static GrowthCurve[] growthCurves; // Skills
    public static TaskDef[] tasks;
    public static ItemDef[] items;
    public static ActorInfo[] actors;
    public static SpiritDef[] spirits;
    public static EventScript[] events;
    public static int phase;
    public static int coinCount;              // Count an exit requires
    public static int worldType;
    public static boolean bossDefeated;
    public static boolean paused;
    public static int selectedIndex = -1;     // -1 is none
    public static Image[] iconImages;
    public static int[] viewOffsets = new int[1];

    private String dialogText;                // Shown over the scene until a key closes it

    public Game() {
        try {
            loadTables();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Each table file is an int record count, then the records as their reader reads them
    public static void loadTables() throws IOException {
        DataInputStream input = openTable("/items.dat");
        items = new ItemDef[input.readInt()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemDef(input);
        }
        input.close();
        input = openTable("/tasks.dat");
        tasks = new TaskDef[input.readInt()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new TaskDef(input);
        }
        input.close();
        input = openTable("/curves.dat");
        growthCurves = new GrowthCurve[input.readInt()];
        for (int i = 0; i < growthCurves.length; i++) {
            growthCurves[i] = new GrowthCurve(input);
        }
        input.close();
        input = openTable("/menus.dat");
        animations = new MenuDef[input.readInt()];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new MenuDef(input);
        }
        input.close();
        input = openTable("/actors.dat");
        actors = new ActorInfo[input.readInt()];
        for (int i = 0; i < actors.length; i++) {
            actors[i] = new ActorInfo(input);
        }
        input.close();
        input = openTable("/spirits.dat");
        spirits = new SpiritDef[input.readInt()];
        for (int i = 0; i < spirits.length; i++) {
            spirits[i] = new SpiritDef(input);
        }
        input.close();
        input = openTable("/events.dat");
        events = new EventScript[input.readInt()];
        for (int i = 0; i < events.length; i++) {
            events[i] = new EventScript(input);
        }
        input.close();
    }

    private static DataInputStream openTable(String path) {
        return new DataInputStream(path.getClass().getResourceAsStream(path));
    }

    /**
     * Shows text over the scene until a key closes it. Every caller passes modal true and icon -1,
     * no icon.
     */
    public final void showDialog(boolean modal, int iconId, String text) {
        dialogText = text;
    }

    // transform is a Sprite transform: TRANS_MIRROR 2, TRANS_MIRROR_ROT180 1, TRANS_ROT180 3
    public static void drawTransformed(Graphics graphics, Image image, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    // Draws an icon with its bottom at y; align is the horizontal anchor, 1 centres it on x
    public static void drawSprite(Graphics graphics, int x, int y, int align, int fading, int iconId) {
        graphics.drawImage(iconImages[iconId], x, y, align | Graphics.BOTTOM);
    }

    protected void paint(Graphics graphics) {
    }
}
