/*
 * Keeps a fixed pool of 30 bullet actors for three weapons chosen by GameVars.weapon: a forward
 * spread (0), a shotgun line (1) and a homing missile (2). fire claims inactive slots and stamps
 * each with a position, a facing, an animation, the current tile map offset as its origin, a
 * variant and a mode. update first resolves hits against the midlet's enemy sprites, which can
 * spawn split pellets or switch a bullet to a hit animation, and then moves every active bullet.
 * render advances each active bullet's animation and paints it; it holds the only nextFrame call
 * in this class, so the last-frame checks in update move forward once per render call. Upgrades
 * and damage read and write the shared counters in GameVars (weapon, stats, equips,
 * upgradePoints).
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Apart from its pool, image, cost table and spreadCount, all weapon state lives in static
 * GameVars fields, which is why getMode and upgrade can be static.
 */
public final class BulletManager {

    /**
     * Source of the tile map scroll offset, the player's tile coordinates in gameData and the
     * enemy sprite array that fire and update read.
     */
    private Midlet midlet;
    /**
     * Loaded once and shared by every pooled actor instead of being loaded per bullet.
     */
    private Image bulletImage;
    /**
     * Fixed pool of 30; a shot that finds no inactive slot is dropped, and nothing here grows the
     * array.
     */
    private Actor[] bullets;

    /**
     * Indexed by weapon, one entry per upgrade step, so a row's length is the highest stats level
     * that weapon can reach: 3 for weapon 0, 4 for weapon 1 and 2 for weapon 2. Each entry is the
     * number of equips a step needs; because every entry is 1, one point raises the level
     * directly.
     */
    private static int[][] levelLimits = {
        {1, 1, 1},
        {1, 1, 1, 1},
        {1, 1},
    };
    /**
     * Damage subtracted from an enemy's hp, indexed as costs[weapon][stats[weapon]]. Each row has
     * one more entry than the matching levelLimits row, so every level that upgrade can reach, the
     * maximum included, has a value; e.g. weapon 2 at level 2 deals 10.
     */
    private int[][] costs = {
        {1, 1, 1, 2},
        {1, 1, 1, 1, 2},
        {1, 4, 10},
    };
    /**
     * Shotgun pellet count from the most recent fire. Because it is a field, a facing outside 0 to
     * 3 leaves the previous count in use.
     */
    private int spreadCount = 1;

    /**
     * Builds all 30 actors up front from the same sprite definition and image and marks them
     * inactive, so firing only reuses slots and never allocates.
     */
    public BulletManager(Midlet midlet) {
        this.midlet = midlet;
        bullets = new Actor[30];
        bulletImage = GameVars.loadImage("bullet/bullet");

        for (int i = 0; i < bullets.length; ++i) {
            bullets[i] = new Actor("/bullet/bullet.sprite", bulletImage);
            bullets[i].setActive(false);
        }
    }

    /**
     * Static view of the shared weapon index; it does not depend on any manager instance.
     */
    public static int getMode() {
        return GameVars.weapon;
    }

    /**
     * Rotates the weapon from 0 to 1 to 2 and back to 0; any other stored value falls into the
     * last branch and resets to 0.
     */
    public final void cycleMode() {
        if (GameVars.weapon == 0) {
            GameVars.weapon = 1;
        } else if (GameVars.weapon == 1) {
            GameVars.weapon = 2;
        } else {
            GameVars.weapon = 0;
        }
    }

    /**
     * Spends one upgrade point on weapon index mode. It returns early when no points are left or
     * once stats[mode] equals the length of levelLimits[mode], which keeps the later
     * levelLimits[mode][stats[mode]] lookup in range.
     */
    public static void upgrade(int mode) {
        if (GameVars.upgradePoints <= 0 || GameVars.stats[mode] >= levelLimits[mode].length) {
            return;
        }
        // Below the step's limit a point only adds an equip, and reaching the limit raises the
        // level. With limits of 1, equips at 0 goes straight to the second branch: mode 1 at stats
        // 0 with 2 points becomes stats 1, equips 0 and 1 point. If equips already sits at or past
        // the limit, neither branch runs and no point is spent.
        if (GameVars.equips[mode] + 1 < levelLimits[mode][GameVars.stats[mode]]) {
            ++GameVars.equips[mode];
            --GameVars.upgradePoints;
        } else if (GameVars.equips[mode] + 1 == levelLimits[mode][GameVars.stats[mode]]) {
            ++GameVars.stats[mode];
            --GameVars.upgradePoints;
            // Clearing equips makes the count toward the next step start from zero.
            GameVars.equips[mode] = 0;
        }
    }

    /**
     * Launches a shot from screen point (x, y) using the weapon in GameVars.weapon and the
     * player's current facing. Each branch claims slots by scanning for the first inactive actor.
     * The origin it records is the tile map offset at this moment, and update subtracts it from
     * the later offset so the bullet follows scrolling.
     */
    public final void fire(int x, int y) {
        // The default of one pellet also applies when stats[0] is outside 0 to 3.
        int spread = 1;
        switch (GameVars.weapon) {
            case 0:
                switch (GameVars.stats[0]) {
                    case 0:
                        spread = 1;
                        break;
                    case 1:
                        spread = 3;
                        break;
                    case 2:
                    case 3:
                        spread = 5;
                        break;
                }
                // One pass per pellet. Each pass takes the next free slot and breaks, so k becomes
                // the variant that update turns into a sideways drift of 0, -4, +4, -8 or +8
                // pixels; at stats[0] 1 the three pellets get variants 0, 1 and 2.
                for (byte k = 0; k < spread; ++k) {
                    for (int i = 0; i < bullets.length; ++i) {
                        if (bullets[i].isActive()) {
                            continue;
                        }
                        // All pellets start at the same point and separate only through the
                        // variant drift in update.
                        bullets[i].setPosition(x, y);
                        // 0 = down
                        // 1 = up
                        // 2 = left
                        // 3 = right
                        bullets[i].facing = PlayerActor.getFacing();
                        // The animation index equals the facing for 0 to 3; any other facing keeps
                        // whatever animation the slot last had.
                        switch (bullets[i].facing) {
                            case 0:
                                bullets[i].setAnimation((byte) 0);
                                break;
                            case 1:
                                bullets[i].setAnimation((byte) 1);
                                break;
                            case 2:
                                bullets[i].setAnimation((byte) 2);
                                break;
                            case 3:
                                bullets[i].setAnimation((byte) 3);
                                break;
                        }
                        // Recording the current scroll offset means the first update moves the
                        // bullet only by the scroll that happens after firing.
                        bullets[i].originX = this.midlet.tileMap.offsetX;
                        bullets[i].originY = this.midlet.tileMap.offsetY;
                        bullets[i].variant = k;
                        // The player's tile coordinates are stored and clamped into 0 to
                        // screenWidth and 0 to gameHeight; a value at or past a bound is set to
                        // that bound.
                        bullets[i].clampedX = this.midlet.gameData.tileX;
                        bullets[i].clampedY = this.midlet.gameData.tileY;
                        if (bullets[i].clampedX <= 0) {
                            bullets[i].clampedX = 0;
                        } else if (bullets[i].clampedX >= GameVars.screenWidth) {
                            bullets[i].clampedX = GameVars.screenWidth;
                        }
                        if (bullets[i].clampedY <= 0) {
                            bullets[i].clampedY = 0;
                        } else if (bullets[i].clampedY >= GameVars.gameHeight) {
                            bullets[i].clampedY = GameVars.gameHeight;
                        }
                        // The mode copies the weapon, 0 here, which sends the bullet to the
                        // straight-flight branch in update and to the single-hit branch on
                        // collision.
                        bullets[i].mode = GameVars.weapon;
                        bullets[i].setActive(true);
                        break;
                    }
                }
                break;
                
            // setting for the shotgun
            case 1:
                
                // The pellet count grows with the room left in the facing direction. For example,
                // facing right with x 100 and screenWidth 200 gives (200 - 100) / 25 + 1 = 5
                // pellets; facing down divides the remaining height by 16 instead of 25.
                switch (PlayerActor.getFacing()) {
                    // spread down
                    case 0:
                        spreadCount = ((GameVars.gameHeight - y) / 16) + 1;
                        break;
                    // spread up
                    case 1:
                        spreadCount = (y / 25) + 1;
                        break;
                    // spread left
                    case 2:
                        spreadCount = (x / 25) + 1;
                        break;
                    // spread right
                    case 3:
                        spreadCount = ((GameVars.screenWidth - x) / 25) + 1;
                        break;
                }
                // Each pellet is placed k sprite heights or widths farther along the facing from
                // (x, y), building a line of adjacent sprites that starts at the firing point.
                for (int k = 0; k < spreadCount; ++k) {
                    for (int i = 0; i < bullets.length; ++i) {
                        if (bullets[i].isActive()) {
                            continue;
                        }
                        bullets[i].facing = PlayerActor.getFacing();
                        switch (bullets[i].facing) {
                            case 0:
                                // Animations 12 to 15 serve facings down, up, left and right for
                                // these pellets.
                                bullets[i].setAnimation((byte) 12);
                                bullets[i].setPosition(x, y + (k * bullets[i].getHeight()));
                                break;
                            case 1:
                                bullets[i].setAnimation((byte) 13);
                                bullets[i].setPosition(x, y - (k * bullets[i].getHeight()));
                                break;
                            case 2:
                                bullets[i].setAnimation((byte) 14);
                                bullets[i].setPosition(x - (k * bullets[i].getWidth()), y);
                                break;
                            case 3:
                                bullets[i].setAnimation((byte) 15);
                                bullets[i].setPosition(x + (k * bullets[i].getWidth()), y);
                                break;
                        }
                        bullets[i].originX = this.midlet.tileMap.offsetX;
                        bullets[i].originY = this.midlet.tileMap.offsetY;
                        // Variant -10 matches none of the sideways cases in update, so these
                        // pellets get only the scroll correction and stay fixed to the map until
                        // their animation ends.
                        bullets[i].variant = -10;
                        bullets[i].clampedX = this.midlet.gameData.tileX;
                        bullets[i].clampedY = this.midlet.gameData.tileY;
                        if (bullets[i].clampedX <= 0) {
                            bullets[i].clampedX = 0;
                        } else if (bullets[i].clampedX >= GameVars.screenWidth) {
                            bullets[i].clampedX = GameVars.screenWidth;
                        }
                        if (bullets[i].clampedY <= 0) {
                            bullets[i].clampedY = 0;
                        } else if (bullets[i].clampedY >= GameVars.gameHeight) {
                            bullets[i].clampedY = GameVars.gameHeight;
                        }
                        // Mode 1 makes update keep the pellet alive through hits, let it split
                        // when upgraded, and end it on its last animation frame.
                        bullets[i].mode = GameVars.weapon;
                        bullets[i].setActive(true);
                        break;
                    }
                }
                break;
                
            // setting for the homing missile
            case 2:
                // loop through until you find an inactive bullet
                for (int i = 0; i < bullets.length; ++i) {
                    // Only one missile is launched per call, since the scan breaks after the first
                    // free slot.
                    if (!bullets[i].isActive()) {
                        // Animation 26 at level 0 and 20 at levels 1 and 2; any other level keeps
                        // the slot's previous animation.
                        switch (GameVars.stats[2]) {
                            case 0:
                                bullets[i].setAnimation((byte) 26);
                                break;
                            case 1:
                            case 2:
                                bullets[i].setAnimation((byte) 20);
                                break;
                        }
                        // The missile starts at (x, y) whatever its target, and homing begins on
                        // the next update.
                        bullets[i].setPosition(x, y);
                        bullets[i].facing = PlayerActor.getFacing();
                        bullets[i].clampedX = this.midlet.gameData.tileX;
                        bullets[i].clampedY = this.midlet.gameData.tileY;
                        if (bullets[i].clampedX <= 0) {
                            bullets[i].clampedX = 0;
                        } else if (bullets[i].clampedX >= GameVars.screenWidth) {
                            bullets[i].clampedX = GameVars.screenWidth;
                        }
                        if (bullets[i].clampedY <= 0) {
                            bullets[i].clampedY = 0;
                        } else if (bullets[i].clampedY >= GameVars.gameHeight) {
                            bullets[i].clampedY = GameVars.gameHeight;
                        }
                        bullets[i].originX = this.midlet.tileMap.offsetX;
                        bullets[i].originY = this.midlet.tileMap.offsetY;
                        // target the last active, living enemy that is on screen, or none (-1)
                        EnemyManager enemies = this.midlet.enemies;
                        // Stays -1 when no sprite qualifies, including when the enemy array is
                        // empty.
                        int target = -1;
                        // Each qualifying sprite overwrites target, which leaves the highest
                        // qualifying index. The bounds are strict, so an enemy exactly at 0 or on
                        // the screen edge is not picked.
                        for (int k = 0; k < enemies.sprites.length; ++k) {
                            if (enemies.sprites[k].getX() > 0
                                    && enemies.sprites[k].getX() < GameVars.screenWidth
                                    && enemies.sprites[k].getY() > 0
                                    && enemies.sprites[k].getY() < GameVars.gameHeight
                                    && enemies.sprites[k].hp > 0
                                    && enemies.sprites[k].isActive()) {
                                target = k;
                            }
                        }
                        // For a missile, variant holds an enemy index instead of a sideways
                        // offset; -1 makes update fly it straight along its facing.
                        bullets[i].variant = target;
                        bullets[i].mode = 2;
                        bullets[i].setActive(true);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Subtracts the damage for the currently selected weapon and its level from enemy i. It uses
     * GameVars.weapon, not the mode of the bullet that hit; for example weapon 1 at stats 2
     * removes costs[1][2] = 1 hp. Enemies in state 0 or 1 are moved to state 4, and any other
     * state is kept.
     */
    private void applyCost(int i) {
        this.midlet.enemies.sprites[i].hp -= costs[GameVars.weapon][GameVars.weapon==0?GameVars.stats[0]:GameVars.weapon==1?GameVars.stats[1]:GameVars.weapon==2?GameVars.stats[2]:1];
        if (this.midlet.enemies.sprites[i].state == 1 || this.midlet.enemies.sprites[i].state == 0) {
            this.midlet.enemies.sprites[i].state = 4;
        }
    }

    /**
     * Renders the bullets to the screen
     * @param g The current graphics context
     */
    public final void render(Graphics g) {
        for (int i = 0; i < bullets.length; ++i) {
            if (bullets[i].isActive()) {
                bullets[i].nextFrame();
                bullets[i].paint(g);
            }
        }
    }

    /**
     * Updates all active bullets
     */
    public final void update() {
        // Each bullet is tested against each enemy sprite in turn. The off-screen and last-frame
        // checks sit inside the enemy loop, so with an empty enemy array this first pass does
        // nothing at all.
        for (int i = 0; i < bullets.length; ++i) {
            for (int k = 0; k < this.midlet.enemies.sprites.length; ++k) {
                if (bullets[i].isActive()) {
                    // the bullet leaves the screen, recycle it
                    if (bullets[i].getY() <= 0
                            || bullets[i].getX() <= 0
                            || bullets[i].getX() >= GameVars.screenWidth
                            || bullets[i].getY() >= GameVars.gameHeight) {
                        bullets[i].setActive(false);
                    }
                    // Enemies of type 13 are never hit, and a bullet with no collision rectangles
                    // (getRectCount 0) is skipped before Actor.collides is called.
                    if (this.midlet.enemies.sprites[k].isActive()
                            && this.midlet.enemies.sprites[k].type != 13
                            && bullets[i].getRectCount() > 0
                            && Actor.collides(bullets[i], (byte) 0, this.midlet.enemies.sprites[k], (byte) 0)) {
                        // Shotgun pellets (mode 1) and their split pellets (mode 3) deal damage
                        // but stay active, so they hurt every enemy they overlap and hurt it again
                        // on each update while the overlap lasts.
                        if (bullets[i].mode == 3 || bullets[i].mode == 1) {
                            // The guard stops a bullet that was recycled for leaving the screen
                            // earlier in this same pass from dealing damage.
                            if (bullets[i].isActive()) {
                                applyCost(k);
                            }
                            // upgraded shotgun bullets split into extra bullets on their first frame
                            if (bullets[i].mode == 1 && GameVars.stats[1] > 0) {
                                // The split needs the pellet to be on frame 1 when the hit is
                                // seen. The count follows stats[1]: 2 at level 1, 3 at level 2 and
                                // 5 at levels 3 and 4.
                                if (bullets[i].getFrame() == 1) {
                                    // Split pellets start from the parent pellet's current
                                    // position.
                                    int x = bullets[i].getX();
                                    int y = bullets[i].getY();
                                    int count = 1;
                                    switch (GameVars.stats[1]) {
                                        case 1:
                                            count = 2;
                                            break;
                                        case 2:
                                            count = 3;
                                            break;
                                        case 3:
                                        case 4:
                                            count = 5;
                                            break;
                                    }
                                    // Each new pellet takes the first free slot, copies the
                                    // parent's facing and gets an animation chosen by count,
                                    // facing and its index j. In the 3- and 5-pellet sets j 0
                                    // reuses the straight animations 12 to 15, and the other
                                    // entries use animations 16 to 19 and 22 to 25.
                                    for (int j = 0; j < count; ++j) {
                                        for (int a = 0; a < bullets.length; ++a) {
                                            if (bullets[a].isActive()) {
                                                continue;
                                            }
                                            bullets[a].setPosition(x, y);
                                            bullets[a].facing = bullets[i].facing;
                                            switch (count) {
                                                case 2:
                                                    switch (bullets[a].facing) {
                                                        case 0:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                            }
                                                            break;
                                                        case 1:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                            }
                                                            break;
                                                        case 2:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                            }
                                                            break;
                                                        case 3:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                                case 3:
                                                    switch (bullets[a].facing) {
                                                        case 0:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 12);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                            }
                                                            break;
                                                        case 1:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 13);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                            }
                                                            break;
                                                        case 2:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 14);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                            }
                                                            break;
                                                        case 3:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 15);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                                case 5:
                                                    switch (bullets[a].facing) {
                                                        case 0:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 12);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                                case 3:
                                                                    bullets[a].setAnimation((byte) 24);
                                                                    break;
                                                                case 4:
                                                                    bullets[a].setAnimation((byte) 25);
                                                                    break;
                                                            }
                                                            break;
                                                        case 1:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 13);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                                case 3:
                                                                    bullets[a].setAnimation((byte) 19);
                                                                    break;
                                                                case 4:
                                                                    bullets[a].setAnimation((byte) 18);
                                                                    break;
                                                            }
                                                            break;
                                                        case 2:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 14);
                                                                    bullets[a].variant = 0;
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 17);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 22);
                                                                    break;
                                                                case 3:
                                                                    bullets[a].setAnimation((byte) 19);
                                                                    break;
                                                                case 4:
                                                                    bullets[a].setAnimation((byte) 24);
                                                                    break;
                                                            }
                                                            break;
                                                        case 3:
                                                            switch (j) {
                                                                case 0:
                                                                    bullets[a].setAnimation((byte) 15);
                                                                    break;
                                                                case 1:
                                                                    bullets[a].setAnimation((byte) 16);
                                                                    break;
                                                                case 2:
                                                                    bullets[a].setAnimation((byte) 23);
                                                                    break;
                                                                case 3:
                                                                    bullets[a].setAnimation((byte) 18);
                                                                    break;
                                                                case 4:
                                                                    bullets[a].setAnimation((byte) 25);
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            // Split pellets get the same stationary variant and
                                            // mode 3. Mode 3 is handled like mode 1 for hits and
                                            // for ending, but it does not split, since the split
                                            // test requires mode 1.
                                            bullets[a].variant = -10;
                                            bullets[a].originX = this.midlet.tileMap.offsetX;
                                            bullets[a].originY = this.midlet.tileMap.offsetY;
                                            bullets[a].clampedX = this.midlet.gameData.tileX;
                                            bullets[a].clampedY = this.midlet.gameData.tileY;
                                            if (bullets[a].clampedX <= 0) {
                                                bullets[a].clampedX = 0;
                                            } else if (bullets[a].clampedX >= GameVars.screenWidth) {
                                                bullets[a].clampedX = GameVars.screenWidth;
                                            }
                                            if (bullets[a].clampedY <= 0) {
                                                bullets[a].clampedY = 0;
                                            } else if (bullets[a].clampedY >= GameVars.gameHeight) {
                                                bullets[a].clampedY = GameVars.gameHeight;
                                            }
                                            bullets[a].mode = 3;
                                            bullets[a].setActive(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // other bullets switch to the hit animation
                            if (bullets[i].isActive()) {
                                // Any mode other than 1 or 3 deals damage once and then becomes
                                // mode 21 with animation 21.
                                applyCost(k);
                                // Mode 21 takes the bullet out of both homing and straight
                                // movement in the second pass.
                                bullets[i].mode = 21;
                                bullets[i].setAnimation((byte) 21);
                            }
                            // Leaving the enemy loop means a spread bullet or missile damages at
                            // most one enemy per update.
                            break;
                        }
                    }
                    // Mode 1 and 3 pellets end when their animation reaches its last frame, e.g.
                    // frame 3 of a 4-frame animation; ending one also clears
                    // gameData.pendingReset.
                    if ((bullets[i].mode == 1 || bullets[i].mode == 3) && bullets[i].getFrame() == bullets[i].getFrameCount() - 1) {
                        bullets[i].setActive(false);
                        this.midlet.gameData.pendingReset = false;
                    }
                }
            }
        }
        // Second pass: moves the active bullets, then refreshes every slot's origin to the current
        // scroll offset.
        for (int i = 0; i < bullets.length; ++i) {
            if (bullets[i].isActive()) {
                if (bullets[i].mode == 2) {
                    // Homing needs a target index and a target whose hp is not exactly 0;
                    // otherwise the missile takes the straight branch.
                    if (bullets[i].variant != -1
                            && this.midlet.enemies.sprites[bullets[i].variant].hp != 0) {
                        // to the right of the target
                        if (bullets[i].getX() >= this.midlet.enemies.sprites[bullets[i].variant].getRectX(0)) {
                            bullets[i].translate(-16, 0);
                        }
                        // to the left of the target
                        if (bullets[i].getX() <= this.midlet.enemies.sprites[bullets[i].variant].getRectX(0)) {
                            bullets[i].translate(16, 0);
                        }
                        // below the target
                        if (bullets[i].getY() >= this.midlet.enemies.sprites[bullets[i].variant].getRectY(0)) {
                            bullets[i].translate(0, -16);
                        }
                        // above the target
                        if (bullets[i].getY() <= this.midlet.enemies.sprites[bullets[i].variant].getRectY(0)) {
                            bullets[i].translate(0, 16);
                        }

                        // Once the target reaches state 5, the missile drops it and flies straight
                        // from the next update on.
                        if (this.midlet.enemies.sprites[bullets[i].variant].state == 5) {
                            bullets[i].variant = -1;
                        }
                    } else {
                        // fire straight when there are no more targets
                        switch (bullets[i].facing) {
                            // Straight flight moves 16 pixels along the facing plus the scroll
                            // since the last update. For facings 1 to 3, clampedX and clampedY are
                            // recomputed as (rectangle position - offset) >> 4, with the
                            // subtraction done first, which divides by 16 rounding down: rect x 70
                            // with offset 6 gives 4. Facing right uses the rectangle's right edge;
                            // facing down leaves both values as set at launch.
                            case 0:
                                bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                break;
                            case 1:
                                bullets[i].clampedX = bullets[i].getRectX(0) - this.midlet.tileMap.offsetX >> 4;
                                bullets[i].clampedY = bullets[i].getRectY(0) - this.midlet.tileMap.offsetY >> 4;
                                bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                break;
                            case 2:
                                bullets[i].clampedX = bullets[i].getRectX(0) - this.midlet.tileMap.offsetX >> 4;
                                bullets[i].clampedY = bullets[i].getRectY(0) - this.midlet.tileMap.offsetY >> 4;
                                bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                                break;
                            case 3:
                                bullets[i].clampedX = bullets[i].getRectX(0) + bullets[i].getRectWidth(0) - this.midlet.tileMap.offsetX >> 4;
                                bullets[i].clampedY = bullets[i].getRectY(0) - this.midlet.tileMap.offsetY >> 4;
                                bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                                break;
                        }
                    }

                // play the hit animation, then recycle the bullet
                } else if (bullets[i].mode == 21) {
                    // The translation only follows scrolling, so the hit animation stays at the
                    // point on the map where the enemy was struck.
                    if (bullets[i].isActive()) {
                        if (bullets[i].mode == 21
                                && bullets[i].getFrame() == bullets[i].getFrameCount() - 1) {
                            bullets[i].setActive(false);
                        }
                        bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                    }
                } else {
                    // Every other mode, including 0, 1 and 3, lands here. Each update moves 16
                    // pixels along the facing, plus a sideways offset from variant (1: -4, 2: +4,
                    // 3: -8, 4: +8), plus the scroll since the last update. For example, a weapon
                    // 0 shot at level 1 fired right moves its three pellets by (16, 0), (16, -4)
                    // and (16, 4) per update on a still map.
                    switch (bullets[i].facing) {
                        // down
                        case 0:
                            switch (bullets[i].variant) {
                                case 0:
                                    bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 1:
                                    bullets[i].translate(-4 + this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 2:
                                    bullets[i].translate(4 + this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 3:
                                    bullets[i].translate(-8 + this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 4:
                                    bullets[i].translate(8 + this.midlet.tileMap.offsetX - bullets[i].originX, 16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                            }
                            break;
                        // up
                        case 1:
                            switch (bullets[i].variant) {
                                case 0:
                                    bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 1:
                                    bullets[i].translate(-4 + this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 2:
                                    bullets[i].translate(4 + this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 3:
                                    bullets[i].translate(-8 + this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 4:
                                    bullets[i].translate(8 + this.midlet.tileMap.offsetX - bullets[i].originX, -16 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                            }
                            break;
                        // left
                        case 2:
                            switch (bullets[i].variant) {
                                case 0:
                                    bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 1:
                                    bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, -4 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 2:
                                    bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, 4 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 3:
                                    bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, -8 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 4:
                                    bullets[i].translate(-16 + this.midlet.tileMap.offsetX - bullets[i].originX, 8 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                            }
                            break;
                        // right
                        case 3:
                            switch (bullets[i].variant) {
                                case 0:
                                    bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 1:
                                    bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, -4 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 2:
                                    bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, 4 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 3:
                                    bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, -8 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                                case 4:
                                    bullets[i].translate(16 + this.midlet.tileMap.offsetX - bullets[i].originX, 8 + this.midlet.tileMap.offsetY - bullets[i].originY);
                                    break;
                            }
                            break;
                    }
                    // Variant -10 matches none of the cases above, so shotgun and split pellets
                    // get only the scroll delta and do not travel on their own.
                    if (bullets[i].variant == -10) {
                        bullets[i].translate(this.midlet.tileMap.offsetX - bullets[i].originX, this.midlet.tileMap.offsetY - bullets[i].originY);
                    }
                }
            }
            // Set for every slot, active or not, so that offset minus origin in the next update is
            // exactly one update's scroll; fire overwrites it again when it claims a slot.
            bullets[i].originX = this.midlet.tileMap.offsetX;
            bullets[i].originY = this.midlet.tileMap.offsetY;
        }
    }
}
