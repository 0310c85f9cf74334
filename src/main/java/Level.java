/*
 * Reads one map's binary resource files into public arrays that other code reads directly. Each
 * stream loader opens a resource by absolute path and reads big-endian values with
 * DataInputStream. It subtracts offsetX and offsetY from every position it stores, and closes the
 * stream once the read finishes. An IOException is printed and leaves any arrays already created
 * partly filled. loadTileImages builds its file names from resourceType, so it also needs
 * loadMapData to have run first. release drops the array references and asks for a garbage
 * collection.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Holds one map's layers, animated props, collision blocks, triggers and spawn data. loadMapData must
 * run before the other loaders, because they subtract offsetX and offsetY, which only loadMapData
 * sets. Before that, both are zero.
 */
public final class Level {
    public int width;
    public int height;
    /**
     * Map origin from the header. Every loader subtracts it from each x it stores, so stored x
     * values are relative to it: offsetX 100 and a file x of 340 give 240.
     */
    private short offsetX;
    private short offsetY;
    private int mapCode;
    private int resourceType;
    public int tileMaxWidth;
    public int tileMaxHeight;
    /**
     * Each row holds a byte id, x and y shifted by the offsets, and a trailing byte, as read by
     * loadMapData. scenery and skyLayer use the same four-column layout.
     */
    public short[][] backSprites;
    public short[][] scenery;
    public int topLayerCount;
    public short[][] skyLayer;
    /**
     * One template per template index from layerTable, loaded the first time that index appears
     * and then copied into each animation instance. The array is sized 11 although layerTable only
     * names indexes 0 to 5.
     */
    private ProfileBase[] layerTemplates;
    public ProfileBase[] animations;
    public SpriteSheet[] layerImages;
    private int animCount;
    /**
     * Each row holds x and y shifted by the offsets, then two more shorts stored as read.
     */
    public short[][] blocks;
    /**
     * Each row holds x and y shifted by the offsets, then five shorts stored as read. messages[i]
     * holds the string read with row i.
     */
    public short[][] triggers;
    public String[] messages;
    public Image[] images;
    /**
     * Number of monster records read. monsterCount, bossCount and npcCount tally records whose
     * Game.animations entry has typeCode 2, 3 and 4; records with any other code count only here.
     */
    public int monsterTotal;
    public int monsterCount;
    public int bossCount;
    public int npcCount;
    public short[][] monsterData;
    // Maps an animated layer entry to {template index, frame}
    private static final int[][] layerTable = new int[][]{{0, 0}, {1, 0}, {1, 1}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {4, 0}, {4, 1}, {4, 2}, {5, 0}};

    /**
     * Reads an int count, then six fields per record: a byte index into Game.animations, x and y
     * shifted by the offsets, and three shorts kept as read. The three tallies are only
     * incremented here, so a second call on the same Level adds to the earlier totals.
     */
    public final void loadMonsters(String path) {
        try {
            InputStream input = path.getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(input);
            this.monsterTotal = stream.readInt();
            this.monsterData = new short[this.monsterTotal][6];

            for(int i = 0; i < this.monsterData.length; ++i) {
                this.monsterData[i][0] = stream.readByte();
                // The byte just read must be a valid index into Game.animations. Otherwise an
                // ArrayIndexOutOfBoundsException escapes, since only IOException is caught.
                if (Game.animations[this.monsterData[i][0]].typeCode == 2) {
                    ++this.monsterCount;
                } else if (Game.animations[this.monsterData[i][0]].typeCode == 3) {
                    ++this.bossCount;
                } else if (Game.animations[this.monsterData[i][0]].typeCode == 4) {
                    ++this.npcCount;
                }

                // The cast keeps the low 16 bits, so a difference outside the short range wraps
                // around.
                this.monsterData[i][1] = (short)(stream.readShort() - this.offsetX);
                this.monsterData[i][2] = (short)(stream.readShort() - this.offsetY);
                this.monsterData[i][3] = stream.readShort();
                this.monsterData[i][4] = stream.readShort();
                this.monsterData[i][5] = stream.readShort();
                System.out.println(this.monsterData[i][0] + " " + this.monsterData[i][1] + " " + this.monsterData[i][2] + " " + this.monsterData[i][3] + " " + this.monsterData[i][4] + " " + this.monsterData[i][5]);
            }

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stream layout: four shorts (offsetX, width, offsetY, height), three bytes of map code, a
     * resourceType short and four more shorts. Three counted lists of four-field entries follow,
     * for backSprites, scenery and skyLayer in that order.
     */
    public final void loadMapData(String path) {
        try {
            InputStream input = path.getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(input);
            short[] header = new short[4];

            for(int i = 0; i < header.length; ++i) {
                header[i] = stream.readShort();
            }

            this.offsetX = header[0];
            this.width = header[1];
            this.offsetY = header[2];
            this.height = header[3];
            // Combines three unsigned bytes big-endian into a 24-bit value: bytes 1, 2 and 3 give
            // 65536 + 512 + 3 = 66051.
            this.mapCode = (stream.readUnsignedByte() << 16) + (stream.readUnsignedByte() << 8)
                    + stream.readUnsignedByte();
            this.resourceType = stream.readShort();
            // These four shorts are read only to move the stream to the ground count. The header
            // array is reused as scratch, and its new contents are not stored in any field.
            header[0] = stream.readShort();
            header[1] = stream.readShort();
            header[2] = stream.readShort();
            header[3] = stream.readShort();
            int groundCount = stream.readInt();
            this.backSprites = new short[groundCount][4];

            int i;
            for(i = 0; i < this.backSprites.length; ++i) {
                this.backSprites[i][0] = stream.readByte();
                this.backSprites[i][1] = (short)(stream.readShort() - this.offsetX);
                this.backSprites[i][2] = (short)(stream.readShort() - this.offsetY);
                this.backSprites[i][3] = stream.readByte();
            }

            // Unlike the other two list counts, which survive only as array lengths, the scenery
            // count is also kept in topLayerCount.
            this.topLayerCount = stream.readInt();
            this.scenery = new short[this.topLayerCount][4];

            for(i = 0; i < this.scenery.length; ++i) {
                this.scenery[i][0] = stream.readByte();
                this.scenery[i][1] = (short)(stream.readShort() - this.offsetX);
                this.scenery[i][2] = (short)(stream.readShort() - this.offsetY);
                this.scenery[i][3] = stream.readByte();
            }

            int skyCount = stream.readInt();
            this.skyLayer = new short[skyCount][4];

            for(i = 0; i < this.skyLayer.length; ++i) {
                this.skyLayer[i][0] = stream.readByte();
                this.skyLayer[i][1] = (short)(stream.readShort() - this.offsetX);
                this.skyLayer[i][2] = (short)(stream.readShort() - this.offsetY);
                this.skyLayer[i][3] = stream.readByte();
            }

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads animCount, then for each entry a byte index into layerTable, x and y shifted by the
     * offsets, and a state byte. Each instance starts as a copy of its template, so each template
     * file is loaded only once per call.
     */
    public final void loadAnimLayers(String path, int mode) {
        try {
            InputStream input = path.getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(input);
            // Both caches are recreated on every call, so templates loaded by an earlier call are
            // loaded again.
            this.layerTemplates = new ProfileBase[11];
            this.layerImages = new SpriteSheet[11];
            this.animCount = stream.readInt();
            this.animations = new ProfileBase[this.animCount];
            int index = 0;

            while(true) {
                if (index >= this.animations.length) {
                    stream.close();
                    break;
                }

                byte entry = stream.readByte();
                // Example: entry 5 maps to {3, 1}. Template 3 is loaded from /mov3.l330 with its
                // sheet from /mov3.g330 and /mov3.png, and this instance shows frame 1. An entry
                // outside 0 to 10 throws ArrayIndexOutOfBoundsException, which is not caught here.
                if (this.layerTemplates[layerTable[entry][0]] == null) {
                    this.layerTemplates[layerTable[entry][0]] = new ProfileBase();
                    this.layerTemplates[layerTable[entry][0]].loadSprite("/mov" + layerTable[entry][0] + ".l330");
                    if (this.layerImages[layerTable[entry][0]] == null) {
                        this.layerImages[layerTable[entry][0]] = new SpriteSheet("/mov" + layerTable[entry][0] + ".g330", "/mov" + layerTable[entry][0] + ".png");
                    }
                }

                this.animations[index] = new ProfileBase();
                // The instance copies the template first. Its template index, position, frame and
                // state are then set on the instance, not on the shared template.
                this.animations[index].copyFrom(this.layerTemplates[layerTable[entry][0]]);
                this.animations[index].typeId = layerTable[entry][0];
                this.animations[index].setPosition(stream.readShort() - this.offsetX, stream.readShort() - this.offsetY);
                this.animations[index].setFrame(layerTable[entry][1]);
                // A zero flag byte starts the instance in state 0; any other value starts it in
                // state 2.
                if (stream.readByte() == 0) {
                    this.animations[index].setState(0);
                } else {
                    this.animations[index].setState(2);
                }

                this.animations[index].visible = true;
                ++index;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the collision file and then the exit file. Both reads sit in one try block, so an
     * IOException in the collision file skips the exit file entirely and leaves triggers and
     * messages unchanged.
     */
    public final void loadCollisionAndExits(String collisionPath, String exitPath) {
        try {
            InputStream input = collisionPath.getClass().getResourceAsStream(collisionPath);
            DataInputStream stream = new DataInputStream(input);
            int blockCount = stream.readInt();
            this.blocks = new short[blockCount][4];

            for(int i = 0; i < this.blocks.length; ++i) {
                this.blocks[i][0] = (short)(stream.readShort() - this.offsetX);
                this.blocks[i][1] = (short)(stream.readShort() - this.offsetY);
                this.blocks[i][2] = stream.readShort();
                this.blocks[i][3] = stream.readShort();
            }

            stream.close();
            input = exitPath.getClass().getResourceAsStream(exitPath);
            DataInputStream exitStream = new DataInputStream(input);
            int exitCount = exitStream.readInt();
            this.triggers = new short[exitCount][7];
            // messages runs parallel to triggers: entry i is the UTF string read right after
            // trigger i's seven shorts.
            this.messages = new String[exitCount];

            for(int i = 0; i < this.triggers.length; ++i) {
                this.triggers[i][0] = (short)(exitStream.readShort() - this.offsetX);
                this.triggers[i][1] = (short)(exitStream.readShort() - this.offsetY);
                this.triggers[i][2] = exitStream.readShort();
                this.triggers[i][3] = exitStream.readShort();
                this.triggers[i][4] = exitStream.readShort();
                this.triggers[i][5] = exitStream.readShort();
                this.triggers[i][6] = exitStream.readShort();
                this.messages[i] = exitStream.readUTF();
            }

            exitStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final int getResourceType() {
        return this.resourceType;
    }

    public final int getMapCode() {
        return this.mapCode;
    }

    /**
     * Loads count images named prefix, resourceType, an underscore and a two-digit index, and
     * records the largest width and height among them. Example: prefix /t and resourceType 3 give
     * /t3_07.png for index 7 and /t3_12.png for index 12.
     */
    public final void loadTileImages(String prefix, int count) {
        this.images = new Image[count];
        int index = 0;

        // An IOException ends the loop. Later slots stay null, and the maxima then cover only the
        // images already loaded.
        try {
            while(index < this.images.length) {
                if (index < 10) {
                    this.images[index] = Image.createImage(prefix + this.resourceType + "_0" + index + ".png");
                } else {
                    this.images[index] = Image.createImage(prefix + this.resourceType + "_" + index + ".png");
                }

                // The first image resets the maxima, replacing values from an earlier call. With
                // count 0 the previous maxima stay.
                if (index == 0) {
                    this.tileMaxWidth = this.images[index].getWidth();
                    this.tileMaxHeight = this.images[index].getHeight();
                } else if (index > 0) {
                    this.tileMaxWidth = this.tileMaxWidth >= this.images[index].getWidth() ? this.tileMaxWidth : this.images[index].getWidth();
                    this.tileMaxHeight = this.tileMaxHeight >= this.images[index].getHeight() ? this.tileMaxHeight : this.images[index].getHeight();
                }

                ++index;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops references to every loaded array so they can be collected. width, height, the offsets
     * and the counters keep their values, and System.gc only requests a collection.
     */
    public final void release() {
        this.backSprites = null;
        this.scenery = null;
        this.skyLayer = null;
        this.layerTemplates = null;
        this.animations = null;
        this.layerImages = null;
        this.blocks = null;
        this.triggers = null;
        this.messages = null;
        if (this.images != null) {
            for(int i = 0; i < this.images.length; ++i) {
                if (this.images[i] != null) {
                    this.images[i] = null;
                }
            }

            this.images = null;
        }

        this.monsterData = null;
        System.gc();
    }
}
