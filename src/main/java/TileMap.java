/*
 * Lays out a fixed grid of map cells as a mini-map that scrolls left. Its nonzero cells become
 * parallel arrays in row-major order: buildTileTypes fills tileIds and tileTypes, and
 * computePositions fills tileX and tileY. copyPositions copies those into screenX and screenY, and
 * scrollMap then shifts the copies and Game.cameraX. These arrays are not created in this class
 * and must hold at least countTiles(1) entries, and edgeIndices needs four. findEdgeIndices
 * searches tileIds, so buildTileTypes must run before it, and scrollMap needs both edgeIndices and
 * screenX.
 */
import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Row-major cells, 13 rows of 17 columns, where 0 is empty. In this grid 100 sits between
     * horizontally adjacent ids and 101 between vertically adjacent ones, and both are typed and
     * laid out like any other nonzero cell.
     */
    private int[][] tileGrid = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 0, 3, 100, 2, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 101, 0, 101, 0, 0}, {0, 0, 0, 0, 37, 0, 0, 0, 6, 100, 5, 100, 4, 0, 1, 0, 0}, {0, 0, 0, 0, 101, 0, 0, 0, 101, 0, 0, 0, 0, 0, 0, 0, 0}, {39, 100, 38, 100, 35, 100, 36, 0, 7, 100, 8, 100, 9, 100, 10, 0, 21}, {101, 0, 0, 0, 101, 0, 0, 0, 0, 0, 0, 0, 101, 0, 101, 0, 101}, {40, 0, 0, 0, 34, 0, 27, 0, 0, 0, 0, 0, 12, 0, 11, 100, 20}, {101, 0, 0, 0, 101, 0, 0, 0, 0, 0, 0, 0, 101, 0, 0, 0, 101}, {41, 0, 0, 0, 33, 0, 26, 100, 25, 0, 0, 0, 13, 0, 0, 0, 19}, {101, 0, 0, 0, 101, 0, 101, 0, 101, 0, 0, 0, 101, 0, 0, 0, 101}, {42, 100, 43, 0, 31, 0, 28, 0, 24, 100, 23, 0, 14, 0, 17, 100, 18}, {0, 0, 0, 0, 101, 0, 101, 0, 0, 0, 101, 0, 101, 0, 101, 0, 0}, {0, 0, 0, 0, 30, 100, 29, 0, 0, 0, 22, 100, 15, 100, 16, 0, 0}};
    /**
     * Stored as left, right, top and bottom: new TileMap(0, 0, 240, 320) gives {0, 240, 0, 320}.
     * scrollMap reads only index 1, the right edge.
     */
    int[] viewRect = new int[4];
    Image[] miniMapImages;
    int miniMapCount;
    int[] tileX;
    int[] tileY;
    int[] screenX;
    int[] screenY;
    int[] tileIds;
    int[] tileTypes;
    int[] edgeIndices;
    /**
     * Pixel spacing between adjacent cells in computePositions, and the base of the two-tile
     * margin in scrollMap.
     */
    int tileSize = 32;

    public TileMap(int x, int y, int width, int height) {
        this.viewRect[0] = x;
        this.viewRect[1] = this.viewRect[0] + width;
        this.viewRect[2] = y;
        this.viewRect[3] = this.viewRect[2] + height;
    }

    /**
     * Loads /miniMap0.png to /miniMap9.png. Each load has its own try, so a missing image leaves
     * only its own slot null and the rest still load.
     */
    public final void loadMiniMap() {
        this.miniMapCount = 10;
        this.miniMapImages = new Image[this.miniMapCount];

        for(int i = 0; i < this.miniMapImages.length; ++i) {
            try {
                this.miniMapImages[i] = Image.createImage("/miniMap" + i + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counts cells greater than zero, including the 100 and 101 cells; this is the length the
     * parallel arrays need. Any mode other than 1 returns 0.
     */
    public final int countTiles(int mode) {
        int count = 0;
        switch(mode) {
            case 1:
                for(int row = 0; row < this.tileGrid.length; ++row) {
                    for(int col = 0; col < this.tileGrid[0].length; ++col) {
                        if (this.tileGrid[row][col] > 0) {
                            ++count;
                        }
                    }
                }

                return count;
            default:
                return count;
        }
    }

    // Finds the tile index of the first occupied cell on the top, bottom, left and right edges
    public final void findEdgeIndices(int mode) {
        // Scans the top and bottom rows left to right and the left and right columns top to
        // bottom, storing into edgeIndices 0 to 3. The inner search keeps the last matching index
        // in tileIds. With the shown grid the four ids found are 32, 30, 39 and 21.
        switch(mode) {
            case 1:
                for(int col = 0; col < this.tileGrid[0].length; ++col) {
                    if (this.tileGrid[0][col] > 0) {
                        for(int i = 0; i < this.tileIds.length; ++i) {
                            if (this.tileIds[i] == this.tileGrid[0][col]) {
                                this.edgeIndices[0] = i;
                            }
                        }
                        // The break stops at the first occupied column, so only the leftmost cell
                        // counts. If the row were empty, edgeIndices[0] would keep its earlier
                        // value.
                        break;
                    }
                }

                for(int col = 0; col < this.tileGrid[0].length; ++col) {
                    if (this.tileGrid[this.tileGrid.length - 1][col] > 0) {
                        for(int i = 0; i < this.tileIds.length; ++i) {
                            if (this.tileIds[i] == this.tileGrid[this.tileGrid.length - 1][col]) {
                                this.edgeIndices[1] = i;
                            }
                        }
                        break;
                    }
                }

                for(int row = 0; row < this.tileGrid.length; ++row) {
                    if (this.tileGrid[row][0] > 0) {
                        for(int i = 0; i < this.tileIds.length; ++i) {
                            if (this.tileIds[i] == this.tileGrid[row][0]) {
                                this.edgeIndices[2] = i;
                            }
                        }
                        break;
                    }
                }

                for(int row = 0; row < this.tileGrid.length; ++row) {
                    if (this.tileGrid[row][this.tileGrid[0].length - 1] > 0) {
                        for(int i = 0; i < this.tileIds.length; ++i) {
                            if (this.tileIds[i] == this.tileGrid[row][this.tileGrid[0].length - 1]) {
                                this.edgeIndices[3] = i;
                            }
                        }
                        // The return ends the method once the right column, the last of the four
                        // scans, finds its cell.
                        return;
                    }
                }

                return;
            default:
        }
    }

    /**
     * Gives each nonzero cell a type from id groups tested in order. Type 0: 6-8, 12, 13, 22, 23.
     * Type 1: 9, 15, 19-21, 34-38. Type 2: 14, 16-18, 27. Type 3: 30, 31, 33, 41-43. Type 4: 10,
     * 11, 24-26, 28, 29. Type 5: 1-5 and 32. Ids 100-103 get types 6-9, and any other nonzero id
     * gets 2.
     */
    public final void buildTileTypes(int mode) {
        int count = 0;
        switch(mode) {
            case 1:
                for(int row = 0; row < this.tileGrid.length; ++row) {
                    for(int col = 0; col < this.tileGrid[0].length; ++col) {
                        // Example: id 24 passes the first four tests and fails the fifth on its 24
                        // to 26 range, so it gets type 4. Id 39 passes every test, matches none of
                        // 100 to 103, and gets 2.
                        if ((this.tileGrid[row][col] < 6 || this.tileGrid[row][col] > 8) && this.tileGrid[row][col] != 12 && this.tileGrid[row][col] != 13 && this.tileGrid[row][col] != 22 && this.tileGrid[row][col] != 23) {
                            if (this.tileGrid[row][col] != 9 && this.tileGrid[row][col] != 15 && (this.tileGrid[row][col] < 19 || this.tileGrid[row][col] > 21) && (this.tileGrid[row][col] < 34 || this.tileGrid[row][col] > 38)) {
                                if (this.tileGrid[row][col] != 27 && this.tileGrid[row][col] != 14 && (this.tileGrid[row][col] < 16 || this.tileGrid[row][col] > 18)) {
                                    if (this.tileGrid[row][col] != 30 && this.tileGrid[row][col] != 31 && this.tileGrid[row][col] != 33 && (this.tileGrid[row][col] < 41 || this.tileGrid[row][col] > 43)) {
                                        if (this.tileGrid[row][col] != 10 && this.tileGrid[row][col] != 11 && this.tileGrid[row][col] != 28 && this.tileGrid[row][col] != 29 && (this.tileGrid[row][col] < 24 || this.tileGrid[row][col] > 26)) {
                                            if (this.tileGrid[row][col] != 32 && (this.tileGrid[row][col] <= 0 || this.tileGrid[row][col] > 5)) {
                                                if (this.tileGrid[row][col] == 100) {
                                                    this.tileTypes[count] = 6;
                                                    this.tileIds[count] = this.tileGrid[row][col];
                                                    ++count;
                                                } else if (this.tileGrid[row][col] == 101) {
                                                    this.tileTypes[count] = 7;
                                                    this.tileIds[count] = this.tileGrid[row][col];
                                                    ++count;
                                                } else if (this.tileGrid[row][col] == 102) {
                                                    this.tileTypes[count] = 8;
                                                    this.tileIds[count] = this.tileGrid[row][col];
                                                    ++count;
                                                } else if (this.tileGrid[row][col] == 103) {
                                                    this.tileTypes[count] = 9;
                                                    this.tileIds[count] = this.tileGrid[row][col];
                                                    ++count;
                                                } else if (this.tileGrid[row][col] != 0) {
                                                    this.tileTypes[count] = 2;
                                                    this.tileIds[count] = this.tileGrid[row][col];
                                                    ++count;
                                                }
                                            } else {
                                                this.tileTypes[count] = 5;
                                                this.tileIds[count] = this.tileGrid[row][col];
                                                ++count;
                                            }
                                        } else {
                                            this.tileTypes[count] = 4;
                                            this.tileIds[count] = this.tileGrid[row][col];
                                            ++count;
                                        }
                                    } else {
                                        this.tileTypes[count] = 3;
                                        this.tileIds[count] = this.tileGrid[row][col];
                                        ++count;
                                    }
                                } else {
                                    this.tileTypes[count] = 2;
                                    this.tileIds[count] = this.tileGrid[row][col];
                                    ++count;
                                }
                            } else {
                                this.tileTypes[count] = 1;
                                this.tileIds[count] = this.tileGrid[row][col];
                                ++count;
                            }
                        } else {
                            this.tileTypes[count] = 0;
                            this.tileIds[count] = this.tileGrid[row][col];
                            ++count;
                        }
                    }
                }

                return;
            default:
        }
    }

    /**
     * Resets the scrolled positions to the laid-out ones. screenX and screenY must be at least as
     * long as tileX.
     */
    public final void copyPositions() {
        for(int i = 0; i < this.tileX.length; ++i) {
            this.screenX[i] = this.tileX[i];
            this.screenY[i] = this.tileY[i];
        }

    }

    // Lays out all occupied cells so that the given tile sits at the screen centre
    public final void computePositions(int mode, int centerTileId) {
        // If centerTileId occurs more than once, the last match in row-major order is used. If it
        // is absent, the centre stays at row 0, column 0.
        int centerCol = 0;
        int centerRow = 0;

        int row;
        int col;
        for(row = 0; row < this.tileGrid.length; ++row) {
            for(col = 0; col < this.tileGrid[0].length; ++col) {
                if (this.tileGrid[row][col] == centerTileId) {
                    centerCol = col;
                    centerRow = row;
                }
            }
        }

        int index = 0;

        // Positions are written in the same row-major order, skipping the same empty cells as
        // buildTileTypes, so index i here matches tileIds[i].
        for(row = 0; row < this.tileGrid.length; ++row) {
            for(col = 0; col < this.tileGrid[0].length; ++col) {
                if (this.tileGrid[row][col] > 0) {
                    // Example: with centre id 21 at row 4, column 16 and a 240-pixel-wide screen,
                    // id 10 at column 14 gets x = (14 - 16) * 32 + 120 = 56.
                    this.tileX[index] = (col - centerCol) * this.tileSize + (Game.screenWidth >> 1);
                    this.tileY[index] = (row - centerRow) * this.tileSize + (Game.screenHeight >> 1);
                    ++index;
                }
            }
        }

    }

    /**
     * Moves the map one 5-pixel step left while the right-edge cell plus two tile widths lies past
     * the view's right edge. Calls stop moving it once it fits, and screenY is never changed.
     * Example: a right-edge x of 300 plus 64 gives 364, which is above a right edge of 240. Every
     * screenX then drops by 5 and Game.cameraX drops by the same 5.
     */
    public final void scrollMap(int mode) {
        System.out.println(" " + (this.screenX[this.edgeIndices[3]] + (this.tileSize << 1)) + " " + this.viewRect[1]);
        if (this.screenX[this.edgeIndices[3]] + (this.tileSize << 1) > this.viewRect[1]) {
            for(int i = 0; i < this.screenX.length; ++i) {
                this.screenX[i] -= 5;
            }

            Game.cameraX -= 5;
        }

    }
}
