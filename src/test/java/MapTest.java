import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The world map on key 0.
 */
@RunWith(EmulatorRunner.class)
public class MapTest {

    static int indexOf(TileMap map, int tileId) {
        for (int i = 0; i < map.tileIds.length; i++) {
            if (map.tileIds[i] == tileId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void keyZeroLaysTheMapOutAroundTheSceneAndScrollsIt() {
        Game game = new Game();
        game.keyPressed(Canvas.KEY_NUM0);
        TileMap map = game.tileMap;
        assertEquals(map.countTiles(1), map.tileTypes.length);
        int here = indexOf(map, 1);
        int north = indexOf(map, 2);
        assertEquals(88, map.screenX[here]);
        assertEquals(110, map.screenY[here]);
        assertEquals(88, map.screenX[north]);
        assertEquals(110 - 64, map.screenY[north]);
        assertEquals(0x40a0a0, SceneTest.pixel(game, 88, 110));   // a scene tile, type 5
        assertEquals(0x806040, SceneTest.pixel(game, 88, 78));    // the road north, type 7

        // the right edge tile starts at 152: it scrolls 5 a frame until it is two tiles inside
        assertEquals(152, map.screenX[map.edgeIndices[3]]);
        int cameraX = Game.cameraX;
        for (int i = 0; i < 20; i++) {
            game.tick();
        }
        assertEquals(152 - 40, map.screenX[map.edgeIndices[3]]);
        assertEquals(88 - 40, map.screenX[here]);
        assertEquals(110, map.screenY[here]);
        assertEquals(cameraX - 40, Game.cameraX);

        // any key goes back to the scene as it was, without walking
        game.keyPressed(Canvas.KEY_NUM2);
        assertNull(game.tileMap);
        game.tick();
        assertEquals(1, game.sceneId);
        assertEquals(220, game.player.getY());
        assertEquals(0x305070, SceneTest.pixel(game, 120, 200));
    }
}
