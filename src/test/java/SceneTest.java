import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/**
 * The start, the pause and the scene's calls on the loaded scene.
 */
@RunWith(EmulatorRunner.class)
public class SceneTest {
    static final int BACKGROUND = 0x305070, GROUND = 0x3a7d2c, ROCK = 0x707070, CLOUD = 0xf0f0f0;
    static final int PLAYER = 0xd03030, MONSTER = 0x802080, FOUNTAIN = 0x2090d0;

    // The colour at screen (x, y) of the game's next frame
    static int pixel(Game game, int x, int y) {
        Image frame = Image.createImage(Game.screenWidth, Game.screenHeight);
        game.paint(frame.getGraphics());
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void startDrawsSceneOneWithThePlayerAndItsSprites() {
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        Game game = midlet.game;
        assertSame(game, Display.getDisplay(midlet).getCurrent());
        assertEquals(1, game.sceneId);
        assertEquals(176, Game.screenWidth);
        assertEquals(352, game.level.width);
        assertEquals(0x305070, game.level.getMapCode());
        // the player from definition 0, placed at the centre
        assertEquals(0, game.player.getSheetIndex());
        assertEquals(24, game.player.getWidth());
        assertEquals(176, game.player.getX());
        assertEquals(220, game.player.getY());
        assertEquals(60, game.player.getHpMax());
        // map sprites from the scene's records, map offset taken off
        assertEquals(2, game.monsters.length);
        assertEquals(240, game.monsters[0].getX());
        assertEquals(150, game.monsters[0].getY());
        assertEquals(1, game.monsters[0].getSheetIndex());
        assertEquals(3, game.monsters[1].getSheetIndex());
        assertEquals(1, game.level.monsterCount);
        assertEquals(1, game.level.npcCount);
        assertEquals(3, game.level.animations.length);
        assertEquals(1, game.level.animations[2].getFrame());
        // the view is centred on the player's body: camera at 88, 94
        assertEquals(94, game.camera.y);
        assertEquals(PLAYER, pixel(game, 88, 100));
        assertEquals(FOUNTAIN, pixel(game, 88, 120));   // lower bottom edge: drawn over the player
        assertEquals(MONSTER, pixel(game, 150, 50));
        assertEquals(CLOUD, pixel(game, 150, 30));      // the sky layer over the monster
        assertEquals(ROCK, pixel(game, 88, 70));
        assertEquals(GROUND, pixel(game, 40, 60));
        assertEquals(BACKGROUND, pixel(game, 120, 200));
    }

    @Test
    public void pausedViewFlashesAndResumePlaysAgain() throws Exception {
        Game game = new Game();
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Game.paused);
        boolean black = false;
        boolean white = false;
        for (int i = 0; i < 4; i++) {
            int colour = pixel(game, 120, 200);
            black |= colour == 0;
            white |= colour == 0xffffff;
            assertEquals(PLAYER, pixel(game, 88, 100));
        }
        assertTrue(black && white);
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(Game.paused);
        assertEquals(BACKGROUND, pixel(game, 120, 200));
    }

    @Test
    public void cameraCentresPansAndFollows() {
        Game game = new Game();
        game.scene.centerCamera(200, 300);
        assertEquals(112, game.camera.x);
        assertEquals(190, game.camera.y);
        // 60 pixels right at 6 a step: done once within one step
        int steps = 1;
        while (!game.scene.panCameraTowards(260, 300, 6)) {
            steps++;
        }
        assertEquals(9, steps);
        assertEquals(166, game.camera.x);
        assertEquals(190, game.camera.y);
        // and back left, where the step is negative
        steps = 1;
        while (!game.scene.panCameraTowards(200, 300, 6) && steps < 20) {
            steps++;
        }
        assertEquals(8, steps);
        assertEquals(118, game.camera.x);
        // snapping centres on the player's body wherever the camera was
        game.scene.alignCameraToPlayer((byte) 0);
        assertEquals(88, game.camera.x);
        assertEquals(94, game.camera.y);
        // a quarter of the way to the player, then kept inside the map
        game.camera.x = 0;
        game.camera.y = 0;
        game.scene.alignCameraToSprite(game.player, (byte) 0, (byte) 0);
        assertEquals((176 - 88) >> 2, game.camera.x);
        assertEquals((204 - 110) >> 2, game.camera.y);
        game.player.setPosition(340, 430);
        for (int i = 0; i < 30; i++) {
            game.scene.alignCameraToSprite(game.player, (byte) 0, (byte) 0);
        }
        assertEquals(352 - 176, game.camera.x);
        assertEquals(440 - 220, game.camera.y);
    }

    @Test
    public void aSpriteStopsAtABlockAndAtTheMapEdge() {
        Game game = new Game();
        Monster monster = game.monsters[0];
        monster.setPosition(176, 200);
        monster.setMoveY(-8);
        game.scene.resolveSpriteCollision(monster, 0, 0);
        assertEquals(192, monster.getY());
        for (int i = 0; i < 2; i++) {
            game.scene.resolveSpriteCollision(monster, 0, 0);
        }
        // 184 would put its feet inside the block at y 164 to 180
        assertEquals(192, monster.getY());
        assertEquals(0, monster.getSpeedY());

        monster.setPosition(10, 100);
        monster.setMoveX(-8);
        game.scene.resolveSpriteCollision(monster, 0, 0);
        assertEquals(16, monster.getX());
    }

    @Test
    public void viewOverlapIsStrict() {
        Game game = new Game();
        game.camera.x = 100;
        game.camera.y = 100;
        assertTrue(game.scene.overlapsView(90, 150, 11, 10));
        assertFalse(game.scene.overlapsView(90, 150, 10, 10));
        assertFalse(game.scene.overlapsView(150, 100, 10, 10));
        assertFalse(game.scene.overlapsView(150, 330, 10, 10));
        assertTrue(game.scene.overlapsView(150, 329, 10, 10));
    }

    @Test
    public void snapPlacesThePlayerAtTheMatchingTrigger() {
        Game game = new Game();
        // slot 3 arrives at the trigger of type 8: the north exit at 144, 0, 64 by 16
        game.scene.snapPlayerToSlot((byte) 3);
        assertEquals(176, game.player.getX());
        assertEquals(16 + 32 + 4, game.player.getY());
        game.loadScene(2);
        // slot 8 arrives above the trigger of type 3 at 144, 424
        game.scene.snapPlayerToSlot((byte) 8);
        assertEquals(176, game.player.getX());
        assertEquals(424 - 4, game.player.getY());
        // slot 12 arrives right of the west exit, type 7
        game.scene.snapPlayerToSlot((byte) 12);
        assertEquals(16 + 12 + 4, game.player.getX());
        assertEquals(232, game.player.getY());
        // no trigger of type 11 here: the player stays
        game.scene.snapPlayerToSlot((byte) 0);
        assertEquals(232, game.player.getY());
    }
}
