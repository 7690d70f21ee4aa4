/*
 * Keeps two fixed pools of fifty bullet actors, one for ordinary enemies and one for bosses, and
 * runs each bullet's whole life. spawnBullet fills free slots with a pattern chosen by the firing
 * enemy's type and, for bosses, its phase; updateBullets removes, collides and moves shots; render
 * advances their animation and paints them. A slot is free exactly when its actor is inactive, so
 * spawning never allocates, and a shot is skipped when every slot in its pool is busy. The stage
 * number picks the pool that render and updateBullets touch: stages 4, 8 and 12 use the boss pool,
 * all other stages use the enemy pool. Each shot stores the last tile map offset it saw in targetX
 * and targetY, and every move adds the change in that offset.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletSpawner {

    /**
     * Pool for ordinary enemy shots. All fifty actors share enemyBulletImage and the enemybullet
     * sprite definition, and only stages other than 4, 8 and 12 draw or move them.
     */
    private Actor[] enemyBullets;
    /**
     * Pool for boss shots. The stage read in the constructor fixes its image and sprite definition
     * for the life of this object, so another stage's boss art needs a new instance.
     */
    private Actor[] bossBullets = null;
    /**
     * Source of all shared game state read here: the stage, the enemy sprites, the tile map offset
     * and the player data.
     */
    private Midlet midlet;
    /**
     * Each image is loaded once per spawner and shared by every actor of the matching pool.
     */
    private Image enemyBulletImage, bossBulletImage;

    /**
     * Reads midlet.stage, so the stage must be set before the spawner is built. Both pools are
     * filled with inactive actors, so every slot starts free.
     */
    public BulletSpawner(Midlet midlet) {
        this.midlet = midlet;
        enemyBullets = new Actor[50];
        bossBullets = new Actor[50];

        // On a new instance this field is still null, so the image is always loaded here. Stages 8
        // and 12 get the boss1bullet image and every other stage gets the boss3bullet image.
        if (bossBulletImage == null) {
            if (this.midlet.stage == 12 || this.midlet.stage == 8) {
                bossBulletImage = GameVars.loadImage("bullet/boss1bullet");
            } else {
                bossBulletImage = GameVars.loadImage("bullet/boss3bullet");
            }
        }

        // The sprite definition is chosen apart from the image. Stage 12 pairs boss2bullet.sprite
        // with the boss1bullet image, and stage 4 pairs boss3bullet.sprite with the boss3bullet
        // image. Stage 8 and every other stage use boss1bullet.sprite with whichever image was
        // loaded above.
        for (int i = 0; i < bossBullets.length; i++) {
            if (this.midlet.stage == 12) {
                bossBullets[i] = new Actor("/bullet/boss2bullet.sprite", bossBulletImage);
            } else if (this.midlet.stage == 4) {
                bossBullets[i] = new Actor("/bullet/boss3bullet.sprite", bossBulletImage);
            } else {
                bossBullets[i] = new Actor("/bullet/boss1bullet.sprite", bossBulletImage);
            }
            // An inactive actor marks a free slot for spawnBullet, and render and the movement
            // pass skip it.
            bossBullets[i].setActive(false);
        }

        if (enemyBulletImage == null) {
            enemyBulletImage = GameVars.loadImage("bullet/enemybullet");
        }

        // Enemy shots differ in look only through the animation index that spawnBullet sets, since
        // all share one image and one sprite definition.
        for (int i = 0; i < enemyBullets.length; i++) {
            enemyBullets[i] = new Actor("/bullet/enemybullet.sprite", enemyBulletImage);
            enemyBullets[i].setActive(false);
        }
    }

    /**
     * A shot's damage is column 1 of the stat row for the firing enemy's type. It is looked up
     * when the hit lands, not when the shot is fired, so index must still name a valid enemy slot
     * at that moment.
     */
    private int damageOf(int index) {
        return DataTables.unitStats[typeOf(index)][1];
    }

    /**
     * The type is read live from the enemy sprite, so spawnBullet and damageOf both follow
     * whatever type that slot holds at the time of the call.
     */
    private int typeOf(int index) {
        return midlet.enemies.sprites[index].type;
    }

    /**
     * Fires the pattern for enemy slot i. Each shot takes the first inactive slot of its pool and
     * stores the current tile map offset, so its first update adds no scroll term. It then gets a
     * kind (the movement rule), a variant (sideways drift, heading or a special mode) and i as
     * owner for later damage lookups, and is activated last. Types with no case here fire nothing.
     */
    public final void spawnBullet(int i) {
        switch (typeOf(i)) {

            // Type 0 fires three shots from point 2 with variants 0, 1 and 2. In the enemy-pool
            // movement these travel 8 pixels a step along the facing axis with a sideways drift of
            // 0, -1 and +1, a narrow fan.
            case 0:
                for (int parallel = 0; parallel < 3; parallel++) {
                    // The search starts again at slot 0 for each shot. The break after activation
                    // moves on to the next shot, and a shot that finds no free slot is skipped.
                    for (int idx = 0; idx < enemyBullets.length; idx++) {
                        if (!enemyBullets[idx].isActive()) {
                            // The eight facings fold onto four axes: 0 or 6 gives kind 0 (+8 y), 1
                            // or 5 gives kind 1 (-8 y), 2 or 4 gives kind 2 (-8 x), and 3 or 7
                            // gives kind 3 (+8 x). A facing outside 0 to 7 matches nothing and
                            // leaves the slot's previous kind and animation in place.
                            switch (midlet.enemies.sprites[i].aiDirection) {
                                case 6:
                                case 0:
                                    enemyBullets[idx].setAnimation((byte) 16);
                                    enemyBullets[idx].kind = 0;
                                    break;
                                case 5:
                                case 1:
                                    enemyBullets[idx].setAnimation((byte) 16);
                                    enemyBullets[idx].kind = 1;
                                    break;
                                case 4:
                                case 2:
                                    enemyBullets[idx].setAnimation((byte) 16);
                                    enemyBullets[idx].kind = 2;
                                    break;
                                case 7:
                                case 3:
                                    enemyBullets[idx].setAnimation((byte) 16);
                                    enemyBullets[idx].kind = 3;
                                    break;
                            }
                            // This offset snapshot is subtracted from the live offset in
                            // updateBullets, so a new shot moves only by its own speed on its
                            // first step unless the map scrolls in between.
                            enemyBullets[idx].targetX = midlet.tileMap.offsetX;
                            enemyBullets[idx].targetY = midlet.tileMap.offsetY;
                            // Point 2 of the enemy sprite is the spawn point for most patterns;
                            // type 4 and some boss phases read other point indexes.
                            enemyBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                            // The loop counter becomes the variant, which picks the sideways drift
                            // in updateBullets.
                            enemyBullets[idx].variant = parallel;
                            enemyBullets[idx].ownerIndex = i;
                            // Activation claims the slot, so the next shot's search passes over
                            // it.
                            enemyBullets[idx].setActive(true);
                            break;
                        }
                    }
                }
                break;
            // Type 2 fires one straight shot along the same four axes as type 0, but uses one of
            // animations 21 to 24 per axis instead of the shared animation 16.
            case 2:
                for (int idx = 0; idx < enemyBullets.length; idx++) {
                    if (!enemyBullets[idx].isActive()) {
                        switch (midlet.enemies.sprites[i].aiDirection) {
                            case 6:
                            case 0:
                                enemyBullets[idx].setAnimation((byte) 21);
                                enemyBullets[idx].kind = 0;
                                break;
                            case 5:
                            case 1:
                                enemyBullets[idx].setAnimation((byte) 22);
                                enemyBullets[idx].kind = 1;
                                break;
                            case 4:
                            case 2:
                                enemyBullets[idx].setAnimation((byte) 23);
                                enemyBullets[idx].kind = 2;
                                break;
                            case 7:
                            case 3:
                                enemyBullets[idx].setAnimation((byte) 24);
                                enemyBullets[idx].kind = 3;
                                break;
                        }
                        enemyBullets[idx].targetX = midlet.tileMap.offsetX;
                        enemyBullets[idx].targetY = midlet.tileMap.offsetY;
                        enemyBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                        enemyBullets[idx].variant = 0;
                        enemyBullets[idx].ownerIndex = i;
                        enemyBullets[idx].setActive(true);
                        break;
                    }
                }
                break;
            // Type 4 fires two shots, one from sprite point 2 and one from point 3, both along the
            // enemy's exact facing.
            case 4:
                for (int parallel = 2; parallel < 4; parallel++) {
                    for (int idx = 0; idx < enemyBullets.length; idx++) {
                        if (!enemyBullets[idx].isActive()) {
                            // Facings 0 to 3 use animations 0 to 3 directly. The diagonal facings
                            // map 4 to 6, 5 to 4, 6 to 7 and 7 to 5.
                            switch (midlet.enemies.sprites[i].aiDirection) {
                                case 0:
                                    enemyBullets[idx].setAnimation((byte) 0);
                                    break;
                                case 1:
                                    enemyBullets[idx].setAnimation((byte) 1);
                                    break;
                                case 2:
                                    enemyBullets[idx].setAnimation((byte) 2);
                                    break;
                                case 3:
                                    enemyBullets[idx].setAnimation((byte) 3);
                                    break;
                                case 4:
                                    enemyBullets[idx].setAnimation((byte) 6);
                                    break;
                                case 5:
                                    enemyBullets[idx].setAnimation((byte) 4);
                                    break;
                                case 6:
                                    enemyBullets[idx].setAnimation((byte) 7);
                                    break;
                                case 7:
                                    enemyBullets[idx].setAnimation((byte) 5);
                                    break;
                            }
                            // Here the facing itself becomes the kind, so facings 4 to 7 reach the
                            // diagonal rules: kind 4 moves (-8, +8), kind 5 (-8, -8), kind 6 (+8,
                            // +8) and kind 7 (+8, -8). A facing outside 0 to 7 becomes a kind that
                            // no movement rule handles.
                            enemyBullets[idx].kind = midlet.enemies.sprites[i].aiDirection;
                            enemyBullets[idx].targetX = midlet.tileMap.offsetX;
                            enemyBullets[idx].targetY = midlet.tileMap.offsetY;
                            enemyBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(parallel), midlet.enemies.sprites[i].getPointY(parallel));
                            enemyBullets[idx].variant = 0;
                            enemyBullets[idx].ownerIndex = i;
                            enemyBullets[idx].setActive(true);
                            break;
                        }
                    }
                }
                break;
            // Type 5 is a boss whose phase picks the shot. Phases 0 to 3 each fire one kind 0
            // shot, which falls 8 pixels a step in the boss-pool movement. The variant sets the
            // drift: phase 0 uses variant 3 (-5 x), phases 1 and 3 use variant 0, and phase 2 uses
            // variant 4 (+5 x).
            case 5:
                // A phase with no case fires nothing this call.
                switch (midlet.enemies.sprites[i].phase) {
                    case 0:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 0);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 3;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 1:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 1);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 0;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 2);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 4;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 3);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 0;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 4:
                        // Phase 4 fires four shots from point 2 with kinds 4 to 7, one along each
                        // diagonal.
                        for (int parallel = 4; parallel < 8; parallel++) {
                            for (int idx = 0; idx < bossBullets.length; idx++) {
                                if (!bossBullets[idx].isActive()) {
                                    bossBullets[idx].setAnimation((byte) 5);
                                    bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                    bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                    bossBullets[idx].kind = parallel;
                                    bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                    bossBullets[idx].variant = 0;
                                    bossBullets[idx].ownerIndex = i;
                                    bossBullets[idx].setActive(true);
                                    break;
                                }
                            }
                        }
                        break;
                    // Variant -10 has no case under kind 0 and is not the -1 scroll mode, so
                    // updateBullets never moves this shot. It stays where it spawned until an edge
                    // or collision rule clears it.
                    case 5:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 4);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = -10;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                }
                break;
            // Type 6 is a boss whose phases mostly use the angle-based kinds 8, 9 and 10. Those
            // kinds need tick reset to 0, because the distance a shot moves each step grows with
            // tick.
            case 6:
                switch (midlet.enemies.sprites[i].phase) {
                    case 0:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                // The boss's current angle is copied here and also becomes the
                                // variant, which kind 9 reads as degrees. Only multiples of 45
                                // from 45 to 360 select an animation; any other angle, 0 included,
                                // keeps the slot's previous animation.
                                bossBullets[idx].angle = midlet.enemies.sprites[i].angle;
                                switch (bossBullets[idx].angle) {
                                    case 45:
                                        bossBullets[idx].setAnimation((byte) 2);
                                        break;
                                    case 90:
                                        bossBullets[idx].setAnimation((byte) 3);
                                        break;
                                    case 135:
                                        bossBullets[idx].setAnimation((byte) 4);
                                        break;
                                    case 180:
                                        bossBullets[idx].setAnimation((byte) 5);
                                        break;
                                    case 225:
                                        bossBullets[idx].setAnimation((byte) 6);
                                        break;
                                    case 270:
                                        bossBullets[idx].setAnimation((byte) 7);
                                        break;
                                    case 315:
                                        bossBullets[idx].setAnimation((byte) 8);
                                        break;
                                    case 360:
                                        bossBullets[idx].setAnimation((byte) 1);
                                        break;
                                }
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 9;
                                bossBullets[idx].variant = bossBullets[idx].angle;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].tick = 0;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 1:
                        // Phase 1 places a shot that never travels: kind 50 has no movement rule,
                        // and variant -1 makes updateBullets apply only the change in tile map
                        // offset.
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 0);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                // Spawned directly on the player
                                bossBullets[idx].setPosition(midlet.gameData.playerSprite.getX(), midlet.gameData.playerSprite.getY());
                                bossBullets[idx].kind = 50;
                                bossBullets[idx].variant = -1;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 2:
                        // Phase 2 fires eight shots, one from each sprite point 2 to 9, with
                        // variants 0 to 7. Boss-pool kind 8 multiplies the variant by 45, so point
                        // 2 fires at 0 degrees, point 3 at 45, and so on up to 315 degrees from
                        // point 9. Animations 1 to 8 follow the same order.
                        for (int parallel = 2; parallel < 10; parallel++) {
                            for (int idx = 0; idx < bossBullets.length; idx++) {
                                if (!bossBullets[idx].isActive()) {
                                    bossBullets[idx].setAnimation((byte) (parallel - 1));
                                    bossBullets[idx].kind = 8;
                                    bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                    bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                    bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(parallel), midlet.enemies.sprites[i].getPointY(parallel));
                                    bossBullets[idx].variant = parallel - 2;
                                    bossBullets[idx].ownerIndex = i;
                                    bossBullets[idx].tick = 0;
                                    bossBullets[idx].setActive(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 3:
                        // Phase 3 fires shots spaced 60 degrees apart, starting at the boss's
                        // angle and continuing while the angle is below 370. Starting from 0 this
                        // gives seven shots at 0, 60, 120, 180, 240, 300 and 360. Starting from 45
                        // it gives six shots, ending at 345.
                        for (int parallel = midlet.enemies.sprites[i].angle; parallel < 370; parallel += 60) {
                            for (int idx = 0; idx < bossBullets.length; idx++) {
                                if (!bossBullets[idx].isActive()) {
                                    bossBullets[idx].setAnimation((byte) 9);
                                    // Kind 10 reads the variant as a heading in degrees and speeds
                                    // up from rest like kind 8.
                                    bossBullets[idx].kind = 10;
                                    bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                    bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                    bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                    bossBullets[idx].variant = parallel;
                                    bossBullets[idx].ownerIndex = i;
                                    bossBullets[idx].tick = 0;
                                    bossBullets[idx].setActive(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 4:
                        // Phase 4 fires six shots. From each of sprite points 2 and 3 it fires one
                        // straight down (kind 0), one down-left (kind 4) and one down-right (kind
                        // 6), all with variant 0, so the kind 0 shot has no drift.
                        for (int parallel = 2; parallel < 4; parallel++) {
                            for (int parallel2 = 0; parallel2 < 3; parallel2++) {
                                for (int idx = 0; idx < bossBullets.length; idx++) {
                                    if (!bossBullets[idx].isActive()) {
                                        bossBullets[idx].setAnimation((byte) 9);
                                        bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                        bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                        switch (parallel2) {
                                            case 0:
                                                bossBullets[idx].kind = 0;
                                                break;
                                            case 1:
                                                bossBullets[idx].kind = 4;
                                                break;
                                            case 2:
                                                bossBullets[idx].kind = 6;
                                                break;
                                        }
                                        bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(parallel), midlet.enemies.sprites[i].getPointY(parallel));
                                        bossBullets[idx].variant = 0;
                                        bossBullets[idx].ownerIndex = i;
                                        bossBullets[idx].setActive(true);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                break;

            // Type 10 is a boss with two phases. Phase 0 fires a three-shot downward fan with
            // drift 0, -3 and +3 (boss-pool variants 0 to 2); phase 1 fires a single straight
            // shot.
            case 10:
                switch (midlet.enemies.sprites[i].phase) {
                    case 0:
                        for (int parallel = 0; parallel < 3; parallel++) {
                            for (int idx = 0; idx < bossBullets.length; idx++) {
                                if (!bossBullets[idx].isActive()) {
                                    bossBullets[idx].setAnimation((byte) 3);
                                    bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                    bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                    bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                    bossBullets[idx].kind = 0;
                                    bossBullets[idx].variant = parallel;
                                    bossBullets[idx].ownerIndex = i;
                                    bossBullets[idx].setActive(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 2);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 0;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                }
                break;
            // Type 12 is a boss whose phases 0 and 1 fire the same pair of patterns as type 10 but
            // with other animations. Phase 2 leaves a shot that only follows the scroll (variant
            // -1), and phase 3 aims by the boss's animation frame.
            case 12:
                switch (midlet.enemies.sprites[i].phase) {
                    case 0:
                        for (int parallel = 0; parallel < 3; parallel++) {
                            for (int idx = 0; idx < bossBullets.length; idx++) {
                                if (!bossBullets[idx].isActive()) {
                                    bossBullets[idx].setAnimation((byte) 2);
                                    bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                    bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                    bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                    bossBullets[idx].kind = 0;
                                    bossBullets[idx].variant = parallel;
                                    bossBullets[idx].ownerIndex = i;
                                    bossBullets[idx].setActive(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 1);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = 0;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 0);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                bossBullets[idx].variant = -1;
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int idx = 0; idx < bossBullets.length; idx++) {
                            if (!bossBullets[idx].isActive()) {
                                bossBullets[idx].setAnimation((byte) 3);
                                bossBullets[idx].targetX = midlet.tileMap.offsetX;
                                bossBullets[idx].targetY = midlet.tileMap.offsetY;
                                bossBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                                bossBullets[idx].kind = 0;
                                // The frame picks the drift in two runs of five: frames 2 to 6
                                // give variants 0 to 4, and frames 7 to 11 give 0 to 4 again. For
                                // example, frame 9 gives variant 2, a drift of +3 x with the
                                // 8-pixel fall. Frames 0 and 1 give -2 and -1: a -1 shot only
                                // follows the scroll, and a -2 shot never moves. Frames above 11
                                // give variants that no rule handles.
                                if (midlet.enemies.sprites[i].getFrame() < 7) {
                                    bossBullets[idx].variant = midlet.enemies.sprites[i].getFrame() - 2;
                                } else {
                                    bossBullets[idx].variant = midlet.enemies.sprites[i].getFrame() - 7;
                                }
                                bossBullets[idx].ownerIndex = i;
                                bossBullets[idx].setActive(true);
                                break;
                            }
                        }
                        break;
                }
                break;
            // Types 11 and 15 fire an eight-way burst into the enemy pool at 0, 45, up to 315
            // degrees. Here kind 8 reads the variant directly as degrees, unlike the boss pool,
            // where kind 8 multiplies it by 45.
            case 11:
            case 15:
                for (int angle = 0; angle < 360; angle += 45) {
                    for (int idx = 0; idx < enemyBullets.length; idx++) {
                        if (!enemyBullets[idx].isActive()) {
                            enemyBullets[idx].setAnimation((byte) 16);
                            enemyBullets[idx].kind = 8;
                            enemyBullets[idx].targetX = midlet.tileMap.offsetX;
                            enemyBullets[idx].targetY = midlet.tileMap.offsetY;
                            enemyBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                            enemyBullets[idx].variant = angle;
                            enemyBullets[idx].ownerIndex = i;
                            // tick starts at 0, so the first update adds no motion of the shot's
                            // own and the shot gathers speed from there.
                            enemyBullets[idx].tick = 0;
                            enemyBullets[idx].setActive(true);
                            break;
                        }
                    }
                }
                break;
            // Type 7 fires one straight shot like type 2, but every facing uses the shared
            // animation 16.
            case 7:
                for (int idx = 0; idx < enemyBullets.length; idx++) {
                    if (!enemyBullets[idx].isActive()) {
                        switch (midlet.enemies.sprites[i].aiDirection) {
                            case 6:
                            case 0:
                                enemyBullets[idx].setAnimation((byte) 16);
                                enemyBullets[idx].kind = 0;
                                break;
                            case 5:
                            case 1:
                                enemyBullets[idx].setAnimation((byte) 16);
                                enemyBullets[idx].kind = 1;
                                break;
                            case 4:
                            case 2:
                                enemyBullets[idx].setAnimation((byte) 16);
                                enemyBullets[idx].kind = 2;
                                break;
                            case 7:
                            case 3:
                                enemyBullets[idx].setAnimation((byte) 16);
                                enemyBullets[idx].kind = 3;
                                break;
                        }
                        enemyBullets[idx].targetX = midlet.tileMap.offsetX;
                        enemyBullets[idx].targetY = midlet.tileMap.offsetY;
                        enemyBullets[idx].setPosition(midlet.enemies.sprites[i].getPointX(2), midlet.enemies.sprites[i].getPointY(2));
                        enemyBullets[idx].variant = 0;
                        enemyBullets[idx].ownerIndex = i;
                        enemyBullets[idx].setActive(true);
                        break;
                    }
                }
                
        }
    }

    /**
     * Applies one hit from a shot owned by enemy slot i. If any of blasting, castingSafe or
     * potionActive is set, the hit is cancelled before anything changes.
     */
    public final void damagePlayer(int i) {
        if (midlet.gameData.blasting || midlet.gameData.castingSafe || midlet.gameData.potionActive) {
            return;
        }

        // While the safe bullet is active, a hit only counts up bulletTimer and costs no energy.
        // Otherwise energy drops by the owner's damage and the attacking flag is raised.
        if (midlet.gameData.safeBullet.isActive()) {
            midlet.gameData.bulletTimer++;
        } else {
            GameVars.energy -= damageOf(i);
            midlet.gameData.attacking = true;
        }
        // This check follows either branch, so a shielded hit still ends the game if energy was
        // already at or below zero. For example, energy 10 and damage 12 leave -2, and
        // showGameOver runs.
        if (GameVars.energy <= 0) {
            midlet.showGameOver();
        }

    }

    /**
     * Takes damage into enemy sprite 0 for a hit from enemy-pool shots whose owner has difficulty
     * 1. hp drops by the damage of shooter i's type, and state is set to 4.
     */
    public final void damageEnemy(int i) {
        // Sprite 0 always takes the damage, whichever enemy fired; i only picks the amount.
        midlet.enemies.sprites[0].hp -= damageOf(i);
        midlet.enemies.sprites[0].state = 4;
        // The game only ends when hp is at or below zero and sprite 0 is already on its last
        // animation frame. A killing hit on an earlier frame lowers hp but does not end the game
        // in this call.
        if (midlet.enemies.sprites[0].getFrame() == midlet.enemies.sprites[0].getFrameCount() - 1
                && midlet.enemies.sprites[0].hp <= 0) {
            midlet.showGameOver();
        }
    }

    /**
     * Draws only the pool the stage uses: the boss pool on stages 4, 8 and 12, and the enemy pool
     * otherwise. Each active shot moves on one animation frame before it is painted, so animation
     * speed follows how often render runs. In this class, the frames that updateBullets checks for
     * expiry advance only here.
     */
    public final void render(Graphics g) {
        if (midlet.stage == 4 || midlet.stage == 12 || midlet.stage == 8) {
            for (int i = 0; i < bossBullets.length; i++) {
                if (bossBullets[i].isActive()) {
                    bossBullets[i].nextFrame();
                    bossBullets[i].paint(g);
                }
            }
        } else {
            for (int i = 0; i < enemyBullets.length; i++) {
                if (enemyBullets[i].isActive()) {
                    enemyBullets[i].nextFrame();
                    enemyBullets[i].paint(g);
                }
            }
        }
    }

    /**
     * Handles one game step in two passes over the stage's pool. The first pass clears shots that
     * reached a screen edge and resolves hits; the second moves every active shot. Because
     * movement comes after the hit tests, collisions are judged at the positions left by the
     * previous call.
     */
    public final void updateBullets() {

        // On stages 4 and 8 the edge test runs on every slot, active or not. A position of exactly
        // 0, or exactly the screen width or game height, already counts as off screen, so a shot
        // at x = 0 is cleared.
        if (midlet.stage == 4 || midlet.stage == 8) {
            for (int i = 0; i < bossBullets.length; i++) {
                if (bossBullets[i].getY() <= 0 || bossBullets[i].getX() <= 0 || bossBullets[i].getX() >= GameVars.screenWidth || bossBullets[i].getY() >= GameVars.gameHeight) {
                    bossBullets[i].setActive(false);
                }
                // Animation 0 shots are not used up by a hit. They expire on their last frame, and
                // a touch hurts the player but leaves the shot in place. Expiry is tested before
                // the hit, so a shot on its final frame does no damage.
                if (bossBullets[i].getAnimation() == 0) {
                    if (bossBullets[i].getFrame() == bossBullets[i].getFrameCount() - 1) {
                        bossBullets[i].setActive(false);
                    }
                    // Both sprites need at least one collision rectangle before Actor.collides is
                    // asked about rectangle 0 of each.
                    if (bossBullets[i].getRectCount() > 0 && midlet.gameData.playerSprite.getRectCount() > 0 && Actor.collides(bossBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                        if (bossBullets[i].isActive()) {
                            damagePlayer(bossBullets[i].ownerIndex);
                        }
                        // This break leaves the whole loop, so at most one shot hurts the player
                        // per call, and later slots also skip their edge test this step.
                        break;
                    }
                    continue;
                }
                // Every other animation is a one-use shot: a hit damages the player once, clears
                // the slot and also stops the loop.
                if (bossBullets[i].getRectCount() > 0 && midlet.gameData.playerSprite.getRectCount() > 0 && Actor.collides(bossBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                    if (bossBullets[i].isActive()) {
                        damagePlayer(bossBullets[i].ownerIndex);
                    }
                    bossBullets[i].setActive(false);
                    break;
                }
            }
        } else if (midlet.stage == 12) {
            // Stage 12 uses the same edge test, but its shots that outlast a hit use animation 4,
            // and it adds a multi-rectangle rule for animation 3.
            for (int i = 0; i < bossBullets.length; i++) {
                if (bossBullets[i].getY() <= 0 || bossBullets[i].getX() <= 0 || bossBullets[i].getX() >= GameVars.screenWidth || bossBullets[i].getY() >= GameVars.gameHeight) {
                    bossBullets[i].setActive(false);
                }
                // Handled like animation 0 on stages 4 and 8: the shot expires on its last frame,
                // hurts without being cleared, and stops the loop on contact.
                if (bossBullets[i].getAnimation() == 4) {
                    if (bossBullets[i].getFrame() == bossBullets[i].getFrameCount() - 1) {
                        bossBullets[i].setActive(false);
                    }
                    if (bossBullets[i].getRectCount() > 0 && midlet.gameData.playerSprite.getRectCount() > 0 && Actor.collides(bossBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                        if (bossBullets[i].isActive()) {
                            damagePlayer(bossBullets[i].ownerIndex);
                        }
                        break;
                    }
                    continue;
                }
                // Animation 3 shots test each of their own collision rectangles against the
                // player's first one, so such a shot can hit with any of its rectangles. The break
                // only ends this rectangle loop, and continue goes on to the next slot, so several
                // animation 3 shots can hit in the same call.
                if (bossBullets[i].getAnimation() == 3) {
                    for (int j = 0; j < bossBullets[i].getRectCount(); j++) {
                        if (Actor.collides(bossBullets[i], (byte) j, midlet.gameData.playerSprite, (byte) 0)) {
                            if (bossBullets[i].isActive()) {
                                damagePlayer(bossBullets[i].ownerIndex);
                            }
                            if (bossBullets[i].getAnimation() != 3) {
                                bossBullets[i].setActive(false);
                            }
                            break;
                        }
                    }
                    continue;
                }
                if (bossBullets[i].getRectCount() > 0 && midlet.gameData.playerSprite.getRectCount() > 0 && Actor.collides(bossBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                    if (bossBullets[i].isActive()) {
                        damagePlayer(bossBullets[i].ownerIndex);
                    }
                    bossBullets[i].setActive(false);
                    break;
                }
            }
        } else {
            // Other stages use the enemy pool. Its hit rule comes from the difficulty of the enemy
            // that fired each shot, found through ownerIndex. There is no break here, so any
            // number of enemy shots can hit in one call.
            for (int i = 0; i < enemyBullets.length; i++) {

                if (enemyBullets[i].getY() <= 0 || enemyBullets[i].getX() <= 0 || enemyBullets[i].getX() >= GameVars.screenWidth || enemyBullets[i].getY() >= GameVars.gameHeight) {
                    enemyBullets[i].setActive(false);
                }
                if (enemyBullets[i].getRectCount() > 0 && midlet.gameData.playerSprite.getRectCount() > 0) {
                    // Difficulty 0 shots only hit the player. Difficulty 1 shots test enemy sprite
                    // 0 first and the player only if that misses, so a shot overlapping both is
                    // spent on sprite 0. Any other difficulty gets no hit test at all.
                    switch (midlet.enemies.sprites[enemyBullets[i].ownerIndex].difficulty) {
                        case 0:
                            if (Actor.collides(enemyBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                                if (enemyBullets[i].isActive()) {
                                    damagePlayer(enemyBullets[i].ownerIndex);
                                }
                                enemyBullets[i].setActive(false);
                            }
                            break;
                        case 1:
                            if (Actor.collides(enemyBullets[i], (byte) 0, midlet.enemies.sprites[0], (byte) 0)) {
                                if (enemyBullets[i].isActive()) {
                                    damageEnemy(enemyBullets[i].ownerIndex);
                                }
                                enemyBullets[i].setActive(false);
                            } else if (Actor.collides(enemyBullets[i], (byte) 0, midlet.gameData.playerSprite, (byte) 0)) {
                                if (enemyBullets[i].isActive()) {
                                    damagePlayer(enemyBullets[i].ownerIndex);
                                }
                                enemyBullets[i].setActive(false);
                            }
                            break;
                    }
                }
            }
        }

        // Each step also adds how far the player moved since the last frame
        if (midlet.stage == 4 || midlet.stage == 12 || midlet.stage == 8) {
            // Each active shot's step is its own velocity plus the offset change. For example, a
            // kind 0, variant 1 shot stamped when offsetX was 100, with offsetX now 96, moves -3 +
            // 96 - 100 = -7 in x, and 8 plus the y change in y.
            for (int i = 0; i < bossBullets.length; i++) {
                if (bossBullets[i].isActive()) {
                    // Kinds 0 to 3 move 8 pixels a step along one axis (+y, -y, -x, +x), with
                    // variants 0 to 4 adding a sideways 0, -3, +3, -5 or +5. Kinds 4 to 7 are the
                    // diagonals and move only with variant 0. A kind or variant with no case adds
                    // nothing, not even the scroll change.
                    switch (bossBullets[i].kind) {
                        case 0:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 1:
                                    bossBullets[i].translate(-3 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 2:
                                    bossBullets[i].translate(3 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 3:
                                    bossBullets[i].translate(-5 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 4:
                                    bossBullets[i].translate(5 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 1:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 1:
                                    bossBullets[i].translate(-3 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 2:
                                    bossBullets[i].translate(3 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 3:
                                    bossBullets[i].translate(-5 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 4:
                                    bossBullets[i].translate(5 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 2:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 1:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -3 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 2:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 3 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 3:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -5 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 4:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 5 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 3:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 1:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -3 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 2:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 3 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 3:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -5 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                                case 4:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 5 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 4:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 5:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(-8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 6:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, 8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 7:
                            switch (bossBullets[i].variant) {
                                case 0:
                                    bossBullets[i].translate(8 + midlet.tileMap.offsetX - bossBullets[i].targetX, -8 + midlet.tileMap.offsetY - bossBullets[i].targetY);
                                    break;
                            }
                            break;
                        // Kind 8 turns variant 0 to 7 into a heading of variant times 45 degrees.
                        // The step is the trig value times tick, so it is 0 on the first update
                        // and grows by the same amount each step: the shot speeds up along its
                        // heading.
                        case 8:
                            // Fixed-point trig, scaled back by 20 bits
                            bossBullets[i].translate((GameVars.cos(bossBullets[i].variant * 45) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetX - bossBullets[i].targetX, (GameVars.sin(bossBullets[i].variant * 45) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetY - bossBullets[i].targetY);
                            // tick counts steps since spawn. Because >> rounds toward negative
                            // infinity, a negative product smaller in size than 1 << 20 still
                            // yields -1, not 0.
                            bossBullets[i].tick++;
                            break;
                        // Kinds 9 and 10 use the variant itself as the heading in degrees, as set
                        // from the boss angle by type 6 phases 0 and 3; otherwise they speed up
                        // the same way as kind 8.
                        case 9:
                            bossBullets[i].translate((GameVars.cos(bossBullets[i].variant) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetX - bossBullets[i].targetX, (GameVars.sin(bossBullets[i].variant) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetY - bossBullets[i].targetY);
                            bossBullets[i].tick++;
                            break;
                        case 10:
                            bossBullets[i].translate((GameVars.cos(bossBullets[i].variant) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetX - bossBullets[i].targetX, (GameVars.sin(bossBullets[i].variant) * bossBullets[i].tick >> 20) + midlet.tileMap.offsetY - bossBullets[i].targetY);
                            bossBullets[i].tick++;
                            break;
                    }
                    // Variant -1 marks a shot that only shifts with the tile map offset. The kinds
                    // spawned with -1 (0 and 50) have no rule for it above, so this is the whole
                    // move of such a shot.
                    if (bossBullets[i].variant == -1) {
                        bossBullets[i].translate(midlet.tileMap.offsetX - bossBullets[i].targetX, midlet.tileMap.offsetY - bossBullets[i].targetY);
                    }
                }
                // This runs for every slot, active or not, so each shot's next step adds only the
                // offset change since this call. spawnBullet stamps a reused slot again anyway.
                bossBullets[i].targetX = midlet.tileMap.offsetX;
                bossBullets[i].targetY = midlet.tileMap.offsetY;
            }
        } else {
            // The enemy pool moves the same way but with narrower fans: kinds 0 to 3 move 8 along
            // the axis and drift 0, -1, +1, -3 or +3 sideways, while kinds 4 to 7 are the same
            // 8-pixel diagonals.
            for (int i = 0; i < enemyBullets.length; i++) {
                if (enemyBullets[i].isActive()) {
                    switch (enemyBullets[i].kind) {
                        case 0:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 1:
                                    enemyBullets[i].translate(-1 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 2:
                                    enemyBullets[i].translate(1 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 3:
                                    enemyBullets[i].translate(-3 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 4:
                                    enemyBullets[i].translate(3 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 1:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 1:
                                    enemyBullets[i].translate(-1 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 2:
                                    enemyBullets[i].translate(1 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 3:
                                    enemyBullets[i].translate(-3 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 4:
                                    enemyBullets[i].translate(3 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 2:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 1:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -1 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 2:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 1 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 3:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -3 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 4:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 3 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 3:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 1:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -1 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 2:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 1 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 3:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -3 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                                case 4:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 3 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 4:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 5:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(-8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 6:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, 8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        case 7:
                            switch (enemyBullets[i].variant) {
                                case 0:
                                    enemyBullets[i].translate(8 + midlet.tileMap.offsetX - enemyBullets[i].targetX, -8 + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                                    break;
                            }
                            break;
                        // Enemy kind 8 reads the variant as degrees (0 to 315 from types 11 and
                        // 15), not as an index times 45 as in the boss pool; it speeds up with
                        // tick in the same way.
                        case 8:
                            enemyBullets[i].translate((GameVars.cos(enemyBullets[i].variant) * enemyBullets[i].tick >> 20) + midlet.tileMap.offsetX - enemyBullets[i].targetX, (GameVars.sin(enemyBullets[i].variant) * enemyBullets[i].tick >> 20) + midlet.tileMap.offsetY - enemyBullets[i].targetY);
                            enemyBullets[i].tick++;
                            break;

                    }
                    // The same scroll-only mode as in the boss pool.
                    if (enemyBullets[i].variant == -1) {
                        enemyBullets[i].translate(midlet.tileMap.offsetX - enemyBullets[i].targetX, midlet.tileMap.offsetY - enemyBullets[i].targetY);
                    }
                }
                // Stamped again on every call for every slot, as in the boss pool, so the next
                // step's scroll term covers one call's offset change.
                enemyBullets[i].targetX = midlet.tileMap.offsetX;
                enemyBullets[i].targetY = midlet.tileMap.offsetY;
            }
        }

    }
}
