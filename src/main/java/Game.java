import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main canvas: reads the tables, builds the player and the scene, runs the frame loop and holds
 * the state that the scene, the map and the profile share.
 */
public final class Game extends Canvas implements Runnable {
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

    String dialogText;                        // Shown over the scene until a key closes it
    int direction;                            // UP, DOWN, LEFT or RIGHT while a key walks, else 0
    int walkStep;
    boolean running = true;
    int sceneId;
    Level level;
    LevelScene scene;
    PlayerProfile player;
    Camera camera;
    Monster[] monsters;
    TileMap tileMap;                          // The world map, while open

    public Game() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            loadTables();
            Image[] icons = new Image[43];
            for (int i = 40; i < icons.length; i++) {
                icons[i] = Image.createImage("/icon" + i + ".png");
            }
            iconImages = icons;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sheets by sprite definition row
        SpriteSheet[] sheets = new SpriteSheet[animations.length];
        for (int i = 0; i < animations.length; i++) {
            sheets[animations[i].row] = new SpriteSheet("/spr" + animations[i].row + ".g330", "/spr" + animations[i].row + ".png");
        }
        // Definition 0 is the player
        player = new PlayerProfile(animations[0]);
        player.initBeginner();
        player.loadSprite("/spr" + player.getSheetIndex() + ".l330");
        player.visible = true;
        camera = new Camera(0, 0, screenWidth, screenHeight);
        scene = new LevelScene(this);
        scene.setPlayer(player);
        scene.setCamera(camera);
        scene.setSpriteSheets(sheets);
        scene.setDrops(new Drop[0]);
        scene.setProjectiles(new Projectile[0]);
        scene.setObstacles(new Enemy[0]);
        scene.setCrates(new Crate[0]);
        scene.setTraps(new Crate[0]);
        scene.setCoins(new Crate[0]);
        scene.setEnemies(new Enemy[0]);
        scene.setEffects(new Enemy[0]);
        scene.setHelpers(new Enemy[0]);
        scene.setSwitches(new Switch[0]);
        loadScene(1);
        player.setPosition(level.width >> 1, level.height >> 1);
        scene.alignCameraToPlayer((byte) 0);
    }

    /**
     * Releases the current scene and loads scene id: "/s<id>" with ".map" first, then the tiles,
     * ".ani", ".blk" and ".ext", ".spr". The camera goes back to 0, 0.
     */
    final void loadScene(int id) {
        if (level != null) {
            level.release();
        }
        sceneId = id;
        level = new Level();
        level.loadMapData("/s" + id + ".map");
        level.loadTileImages("/t", 4);
        level.loadAnimLayers("/s" + id + ".ani", 0);
        level.loadCollisionAndExits("/s" + id + ".blk", "/s" + id + ".ext");
        level.loadMonsters("/s" + id + ".spr");
        monsters = new Monster[level.monsterData.length];
        for (int i = 0; i < monsters.length; i++) {
            MenuDef def = animations[level.monsterData[i][0]];
            monsters[i] = new Monster();
            monsters[i].sheetIndex = def.row;
            monsters[i].loadSprite("/spr" + def.row + ".l330");
            monsters[i].setPosition(level.monsterData[i][1], level.monsterData[i][2]);
            monsters[i].visible = true;
        }
        scene.setLevel(level);
        scene.setMonsters(monsters);
        scene.buildRenderOrder();
        camera.x = 0;
        camera.y = 0;
    }

    public void run() {
        while (running) {
            tick();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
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
     * One frame of play: the held key walks the player by its speed, the check for that direction
     * stops it at a block or fires an exit, and the camera follows. A fired exit loads its scene
     * and places the player at the matching entrance.
     */
    final synchronized void tick() {
        if (paused || dialogText != null) {
            return;
        }
        if (tileMap != null) {
            tileMap.scrollMap(1);
            return;
        }
        if (direction == 0) {
            return;
        }
        player.setMoveX(direction == LEFT ? -player.speed : direction == RIGHT ? player.speed : 0);
        player.setMoveY(direction == UP ? -player.speed : direction == DOWN ? player.speed : 0);
        scene.clampPlayerToMap(0);
        // Sheet rows of two frames: down, up, left, right
        int row = 0;
        switch (direction) {
            case UP:
                scene.checkTriggerCollision(0, 0);
                row = 1;
                break;
            case DOWN:
                scene.resolveCollisionFromBelow((byte) 0, (byte) 0);
                break;
            case RIGHT:
                scene.resolveCollisionFromLeft((byte) 0, (byte) 0);
                row = 3;
                break;
            default:
                scene.resolveCollisionFromRight((byte) 0, (byte) 0);
                row = 2;
                break;
        }
        walkStep++;
        player.setFrame(row * 2 + ((walkStep >> 2) & 1));
        if (scene.triggered) {
            byte type = scene.triggerType;
            loadScene(scene.triggerId);
            scene.snapPlayerToSlot(type);
            scene.alignCameraToPlayer((byte) 0);
            scene.triggered = false;
            scene.triggerId = -1;
            scene.triggerType = -1;
        } else {
            scene.alignCameraToSprite(player, (byte) 0, (byte) 0);
        }
    }

    // Any key closes a dialog or the world map; 0 opens the map; 2, 4, 6, 8 and the arrows walk
    protected synchronized void keyPressed(int keyCode) {
        if (dialogText != null) {
            dialogText = null;
        } else if (tileMap != null) {
            tileMap = null;
        } else if (keyCode == KEY_NUM0) {
            openMap();
        } else {
            direction = directionOf(keyCode);
        }
    }

    // Lays the world map out around the current scene
    private void openMap() {
        TileMap map = new TileMap(0, 0, screenWidth, screenHeight);
        map.loadMiniMap();
        int count = map.countTiles(1);
        map.tileX = new int[count];
        map.tileY = new int[count];
        map.screenX = new int[count];
        map.screenY = new int[count];
        map.tileIds = new int[count];
        map.tileTypes = new int[count];
        map.edgeIndices = new int[4];
        map.buildTileTypes(1);
        map.computePositions(1, sceneId);
        map.copyPositions();
        map.findEdgeIndices(1);
        tileMap = map;
    }

    protected void keyReleased(int keyCode) {
        if (directionOf(keyCode) == direction) {
            direction = 0;
        }
    }

    private int directionOf(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            default:
                int action = getGameAction(keyCode);
                return action == UP || action == DOWN || action == LEFT || action == RIGHT ? action : 0;
        }
    }

    /**
     * Shows text over the scene until a key closes it. Every caller passes modal true and icon -1,
     * no icon.
     */
    public final void showDialog(boolean modal, int iconId, String text) {
        dialogText = text;
    }

    // transform is a Sprite transform (TRANS_MIRROR, TRANS_MIRROR_ROT180, TRANS_ROT180)
    public static void drawTransformed(Graphics graphics, Image image, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    // Draws an icon with its bottom at y; align is the horizontal anchor, 1 centres it on x. fading
    // marks the second half of a rise and draws the same.
    public static void drawSprite(Graphics graphics, int x, int y, int align, int fading, int iconId) {
        graphics.drawImage(iconImages[iconId], x, y, align | Graphics.BOTTOM);
    }

    protected synchronized void paint(Graphics graphics) {
        if (tileMap != null) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            for (int i = 0; i < tileMap.tileTypes.length; i++) {
                graphics.drawImage(tileMap.miniMapImages[tileMap.tileTypes[i]], tileMap.screenX[i], tileMap.screenY[i],
                                   Graphics.HCENTER | Graphics.VCENTER);
            }
            return;
        }
        scene.render(graphics);
        if (dialogText != null) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, screenHeight - 40, screenWidth, 40);
            graphics.setColor(0xffffff);
            graphics.drawString(dialogText, screenWidth >> 1, screenHeight - 28, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
