/*
 * Holds one map area's entity arrays, moves the camera and player against the map's blocks and
 * triggers, and draws every frame. Each setter must be called, and then buildRenderOrder run on
 * the current arrays, before render, because render fills renderOrder slot by slot and reads every
 * array with no null checks. The movement checks read level.triggers rows as x, y, width, height,
 * target id, type and required coin count. They report a passed trigger through the public
 * triggered, triggerId and triggerType fields for the caller to act on. render paints the
 * background, the depth-sorted entities and the overlays, then applies camera shake.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every method shares the mutable fields below. If an array counted by buildRenderOrder is
 * replaced through its setter, renderOrder keeps its old length until buildRenderOrder runs again.
 */
public final class LevelScene {
   private Level level;                 // Current map area data

   private PlayerProfile player;        // Player character profile
   private Monster[] monsters;
   private Drop[] drops;
   private Projectile[] projectiles;
   private Crate[] crates;
   /**
    * renderPlayerEffect reads coins[6] while the player's boost 0 is on, so this array needs at
    * least seven entries by then.
    */
   private Crate[] coins;
   private Crate[] traps;
   /**
    * renderEnemyIcon reads this array with a projectile index, so it needs at least as many
    * entries as projectiles whenever projectiles are drawn.
    */
   private Enemy[] enemies;
   /**
    * render draws and advances these in array order each unpaused frame, right after the back
    * sprites. They are not culled and take no part in the depth sort.
    */
   private Enemy[] effects;
   /**
    * renderTargetMarker reads helpers[1] and renderPlayerCompanion reads helpers[3], so at least
    * four entries are needed.
    */
   private Enemy[] helpers;
   private Enemy[] obstacles;
   private Switch[] switches;
   private SpriteSheet[] spriteSheets; // Graphics sprite sheets
   private Camera camera;              // View camera for scrolling

   /**
    * Written together with triggerType and triggered by checkTriggerCollision and the three
    * resolveCollision methods. Nothing in this class resets any of them, so their values persist
    * until the caller changes them.
    */
   public  int  triggerId = -1;          // Target of the touched trigger
   public  byte triggerType = -1;        // Type of the touched trigger
   public  boolean triggered = false;    // Set once a trigger has been passed

   /**
    * Each row is its own three-int array. The sort in render swaps whole rows by reference, so
    * kind, index and key always move together.
    */
   private int[][] renderOrder;     // Depth-sorted entries: kind, index, sort key
   /**
    * Cumulative bounds: layerOffsets[k] is where kind k+2 starts, and layerOffsets[9] is the total
    * row count. Monsters run from layerOffsets[0] up to layerOffsets[1]-1, drops start at
    * layerOffsets[1], and so on.
    */
   private int[] layerOffsets;      // Start offsets of each kind in renderOrder

   private Game game;               // Game context reference

   // Maps a spawn slot to the trigger type the player is placed at
   private static final byte[] DIRECTION_INDEX = { 11, 10,  9,  8,
                                                   15, 14, 13, 12,
                                                    3,  2,  1,  0,
                                                    7,  6,  5,  4,
                                                   21, 20, 23, 22,
                                                   17, 16, 19, 18 };

   /**
    * Incremented at the start of each render call. While paused, frameCounter % 4 picks the flash
    * colour: two frames black, then two frames white.
    */
   private int frameCounter;  // Animation Frame Counter

   /**
    * @param game       object reference
    */
   public LevelScene(Game game) {
      // Only the game reference is set here. Every other field must come through its setter before
      // any method uses it.
      this.game = game;
   }

   public final void setLevel(Level level) {
      this.level = level;
   }

   public final void setPlayer(PlayerProfile player) {
      this.player = player;
   }

   /**
    * The lengths of this array, and of the drops, projectiles, obstacles, crates, traps, enemies
    * and switches arrays, size renderOrder in buildRenderOrder.
    */
   public final void setMonsters(Monster[] monsters) {
      this.monsters = monsters;
   }

   public final void setDrops(Drop[] drops) {
      this.drops = drops;
   }

   public final void setProjectiles(Projectile[] projectiles) {
      this.projectiles = projectiles;
   }

   public final void setObstacles(Enemy[] obstacles) {
      this.obstacles = obstacles;
   }

   public final void setCrates(Crate[] crates) {
      this.crates = crates;
   }

   public final void setTraps(Crate[] traps) {
      this.traps = traps;
   }

   public final void setCoins(Crate[] coins) {
      this.coins = coins;
   }

   public final void setEnemies(Enemy[] enemies) {
      this.enemies = enemies;
   }

   public final void setHelpers(Enemy[] helpers) {
      this.helpers = helpers;
   }

   public final void setEffects(Enemy[] effects) {
      this.effects = effects;
   }

   public final void setSwitches(Switch[] switches) {
      this.switches = switches;
   }

   public final void setSpriteSheets(SpriteSheet[] sheets) {
      spriteSheets = sheets;
   }

   public final void setCamera(Camera camera) {
      this.camera = camera;
   }

   /**
    * Set main character position based on slot
    * @param slot the slot index
    */
   public final void snapPlayerToSlot(byte slot) {
      // Uses the first trigger whose type (column 5) equals the type mapped for this slot. If no
      // trigger matches, the player stays where it is. slot must be 0 to 23, or the table lookup
      // throws.
      for (int i = 0; i < level.triggers.length; i++) {
         if (level.triggers[i][5] == DIRECTION_INDEX[slot]) {
            // The type group decides which side of the trigger the player lands on. Player y is
            // handled as the bottom edge and x as the horizontal centre, with padding kept clear
            // of the trigger. Example: slot 0 maps to type 11. For a trigger at (100, 200) sized
            // 40x20, with player height 32 and padding 4, this gives x = 120 and y = 200+20+32+4 =
            // 256. The player's top is then at 224, four pixels under the trigger's bottom edge at
            // 220.
            switch (level.triggers[i][5]) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
               // Types 0-3 and 16-17 put the player centred above the trigger, with its bottom
               // edge padding pixels above the trigger's top.
               player.setPosition(level.triggers[i][0] + (level.triggers[i][2] >> 1),
                                  level.triggers[i][1] - player.getPadding());
               return;
            case 4:
            case 5:
            case 6:
            case 7:
            case 18:
            case 19:
               // Types 4-7 and 18-19 put the player to the right of the trigger, its centre half a
               // width plus padding past the right edge, level with the trigger's vertical middle.
               player.setPosition(level.triggers[i][0] + level.triggers[i][2] + (player.getWidth() >> 1) + player.getPadding(),
                                  level.triggers[i][1] + (level.triggers[i][3] >> 1));
               return;
            case 8:
            case 9:
            case 10:
            case 11:
            case 20:
            case 21:
               player.setPosition(level.triggers[i][0] + (level.triggers[i][2] >> 1),
                                  level.triggers[i][1] + level.triggers[i][3] + player.getHeight() + player.getPadding());
               return;
            case 12:
            case 13:
            case 14:
            case 15:
            case 22:
            case 23:
               // Types 12-15 and 22-23 mirror the right-hand case: the player's centre sits half a
               // width plus padding left of the trigger's left edge.
               player.setPosition(level.triggers[i][0] - (player.getWidth() >> 1) - player.getPadding(),
                                  level.triggers[i][1] + (level.triggers[i][3] >> 1));
               break;
            default:
               break;
            }
            // Reached from the break above and from default, so the first matching trigger ends
            // the scan even when its type falls outside every listed case.
            return;
         }
      }
   }

   // Center camera on target
   public final void centerCamera(int targetX, int targetY) {
      // camera.x and camera.y are the view's top-left corner, so subtracting half the view size
      // centres the target. Example: width 240 and target x 500 give camera.x 380. No clamping is
      // done, so the view may extend past the map edges.
      camera.x = targetX - (camera.width >> 1);
      camera.y = targetY - (camera.height >> 1);
   }

   // Step camera towards target; true once the target is within the step
   public final boolean panCameraTowards(int targetX, int targetY, int speed) {
      // The vector's components are scaled by speed and divided by 256 through the shift. Example:
      // a component of 128 at speed 4 moves the camera 2 pixels. The map bounds are not enforced
      // here.
      int[] vector = Geometry.computeVector(camera.x + (camera.width >> 1), camera.y + (camera.height >> 1),
                                            targetX, targetY);
      int dx = (vector[0] * speed) >> 8;
      int dy = (vector[1] * speed) >> 8;
      camera.x += dx;
      camera.y += dy;
      // Returns true when the view centre lies within one step (|dx|, |dy|) of the target on both
      // axes, so a caller can stop panning instead of stepping past it. If a step rounds to 0 on
      // an axis, the camera no longer moves on that axis, and that axis passes only on exact
      // equality.
      if (camera.x + (camera.width >> 1) >= targetX - Math.abs(dx)
         && camera.x + (camera.width >> 1) <= targetX + Math.abs(dx)
         && camera.y + (camera.height >> 1) >= targetY - Math.abs(dy)
         && camera.y + (camera.height >> 1) <= targetY + Math.abs(dy)) {
         return true;
      }
      return false;
   }

   // Snap camera to player position
   public final void alignCameraToPlayer(byte turnDirX) {
      // Uses anchor 0 of the player for the centre. The zero shift below then applies only the
      // map-edge clamping.
      camera.x = player.getAnchorX((byte)0) - (camera.width >> 1);
      camera.y = player.getAnchorY((byte)0) - (camera.height >> 1);
      shiftCameraInBounds(0, 0);
   }

   /**
    * Move the camera a quarter of the way towards a sprite.
    * @param profile object reference
    */
   public final void alignCameraToSprite(ProfileBase profile, byte turnDirX, byte turnDirY) {
      // The arithmetic shift divides the gap between view centre and sprite anchor by 4, so each
      // call closes a quarter of what remains. Example: a gap of 100 moves the camera 25, and the
      // remaining 75 then moves it 18. Negative gaps round down (-3 >> 2 = -1), so the camera
      // keeps creeping left, while gaps of 1 to 3 to the right no longer move it.
      shiftCameraInBounds((profile.getAnchorX((byte)0) - camera.x - (camera.width >> 1)) >> 2,
                          (profile.getAnchorY((byte)0) - camera.y - (camera.height >> 1)) >> 2);
   }

   // Ensure camera stays within bounds
   private void shiftCameraInBounds(int dx, int dy) {
      camera.x += dx;
      camera.y += dy;
      // The combined test skips the pixel-by-pixel loops in the usual in-bounds case. Each loop
      // runs once per pixel of overshoot.
      if (camera.x < 0 || camera.y < 0
          || camera.x + camera.width > level.width
          || camera.y + camera.height > level.height) {
          while (camera.x < 0) {
             camera.x++;
          }
          while (camera.y < 0) {
             camera.y++;
          }
          // The right and bottom loops run after the left and top ones. When the map is narrower
          // than the view, they win, leaving camera.x at level.width - camera.width, which is
          // below 0.
          while (camera.x + camera.width > level.width) {
             camera.x--;
          }
          while (camera.y + camera.height > level.height) {
             camera.y--;
          }
      }
   }

   /**
    * Move a sprite, keep it inside the map and undo the move when it hits a block.
    *
    * @param profile The sprite to resolve collisions for
    */
   public final void resolveSpriteCollision(ProfileBase profile, int powerLevel, int turnDirX) {
      // Applies the pending step first. The map-edge and block checks below then judge the new
      // position.
      profile.move();

      // ensure world bounds constraints
      if (profile.getBoxLeft(profile.getX(), 0) < 0 || profile.getBoxTop(profile.getY(), 0) < 0
          || profile.getBoxLeft(profile.getX(), 0) + profile.getBoxWidth(0) > level.width
          || profile.getBoxTop(profile.getY(), 0) + profile.getBoxHeight(0) > level.height) {
         while (profile.getX() - (profile.getWidth() >> 1) < 0) {
            profile.moveBy(1, 0);
         }
         while (profile.getY() - profile.getHeight() < 0) {
            profile.moveBy(0, 1);
         }
         while (profile.getX() + (profile.getWidth() >> 1) > level.width) {
            profile.moveBy(-1, 0);
         }
         while (profile.getY() > level.height) {
            profile.moveBy(0, -1);
         }
         // Leaving the map raises the same collided flag as hitting a block.
         profile.setCollided(true);
      }

      // Only the first overlapping block is handled; revertMove and stopMoving then end the call.
      // iterate all static collision boxes
      for (int i = 0; i < level.blocks.length; i++) {
         if (profile.collides(profile.getX(),
                              profile.getY(),
                              level.blocks[i][0],
                              level.blocks[i][1],
                              level.blocks[i][2],
                              level.blocks[i][3],
                              1, 1)) {
             // Returns the sprite to its pre-step position and clears its pending motion, so a
             // blocked sprite does not advance this frame.
             profile.revertMove();
             profile.stopMoving();
             profile.setCollided(true);
             return;
         }
      }
   }

   // Keep player inside map bounds
   public final void clampPlayerToMap(int objectState) {
      // Same edge correction as resolveSpriteCollision, applied to the player, without block tests
      // and without setting collided. Example: width 32 at x = 10 fails x - 16 >= 0, and the first
      // loop runs 6 times, leaving x = 16.
      player.move();

      // perform boundary corrections
      if (player.getBoxLeft(player.getX(), 0) < 0 || player.getBoxTop(player.getY(), 0) < 0
          || player.getBoxLeft(player.getX(), 0) + player.getBoxWidth(0) > level.width
          || player.getBoxTop(player.getY(), 0) + player.getBoxHeight(0) > level.height) {
         while (player.getX() - (player.getWidth() >> 1) < 0) {
            player.moveBy(1, 0);
         }
         while (player.getY() - player.getHeight() < 0) {
            player.moveBy(0, 1);
         }
         while (player.getX() + (player.getWidth() >> 1) > level.width) {
            player.moveBy(-1, 0);
         }
         while (player.getY() > level.height) {
            player.moveBy(0, -1);
         }
      }
   }

   // Check if player touches a trigger volume of types 8-11 / 20-21, else slide along blocks
   public final void checkTriggerCollision(int playerState, int driftX) {
      // iterate trigger volumes
      for (int i = 0; i < level.triggers.length; i++) {
         // Only types 8-11 and 20-21 are tested here. Triggers are tested with box 0, while blocks
         // below use box 1.
         if (((level.triggers[i][5] >= 8 && level.triggers[i][5] <= 11)
                || (level.triggers[i][5] >= 20 && level.triggers[i][5] <= 21))
                && player.collides(player.getX(),
                                   player.getY(),
                                   level.triggers[i][0],
                                   level.triggers[i][1],
                                   level.triggers[i][2],
                                   level.triggers[i][3], 0, 1)) {

            // Column 6 is the coin count needed. With enough coins the trigger is recorded for the
            // caller; otherwise the message at the same index in level.messages is shown, so that
            // array needs an entry for every trigger. Either way the method returns, so block
            // handling is skipped that frame.
            if (Game.coinCount >= level.triggers[i][6]) {
               triggered     = true;
               triggerId    = level.triggers[i][4];
               triggerType    = (byte)level.triggers[i][5];
            }
            else {
                game.showDialog(true, -1, level.messages[i]);
            }
            return;
         }
      }

      // solid block collisions, update movement to resolve from below
      for (int i = 0; i < level.blocks.length; i++) {
         if (player.collides(player.getX(),
                             player.getY(),
                             level.blocks[i][0],
                             level.blocks[i][1],
                             level.blocks[i][2],
                             level.blocks[i][3],
                             1, 1)) {
            // Holds the horizontal speed to keep after the push. It stays 0 when the player lies
            // fully within the block's width, so sliding stops there.
            int velocityX = 0;    // committed movement along X axis

            // A player box no wider than the block slides off the edge it overlaps, or stays put
            // when fully inside. A wider box compares centres and slides toward its own side.
            if (player.getBoxWidth(0) <= level.blocks[i][2]) {
               if (player.getBoxLeft(player.getX(), 0) <= level.blocks[i][0]) {
                  // Unary minus binds before the shift, so this is (-padding) >> 1, which rounds
                  // down. Padding 5 gives -3 here but +2 in the right-hand case.
                  player.setMoveX(-player.getPadding() >> 1);
                  // Moves the player down so the top of box 1 sits one pixel below the block's
                  // bottom edge. Example: block y 100, height 20, box top 110 gives 120 - 110 + 1
                  // = 11, putting the top at 121.
                  player.setMoveY(level.blocks[i][1] + level.blocks[i][3] - player.getBoxTop(player.getY(), 1) + 1);
                  velocityX = player.getSpeedX();
               } else if (player.getBoxLeft(player.getX(), 0) + player.getBoxWidth(0) < level.blocks[i][0] + level.blocks[i][2]) {
                  player.setMoveX(0);
                  player.setMoveY(level.blocks[i][1] + level.blocks[i][3] - player.getBoxTop(player.getY(), 1) + 1);
               } else {
                  player.setMoveX(player.getPadding() >> 1);
                  player.setMoveY(level.blocks[i][1] + level.blocks[i][3] - player.getBoxTop(player.getY(), 1) + 1);
                  velocityX = player.getSpeedX();
               }
            }
            else if (player.getBoxLeft(player.getX(), 1) + (player.getBoxWidth(1) >> 1) <= level.blocks[i][0] + (level.blocks[i][2] >> 1)) {
               player.setMoveX(-player.getPadding() >> 1);
               player.setMoveY(level.blocks[i][1] + level.blocks[i][3] - player.getBoxTop(player.getY(), 1) + 1);
               velocityX = player.getSpeedX();
            } else {
               player.setMoveX(player.getPadding() >> 1);
               player.setMoveY(level.blocks[i][1] + level.blocks[i][3] - player.getBoxTop(player.getY(), 1) + 1);
               velocityX = player.getSpeedX();
            }

            // post-collision adjustments
            player.move();
            // After the push is applied, the next step keeps only the saved horizontal speed with
            // no vertical motion. nudgePlayerOutOfBlock then checks whether the push landed in
            // another block.
            player.setMoveX(velocityX);
            player.setMoveY(0);
            nudgePlayerOutOfBlock(1);
            return;
         }
      }
   }

   /**
    * Checks the triggers of types 0-3 / 16-17 and pushes the player
    * above any block it overlaps.
    */
   public final void resolveCollisionFromBelow(byte boundaryType, byte padding) {
      for (int h = 0; h < level.triggers.length; h++) {
         if ((level.triggers[h][5] >= 0 && level.triggers[h][5] <= 3) || (level.triggers[h][5] >= 16 && level.triggers[h][5] <= 17)) {
            if (player.collides(player.getX(),
           player.getY(), level.triggers[h][0], level.triggers[h][1], level.triggers[h][2], level.triggers[h][3], 0, 1)) {
               // In world type 12 these triggers only show their message until Game.bossDefeated
               // is set, whatever the coin count.
               if (Game.worldType == 12 && !Game.bossDefeated) {
                  game.showDialog(true, -1, level.messages[h]);
                  return;
               }
               // Same coin check as checkTriggerCollision: record the trigger or show its message,
               // then return without touching blocks.
               if (Game.coinCount >= level.triggers[h][6]) {
                  triggered   = true;
                  triggerId    = level.triggers[h][4];
                  triggerType    = (byte) level.triggers[h][5];
               }
               else {
                  game.showDialog(true, -1, level.messages[h]);
               }
               return;
            }
         }
      }

      // Declared outside the loop, and this loop does not return after a hit. Every overlapping
      // block is therefore handled in turn, and a later block in the centred case keeps the speed
      // saved by an earlier one.
      int velocityX = 0;
      for (int k = 0; k < level.blocks.length; k++) {
         if (player.collides(player.getX(),   // X
                             player.getY(),   // Y
                             level.blocks[k][0],         // Block X
                             level.blocks[k][1],         // Block Y
                             level.blocks[k][2],         // Width
                             level.blocks[k][3],         // Height
                             1, 1)) {

            if (player.getBoxWidth(0) <= level.blocks[k][2]) {
               if (player.getBoxLeft(player.getX(), 0) <= level.blocks[k][0]) {
                  // overlapping the left edge
                  player.setMoveX(-player.getPadding() >> 1);
                  // Moves the player up so the bottom of box 1 sits one pixel above the block's
                  // top. Example: box top 90 and height 30 give a bottom of 120; with block top
                  // 110 the move is -(120 - 110 + 1) = -11, leaving the bottom at 109.
                  player.setMoveY(-(player.getBoxTop(player.getY(), 1) + player.getBoxHeight(1) - level.blocks[k][1] + 1));
                  velocityX = player.getSpeedX();
               } else if (player.getBoxLeft(player.getX(), 0) + player.getBoxWidth(0) < level.blocks[k][0] + level.blocks[k][2]) {
                  // fully within the block's width
                  player.setMoveX(0);
                  player.setMoveY(-(player.getBoxTop(player.getY(), 1) + player.getBoxHeight(1) - level.blocks[k][1] + 1));
               } else {
                  // overlapping the right edge
                  player.setMoveX(player.getPadding() >> 1);
                  player.setMoveY(-(player.getBoxTop(player.getY(), 1) + player.getBoxHeight(1) - level.blocks[k][1] + 1));
                  velocityX = player.getSpeedX();
               }
            } else if (player.getBoxLeft(player.getX(), 1) + (player.getBoxWidth(1) >> 1) <= level.blocks[k][0] + (level.blocks[k][2] >> 1)) {
               player.setMoveX(-player.getPadding() >> 1);
               player.setMoveY(-(player.getBoxTop(player.getY(), 1) + player.getBoxHeight(1) - level.blocks[k][1] + 1));
               velocityX = player.getSpeedX();
            } else {
               player.setMoveX(player.getPadding() >> 1);
               player.setMoveY(-(player.getBoxTop(player.getY(), 1) + player.getBoxHeight(1) - level.blocks[k][1] + 1));
               velocityX = player.getSpeedX();
            }
            player.move();
            player.setMoveX(velocityX);
            player.setMoveY(0);
            nudgePlayerOutOfBlock(1);
         }
      }
   }

    /**
     * Checks the triggers of types 12-15 / 22-23 and pushes the player
     * to the left of any block it overlaps.
     */
   public final void resolveCollisionFromLeft(byte boundaryType, byte padding) {
      for (int h = 0; h < level.triggers.length; h++) {
         // Only types 12-15 and 22-23 are tested here, with the same coin check and early return
         // as the other trigger scans.
         if ((level.triggers[h][5] >= 12 && level.triggers[h][5] <= 15) || (level.triggers[h][5] >= 22 && level.triggers[h][5] <= 23)) {
            if (player.collides(player.getX(), player.getY(), level.triggers[h][0], level.triggers[h][1], level.triggers[h][2], level.triggers[h][3], 0, 1)) {
               if (Game.coinCount >= level.triggers[h][6]) {
                  triggered   = true;
                  triggerId    = level.triggers[h][4];
                  triggerType    = (byte) level.triggers[h][5];
               }
               else {
                  game.showDialog(true, -1, level.messages[h]);
               }
               return;
            }
         }
      }
      // Holds the vertical speed to keep after the push, in place of the horizontal speed kept by
      // the vertical resolvers.
      int velocityY = 0;
      for (int k = 0; k < level.blocks.length; k++) {
         if (player.collides(player.getX(), player.getY(), level.blocks[k][0], level.blocks[k][1], level.blocks[k][2], level.blocks[k][3], 1, 1)) {
            // The vertical nudge of half the padding moves away from the block's top or bottom
            // edge. A player fully within the block's height gets none, and velocityY stays 0.
            if (player.getBoxHeight(0) <= level.blocks[k][3]) {
               if (player.getBoxTop(player.getY(), 0) <= level.blocks[k][1]) {
                  // Moves the player left so the right edge of box 1 sits one pixel left of the
                  // block's left edge. Example: box left 180, width 30, block x 200 gives -(210 -
                  // 200 + 1) = -11, putting the right edge at 199.
                  player.setMoveX(-(player.getBoxLeft(player.getX(), 1) + player.getBoxWidth(1) - level.blocks[k][0] + 1));
                  player.setMoveY(-player.getPadding() >> 1);
                  velocityY = player.getSpeedY();
               } else if (player.getBoxTop(player.getY(), 0) + player.getBoxHeight(0) < level.blocks[k][1] + level.blocks[k][3]) {
                  player.setMoveX(-(player.getBoxLeft(player.getX(), 1) + player.getBoxWidth(1) - level.blocks[k][0] + 1));
                  player.setMoveY(0);
               } else {
                  player.setMoveX(-(player.getBoxLeft(player.getX(), 1) + player.getBoxWidth(1) - level.blocks[k][0] + 1));
                  player.setMoveY(player.getPadding() >> 1);
                  velocityY = player.getSpeedY();
               }
            } else if (player.getBoxTop(player.getY(), 1) + (player.getBoxHeight(1) >> 1) <= level.blocks[k][1] + (level.blocks[k][3] >> 1)) {
               player.setMoveX(-(player.getBoxLeft(player.getX(), 1) + player.getBoxWidth(1) - level.blocks[k][0] + 1));
               player.setMoveY(-player.getPadding() >> 1);
               velocityY = player.getSpeedY();
            } else {
               player.setMoveX(-(player.getBoxLeft(player.getX(), 1) + player.getBoxWidth(1) - level.blocks[k][0] + 1));
               player.setMoveY(player.getPadding() >> 1);
               velocityY = player.getSpeedY();
            }

            player.move();
            // Zeroing X for the next step stops the player walking back into the block, while the
            // saved vertical speed lets it slide along the face.
            player.setMoveX(0);
            player.setMoveY(velocityY);
            // Reverts the whole step if the push itself landed inside another block.
            nudgePlayerOutOfBlock(1);
            return;
         }
      }
   }

    /**
     * Checks the triggers of types 4-7 / 18-19 and pushes the player
     * to the right of any block it overlaps.
     */
   public final void resolveCollisionFromRight(byte boundaryType, byte padding) {
      for (int h = 0; h < level.triggers.length; h++) {
         // Only types 4-7 and 18-19 are tested here.
         if ((level.triggers[h][5] >= 4 && level.triggers[h][5] <= 7) || (level.triggers[h][5] >= 18 && level.triggers[h][5] <= 19)) {
            if (player.collides(player.getX(), player.getY(), level.triggers[h][0], level.triggers[h][1], level.triggers[h][2], level.triggers[h][3], 0, 1)) {
               if (Game.coinCount >= level.triggers[h][6]) {
                  triggered   = true;
                  triggerId    = level.triggers[h][4];
                  triggerType    = (byte) level.triggers[h][5];
               }
               else {
                  game.showDialog(true, -1, level.messages[h]);
               }
               return;
            }
         }
      }
      int velocityY = 0;
      for (int k = 0; k < level.blocks.length; k++) {
         if (player.collides(player.getX(), player.getY(), level.blocks[k][0], level.blocks[k][1], level.blocks[k][2], level.blocks[k][3], 1, 1)) {
               // Every branch moves the player right so the left edge of box 1 sits one pixel past
               // the block's right edge. Example: block x 200, width 40, box left 230 gives 240 -
               // 230 + 1 = 11, putting the left edge at 241.
               if (player.getBoxHeight(0) <= level.blocks[k][3]) {
                  if (player.getBoxTop(player.getY(), 0) <= level.blocks[k][1]) {
                     // overlapping the top edge
                     player.setMoveX(level.blocks[k][0] + level.blocks[k][2] - player.getBoxLeft(player.getX(), 1) + 1);
                     player.setMoveY(-player.getPadding() >> 1);
                     velocityY = player.getSpeedY();
                  } else if (player.getBoxTop(player.getY(), 0) + player.getBoxHeight(0) < level.blocks[k][1] + level.blocks[k][3]) {
                     // fully within the block's height
                     player.setMoveX(level.blocks[k][0] + level.blocks[k][2] - player.getBoxLeft(player.getX(), 1) + 1);
                     player.setMoveY(0);
                  } else {
                     // overlapping the bottom edge
                     player.setMoveX(level.blocks[k][0] + level.blocks[k][2] - player.getBoxLeft(player.getX(), 1) + 1);
                     player.setMoveY(player.getPadding() >> 1);
                     velocityY = player.getSpeedY();
                  }
               } else if (player.getBoxTop(player.getY(), 1) + (player.getBoxHeight(1) >> 1) <= level.blocks[k][1] + (level.blocks[k][3] >> 1)) {
                  // Collision is on the upper(north) half
                  player.setMoveX(level.blocks[k][0] + level.blocks[k][2] - player.getBoxLeft(player.getX(), 1) + 1);
                  player.setMoveY(-player.getPadding() >> 1);
                  velocityY = player.getSpeedY();
               } else {
                  // Collision is on the lower(south) half
                  player.setMoveX(level.blocks[k][0] + level.blocks[k][2] - player.getBoxLeft(player.getX(), 1) + 1);
                  player.setMoveY(player.getPadding() >> 1);
                  velocityY = player.getSpeedY();
               }

               player.move();
               player.setMoveX(0);
               player.setMoveY(velocityY);
               // Only the first overlapping block is resolved before returning, as in the
               // left-hand case.
               nudgePlayerOutOfBlock(1);
               return;
            }
         }
      }

    /**
     * Undo the player's last move if it still overlaps a block.
     * @param box the player's box passed to the collision test
     */
   private void nudgePlayerOutOfBlock(int box) {
      // Tests the post-push position against every block with the given box. The first overlap
      // reverts the move, stops motion and sets collided, so a push into a second block leaves the
      // player where the push started.
      for (int i = 0; i < level.blocks.length; i++) {
         if (player.collides(player.getX(),
                             player.getY(),
                             level.blocks[i][0],
                             level.blocks[i][1],
                             level.blocks[i][2],
                             level.blocks[i][3],
                             box, 1)) {
            // step back if colliding after a move
            player.revertMove();
            player.stopMoving();
            player.setCollided(true);
            return;
         }
      }
   }

   // Render order
   public final void buildRenderOrder() {
      layerOffsets = new int[10];
      // Slots below layerOffsets[0] hold the scenery entries and then the player. render writes
      // the player at index scenery.length and monsters from layerOffsets[0] on, so the layout
      // lines up only when level.scenery.length equals level.topLayerCount.
      layerOffsets[0] = level.topLayerCount + 1;
      // Each bound adds one array's length to the previous one. Example: topLayerCount 5, three
      // monsters and two drops put monsters at rows 6 to 8 and drops at rows 9 and 10.
      layerOffsets[1] = layerOffsets[0] + monsters.length;
      layerOffsets[2] = layerOffsets[1] + drops.length;
      layerOffsets[3] = layerOffsets[2] + projectiles.length;
      layerOffsets[4] = layerOffsets[3] + obstacles.length;
      layerOffsets[5] = layerOffsets[4] + crates.length;
      layerOffsets[6] = layerOffsets[5] + traps.length;
      layerOffsets[7] = layerOffsets[6] + enemies.length;
      layerOffsets[8] = layerOffsets[7] + switches.length;
      // Animations come from the level, not from a setter, and take the last range.
      layerOffsets[9] = layerOffsets[8] + level.animations.length;

      // Rows are allocated once here and reused every frame; render overwrites all three columns
      // of each row it fills.
      renderOrder = new int[layerOffsets[9]][];
      for (int i = 0; i < renderOrder.length; i++) {
         renderOrder[i] = new int[3];
      }
   }

   // Check if sprite is visible within screen bounds
   public final boolean overlapsView(int x, int y, int halfWidth, int height) {
      // Treats x as the horizontal centre and y as the bottom edge. The comparisons are strict, so
      // a sprite whose edge exactly touches a view edge counts as outside. Example: with camera.x
      // 100, x 90 and halfWidth 10 gives 100 > 100, which is false.
      return x + halfWidth > camera.x
                       && x - halfWidth < camera.x + camera.width
                       && y > camera.y
                       && y - height < camera.y + camera.height;
   }

   /**
    * Render the current level scene to the graphics context:
    * background, depth-sorted entities, overlay sprites and camera shake.
    *
    * @param graphics the graphics context to draw on
    */
   public final void render(Graphics graphics) {
      // Counted even while paused, which drives the flash below.
      frameCounter++;

      // While paused, the frame fill, back sprites and effects are replaced by a black/white
      // flash. renderLayers also skips scenery and animations then, so only the entities and
      // overlays show.
      if (!Game.paused) {
         /** Draw Frame **/
         fillScreenRect(graphics, level.getMapCode(),
                         camera.viewX, camera.viewY,
                         camera.width, camera.height);

         /** Background Sprites **/
         for (int i = 0; i < level.backSprites.length; i++) {
            // Columns 1 and 2 are the image's top-left corner. The tileMaxWidth and tileMaxHeight
            // margins keep sprites whose corner lies left of or above the view, so their visible
            // part still draws.
            if (level.backSprites[i][2] < camera.y - level.tileMaxHeight
                || level.backSprites[i][2] > camera.y + camera.height
                || level.backSprites[i][1] < camera.x - level.tileMaxWidth
                || level.backSprites[i][1] > camera.x + camera.width) continue;
            // Column 3 selects the drawing: 0 draws plainly, 1 to 3 mirror, flip or turn the
            // image through drawTransformed, and any other value draws nothing.
            switch (level.backSprites[i][3]) {
              case 0:{
                graphics.drawImage(level.images[level.backSprites[i][0]],
                  level.backSprites[i][1] - camera.x,
                  level.backSprites[i][2] - camera.y, 0);

                break;}
              case 1:{
                Game.drawTransformed(graphics,
                  level.images[level.backSprites[i][0]],
                  Sprite.TRANS_MIRROR,
                  level.backSprites[i][1] - camera.x,
                  level.backSprites[i][2] - camera.y, 0);

                break;}
              case 2:{
                Game.drawTransformed(graphics,
                  level.images[level.backSprites[i][0]],
                  Sprite.TRANS_MIRROR_ROT180,
                  level.backSprites[i][1] - camera.x,
                  level.backSprites[i][2] - camera.y, 0);

                break;}
              case 3:{
                Game.drawTransformed(graphics,
                  level.images[level.backSprites[i][0]],
                  Sprite.TRANS_ROT180,
                  level.backSprites[i][1] - camera.x,
                  level.backSprites[i][2] - camera.y, 0);

                break;}
              default:
                break;
            }
         }

         // Effects are drawn after the back sprites and beneath the sorted entities. Their frames
         // advance only while unpaused.
         for (int i = 0; i < effects.length; i++) {
            spriteSheets[effects[i].sheetIndex].draw(graphics,
                                            effects[i].getX() - camera.x,
                                            effects[i].getY() - camera.y,
                                            effects[i].getFrame(),
                                            effects[i].getFlags());

            effects[i].advanceFrame();
         }
      }
      else {
         // Black for frameCounter % 4 of 0 or 1, white for 2 or 3.
         if (frameCounter % 4 < 2)
           fillScreenRect(graphics, 0x000000, camera.viewX,
                           camera.viewY, camera.width, camera.height);
         else
          fillScreenRect(graphics, 0xffffff, camera.viewX,
                          camera.viewY, camera.width, camera.height);
      }

      /** Sort Rendering Sequence Objects **/
      for (int i = 0; i < level.scenery.length; i++) {
         // Kind 0 marks scenery. The key is the image's bottom edge, making it comparable with the
         // entities' foot-level y.
         renderOrder[i][0] = 0;
         renderOrder[i][1] = i;
         renderOrder[i][2] = level.scenery[i][2] + level.images[level.scenery[i][0]].getHeight();
      }

      // Player
      renderOrder[level.scenery.length][0] = 1;
      // The kind codes 0 to 10 written in these loops are the cases renderLayers switches on, and
      // the index column picks the entry in that kind's array.
      renderOrder[level.scenery.length][1] = 0;
      renderOrder[level.scenery.length][2] = player.getY();

      // Monster
      for (int i = 0, k = layerOffsets[0]; k < layerOffsets[1]; k++) {
         // i counts from 0 within the kind, while k walks the kind's range in renderOrder.
         renderOrder[k][0] = 2;
         renderOrder[k][1] = i;
         renderOrder[k][2] = monsters[i].getY();

         i++;
      }

      // Drop
      for (int i = 0, k = layerOffsets[1]; k < layerOffsets[2]; k++) {
         renderOrder[k][0] = 3;
         renderOrder[k][1] = i;
         renderOrder[k][2] = drops[i].getY();

         i++;
      }

      // Projectile
      for (int i = 0, k = layerOffsets[2]; k < layerOffsets[3]; k++) {
         renderOrder[k][0] = 4;
         renderOrder[k][1] = i;
         renderOrder[k][2] = projectiles[i].getY();

         i++;
      }

      // Obstacle
      for (int i = 0, k = layerOffsets[3]; k < layerOffsets[4]; k++) {
         renderOrder[k][0] = 5;
         renderOrder[k][1] = i;
         // Obstacles, crates, traps and enemies sort by y plus elevation but draw at y minus
         // elevation. A raised entity therefore sorts by its ground position, not where it appears
         // on screen.
         renderOrder[k][2] = obstacles[i].getY() + obstacles[i].getElevation();

         i++;
      }

      // Crate
      for (int i = 0, k = layerOffsets[4]; k < layerOffsets[5]; k++) {
         renderOrder[k][0] = 6;
         renderOrder[k][1] = i;
         renderOrder[k][2] = crates[i].getY() + crates[i].getElevation();

         i++;
      }

      // Trap
      for (int i = 0, k = layerOffsets[5]; k < layerOffsets[6]; k++) {
         renderOrder[k][0] = 7;
         renderOrder[k][1] = i;
         renderOrder[k][2] = traps[i].getY() + traps[i].getElevation();

         i++;
      }

      // Enemies
      for (int i = 0, k = layerOffsets[6]; k < layerOffsets[7]; k++) {
         renderOrder[k][0] = 8;
         renderOrder[k][1] = i;
         renderOrder[k][2] = enemies[i].getY() + enemies[i].getElevation();

         i++;
      }

      // Switches
      for (int i = 0, k = layerOffsets[7]; k < layerOffsets[8]; k++) {
         renderOrder[k][0] = 9;
         renderOrder[k][1] = i;
         // Switches sort by their own sortY value instead of their y coordinate.
         renderOrder[k][2] = switches[i].sortY;

         i++;
      }

      // Animations
      for (int i = 0, k = layerOffsets[8]; k < layerOffsets[9]; k++) {
         renderOrder[k][0] = 10;
         renderOrder[k][1] = i;
         renderOrder[k][2] = level.animations[i].getY();

         i++;
      }

      int temp[] = null;

      // Exchange sort: each slot takes the smallest remaining key, so rows end in ascending key
      // order and lower entries draw later, covering those behind. Example: keys 30, 10, 20 become
      // 10, 30, 20 and then 10, 20, 30. It costs n(n-1)/2 comparisons per frame, and equal keys
      // may change order between frames.
      for (int i = 0; i < renderOrder.length; i++) {
         for (int j = i + 1; j < renderOrder.length; j++) {
            if (renderOrder[j][2] < renderOrder[i][2]) {
               temp = renderOrder[j];
               renderOrder[j] = renderOrder[i];
               renderOrder[i] = temp;
            }
         }
      }

      // Overlays are drawn after the sorted layers, so sky sprites cover every entity.
      renderLayers(graphics);
      renderOverlays(graphics);

      // Camera [Shaking]
      if (camera.shaking && camera.shakeTimer > 0) {
         --camera.shakeTimer;
         if (camera.shakeTimer % 2 == 0) {
            camera.x -= 2;
            camera.y -= 2;
         } else {
            camera.x += 2;
            camera.y += 2;
         }
      }
   }

   private static void fillScreenRect(Graphics graphics, int color, int x, int y,
                                      int w, int h) {
      // The colour set here stays on the graphics context for later draws.
      graphics.setColor(color);
      graphics.fillRect(x, y, w, h);
   }

   // Draw static overlay sprites on top of the entities
   private void renderOverlays(Graphics graphics) {
      // Same column layout and transform codes as the back sprites, but x is shifted by
      // Game.viewOffsets[0] for both culling and drawing. The sky layer is drawn even while
      // paused.
      for (int i = 0; i < level.skyLayer.length; i++) {
         if (level.skyLayer[i][2] < camera.y - level.tileMaxHeight
             || level.skyLayer[i][2] > camera.y + camera.height
             || level.skyLayer[i][1] + Game.viewOffsets[0] <
                                             (camera.x - level.tileMaxWidth)
             || level.skyLayer[i][1] + Game.viewOffsets[0] >
                                            (camera.x + camera.width)) continue;

         switch (level.skyLayer[i][3]) {
           case 0:{
             graphics.drawImage(level.images[level.skyLayer[i][0]],
                level.skyLayer[i][1] + Game.viewOffsets[0] - camera.x, level.skyLayer[i][2] - camera.y, 0);

            break;}
           case 1:{
             Game.drawTransformed(graphics,
                level.images[level.skyLayer[i][0]],
                Sprite.TRANS_MIRROR, level.skyLayer[i][1] + Game.viewOffsets[0] -
                camera.x, level.skyLayer[i][2] - camera.y, 0);

            break;}
           case 2:{
             Game.drawTransformed(graphics,
                level.images[level.skyLayer[i][0]],
                Sprite.TRANS_MIRROR_ROT180, level.skyLayer[i][1] + Game.viewOffsets[0] -
                camera.x, level.skyLayer[i][2] - camera.y, 0);

            break;}
           case 3:{
             Game.drawTransformed(graphics,
                level.images[level.skyLayer[i][0]],
                Sprite.TRANS_ROT180, level.skyLayer[i][1] +
                Game.viewOffsets[0] - camera.x, level.skyLayer[i][2] - camera.y, 0);

            break;}
           default:
            break;
         }
      }
   }

   private void renderFloatingText(Graphics graphics, ProfileBase profile) {
      // The timer counts down once per call. Values above 6 draw nothing and act as a delay.
      // Values 6 to 1 draw the icon 40 to 50 pixels above y, rising 2 pixels per frame, and the
      // fourth argument switches from 0 to 1 for the last three frames. Once the timer is below 0,
      // each call clears the flag. The countdown runs even while the profile is hidden.
      if (profile.timer >= 0) {
         --profile.timer;
         if (!profile.isHidden()) {
            if (profile.timer == 6)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 40 - camera.y,
                                               1,
                                               0,
                                               profile.iconId);
            else if (profile.timer == 5)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 42 - camera.y,
                                               1,
                                               0,
                                               profile.iconId);
            else if (profile.timer == 4)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 44 - camera.y,
                                               1,
                                               0,
                                               profile.iconId);
            else if (profile.timer == 3)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 46 - camera.y,
                                               1,
                                               1,
                                               profile.iconId);
            else if (profile.timer == 2)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 48 - camera.y,
                                               1,
                                               1,
                                               profile.iconId);
            else if (profile.timer == 1)
               Game.drawSprite(graphics, profile.getX() - camera.x,
                                               profile.getY() - 50 - camera.y,
                                               1,
                                               1,
                                               profile.iconId);
         }
      } else {
         profile.setFlagged(false);
      }
   }

   // Effect drawn over the player while its buff is active
   private void renderPlayerEffect(Graphics graphics) {
      if (player.isBoostOn(0)) {
         // Draws coins[6] at the player's position and advances its frame only while boost 0 is
         // on, so the animation pauses when the boost ends.
         spriteSheets[coins[6].sheetIndex].draw(graphics, player.getX() - camera.x,
                                                player.getY() - camera.y,
                                                coins[6].getFrame(),
                                                coins[6].getFlags());
         coins[6].advanceFrame();
      }
   }

   // Sprite drawn over the player in mode 5
   private void renderPlayerCompanion(Graphics graphics) {
      if (player.getMode() == 5) {
         // helpers[3] is drawn over the player and animated only while the player's mode is 5.
         spriteSheets[helpers[3].sheetIndex].draw(graphics, player.getX() - camera.x,
                                       player.getY() - camera.y,
                                       helpers[3].getFrame(),
                                       helpers[3].getFlags());
         helpers[3].advanceFrame();
      }
   }

   // Render layer sprites and entities
   private void renderLayers(Graphics graphics) {
      for (int i = 0; i < renderOrder.length; i++) {
         // renderOrder is already sorted by render, so the drawing order here is the depth order.
         switch (renderOrder[i][0]) {
            case 0:{
              // continue skips this entry entirely, so scenery disappears while paused.
              if (Game.paused) continue;
              // Same margins as the back-sprite culling, with the scenery row's columns 1 and 2 as
              // the image's top-left corner.
              if (level.scenery[renderOrder[i][1]][2] < (camera.getY() - level.tileMaxHeight)
                  || level.scenery[renderOrder[i][1]][2] > (camera.getY() + camera.height) ||
                  level.scenery[renderOrder[i][1]][1] < (camera.getX() - level.tileMaxWidth)
                   || level.scenery[renderOrder[i][1]][1] > (camera.getX()
                                                                     + camera.width)) {
                continue;
              }
              switch (level.scenery[renderOrder[i][1]][3]) {
                case 0:{
                  graphics.drawImage(level.images[level.scenery[renderOrder[i][1]][0]],
                     level.scenery[renderOrder[i][1]][1] - camera.getX(), level.scenery[renderOrder[i][1]][2] - camera.getY(), 0);

                  break;}
                case 1:{
                  Game.drawTransformed(graphics,
                     level.images[level.scenery[renderOrder[i][1]][0]],
                     Sprite.TRANS_MIRROR, level.scenery[renderOrder[i][1]][1] -
                     camera.getX(), level.scenery[renderOrder[i][1]][2] -
                     camera.getY(), 0);

                  break;}
                case 2:{
                  Game.drawTransformed(graphics,
                     level.images[level.scenery[renderOrder[i][1]][0]],
                     Sprite.TRANS_MIRROR_ROT180, level.scenery[renderOrder[i][1]][1] -
                     camera.getX(), level.scenery[renderOrder[i][1]][2] -
                     camera.getY(), 0);

                  break;}
                case 3:{
                  Game.drawTransformed(graphics,
                     level.images[level.scenery[renderOrder[i][1]][0]],
                     Sprite.TRANS_ROT180, level.scenery[renderOrder[i][1]][1] -
                     camera.getX(), level.scenery[renderOrder[i][1]][2] - camera.getY(), 0);

                  break;}
                default:
                  break;
              }

              break;}
            case 1:{
              // An invisible player skips the floating text too, so the player's timer stops
              // counting down until it is visible again.
              if (!player.isVisible()) continue;
              // The status icon is drawn first, so the sprite covers it. The companion, boost
              // effect and floating text are then drawn on top of the player.
              drawStatusIcon(graphics, player.getX() - camera.getX(), player.getY() -
                   camera.getY(), player.getWidth());
              spriteSheets[player.getSheetIndex()].draw(graphics, player.getX() - camera.getX(), player.getY() -
                   camera.getY(), player.getFrame(), player.getFlags());

              renderPlayerCompanion(graphics);
              renderPlayerEffect(graphics);
              renderFloatingText(graphics, this.player);

              break;}
            case 2:{
              if (monsters[renderOrder[i][1]].isVisible()) {
                drawStatusIcon(graphics, monsters[renderOrder[i][1]].getX() -
                     camera.getX(), monsters[renderOrder[i][1]].getY() -
                     camera.getY(), monsters[renderOrder[i][1]].getWidth());
                spriteSheets[monsters[renderOrder[i][1]].getSheetIndex()].draw(graphics, monsters[renderOrder[i][1]].getX()
                    - camera.getX(), monsters[renderOrder[i][1]].getY()
                    - camera.getY(), monsters[renderOrder[i][1]].getFrame(), monsters[renderOrder[i][1]].getFlags());
              }

              // Runs even for invisible monsters, so their floating text timer keeps counting down
              // and their flag still clears.
              renderFloatingText(graphics, this.monsters[renderOrder[i][1]]);

              break;}
            case 3:{
              if (drops[renderOrder[i][1]].isVisible()) {
                drawStatusIcon(graphics, drops[renderOrder[i][1]].getX() - camera.getX(), drops[renderOrder[i][1]].getY() -
                     camera.getY(), drops[renderOrder[i][1]].getWidth());
                spriteSheets[drops[renderOrder[i][1]].getSheet()].draw(graphics, drops[renderOrder[i][1]].getX()
                     - camera.getX(), drops[renderOrder[i][1]].getY() - camera.getY(), drops[renderOrder[i][1]].getFrame(),
                    drops[renderOrder[i][1]].getFlags());
              }

              renderFloatingText(graphics, this.drops[renderOrder[i][1]]);

              break;}
            case 4:{
              if (projectiles[renderOrder[i][1]].isVisible()) {
                drawStatusIcon(graphics, projectiles[renderOrder[i][1]
                    ].getX() - camera.getX(), projectiles[renderOrder[i][1]
                                                       ].getY() - camera.getY(),
                                             projectiles[renderOrder[i][1]].getWidth());
                spriteSheets[projectiles[renderOrder[i][1]].getSheet()
                             ].draw(graphics, projectiles[renderOrder[i][1]
                                                         ].getX() - camera.getX(),
                                                  projectiles[renderOrder[i][1]
                                                             ].getY() - camera.getY(),
                                                                     projectiles[renderOrder[i][1]
                                                                                ].getFrame(),
                                               projectiles[renderOrder[i][1]].getFlags());

                // Both helpers take the projectile's index, so the enemy icon and target marker
                // follow the projectile.
                renderEnemyIcon(graphics, renderOrder[i][1]);
                renderTargetMarker(graphics, renderOrder[i][1]);
              }

              break;}
            case 5:{
              if (obstacles[renderOrder[i][1]].isVisible()) {
                // Drawn at y minus elevation, lifting the sprite above the ground position used
                // for sorting.
                spriteSheets[obstacles[renderOrder[i][1]].getSheet()
                             ].draw(graphics, obstacles[renderOrder[i][1]
                                                       ].getX() - camera.getX(),
                                                obstacles[renderOrder[i][1]
                                                           ].getY() - obstacles[renderOrder[i][1]
                                                                             ].getElevation() -
                                                                    camera.getY(),
                                                               obstacles[renderOrder[i][1]
                                                                         ].getFrame(),
                                              obstacles[renderOrder[i][1]].getFlags());
              }

              break;}
            case 6:{
              if (crates[renderOrder[i][1]].isVisible()) {
                spriteSheets[crates[renderOrder[i][1]].getSheetIndex()
                             ].draw(graphics, crates[renderOrder[i][1]
                                                       ].getX() - camera.getX(),
                                                 crates[renderOrder[i][1]
                                                        ].getY() - crates[renderOrder[i][1]
                                                                       ].getElevation() -
                                                                   camera.getY(),
                                                              crates[renderOrder[i][1]
                                                                    ].getFrame(),
                                              crates[renderOrder[i][1]].getFlags());
              }

              break;}
            case 7:{
              // Trap
              if (traps[renderOrder[i][1]].isVisible()) {
                spriteSheets[traps[renderOrder[i][1]].getSheetIndex()
                             ].draw(graphics, traps[renderOrder[i][1]
                                                      ].getX() - camera.getX(),
                                                traps[renderOrder[i][1]
                                                       ].getY() - traps[renderOrder[i][1]
                                                                        ].getElevation() -
                                                                 camera.getY(),
                                                              traps[renderOrder[i][1]
                                                                    ].getFrame(),
                                              traps[renderOrder[i][1]].getFlags());
              }

              break;}
            case 8:{
              if (enemies[renderOrder[i][1]].isVisible()) {
                spriteSheets[enemies[renderOrder[i][1]].getSheet()
                             ].draw(graphics, enemies[renderOrder[i][1
                                                       ]].getX() - camera.getX(),
                                                 enemies[renderOrder[i][1
                                                        ]].getY() - enemies[renderOrder[i][1
                                                                          ]].getElevation() - camera.getY(),
                                                               enemies[renderOrder[i][1
                                                                           ]].getFrame(),
                                              enemies[renderOrder[i][1]].getFlags());
              }

              break;}
            // Switch
            case 9:{
              if (switches[renderOrder[i][1]].isVisible()) {
                spriteSheets[switches[renderOrder[i][1]].getSheetIndex()
                             ].draw(graphics, switches[renderOrder[i][1
                                                         ]].getX() - camera.getX(),
                                                switches[renderOrder[i][1
                                                           ]].getY() - switches[renderOrder[i][1
                                                                                ]].getElevation() -
                                                                    camera.getY(),
                                                               switches[renderOrder[i][1
                                                                         ]].getFrame(),
                                              switches[renderOrder[i][1]].getFlags());
              }

              break;}
            case 10:{
              // animations
              if (Game.paused) continue;
              // Visible when y lies between the view top and the view bottom plus the frame's
              // height, and x lies within half the frame's width beyond either side. Frame size
              // comes from layerImages for the current frame.
              if (level.animations[renderOrder[i][1]].getY() >= camera.getY()
                  && level.animations[renderOrder[i][1]].getY() <= camera.getY() + camera.height
                     + level.layerImages[level.animations[renderOrder[i][1]].getSpriteIndex()]
                          .getHeightAt(level.animations[renderOrder[i][1]].getFrame(),
                                       level.animations[renderOrder[i][1]].getY())
                  && level.animations[renderOrder[i][1]].getX() >= camera.getX()
                     - (level.layerImages[level.animations[renderOrder[i][1]].getSpriteIndex()]
                          .getWidthAt(level.animations[renderOrder[i][1]].getFrame(),
                                      level.animations[renderOrder[i][1]].getX()) >> 1)
                  && level.animations[renderOrder[i][1]].getX() <= camera.getX() + camera.width
                     + (level.layerImages[level.animations[renderOrder[i][1]].getSpriteIndex()]
                          .getWidthAt(level.animations[renderOrder[i][1]].getFrame(),
                                      level.animations[renderOrder[i][1]].getX()) >> 1)) {
                level.layerImages[level.animations[renderOrder[i][1]].getSpriteIndex()
                              ].draw(graphics, level.animations[renderOrder[i][1]].getX() -
                                     camera.getX(), level.animations[renderOrder[i][1]
                                                                    ].getY() - camera.getY(),
                                                   level.animations[renderOrder[i][1]
                                                                    ].getFrame(),
                                  level.animations[renderOrder[i][1]].getFlags());
                // Advanced only when on screen, so off-screen animations hold their frame.
                level.animations[renderOrder[i][1]].advanceFrame();
              }

              break;}
            default:
              break;
         }
      }
   }

   private void renderEnemyIcon(Graphics graphics, int index) {
      // Pairs the enemy and the projectile with the same index. The enemy's sheet and frame are
      // drawn 50 pixels above the projectile with flags 0, and the frame advances only while the
      // enemy's status is visible.
      if (this.enemies[index].statusVisible) {
         spriteSheets[enemies[index].sheetIndex].draw(graphics, projectiles[index].getX() - camera.x,
                                                projectiles[index].getY() - 50 - camera.y,
                                                enemies[index].getFrame(), 0);
         enemies[index].advanceFrame();
      }
   }

   // Marker over the selected projectile entry
   private void renderTargetMarker(Graphics graphics, int index) {
      // -1 means nothing is selected. Otherwise helpers[1] is drawn 50 pixels above the chosen
      // projectile and advanced only on that frame.
      if (Game.selectedIndex != -1) {
         if (Game.selectedIndex == index) {
            spriteSheets[helpers[1].sheetIndex].draw(graphics, projectiles[Game.selectedIndex].getX() - camera.x,
                                                projectiles[Game.selectedIndex].getY() - 50 - camera.y,
                                                helpers[1].getFrame(), 0);
            helpers[1].advanceFrame();
         }
      }
   }

   // Picks one of three icons depending on the given size
   private static void drawStatusIcon(Graphics graphics, int x, int y, int width) {
      // Receives the sprite's width. Below 48 picks icon 40, 48 to 80 picks 41, above 80 picks 42.
      // The icon is centred on (x, y).
      if (width < 48) {
         graphics.drawImage(Game.iconImages[40], x, y, Graphics.HCENTER | Graphics.VCENTER);
      }
      else if (width >= 48 && width <= 80) {
         // The width >= 48 part always holds here, since smaller widths took the first branch.
         graphics.drawImage(Game.iconImages[41], x, y, Graphics.HCENTER | Graphics.VCENTER);
      }
      else {
         graphics.drawImage(Game.iconImages[42], x, y, Graphics.HCENTER | Graphics.VCENTER);
      }
   }
}
