/*
 * Drives Game through key presses and ticks, as a player would, and checks where the player and
 * the camera end up. The tests cover walking into a block, stopping at the map edge, and exits
 * that load the other scene and place the player by a trigger. An unmet exit must raise a hint
 * dialog that holds the scene still until a key closes it. Each test builds its own Game, so no
 * position carries over between tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Walking with the keys, blocks, the map edge and the exits, through the game's frames.
 */
@RunWith(EmulatorRunner.class)
public class WalkTest {

    /**
     * Movement happens only in the ticks between press and release; releasing leaves no key held
     * for the next walk.
     */
    static void walk(Game game, int key, int frames) {
        game.keyPressed(key);
        for (int i = 0; i < frames; i++) {
            game.tick();
        }
        game.keyReleased(key);
    }

    @Test
    public void keysWalkUntilABlockOrTheMapEdgeStopsThePlayer() {
        Game game = new Game();
        // the rock's block spans y 164 to 180 above the start
        walk(game, Canvas.KEY_NUM2, 20);
        assertEquals(176, game.player.getX());
        // The feet are 8 high, so at y 189 their top is 181, one pixel below the block's lower
        // edge at 180.
        assertEquals(189, game.player.getY());
        // Shifting right drops the low bit, so frame 2 and frame 3 both pass.
        assertEquals(1, game.player.getFrame() >> 1);

        walk(game, Canvas.KEY_NUM4, 60);
        // Half the player's width of 24 is 12, so the body touches the map's left edge at x 0, and
        // the camera is clamped to 0 there.
        assertEquals(12, game.player.getX());
        assertEquals(0, game.camera.x);
        assertTrue(game.camera.y >= 0);

        walk(game, Canvas.KEY_NUM6, 100);
        // The same clamping on the right: the player stops 12 short of the map width of 352, and
        // the camera stops at 352 minus the screen width of 176.
        assertEquals(352 - 12, game.player.getX());
        assertEquals(352 - 176, game.camera.x);
        // the camera only moves while a key walks
        int cameraX = game.camera.x;
        game.tick();
        assertEquals(cameraX, game.camera.x);
    }

    @Test
    public void aPlayerStraddlingABlockEdgeSlidesPastIt() {
        Game game = new Game();
        // At x 140 the feet span 130 to 150 and overlap the block's left edge at 144 by only 6
        // pixels, so walking up should slide the player left and past the block.
        game.player.setPosition(140, 220);
        walk(game, Canvas.KEY_NUM2, 20);
        assertTrue(game.player.getX() < 140);
        assertTrue(game.player.getY() < 164);
    }

    @Test
    public void blocksPushThePlayerBackFromEverySide() {
        Game game = new Game();
        // the block spans x 144 to 208, y 164 to 180; the feet are 20 by 8
        game.player.setPosition(176, 150);
        // Walking down, the feet's bottom stops at 163, one pixel above the block's top at 164.
        walk(game, Canvas.KEY_NUM8, 10);
        assertEquals(163, game.player.getY());
        // from the side the feet stop one pixel off the block, nudged up by half the padding
        game.player.setPosition(120, 176);
        walk(game, Canvas.KEY_NUM6, 4);
        assertEquals(144 - 10 - 1, game.player.getX());
        assertEquals(174, game.player.getY());
        game.player.setPosition(230, 176);
        walk(game, Canvas.KEY_NUM4, 4);
        assertEquals(208 + 10 + 1, game.player.getX());
        assertEquals(174, game.player.getY());
    }

    // Walks until the scene changes
    static void walkOut(Game game, int key) {
        // The loop ends on the first tick that changes sceneId, or after 100 ticks, so a missed
        // exit fails an assert and does not hang the test.
        int scene = game.sceneId;
        game.keyPressed(key);
        for (int i = 0; i < 100 && game.sceneId == scene; i++) {
            game.tick();
        }
        game.keyReleased(key);
    }

    @Test
    public void anExitLeadsToSceneTwoAndBack() {
        Game game = new Game();
        game.player.setPosition(176, 100);
        walkOut(game, Canvas.KEY_NUM2);
        assertEquals(2, game.sceneId);
        assertEquals(176, game.player.getX());
        // 420 is 4 above the scene-two trigger at y 424, and the camera sits at its lowest, 440
        // minus the screen height of 220.
        assertEquals(420, game.player.getY());
        assertEquals(440 - 220, game.camera.y);
        assertFalse(game.scene.triggered);
        assertEquals(-1, game.scene.triggerId);
        assertEquals(2, game.monsters.length);
        assertEquals(2, game.monsters[0].getSheetIndex());

        walkOut(game, Canvas.KEY_NUM8);
        assertEquals(1, game.sceneId);
        assertEquals(176, game.player.getX());
        assertEquals(16 + 32 + 4, game.player.getY());
        // Back in scene one, the player stands 52 down, below the north exit's bottom at 16 plus
        // 32 plus 4, with the camera at the top.
        assertEquals(0, game.camera.y);
    }

    @Test
    public void anUnmetExitShowsItsHintUntilAKeyClosesIt() {
        Game game = new Game();
        game.loadScene(2);
        game.player.setPosition(60, 232);
        walk(game, Canvas.KEY_NUM4, 20);
        assertEquals("西路已封，需3枚铜币。", game.dialogText);
        assertEquals(2, game.sceneId);
        int x = game.player.getX();
        // A black pixel in the screen's lower left corner shows the dialog drawn over the scene.
        assertEquals(0, SceneTest.pixel(game, 2, Game.screenHeight - 2));
        // the scene holds still under the dialog
        walk(game, Canvas.KEY_NUM6, 5);
        // The first key after the hint only closes it; the next walk moves 20 over 5 ticks, 4
        // pixels a tick.
        assertEquals(x, game.player.getX());
        assertNull(game.dialogText);
        walk(game, Canvas.KEY_NUM6, 5);
        assertEquals(x + 20, game.player.getX());
    }
}
