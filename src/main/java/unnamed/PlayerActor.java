/*
 * Drives the player character: key presses become movement flags and action requests, update
 * advances them each tick, and render draws the player, shadow, shield, blast, level-up effect and
 * HUD. update picks one animation by priority, then moves the player 12 pixels or scrolls the
 * shared tileMap instead. It also checks the tile under the player for events and fires bullets
 * while altStance is on. Facing is static, so getFacing reports the value last set by any
 * instance. Much of the state lives in GameVars and in the Midlet's tileMap and enemies, which
 * this class reads and changes.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerActor implements Screen
{
    /**
     * render resets this sprite's position from posX and posY every frame, so moving the sprite
     * directly has no lasting effect.
     */
    public Actor playerSprite;
    /**
     * Shield effect; it follows the player while active and is hidden once bulletTimer reaches 10.
     */
    public Actor safeBullet;
    private Actor blastSprite;
    private Actor levelUpSprite;
    private Image playerImage;
    private Image shadowImage;
    private Image blastImage;
    private Image safeBulletImage;
    
    /**
     * Screen position in pixels; the tile position is (posX - tileMap.offsetX) >> 4, so tiles are
     * 16 pixels wide.
     */
    public int posX;
    public int posY;
    private byte defaultFacing;
    /**
     * Shared by all instances: 0 down, 1 up, 2 left, 3 right, as set by the direction keys; it
     * selects which of four animations each action uses.
     */
    private static byte facing;
    
    /**
     * onKeyPressed leaves at most one of these four set at a time; update moves only when exactly
     * one is set.
     */
    public boolean movingUp;
    public boolean movingDown;
    public boolean movingLeft;
    public boolean movingRight;
    
    public boolean attacking;
    /**
     * Toggled by key 5 or -5; while on, update fires bullets and uses the alternate walking and
     * standing animations.
     */
    private boolean altStance;
    /**
     * Recomputed from the four direction flags at the start of every update.
     */
    private boolean moving;
    
    /**
     * Counts updates between shots; frameLimit is 1 normally and 5 in bullet mode 2.
     */
    private int frameCounter;
    private int frameLimit;
    
    public BulletManager bulletManager;
    private Effects hud;
    /**
     * Starts at 0 and is set to 1 by key -7 just before the pause menu is shown.
     */
    public int state;
    
    /**
     * While any of these three action flags is set, the direction keys and the other two actions
     * are refused.
     */
    public boolean blasting;
    public boolean castingSafe;
    public boolean potionActive;
    
    public int tileX;
    public int tileY;
    
    private Midlet midlet;
    public int maxEnergy;
    /**
     * render reads it: at 9 the shield switches to animation 2, and at 10 or more the shield is
     * hidden; update sets it to 0 when a new shield appears.
     */
    public int bulletTimer;
    /**
     * Set by gainExperience; while true, update plays the level-up effect at the player instead of
     * any other animation.
     */
    private boolean levelingUp;
    
    public boolean pendingReset;
    
    public final void render(final Graphics graphics) {
        this.playerSprite.setPosition(this.posX, this.posY);
        // The shadow is drawn first so the player sprite, centred on the same point, covers it.
        graphics.drawImage(this.shadowImage, this.playerSprite.getX(), this.playerSprite.getY(), Graphics.HCENTER | Graphics.VCENTER);
        // Frames advance here, and update watches for the last frame of an animation to end
        // potions, casts, blasts and attacks, so those only finish while render keeps being
        // called.
        this.playerSprite.nextFrame();
        this.playerSprite.paint(graphics);
        
        if (this.safeBullet.isActive()) {
            this.safeBullet.setPosition(this.playerSprite.getX(), this.playerSprite.getY());
            // The getAnimation check keeps the animation from being set again on every frame while
            // the timer stays at 9.
            if (this.bulletTimer == 9) {
                if (this.safeBullet.getAnimation() != 2) {
                    this.safeBullet.setAnimation((byte)2);
                }
            }
            else if (this.bulletTimer >= 10) {
                this.safeBullet.setActive(false);
            }
            this.safeBullet.nextFrame();
            this.safeBullet.paint(graphics);
        }
        
        if (this.blastSprite.isActive()) {
            this.blastSprite.setPosition(0, 0);
            // The blast ends on its last frame: it is hidden, rewound to animation 0, and blasting
            // is cleared so the player can act again.
            if (this.blastSprite.getFrame() == this.blastSprite.getFrameCount() - 1) {
                this.blastSprite.setActive(false);
                this.blastSprite.setAnimation((byte)0);
                this.blasting = false;
                // the finished blast hits every enemy on screen
                final EnemyManager enemies = this.midlet.enemies;
                for (int i = 0; i < enemies.sprites.length; ++i) {
                    // An enemy counts as on screen when strictly inside 0..screenWidth and
                    // 0..gameHeight; type 13 and enemies in state 5 are skipped, and each one hit
                    // loses 30 hp and is put in state 4.
                    if (enemies.sprites[i].getX() > 0 && enemies.sprites[i].getX() < GameVars.screenWidth && enemies.sprites[i].getY() > 0 && enemies.sprites[i].getY() < GameVars.gameHeight && enemies.sprites[i].type != 13 && enemies.sprites[i].state != 5) {
                        enemies.sprites[i].hp -= 30;
                        enemies.sprites[i].state = 4;
                    }
                }
            }
            this.blastSprite.nextFrame();
            this.blastSprite.paint(graphics);
        }
        
        // Advanced and painted every frame; update switches it on and off.
        this.levelUpSprite.nextFrame();
        this.levelUpSprite.paint(graphics);
        
        // The HUD is drawn last so it sits on top of everything.
        this.hud.render(graphics);
    }
    
    public PlayerActor(final Midlet midlet, final int tileX, final int tileY) {
        this.defaultFacing = 1;
        // These centred values are replaced below by the tile-based start position.
        this.posX = GameVars.screenWidth >> 1;
        this.posY = GameVars.gameHeight >> 1;
        this.movingUp = false;
        this.movingDown = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.altStance = false;
        this.potionActive = false;
        this.blasting = false;
        this.castingSafe = false;
        this.attacking = false;
        this.maxEnergy = 50;
        this.bulletTimer = 0;
        this.levelingUp = false;
        this.moving = false;
        this.state = 0;
        this.frameCounter = 0;
        this.frameLimit = 1;
        this.midlet = midlet;
        this.playerImage = GameVars.loadImage("NPC/player");
        this.shadowImage = GameVars.loadImage("NPC/yingzi");
        // Start position is the map scroll plus 16 pixels per tile, e.g. tileX 5 with offsetX -32
        // gives posX 48.
        this.posX = midlet.tileMap.offsetX + (tileX << 4);
        this.posY = midlet.tileMap.offsetY + (tileY << 4);
        this.safeBulletImage = GameVars.loadImage("bullet/safe");
        this.blastImage = GameVars.loadImage("bullet/baoxian");
        this.safeBullet = new Actor("/bullet/safe.sprite", this.safeBulletImage);
        this.blastSprite = new Actor("/bullet/baoxian.sprite", this.blastImage);
        // Both effects start hidden on animation 0, and render skips inactive ones.
        this.blastSprite.setAnimation((byte) 0);
        this.blastSprite.setActive(false);
        this.safeBullet.setAnimation((byte) 0);
        this.safeBullet.setActive(false);
        this.playerSprite = new Actor("/NPC/player.sprite", this.playerImage);
        this.playerSprite.setPosition(this.posX, this.posY);
        // The shared facing is reset to up (1) for the new player.
        facing = this.defaultFacing;
        this.bulletManager = new BulletManager(this.midlet);
        this.hud = new Effects(midlet);
        this.levelUpSprite = new Actor("/levup/lev.sprite", "/levup/lev.png");
        this.levelUpSprite.setAnimation((byte)0);
        this.levelUpSprite.setActive(false);
        // Sets maxEnergy from the current level and refills GameVars.energy to it.
        this.initMaxEnergy();
    }
    
    public static byte getFacing() {
        return PlayerActor.facing;
    }
    
    private void initMaxEnergy() {
        // maxEnergy is 200 + 5 × level²; level 3 gives 245, and because energy is refilled too,
        // every level-up also heals fully.
        this.maxEnergy = 200 + GameVars.level * 5 * GameVars.level;
        GameVars.energy = this.maxEnergy;
    }
    
    public final void gainExperience(final int n) {
        // n selects a row of DataTables.unitStats, and column 2 of that row is added as
        // experience.
        GameVars.experience += DataTables.unitStats[n][2];
        // The next level needs 5 × level × (level + 1) points, e.g. 30 at level 2; at most one
        // level is gained per call and any surplus is lost because experience is reset to 0.
        if (GameVars.experience >= GameVars.level * (GameVars.level + 1) * 5) {
            ++GameVars.level;
            ++GameVars.upgradePoints;
            this.initMaxEnergy();
            this.levelingUp = true;
            GameVars.experience = 0;
            // Rewinds the level-up effect so update shows it from the start on the next tick.
            this.levelUpSprite.setAnimation((byte)0);
        }
    }
    
    public final void onKeyPressed(final int n) {
        switch (n) {
            case -6:
                // Key -6 only opens the pause menu, leaving the movement flags as they are.
                this.midlet.showPauseMenu();
                break;
            case -7: {
                // All movement is cleared first so the player does not keep walking after the
                // pause.
                this.movingUp = (this.movingDown = (this.movingLeft = (this.movingRight = false)));
                this.state = 1;
                this.midlet.showPauseMenu();
                break;
            }
            case -5:
            case 53: {
                this.altStance = !this.altStance;
                break;
            }
            case -4:
            case 54: {
                // Direction keys are refused during a potion, blast or shield cast; each sets its
                // own flag, clears the other three and sets facing, so diagonal movement cannot
                // arise.
                if (!this.potionActive && !this.blasting && !this.castingSafe) {
                    this.movingUp = this.movingDown = (this.movingLeft = false);
                    this.movingRight = true;
                    facing = 3;
                    this.moving = true;
                    break;
                }
                break;
            }
            case -3:
            case 52: {
                if (!this.potionActive && !this.blasting && !this.castingSafe) {
                    this.movingUp = this.movingDown = this.movingRight = false;
                    this.movingLeft = true;
                    facing = 2;
                    this.moving = true;
                    break;
                }
                break;
            }
            case -2:
            case 56: {
                if (!this.potionActive && !this.blasting && !this.castingSafe) {
                    this.movingUp = (this.movingLeft = (this.movingRight = false));
                    this.movingDown = true;
                    facing = 0;
                    this.moving = true;
                    break;
                }
                break;
            }
            case -1:
            case 50: {
                if (!this.potionActive && !this.blasting && !this.castingSafe) {
                    this.movingDown = (this.movingLeft = (this.movingRight = false));
                    this.movingUp = true;
                    facing = 1;
                    this.moving = true;
                    break;
                }
                break;
            }
            case 48: {
                // Key 0 drinks a potion only when GameVars.potionReady; energy rises by 50 but not
                // above maxEnergy, e.g. 180 with a maximum of 200 ends at 200.
                if (!this.potionActive && !this.blasting && !this.castingSafe && GameVars.potionReady) {
                    this.potionActive = true;
                    GameVars.potionReady = false;
                    if (GameVars.energy + 50 < this.maxEnergy) {
                        GameVars.energy += 50;
                    }
                    else {
                        GameVars.energy = this.maxEnergy;
                    }
                    break;
                }
                break;
            }
            case 35: {
                // Key # starts a shield cast when shieldReady; the ready flag is used up at once
                // and update finishes the cast.
                if (!this.potionActive && !this.blasting && !this.castingSafe && GameVars.shieldReady) {
                    this.castingSafe = true;
                    GameVars.shieldReady = false;
                    break;
                }
                break;
            }
            case 42: {
                // Key * starts a blast when blastReady; update launches the blast sprite and
                // render applies its damage.
                if (!this.potionActive && !this.blasting && !this.castingSafe && GameVars.blastReady) {
                    this.blasting = true;
                    GameVars.blastReady = false;
                    break;
                }
                break;
            }
            case 51: {
                // Key 3 cycles the bullet mode, which also changes the firing rate in update, and
                // plays animation 26.
                this.bulletManager.cycleMode();
                this.hud.changingWeapon = true;
                this.playerSprite.setAnimation((byte) 26);
                break;
            }
        }
        // Starting a potion or blast cancels movement and altStance, so the player stands still
        // and stops firing.
        if (this.potionActive || this.blasting) {
            this.moving = (this.movingUp = (this.movingDown = (this.movingLeft = (this.movingRight = false))));
            this.altStance = false;
        }
    }
    
    public final void onKeyReleased(final int n) {
        // Releasing a key clears only its own flag; update recomputes moving on the next tick.
        switch (n) {
            case -1:
            case 50: {
                this.movingUp = false;
                break;
            }
            case -2:
            case 56: {
                this.movingDown = false;
                break;
            }
            case -3:
            case 52: {
                this.movingLeft = false;
                break;
            }
            case -4:
            case 54: {
                this.movingRight = false;
                break;
            }
        }
    }
    
    public final void update() {
        if (!this.movingDown && !this.movingUp && !this.movingLeft && !this.movingRight) {
            this.moving = false;
        }
        else {
            this.moving = true;
        }
        // The whole tick is suspended while the blast sprite plays: no animation choice, movement,
        // tile events, firing or bullet updates happen until render hides it.
        if (!this.blastSprite.isActive()) {
            // The first matching branch picks the animation, and each getAnimation check avoids
            // setting an animation that is already playing; running out of energy wins and uses 16
            // to 19 by facing.
            if (GameVars.energy <= 0) {
                switch (facing) {
                    case 0: {
                        if (this.playerSprite.getAnimation() != 16) {
                            this.playerSprite.setAnimation((byte)16);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.playerSprite.getAnimation() != 17) {
                            this.playerSprite.setAnimation((byte)17);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.playerSprite.getAnimation() != 18) {
                            this.playerSprite.setAnimation((byte)18);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.playerSprite.getAnimation() != 19) {
                            this.playerSprite.setAnimation((byte)19);
                            break;
                        }
                        break;
                    }
                }
            }
            else if (this.levelingUp) {
                this.levelUpSprite.setPosition(this.playerSprite.getX(), this.playerSprite.getY());
                this.levelUpSprite.setActive(true);
                // When the level-up effect reaches its last frame it is hidden and the current
                // weapon is upgraded once.
                if (this.levelUpSprite.getFrame() == this.levelUpSprite.getFrameCount() - 1) {
                    this.levelingUp = false;
                    this.levelUpSprite.setActive(false);
                    BulletManager.upgrade(GameVars.weapon);
                }
            }
            else if (this.potionActive) {
                if (this.playerSprite.getAnimation() != 24) {
                    this.playerSprite.setAnimation((byte)24);
                }
                // The potion ends on the last frame of animation 24; its energy was already added
                // in onKeyPressed.
                if (this.playerSprite.getFrame() == this.playerSprite.getFrameCount() - 1) {
                    this.potionActive = false;
                }
            }
            else if (this.castingSafe) {
                if (this.playerSprite.getAnimation() != 25) {
                    this.playerSprite.setAnimation((byte)25);
                }
                // At the end of cast animation 25 the shield starts on animation 0 with
                // bulletTimer back at 0.
                if (this.playerSprite.getFrame() == this.playerSprite.getFrameCount() - 1) {
                    this.bulletTimer = 0;
                    this.castingSafe = false;
                    this.safeBullet.setAnimation((byte)0);
                    this.safeBullet.setActive(true);
                }
            }
            else if (this.blasting) {
                if (this.playerSprite.getAnimation() != 24) {
                    this.playerSprite.setAnimation((byte)24);
                }
                // The blast reuses animation 24; on its last frame the blast sprite is placed at
                // the player and activated, which suspends update until render finishes it.
                if (this.playerSprite.getFrame() == this.playerSprite.getFrameCount() - 1) {
                    this.blastSprite.setPosition(this.playerSprite.getX(), this.playerSprite.getY());
                    this.blastSprite.setActive(true);
                }
            }
            else if (this.attacking) {
                // Attack animations are 12 to 15 by facing, and attacking clears on the last
                // frame.
                switch (facing) {
                    case 0: {
                        if (this.playerSprite.getAnimation() != 12) {
                            this.playerSprite.setAnimation((byte)12);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.playerSprite.getAnimation() != 13) {
                            this.playerSprite.setAnimation((byte)13);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.playerSprite.getAnimation() != 14) {
                            this.playerSprite.setAnimation((byte)14);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.playerSprite.getAnimation() != 15) {
                            this.playerSprite.setAnimation((byte)15);
                            break;
                        }
                        break;
                    }
                }
                if (this.playerSprite.getFrame() == this.playerSprite.getFrameCount() - 1) {
                    this.attacking = false;
                }
            }
            else if (this.moving && !this.potionActive && !this.blasting && !this.attacking && !this.castingSafe) {
                // Walking uses 20 to 23 in altStance, otherwise 5, 4, 6 and 7 for down, up, left
                // and right.
                if (this.altStance) {
                    switch (facing) {
                        case 0: {
                            if (this.playerSprite.getAnimation() != 20) {
                                this.playerSprite.setAnimation((byte)20);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.playerSprite.getAnimation() != 21) {
                                this.playerSprite.setAnimation((byte)21);
                                break;
                            }
                            break;
                        }
                        case 2: {
                            if (this.playerSprite.getAnimation() != 22) {
                                this.playerSprite.setAnimation((byte)22);
                                break;
                            }
                            break;
                        }
                        case 3: {
                            if (this.playerSprite.getAnimation() != 23) {
                                this.playerSprite.setAnimation((byte)23);
                                break;
                            }
                            break;
                        }
                    }
                }
                else {
                    switch (facing) {
                        case 0: {
                            if (this.playerSprite.getAnimation() != 5) {
                                this.playerSprite.setAnimation((byte)5);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (this.playerSprite.getAnimation() != 4) {
                                this.playerSprite.setAnimation((byte)4);
                                break;
                            }
                            break;
                        }
                        case 2: {
                            if (this.playerSprite.getAnimation() != 6) {
                                this.playerSprite.setAnimation((byte)6);
                                break;
                            }
                            break;
                        }
                        case 3: {
                            if (this.playerSprite.getAnimation() != 7) {
                                this.playerSprite.setAnimation((byte)7);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
            else if (this.altStance) {
                // Standing uses 8 to 11 in altStance and 0 to 3 otherwise.
                switch (facing) {
                    case 0: {
                        if (this.playerSprite.getAnimation() != 8) {
                            this.playerSprite.setAnimation((byte)8);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.playerSprite.getAnimation() != 9) {
                            this.playerSprite.setAnimation((byte)9);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.playerSprite.getAnimation() != 10) {
                            this.playerSprite.setAnimation((byte)10);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.playerSprite.getAnimation() != 11) {
                            this.playerSprite.setAnimation((byte)11);
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                switch (facing) {
                    case 0: {
                        if (this.playerSprite.getAnimation() != 0) {
                            this.playerSprite.setAnimation((byte)0);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.playerSprite.getAnimation() != 1) {
                            this.playerSprite.setAnimation((byte)1);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.playerSprite.getAnimation() != 2) {
                            this.playerSprite.setAnimation((byte)2);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.playerSprite.getAnimation() != 3) {
                            this.playerSprite.setAnimation((byte)3);
                            break;
                        }
                        break;
                    }
                }
            }
            // Movement and tile events are skipped while attacking; no other animation branch
            // above stops them.
            if (!this.attacking) {
                // Shift binds looser than minus, so the scroll is removed first: posX 88 with
                // offsetX -40 gives (88 + 40) >> 4 = 8.
                this.tileX = this.posX - this.midlet.tileMap.offsetX >> 4;
                this.tileY = this.posY - this.midlet.tileMap.offsetY >> 4;
                // Only a single held direction moves, and both isEnemyAhead and tileMap.canMove
                // for the current tile and facing must allow it.
                if (this.movingUp && !this.movingDown && !this.movingLeft && !this.movingRight) {
                    if (!this.midlet.enemies.isEnemyAhead() && this.midlet.tileMap.canMove(this.tileX, this.tileY, facing)) {
                        // At the top edge (offsetY >= 0) the map is pinned at 0 and the sprite
                        // walks until its frame height would leave the top; otherwise, at or above
                        // the middle band the map scrolls 12 pixels, and below it the sprite walks
                        // up toward the centre.
                        if (this.midlet.tileMap.offsetY >= 0) {
                            this.midlet.tileMap.offsetY = 0;
                            if (this.posY - this.playerSprite.getFrameHeight(0) > 0) {
                                this.posY -= 12;
                            }
                        }
                        else if (this.posY <= (GameVars.gameHeight >> 1) + 7) {
                            this.midlet.tileMap.offsetY += 12;
                        }
                        else if (this.posY - this.playerSprite.getFrameHeight(0) > 0) {
                            this.posY -= 12;
                        }
                    }
                }
                else if (!this.movingUp && this.movingDown && !this.movingLeft && !this.movingRight) {
                    if (!this.midlet.enemies.isEnemyAhead() && this.midlet.tileMap.canMove(this.tileX, this.tileY, facing)) {
                        // Lower scroll limit is where the last row meets the bottom of the game
                        // area, e.g. 40 rows of 16 pixels with gameHeight 160 gives -624 + 160 =
                        // -464; past it the sprite walks down until gameHeight.
                        if (this.midlet.tileMap.offsetY <= -(this.midlet.tileMap.map.layers[0][0].length - 1) * this.midlet.tileMap.tileHeight + GameVars.gameHeight) {
                            if (this.posY < GameVars.gameHeight) {
                                this.posY += 12;
                            }
                        }
                        else if (this.posY >= (GameVars.gameHeight >> 1) + 7) {
                            this.midlet.tileMap.offsetY -= 12;
                        }
                        else if (this.posY < GameVars.gameHeight) {
                            this.posY += 12;
                        }
                    }
                }
                else if (!this.movingUp && !this.movingDown && this.movingLeft && !this.movingRight) {
                    if (!this.midlet.enemies.isEnemyAhead() && this.midlet.tileMap.canMove(this.tileX, this.tileY, facing)) {
                        // Left mirrors up, using half the screen width and the frame width in
                        // place of the vertical values.
                        if (this.midlet.tileMap.offsetX >= 0) {
                            this.midlet.tileMap.offsetX = 0;
                            if (this.posX - this.playerSprite.getFrameWidth(0) > 0) {
                                this.posX -= 12;
                            }
                        }
                        else if (this.posX <= GameVars.screenWidth >> 1) {
                            this.midlet.tileMap.offsetX += 12;
                        }
                        else if (this.posX - this.playerSprite.getFrameWidth(0) > 0) {
                            this.posX -= 12;
                        }
                    }
                }
                else if (!this.movingUp && !this.movingDown && !this.movingLeft && this.movingRight && !this.midlet.enemies.isEnemyAhead()) {
                    if (this.midlet.tileMap.canMove(this.tileX, this.tileY, facing)) {
                        // Right mirrors down, using the column count layers[0].length and
                        // tileWidth.
                        if (this.midlet.tileMap.offsetX <= -(this.midlet.tileMap.map.layers[0].length - 1) * this.midlet.tileMap.tileWidth + GameVars.screenWidth) {
                            if (this.posX + this.playerSprite.getFrameWidth(0) < GameVars.screenWidth) {
                                this.posX += 12;
                            }
                        }
                        else if (this.posX >= GameVars.screenWidth >> 1) {
                            this.midlet.tileMap.offsetX -= 12;
                        }
                        else if (this.posX + this.playerSprite.getFrameWidth(0) < GameVars.screenWidth) {
                            this.posX += 12;
                        }
                    }
                }
                // look up the tile under the player, kept inside the map border
                final TileMap tileMap = this.midlet.tileMap;
                // For example tileX 0 reads column 1 and a tileX at the last column reads the one
                // two from the end.
                int column = this.tileX >= tileMap.map.layers[2].length - 2 ? tileMap.map.layers[2].length - 2 : this.tileX;
                if (column <= 1) {
                    column = 1;
                }
                int row = this.tileY >= tileMap.map.layers[2][column].length - 2 ? tileMap.map.layers[2][column].length - 2 : this.tileY;
                if (row <= 1) {
                    row = 1;
                }
                switch (tileMap.map.layers[2][column][row]) {
                    case 2: {
                        // every tile of this kind is used up at once
                        for (int x = 0; x < tileMap.map.layers[2].length; ++x) {
                            for (int y = 0; y < tileMap.map.layers[2][x].length; ++y) {
                                // Replacing each 2 with 100 makes this event happen once, since
                                // 100 matches no case here.
                                if (tileMap.map.layers[2][x][y] == 2) {
                                    tileMap.map.layers[2][x][y] = 100;
                                }
                            }
                        }
                        // GameVars.afterTalk is set to 3 before the talk screen opens.
                        GameVars.afterTalk = 3;
                        this.midlet.showTalk();
                        break;
                    }
                    case -9:
                    case 4: {
                        // Tiles -9 and 4 advance the stage first and save afterwards.
                        this.midlet.advanceStage();
                        this.midlet.saveGame();
                        break;
                    }
                }
            }
            if (BulletManager.getMode() == 2) {
                // The reset matters when leaving mode 2: frameLimit is still 5 on that tick, so on
                // the next one a counter left at 3 exceeds the new limit 1 and drops to 0; without
                // it the counter would never equal 1 or grow, and shooting would stop.
                if (this.frameCounter > this.frameLimit) {
                    this.frameCounter = 0;
                }
                this.frameLimit = 5;
            }
            else {
                if (this.frameCounter > this.frameLimit) {
                    this.frameCounter = 0;
                }
                this.frameLimit = 1;
            }
            // A shot fires when the counter equals the limit: every update with limit 1, every
            // fifth with limit 5 (5, reset, 1, 2, 3, 4, 5). The bullet leaves from the sprite's
            // reference point 2, and frames with fewer points skip the shot but still reset the
            // counter.
            if (this.altStance && this.frameCounter == this.frameLimit) {
                if (this.playerSprite.getPointCount() > 2) {
                    this.bulletManager.fire(this.playerSprite.getPointX(2), this.playerSprite.getPointY(2));
                }
                this.frameCounter = 0;
            }
            if (this.frameCounter < this.frameLimit) {
                ++this.frameCounter;
            }
            // Bullets advance only here, so they stand still while the blast sprite is active.
            this.bulletManager.update();
        }
    }
}
